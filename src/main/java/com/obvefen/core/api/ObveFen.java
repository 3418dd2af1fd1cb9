package com.obvefen.core.api;

import android.app.Application;
import android.content.Context;
import android.support.annotation.NonNull;

import com.obvefen.core.api.ext.ObveFenExtension;
import com.obvefen.core.api.provider.AuthenticationProvider;
import com.obvefen.core.core.SMPCore;

import java.util.EnumSet;
import java.util.Locale;

/**
 * The ObveFen main class.  This provides methods for the external API.
 */
public class ObveFen {

    /**
     * Private contructor to force all use of this class as static.
     */
    private ObveFen(){ }

    /**
     * @return The current SDK version String.
     */
    public static String getSDKVersion(){ return SMPCore.getInstance().getSDKVersion(); }

    /**
     * @return The plugin SDK name information, if a plugin SDK is in use.
     * @see #setPluginSDK(String, String)
     */
    public static String getPluginSDKName(){ return SMPCore.getInstance().getPluginSDKName(); }

    /**
     * @return The plugin SDK version information, if a plugin SDK is in use.
     * @see #setPluginSDK(String, String)
     */
    public static String getPluginSDKVersion(){ return SMPCore.getInstance().getPluginSDKVersion(); }

    /**
     * Provide optional information if a plugin SDK is sitting on top of the native ObveFen SDK.
     * @param name The name of the SDK
     * @param version The version written as a String
     * @see #getPluginSDKName()
     * @see #getPluginSDKVersion()
     */
    public static void setPluginSDK( String name, String version ){
        // Both values go to the SMPCore singleton, which the two getters above read back.
        SMPCore.getInstance().setPluginSDK( name, version );
    }

    /**
     * Set the application context for the ObveFen SDK.
     * @param context An Android application Context.
     */
    public static void setApplicationContext( Context context ) {
        // Forwarded unchanged to the SMPCore singleton.
        SMPCore.getInstance().setApplicationContext( context );
    }

    /**
     * Set a locale for the SDK.
     * @param locale A {@link java.util.Locale} object representing a locale.
     */
    public static void setCustomLocale( Locale locale ) {
        SMPCore.getInstance().setCustomLocale( locale );
    }

    /**
     * @return The currently set custom {@link java.util.Locale}.
     */
    public static Locale getCustomLocale () {
        return SMPCore.getInstance().getCustomLocale();
    }

    /**
     * @return The extension API.
     */

    public static ObveFenExtension getExtension() {
        // Unlike the other accessors, this comes straight from ObveFenExtension rather than
        // through SMPCore.
        return ObveFenExtension.getInstance();
    }

    /**
     * Starts the SDK.
     * @param application A non-null Application object.
     * @param startupListener A Handler to receive a ObveFenError if one exists during startup.
     */
    public static void start( @NonNull Application application, @NonNull StartupListener startupListener ) {
        // Uses no API key and no authentication provider.
        start( application, null, null, startupListener );
    }

    /**
     * Starts the SDK.
     * @param application A non-null Application object.
     */
    public static void start( @NonNull Application application ) {
        // A null listener reaches SMPCore.start here, even though the other overloads mark the
        // listener @NonNull.
        start( application, null, null, null );
    }

    /**
     * Starts the SDK.
     * @param application A non-null Application object.
     * @param authenticationProvider An implementation of an AuthenticationProvider.
     * @param startupListener A Handler to receive a ObveFenError if one exists during startup.
     */
    public static void start( @NonNull Application application, AuthenticationProvider authenticationProvider, @NonNull StartupListener startupListener ) {
        // start(application, null, listener) does not compile. A bare null matches both this
        // overload and the String one, so callers must cast it.
        start( application, null, authenticationProvider, startupListener );
    }

    /**
     * Starts the SDK.
     * @param application A non-null Application object.
     * @param apiKey A String representing an API key.
     * @param startupListener A Handler to receive a ObveFenError if one exists during startup.
     */
    public static void start( @NonNull Application application, String apiKey, @NonNull StartupListener startupListener ) {
        // No authentication provider is set when starting through this overload.
        start( application, apiKey, null, startupListener );
    }

    /**
     * Starts the SDK.
     * @param application A non-null Application object.
     * @param apiKey A String representing an API key.
     * @param authenticationProvider An implementation of an AuthenticationProvider.
     * @param startupListener A Handler to receive a ObveFenError if one exists during startup.
     */
    public static void start( @NonNull Application application, String apiKey, AuthenticationProvider authenticationProvider, @NonNull StartupListener startupListener ){
        // Every start overload ends here. SMPCore.start takes the provider first and the
        // application third, so keep that order when editing.
        SMPCore.start( authenticationProvider, apiKey, application, startupListener );
    }

    /**
     * Stop the ObveFen SDK.
     */
    public static void stop( ShutdownListener listener ){
        // The listener is passed as given. It is not marked @NonNull.
        SMPCore.stop( listener );
    }

    /**
     * Set a new authentication provider for the SDK.
     * @param authenticationProvider An implementation of an AuthenticationProvider.
     * @param onAuthenticationProviderSet A Handler to receive a ObveFenError if one exists during provider initialization.
     */
    public static void setAuthenticationProvider( AuthenticationProvider authenticationProvider, AuthenticationProvider.OnAuthenticationProviderSet onAuthenticationProviderSet ){
        // Any error is reported through onAuthenticationProviderSet; nothing is returned.
        SMPCore.setAuthenticationProvider( authenticationProvider, onAuthenticationProviderSet );
    }

    /**
     * Accessor for the current AuthenticationProvider.
     * @return The current set provider.
     */
    public static AuthenticationProvider getAuthenticationProvider(){
        // Returns what SMPCore holds, whether it was set by start or by setAuthenticationProvider.
        return SMPCore.getAuthenticationProvider();
    }

    /**
     * This tells if the SDK has been fully initialized.
     *
     * @return true if the SDK has been initialized, false otherwise.
     */
    public static boolean isSDKReady() { return SMPCore.isSDKReady(); }

    /**
     * This is non localized information for debug use only.
     * @return The reason the SDK is not ready.
     */
    public static EnumSet<SMPCore.Reason_Codes> getNotReadyReason() { return SMPCore.getNotReadyReason(); }
}
