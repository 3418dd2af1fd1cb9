/*
 * Process-wide application class that exposes itself as a static context, sets up developer
 * diagnostics, the database, crash reporting, Bluetooth and third-party SDKs at startup, and keeps
 * the locale applied. onCreate stores the instance first, because the static loaders, UNIQUE_ID
 * and BaseActivity's data layer all reach resources through getContext(). Network SDKs, the Tag
 * Manager container, loyalty startup and web-service loads run only when offline mode is off,
 * while resource loading depends on LOAD_FROM_RESOURCES. A lifecycle handler reports foreground
 * and background changes back to this class, and each return to the foreground refreshes the
 * DataManager and reloads web-service data.
 */
package com.vellalia.app.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.vellalia.app.ContainerHolderSingleton;
import com.vellalia.app.R;
import com.vellalia.app.vellalia_manager.VellaliaBluetoothManager;
import com.vellalia.app.communicators.AchievementsCommunicator;
import com.vellalia.app.communicators.ArticlesLibraryCommunicator;
import com.vellalia.app.communicators.VellaliaCommunicator;
import com.vellalia.app.communicators.FrequentlyAskedQuestionsCommunicator;
import com.vellalia.app.communicators.InstructionsCommunicator;
import com.vellalia.app.communicators.LoyaltyRewardsCommunicator;
import com.vellalia.app.communicators.LoyaltyTermsAndConditionsCommunicator;
import com.vellalia.app.communicators.RecommendedProductsCommunicator;
import com.vellalia.app.communicators.SkinQuizCommunicator;
import com.vellalia.app.communicators.VideosLibraryCommunicator;
import com.vellalia.app.config.Config;
import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.utils.CursorWindowFixer;
import com.vellalia.app.utils.DebugHelper;
import com.vellalia.app.utils.LocaleManager;
import com.crashlytics.android.Crashlytics;
import com.facebook.appevents.AppEventsLogger;
import com.gigya.socialize.android.GSAPI;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.tagmanager.Container;
import com.google.android.gms.tagmanager.ContainerHolder;
import com.google.android.gms.tagmanager.TagManager;
import com.localytics.android.Localytics;
import com.obvefen.core.api.ObveFen;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.StartupListener;
import com.squareup.leakcanary.LeakCanary;
import com.twitter.sdk.android.core.Twitter;

import io.fabric.sdk.android.Fabric;

import java.util.UUID;
import java.util.concurrent.TimeUnit;

/**
 * Base script for all application
 */
public class BaseApplication extends MultiDexApplication implements AppLifeCycleHandler.AppLifeCycleCallback {

    /**
     * Upper bound for the Tag Manager container load; if the container isn't ready within it, the
     * result callback still runs, with a holder whose status is not successful.
     */
    private static final long TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS = 2000;

    /**
     * Cached installation id; null until UNIQUE_ID first runs, and guarded by that method's class
     * lock.
     */
    private static String uniqueID = null;
    private static final String PREF_UNIQUE_ID = "PREF_UNIQUE_ID";

    // The application context allows us to reference the application context from anywhere
    private static BaseApplication mContext;

    private static final String TAG = "BaseApplication";

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned before anything else so getContext() is non-null for all the setup below and
        // for everything that runs later.
        mContext = this;

        DebugHelper.log("Application started");

        // Initialize development tools
        if (Config.DEVELOPER_MODE) {
            DebugHelper.log("DEVELOPER MODE ENABLED!!!");
            DebugHelper.log("Setting up StrictMode policy checking.");

            // Skip the rest of the initialization in LeakCanary's analyzer process
            if (LeakCanary.isInAnalyzerProcess(this)) {
                return;
            }
            LeakCanary.install(this);

            // The thread policy logs every main-thread violation it can detect without crashing;
            // the VM policy only watches for leaked SQLite objects and unclosed closeables.
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedClosableObjects()
                    .penaltyLog()
                    .build());
        }

        // Initialize database
        CursorWindowFixer.fix();
        // Requests a writable database once at startup, so it is opened before any screen queries
        // it.
        DatabaseHelper.getInstance().getWritableDatabase();

        // Crash reporting is set up whether or not offline mode is on.
        Fabric.with(this, new Crashlytics());

        // Initialize the VellaliaBluetoothManager
        VellaliaBluetoothManager.getInstance().initialize();

        if (!Config.OFFLINE_MODE) {
            // Setup analytics
            AppEventsLogger.activateApp(this);

            // Twitter initialization
            Twitter.initialize(this);

            // Gigya
            GSAPI.getInstance().initialize(this, getString(R.string.GigyaKey));

            // Localytics
            Localytics.autoIntegrate(this);

            // TagManager

            TagManager tm = TagManager.getInstance(this);
            // The pending holder starts from the bundled R.raw.gtm_container and prefers a saved
            // or network version of the configured container id over it.
            PendingResult<ContainerHolder> pending =
                    tm.loadContainerPreferNonDefault(getString(R.string.InfoTrustContainerID),
                            R.raw.gtm_container);
            pending.setResultCallback(new ResultCallback<ContainerHolder>() {
                @Override
                public void onResult(@NonNull ContainerHolder containerHolder) {
                    // The holder is stored even when loading failed, so ContainerHolderSingleton
                    // always gets one once this callback runs; the availability listener is
                    // attached only on success.
                    ContainerHolderSingleton.setContainerHolder(containerHolder);
                    Container container = containerHolder.getContainer();
                    if (!containerHolder.getStatus().isSuccess()) {
                        Log.e("TagManager", "failure loading container");
                        return;
                    }
                    ContainerLoadedCallback.registerCallbacksForContainer(container);
                    containerHolder.setContainerAvailableListener(new ContainerLoadedCallback());
                }
            }, TIMEOUT_FOR_CONTAINER_OPEN_MILLISECONDS, TimeUnit.MILLISECONDS);

            // Initialize the Loyalty options
            if (Config.IS_LOYALTY_ENABLED) {
                // Loyalty startup errors are only logged; app startup is neither blocked nor
                // retried because of them.
                ObveFen.start(this, this.getString(R.string.LoyaltyConfigFileName), new StartupListener() {
                    @Override
                    public void onStarted(ObveFenError obveFenError) {
                        if (obveFenError != null) {
                            DebugHelper.log(obveFenError.getMessage());
                        }
                    }
                });
            }
        }
        // Register life-cycle handler
        AppLifeCycleHandler lifeCycleHandler = new AppLifeCycleHandler(this);
        // One handler is registered for both activity lifecycle and component callbacks, and it
        // reports transitions through onAppForeground and onAppBackground on this class.
        this.registerActivityLifecycleCallbacks(lifeCycleHandler);
        this.registerComponentCallbacks(lifeCycleHandler);
    }

    @Override

    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the stored locale; MultiDex must be installed here so
        // secondary dex classes are available before onCreate.
        super.attachBaseContext(LocaleManager.setLocale(newBase));
        MultiDex.install(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Reapplies the app's locale to the application context after a configuration change.
        LocaleManager.setLocale(this);
    }

    // region Getters

    public static BaseApplication getContext() {
        // Null until onCreate assigns it.
        return mContext;
    }

    // endregion

    // region AppLifeCycleCallback

    @Override
    public void onAppBackground() {
        DebugHelper.log("onAppBackground");
    }


    @Override
    public void onAppForeground() {
        DebugHelper.log("onAppForeground");

        // Reload data when the application comes to the foreground
        DataManager.getInstance().didBecomeActive();
        // Every foreground transition reloads articles and recommended products, unless offline
        // mode is on.
        loadDataFromWebService();
    }

    // endregion

    // region Helpers

    @SuppressWarnings("deprecation")
    @SuppressLint("ObsoleteSdkInt")
    public static boolean isFinishActivitiesOptionEnabled(Context context) {
        int setting;
        // The always-finish-activities developer option lives in Settings.System before API 17 and
        // in Settings.Global from then on; both reads default to 0 when unset, and only the value
        // 1 counts as enabled.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            setting =
                    Settings.System.getInt(context.getContentResolver(), Settings.System.ALWAYS_FINISH_ACTIVITIES, 0);
        } else {
            setting =
                    Settings.Global.getInt(context.getContentResolver(), Settings.Global.ALWAYS_FINISH_ACTIVITIES, 0);
        }
        return setting == 1;
    }

    // endregion

    // region Database

    public static void initializeDatabase() {
        // Loads bundled resources only; web-service data isn't touched here.
        loadDataFromResources();
    }

    public static void loadDataFromResources() {
        // When LOAD_FROM_RESOURCES is on, each communicator is created fresh with the application
        // context and loads its bundled data, in the listed order.
        if (Config.LOAD_FROM_RESOURCES) {
            new VellaliaCommunicator(getContext()).loadDataFromResources();
            new InstructionsCommunicator(getContext()).loadDataFromResources();
            new SkinQuizCommunicator(getContext()).loadDataFromResources();
            new AchievementsCommunicator(getContext()).loadDataFromResources();
            new VideosLibraryCommunicator(getContext()).loadDataFromResources();
            new FrequentlyAskedQuestionsCommunicator(getContext()).loadDataFromResources();
            new LoyaltyRewardsCommunicator(getContext()).loadDataFromResources();
            new LoyaltyTermsAndConditionsCommunicator(getContext()).loadDataFromResources();
        }
    }

    public static void loadDataFromWebService() {
        // Loads only articles and recommended products from the web service, and nothing in
        // offline mode.
        if (!Config.OFFLINE_MODE) {
            new ArticlesLibraryCommunicator(getContext()).loadFromWebService();
            new RecommendedProductsCommunicator(getContext()).loadFromWebService();
        }
    }

    // endregion

    // region Singleton values

    /**
     * Returns the installation's unique identifier, created and stored on first use
     */
    public synchronized static String UNIQUE_ID() {
        // The first caller reads the preference and, if nothing is stored, generates a random UUID
        // and saves it, so the same id survives restarts; later calls return the cached field.
        // apply() writes asynchronously, but the value is returned at once either way.
        if (uniqueID == null) {
            SharedPreferences sharedPrefs = getContext().getSharedPreferences(PREF_UNIQUE_ID, Context
                    .MODE_PRIVATE);
            uniqueID = sharedPrefs.getString(PREF_UNIQUE_ID, null);
            if (uniqueID == null) {
                uniqueID = UUID.randomUUID().toString();
                SharedPreferences.Editor editor = sharedPrefs.edit();
                editor.putString(PREF_UNIQUE_ID, uniqueID);
                editor.apply();
            }
        }
        return uniqueID;
    }

    // endregion


    private static class ContainerLoadedCallback implements ContainerHolder.ContainerAvailableListener {
        @Override
        public void onContainerAvailable(ContainerHolder containerHolder, String containerVersion) {
            registerCallbacksForContainer(containerHolder.getContainer());
        }

        public static void registerCallbacksForContainer(Container container) {
        }
    }

}
