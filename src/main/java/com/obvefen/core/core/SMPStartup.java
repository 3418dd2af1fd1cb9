/*
 * Runs SDK startup. It resolves a provider, with a reflective default as fallback, and decides
 * whether config must be loaded. When it must, it sets up the Application, loads local config and
 * then remote config, and finally installs the provider in UserAuthenticationProviderWrapper. Each
 * outcome reaches the StartupListener on the main thread. stop clears the provider first and
 * forgets the config afterwards.
 */
package com.obvefen.core.core;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.obvefen.core.api.ObveFen;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.ShutdownListener;
import com.obvefen.core.api.StartupListener;
import com.obvefen.core.api.provider.AuthenticationProvider;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.core.provider.UserAuthenticationProviderWrapper;
import com.obvefen.core.util.Log;

import java.lang.reflect.Method;

public class SMPStartup {
    private static SMPStartup instance;
    private static final String TAG = "ObveFen.SMPStartup";

    /**
     * Created lazily on the first call.
     */
    public static SMPStartup getInstance() {
        if (instance == null) {
            instance = new SMPStartup();
        }
        return instance;
    }

    /**
     * Compared against the normalised name in isStartNeeded. A different name causes the loaded
     * config to be forgotten.
     */
    private String givenConfigFileName = "switch";
    private AuthenticationProvider _provider;
    private AuthenticationProvider defaultProvider = null;
    private Application lifecycleApplication = null;

    /**
     * Posts to the application context's main looper, so SMPCore must already hold a context. A
     * null listener makes this a no-op.
     */
    private void completeOnMain(final StartupListener onStarted, final ObveFenError whyFailed) {
        if (onStarted != null) {
            Handler handler = new Handler(SMPCore.getInstance().getApplicationContext().getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    onStarted.onStarted(whyFailed);
                }
            });
        }
    }

    public void start(AuthenticationProvider provider,
            String configFileNameUnvalidated,
            Application applicationExtension,
            final StartupListener onStarted) {
        if (provider == null) {
            // Falls back to the reflectively loaded default, which may still be null.
            provider = tryToGetObveFenProviderAsDefault();
        }

        // Config is already loaded, so only the provider is swapped. The listener always gets null
        // here, even if setting the provider produced an error.
        if (!isStartNeeded(configFileNameUnvalidated)) {
            // we are already started
            ObveFen.setAuthenticationProvider(provider, new AuthenticationProvider.OnAuthenticationProviderSet() {
                @Override
                public void onUpdated(ObveFenError maybeError) {
                    completeOnMain(onStarted, null);
                }
            });
            return;
        }

        // The config file name must be set before localConfig reads it. localInit must run before
        // any completeOnMain, because that method needs the context.
        SMPConfig.getInstance().setConfigFileName(SMPConfig.toConfigFileName(configFileNameUnvalidated));
        localInit(applicationExtension);

        // Local configuration
        ObveFenError maybeError = SMPConfig.getInstance().localConfig(applicationExtension);
        if (maybeError != null) {
            completeOnMain(onStarted, maybeError);
            return;
        }

        // If we've got this far, we've prepared SDK OK. Lets grab config remotely
        final AuthenticationProvider finalProvider = provider;
        SMPConfig.getInstance().remoteConfig(new SMPConfig.RemoteConfigProcessedListenerFromSMPConfig() {
            @Override
            public void remoteConfigWasProcessed(ObveFenError maybeError) {
                // The checks run in order: a remote error, then a missing provider, then a
                // provider that is not ready. Only a provider that passes all three gets
                // installed.
                if (maybeError != null) {
                    // Remote config failure
                    completeOnMain(onStarted, maybeError);
                    // and we're done
                    return;
                }

                if (finalProvider == null) {
                    // maybeError is null at this point, so startup reports success with no
                    // provider set.
                    completeOnMain(onStarted, maybeError);
                    return;
                }

                if (!finalProvider.ready()) {
                    completeOnMain(onStarted, new ObveFenError("no_provider_start", "Provider ready() method returned false."));
                    return;
                }

                // Process given AuthenticationProvider
                Log.d(TAG, "remoteConfigWasProcessed()");
                UserAuthenticationProviderWrapper.instance().setAuthenticationProvider(
                        finalProvider,
                        new UserAuthenticationProviderWrapper.OnUserSessionChangedListenerFromWrapper() {
                            @Override
                            public void onUpdated(ObveFenError maybeError) {
                                // Auth set. We're done
                                completeOnMain(onStarted, maybeError);
                            }
                        });

            }
        });

    }

    /**
     * Caches the result. While it is null, each call loads the class by name again and invokes its
     * static getInstance. Any exception, including a missing class or a failed cast, leaves null
     * and logs a hint.
     */
    private AuthenticationProvider tryToGetObveFenProviderAsDefault() {
        if (defaultProvider == null) {
            try {
                Class<?> cls = Class.forName("com.obvefen.identity.api.provider.ObveFenOauthProvider");

                if (cls != null) {
                    Method m = cls.getMethod("getInstance");
                    if (m != null) {
                        defaultProvider = (AuthenticationProvider) m.invoke(null);
                    }
                }
            } catch (Exception e) {
                defaultProvider = null;
                Log.d(TAG, "If you are expecting the ObveFenOauthProvider by default, include Identity Module");
            }
        }
        return defaultProvider;
    }

    /**
     * Normalises the name and forgets config if the name changed since the last call, then records
     * the name. It returns true when no config is loaded. With the same name and config loaded, it
     * returns false and start takes the provider-only path.
     */
    private boolean isStartNeeded(String configFileNameUnvalidated) {
        String configFileName = SMPConfig.toConfigFileName(configFileNameUnvalidated);
        if (!configFileName.equals(givenConfigFileName)) {
            // Config changed. We won't trust old config.
            SMPConfig.forgetConfig();
            SMPConfig.getInstance().setConfigFileName(configFileName);
        }

        givenConfigFileName = configFileName;

        return !SMPConfig.isConfigLoaded();
    }


    private void localInit(Application applicationExtension) {
        // Registers lifecycle callbacks only when the Application differs from the last one seen.
        // Repeated starts with the same app therefore do not register them twice.
        if (lifecycleApplication != applicationExtension) {
            lifecycleApplication = applicationExtension;
            applicationExtension.registerActivityLifecycleCallbacks(new ObveFenActivityLifecycleCallbacks());
        }
        Context appContext = applicationExtension.getApplicationContext();
        SMPCore.getInstance().setApplicationContext(appContext);

        // tls fixup
        tlsFixup(appContext);
    }

    private void tlsFixup(Context appContext) {
        // Applies from JELLY_BEAN up to, but not including, LOLLIPOP_MR1. Install failures are
        // only logged, so startup carries on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                ProviderInstaller.installIfNeeded(appContext);
            } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                Log.e(TAG, "Error while installing security patch from ProviderInstaller! 4.x system might not work. Please include Google Play Service in your project to make it work! ", e);
            }
        }
    }

    public void stop(final ShutdownListener onShutdown) {
        // Clearing the provider happens first; the config is forgotten only in its callback.
        // onShutdown is called without a null check, so it must be non-null.
        UserAuthenticationProviderWrapper.instance().setAuthenticationProvider(
                null,
                new UserAuthenticationProviderWrapper.OnUserSessionChangedListenerFromWrapper() {
                    @Override
                    public void onUpdated(ObveFenError maybeError) {
                        SMPConfig.forgetConfig();
                        onShutdown.onShutdown(maybeError);
                    }
                });

    }
}
