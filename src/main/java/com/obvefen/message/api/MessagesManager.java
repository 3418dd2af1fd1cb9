package com.obvefen.message.api;

import android.content.Context;
import android.os.Bundle;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.util.Log;
import com.obvefen.message.api.data.NotificationMessage;
import com.obvefen.message.core.MessagesController;
import com.obvefen.message.core.PushMessageHelper;

import java.util.Map;

/**
 * Public entry point for push messaging. It delegates to one MessagesController that holds this
 * manager as its callback, and it passes that controller's callbacks on to the registered
 * MessagesListener.
 */
public class MessagesManager extends BaseManager implements MessagesController.FromMessagesController
{
    /** Set a Tag for identifying log messages. */
    private static final String TAG = "ObveFen.Messages";

    private static MessagesManager instance = null;
    private final MessagesController _messagesController = new MessagesController(this);

    /**
     * Access the Singleton instance of MessagesManager.
     *
     * @return an instance of MessagesManager
     */
    public static synchronized MessagesManager getInstance()
    {
        // Created on first call. Later calls return the same object.
        if (instance == null)
        {
            instance = new MessagesManager();
        }
        return instance;
    }

    /** Private constructor prevents instantiation */
    private MessagesManager() {}

    /**
     * Set the GCM sender id if not already added to ObveFen.config
     *
     * @param senderID GCM sender ID, a string unique to your Google Cloud Project
     */
    public void setGCMSenderID( final String senderID )
    {
        PushMessageHelper.setSenderId(senderID);
    }

    /**
     * Set the registration ID for push notifications sent from Google Cloud Messaging.
     *
     * @param registrationID FCM/GCM registration ID, this token is provided during GMS Instance ID initialization
     */
    public void setPushNotificationRegistrationID( final String registrationID )
    {
        // Null or empty IDs are only logged and never stored, so any token stored earlier stays in
        // place.
        if (registrationID == null || registrationID.isEmpty())
        {
            Log.e(TAG, "Failed! Please make sure to use a valid registration ID.");
        }
        else
        {
            PushMessageHelper.storeFirebaseToken(registrationID);
        }
    }

    /**
     * Enable or disable push notifications from ObveFen, default current settings
     *
     * @param pushNotificationEnabled value indicating if push notifications are enabled
     */
    public void setPushNotificationEnabled(Boolean pushNotificationEnabled )
    {
        // A null context makes the controller fall back to the SMPCore application context.
        setPushNotificationEnabled(pushNotificationEnabled, null);
    }


    /**
     * Enable or disable push notifications from ObveFen, default current settings
     *
     * @param pushNotificationEnabled value indicating if push notifications are enabled
     * @param applicationContext application context used for storing push notification enabled value, if null default context used.
     */
    public void setPushNotificationEnabled(Boolean pushNotificationEnabled, Context applicationContext)
    {
        // The value must be non-null. The controller takes a primitive boolean, so it is unboxed
        // here.
        _messagesController.setPushNotificationEnabled(pushNotificationEnabled, applicationContext);
    }

    /**
     * Get the current push notification enabled value.
     *
     * @return a boolean value indicating if push notifications are enabled.
     */
    public boolean isPushNotificationEnabled()
    {
         return isPushNotificationEnabled(null);
    }

    /**
     * Get the current push notification enabled value.
     *
     * @param applicationContext obtaining push notification enabled value from, if null default context used.
     * @return a boolean value indicating if push notifications are enabled.
     */
    public boolean isPushNotificationEnabled(Context applicationContext)
    {
        return _messagesController.isPushNotificationEnabled(applicationContext);
    }

    /**
     * Execute a pending notification message received from a push notification. The ObveFen message data
     * key is removed from the Bundle once the message has been read.
     *
     * @param bundle the bundle used by an Android notification
     * @param iconId the notification icon resource id
     *
     * @return a ObveFenError object. If there's not any error, it returns null.
     */
   public ObveFenError executePendingNotificationFromPush(Bundle bundle, int iconId )
   {
        // Reads and consumes the message from the bundle, then executes it. If a listener is
        // present, a bundle without usable message data gives a "null_message" error.
        return _messagesController.executePendingMessageFromPush(bundle, iconId);
   }

    /**
     * Execute a pending notification message received from a push notification.
     *
     * @param message the execute message
     *
     * @return a ObveFenError object. If there's not any error, it returns null.
     */
    public ObveFenError executePendingNotificationFromPush(NotificationMessage message )
    {
        // No icon resource is supplied on this path, so -1 is passed in its place.
        return _messagesController.executePendingMessage(message, -1);
    }

    /**
     * Get execute message from the bundle extras of the push payload.
     *
     * @param bundle the bundle containing the {@link NotificationMessage#OBVEFEN_MESSAGE_DATA_KEY} used for ObveFen message data.
     *
     * @return a com.obvefen.message.api.data.NotificationMessage object. The object contains all the information related to the execute message
     */
    public NotificationMessage getPendingNotification(Bundle bundle )
    {
        // A successful parse removes OBVEFEN_MESSAGE_DATA_KEY from the bundle, so a second call
        // on the same bundle returns null.
        return _messagesController.getPendingNotificationMessage(bundle);
    }

    /**
     * Get execute message from the data map of the push payload.
     *
     * @param data map containing building instructions for the push notification
     * @return a com.obvefen.message.api.data.NotificationMessage object. The object contains all the information related to the execute message
     */
    public NotificationMessage getPendingNotification(Map<String, String> data )
    {
        // Unlike the bundle variant, non-null data always gives a message, because every entry is
        // copied into a new Bundle. Null data logs an error and returns null.
        return _messagesController.getPendingNotificationMessage(data);
    }

    /**
     * Enable or disable push notification reading ObveFen json string extra as bundle extra, default disabled
     *
     * @param enabled value indicating if reading bundle extras is enabled
     */
    public void setUseBundleExtrasEnabled(boolean enabled)
    {
        _messagesController.setUseBundleExtrasEnabled( enabled );
    }

    /**
     * Get the current push notification bundle enabled value.
     *
     * @return a boolean value indicating if reading bundle extras is enabled.
     */
    public boolean isUseBundleExtrasEnabled()
    {
        return _messagesController.isUseBundleExtrasEnabled();
    }

    /**
     * Upload a firebase push token.
     *
     * @param pushToken push token used for push notifications
     */
    public ObveFenError uploadPushToken(String pushToken)
    {
        // Returns a ValidationError for a null or empty token, otherwise null. Null only means the
        // token passed validation; the session start it triggers runs asynchronously.
        return _messagesController.uploadPushToken(pushToken);
    }

    //-----------------------------------
    // FromMessagesController Interface
    //-----------------------------------

    @Override
    public void onNotificationMessage(final NotificationMessage notificationMessage) {
        // The listener is looked up when the runnable runs, so a listener cleared in between gets
        // nothing. The message is null when the controller has already handled the action.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (_developerListener != null) {
                    MessagesListener messagesListener = (MessagesListener) _developerListener.get();
                    if (messagesListener != null) {
                        messagesListener.onNotificationMessage(notificationMessage);
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(final ObveFenError error, SingleCallbackPerMethodFromManager callbackTo) {
        // Delivered the same way as onNotificationMessage. The error is dropped if no listener is
        // registered when the runnable runs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (_developerListener != null) {
                    MessagesListener messagesListener = (MessagesListener) _developerListener.get();
                    if (messagesListener != null) {
                        messagesListener.onFailure(error);
                    }
                }
            }
        });
    }
}
