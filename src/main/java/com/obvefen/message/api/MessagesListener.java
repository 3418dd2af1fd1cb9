package com.obvefen.message.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.message.api.data.NotificationMessage;

/**
 * Callbacks from MessagesManager. The manager posts each one through its handler, so they run on
 * that handler's thread, not the caller's.
 */
public interface MessagesListener extends BaseManager.CallbackFromManager
{
    /**
     * Notifies the implementor when receiving a notification message from ObveFen
     *
     * @param notificationMessage a NotificationMessage class giving information regarding the message received.
     *
     */
    void onNotificationMessage(NotificationMessage notificationMessage);

    /**
     * Notifies the implementor when any error type is returned from ObveFenError
     *
     * @param error object containing error information
     */
    @Override
    void onFailure(ObveFenError error);
}
