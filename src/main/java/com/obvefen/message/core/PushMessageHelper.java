/*
 * Keeps the push sender id and registration token as static state and moves each new token toward
 * upload. A token arrives either from storeFirebaseToken, which rejects null or empty input, or
 * from registerInBackground, which requests one from Instance ID on a worker thread using
 * getSenderId. Both paths end in storePushNotificationToken. That method caches the token in the
 * push preferences pool and uploads it through MessagesManager only when the enabled switch reads
 * true.
 */
package com.obvefen.message.core;

import android.os.AsyncTask;
import android.support.annotation.NonNull;

import com.google.android.gms.iid.InstanceID;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.message.api.MessagesManager;

public class PushMessageHelper
{
    /** Set a Tag for identifying log messages. */
    private static final String TAG = "ObveFen.PushHelper";

    /** Key name of the GCM sender id */
    private static final String SENDER_ID_KEY = "GCMSenderID";

    /** Holds the GCM sender id value */
    private static String _senderID = "";

    private static final String[] TOPICS = {"global"};

    public static void setSenderId(String senderID)
    {
        _senderID = senderID;
    }

    public static String getSenderId()
    {
        // An empty id is filled from the messaging config and cached, so the config is read again
        // only while the result stays empty.
        if( _senderID.isEmpty() )
        {
            _senderID = SMPConfig.messageConfig().getGCMSenderID();
        }

        return _senderID;
    }

    @NonNull
    public static String getPushNotificiationToken()
    {
        //Restore the registration id from preferences
        final String registrationId = SMPreferences.use(SMPreferences.Pools.PushNotificationFile).getString("registration_id", "");
        // The empty default means no token has been stored yet under this key.
        if (registrationId.isEmpty())
        {
            Log.d(TAG, "Registration not found.");
        }
        else if(Log.isDebugLoggable( TAG ) )
        {
            Log.d(TAG, "Push Token found!");
        }

        return registrationId;
    }

    public static void storePushNotificationToken(String token)
    {
        //Cache the registration id
        SMPreferences.use(SMPreferences.Pools.PushNotificationFile).setString("registration_id", token);
        // A null context makes the check fall back to the core application context. With push
        // disabled, the token is only cached, and a later setPushNotificationEnabled(true) finds
        // and uploads it.
        if (MessagesManager.getInstance().isPushNotificationEnabled(null))
        {
            MessagesManager.getInstance().uploadPushToken(token);
        }
    }

    public static void registerInBackground()
    {
        new AsyncTask<Void, Void, String>() {

            @Override
            protected String doInBackground(Void... params)
            {
                String registrationToken = "";
                try
                {
                    InstanceID instanceID = InstanceID.getInstance(SMPCore.getInstance().getApplicationContext());
                    // If getToken throws, storing is skipped, the failure is only logged, and the
                    // task returns an empty string.
                    registrationToken = instanceID.getToken(getSenderId(), "GCM", null);

                    if (Log.isDebugLoggable(TAG))
                    {
                        Log.d(TAG, "GCM Registration Token received.");
                    }
                    storePushNotificationToken(registrationToken);
                }
                catch (Exception e)
                {
                    Log.e(TAG, "Failed to complete token refresh", e);
                }

                return registrationToken;
            }

            // The main thread does nothing with the result, since the token was already stored in
            // doInBackground.
            @Override
            protected void onPostExecute(String registrationToken)
            {

            }
        }.execute(null, null, null);
    }

    public static void storeFirebaseToken(String token)
    {
        if (token == null || token.isEmpty())
        {
            Log.e(TAG, "Failed! Please make sure to use a valid registration token.");
        }
        else
        {
            if (Log.isDebugLoggable(TAG))
            {
                Log.d(TAG, "Firebase Registration Token received.");
            }
            storePushNotificationToken(token);
        }
    }
}
