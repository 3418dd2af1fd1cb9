/*
 * Implements the controller behind the public messages manager. It keeps the push-enabled switch
 * and a bundle-extras switch in the push preferences pool, stores push tokens and starts a user
 * session after storing one, and turns push payloads into notification messages. Payloads arrive
 * either as a Bundle holding a JSON string or as a string map. executePendingMessage then routes
 * the message by action type: it opens external links itself and reports to the manager listener
 * held by the base class, which must implement FromMessagesController. PushMessageHelper calls
 * back into uploadPushToken through the manager whenever it stores a new token.
 */
package com.obvefen.message.core;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.google.gson.Gson;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.core.util.Util;
import com.obvefen.message.api.data.NotificationMessage;
import com.obvefen.message.core.data.CoreNotificationMessage;

import java.util.Locale;
import java.util.Map;

public class MessagesController extends BaseController
{
    /** Set a Tag for identifying log messages. */
    private static final String TAG = "ObveFen.MessageCtrlr";

    /**
     * In-memory copy of the enable switch. setPushNotificationEnabled sets it, and
     * isPushNotificationEnabled refreshes it from preferences, falling back to it when the stored
     * value can't be read as a boolean.
     */
    private boolean pushNotificationEnabled;

    /**
     * executePendingMessage casts the manager listener to this type, so a listener that doesn't
     * implement it fails that cast.
     */
    public interface FromMessagesController extends CallbackFromController
    {
        void onNotificationMessage(NotificationMessage message );
    }


    public enum MESSAGES_KINDS implements RequestProcessor.KINDS
    {
        UPLOAD_PUSH_TOKEN
    }

    public MessagesController( CallbackFromController managerController )
    {
        super( managerController );   //Set the manager listener
    }

    public void setPushNotificationEnabled(boolean enabled, Context context)
    {
        // The field changes before the context check, so it changes even when persisting fails;
        // the next successful read from preferences overwrites it.
        pushNotificationEnabled = enabled;

        Context storeContext = context;
        if (storeContext == null)
        {
            storeContext = SMPCore.getInstance().getApplicationContext();
        }

        if (storeContext == null)
        {
            Log.e(TAG, "Missing context! Unable to persist push notification switch.");
            return;
        }

        // The switch is persisted before registration starts. That way, when registerInBackground
        // later stores a token, the enabled check in PushMessageHelper reads true and the token is
        // uploaded.
        SMPreferences.use(SMPreferences.Pools.PushNotificationFile).setBoolean("com.obvefen.push.notification.enabled", enabled);

        if (enabled)
        {
            String token = PushMessageHelper.getPushNotificiationToken();
            // An empty string means no token is stored. A stored token is uploaded at once;
            // otherwise a new one is requested, but only if Play Services are available.
            if (!token.isEmpty())
            {
                uploadPushToken( token );
            }
            else
            {
                if (Util.checkPlayServices(storeContext))
                {
                    PushMessageHelper.registerInBackground();
                }
            }
        }
    }

    /**
     * The context is only checked for null. The value itself comes from the preferences pool and
     * defaults to false when the key was never written.
     */
    public boolean isPushNotificationEnabled(Context context)
    {
        Context applicationContext = context;
        if(applicationContext == null)
        {
            applicationContext = SMPCore.getInstance().getApplicationContext();
        }

        if (applicationContext == null)
        {
            Log.e(TAG, "Missing context! Unable to get push notification from shared preferences! Returning false.");
            return false;
        }

        try
        {
            pushNotificationEnabled = SMPreferences.use(SMPreferences.Pools.PushNotificationFile).getBoolean("com.obvefen.push.notification.enabled", false);
        }
        catch (ClassCastException classCastException )
        {
            // On a type mismatch, the last in-memory value is returned instead.
            Log.e(TAG, "Exception get push notification status: "+classCastException);
        }
        return pushNotificationEnabled;
    }

    public ObveFenError uploadPushToken(String pushToken)
    {
        if (pushToken == null || pushToken.isEmpty())
        {
            final String errorMsg = "Failed! Invalid token.";
            Log.e(TAG, errorMsg );

            // Null and empty tokens both return a ValidationError before preferences are touched.
            return new ObveFenError(ObveFenError.Type.ValidationError, "Invalid Push Token");
        }

        // A valid token is stored and starts a user session, which sends it. Its outcome is only
        // logged, so the returned null reflects validation alone.
        SMPreferences.use(SMPreferences.Pools.PushNotificationFile).setString(SMPreferences.kProperty_Reg_ID, pushToken);
        SMPCore.startUserSession(new SMPCore.OnUserSessionStarted()
        {
            @Override
            public void userSessionStarted(ObveFenError error)
            {
                Log.d(TAG, "User session start: " + error);
            }
        });

        return null;
    }

    public ObveFenError executePendingMessageFromPush(Bundle bundle, int iconResId )
    {
        return executePendingMessage(getPendingNotificationMessage(bundle), iconResId );
    }

    public NotificationMessage getPendingNotificationMessage( Bundle bundle )
    {
        NotificationMessage message = null;
        if (bundle != null)
        {
            // A missing key gives null here, so the method returns null and leaves the bundle as
            // it was.
            String messageData = bundle.getString(NotificationMessage.OBVEFEN_MESSAGE_DATA_KEY);

            if (messageData != null)
            {
                Gson gson = new Gson();
                // Malformed JSON surfaces to the caller as a Gson exception.
                Map<String, Object> data = gson.fromJson(messageData, Map.class);
                message = CoreNotificationMessage.make(data);

                if (message != null)
                {
                    // The key is removed only when make yields a message, so a payload that yields
                    // none stays in the bundle and can be read again.
                    bundle.remove(NotificationMessage.OBVEFEN_MESSAGE_DATA_KEY);
                }
            }
        }
        return message;
    }

    public NotificationMessage getPendingNotificationMessage( Map<String, String> data )
    {
        NotificationMessage message = null;
        if (data != null)
        {
            // Each entry is copied as a string extra into a fresh Bundle, so the caller's map is
            // left unchanged. Unlike the Bundle variant, no key is removed, and any non-null map
            // yields a message.
            Bundle bundle = new Bundle();
            for (Map.Entry<String, String> entry : data.entrySet())
            {
                bundle.putString(entry.getKey(), entry.getValue());
            }
            message = new CoreNotificationMessage(bundle);
        }
        else
        {
            Log.e(TAG, "Message is null! RemoteMessage data is null!");
        }
        return message;
    }

    public ObveFenError executePendingMessage(NotificationMessage message, int iconResId )
    {
        FromMessagesController controller = null;
        if (_managerListener != null && _managerListener.get() != null)
        {
            controller = (FromMessagesController) _managerListener.get();
        }

        // The listener is checked before the message, so with no listener even a null message
        // reports no_listener_found.
        if (controller == null)
        {
            ObveFenError error = new ObveFenError(ObveFenError.Type.InvalidState, "no_listener_found", "Message listener is null! Can't execute message.");
            Log.e(TAG, error.getMessage() );
            return error;
        }

        if (message == null)
        {
            Log.d(TAG, "Message is null! Can't execute message.");
            return  new ObveFenError(ObveFenError.Type.InvalidState, "null_message");
        }

        final NotificationMessage.ActionType type = message.getActionType();
        final String actionUrl = message.getActionURL();

        // Example: EXTERNAL_LINK with a URL beginning "https" and a visible activity starts an
        // ACTION_VIEW intent, and the listener receives null; with no visible activity, the
        // listener receives the original message. OPEN_APP, DEEP_LINK and UNKNOWN pass the message
        // through unchanged.
        if (type != null && actionUrl != null)
        {
            // A message handled here is passed on to the listener as null
            NotificationMessage executeMessage = message;

            switch (type)
            {
                case DEEP_LINK:
                    break;
                case FULL_SCREEN:
                    executeMessage = null;
                    break;
                case EXTERNAL_LINK:
                    if (actionUrl.startsWith("http") || actionUrl.startsWith("https"))
                    {
                        Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(actionUrl));
                        if (SMPCore.getInstance().getVisibleActivity() != null)
                        {
                            SMPCore.getInstance().getVisibleActivity().startActivity(webIntent);
                            executeMessage = null;
                        }
                    }
                    break;
                default:
                    break;
            }

            controller.onNotificationMessage(executeMessage);
        }
        else
        {
            // Locale.US keeps the formatted text independent of the device locale.
            String errorMsg = String.format(Locale.US, "Message action type or url is null! Type: %s, URL: %s. Can't execute message.", type, actionUrl);
            Log.d(TAG, errorMsg);
            return new ObveFenError(ObveFenError.Type.ValidationError,"missing_message_action_or_url", errorMsg);
        }

        // Reaching this point means the listener was notified, and null signals success.
        return null;
    }

    public void setUseBundleExtrasEnabled(boolean enabled)
    {
        SMPreferences.use(SMPreferences.Pools.PushNotificationFile).setBoolean("com.obvefen.push.notification.bundle.enabled", enabled);
    }

    public boolean isUseBundleExtrasEnabled()
    {
        try
        {
            return SMPreferences.use(SMPreferences.Pools.PushNotificationFile).getBoolean("com.obvefen.push.notification.bundle.enabled", false);
        }
        catch (ClassCastException classCastException )
        {
            Log.e(TAG, "Exception get push notification bundle status: "+classCastException);
        }
        return false;
    }

    //----------------------------------------
    // BaseController implementation methods
    //----------------------------------------

    @Override
    public void onComplete(HttpRequest request, HttpResponse response)
    {
        //Not implemented
        Log.e(TAG, "BaseController.onComplete is not implemented.");
    }

    /**
     * Like onComplete, this only logs an error; neither request callback reaches the manager
     * listener.
     */
    @Override
    public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callbackTo)
    {
        //Not implemented
        Log.e(TAG, "BaseController.onRequestFailed is not implemented.");
    }

    /**
     * Both authentication hooks are empty, so user changes leave this controller's state
     * untouched.
     */
    @Override
    public void authenticateUser(String user)
    {

    }

    @Override
    public void deauthenticateUser()
    {

    }

    /**
     * Returns the same session path for every kind; the argument is ignored.
     */
    public String baseURL(RequestProcessor.KINDS kind)
    {
        String urlString = ":host/v6/session.json";

        return urlString;
    }

    /**
     * Nests a push token as device.token, and both levels hold their value in final fields set at
     * construction.
     */
    private class UploadPushDevice
    {
        private final UploadPushToken device;

        UploadPushDevice(String pushToken)
        {
            device = new UploadPushToken(pushToken);
        }

        private class UploadPushToken
        {
            private final String token;

            UploadPushToken(String pushToken)
            {
                token = pushToken;
            }
        }
    }
}
