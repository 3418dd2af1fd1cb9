/*
 * Covers push setup and handling. Enabling push and giving a registration ID gets this device's
 * token onto the server. A push delivered to ObveFenFirebaseMessagingService becomes a
 * notification, and its tap intent opens the message through MessagesManager. awaitPushToken polls
 * the server until it holds the expected token under the device ID stored in the DeviceInfo
 * preferences pool. The listener is set only after the notification is shown, and the pending
 * message is used up by its first execution.
 */
package com.obvefen.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.obvefen.SdkJobTest;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.identity.api.UserManager;
import com.obvefen.identity.api.data.SMPUser;
import com.obvefen.message.api.MessagesListener;
import com.obvefen.message.api.MessagesManager;
import com.obvefen.message.api.data.NotificationMessage;
import com.obvefen.message.service.ObveFenFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The push token goes to the stand-in with the session; a push's notification opens its message. */
public class PushJobTest extends SdkJobTest {
    private final MessagesManager messages = MessagesManager.getInstance();
    private final Got<NotificationMessage> opened = new Got<>();
    private final MessagesListener listener = new MessagesListener() {
        public void onNotificationMessage(NotificationMessage message) { opened.set(message, null); }
        public void onFailure(ObveFenError error) { opened.set(null, error); }
    };

    private void awaitPushToken(String token) {
        // The device ID is read again on each poll, with an empty default until one is stored.
        await(() -> token.equals(server.pushToken(SMPreferences.use(SMPreferences.Pools.DeviceInfo)
                .getString(SMPreferences.kDeviceID, ""))));
    }

    @Test
    public void registerAPushTokenThenOpenAPush() {
        signUp("ned@example.com", "secret13");
        messages.setPushNotificationEnabled(true);
        // No explicit upload is made here: enabling push and setting the ID is enough for the
        // token to reach the server, as awaitPushToken confirms.
        messages.setPushNotificationRegistrationID("fcm-token-1");
        awaitPushToken("fcm-token-1");
        Got<SMPUser> me = new Got<>();
        UserManager.getInstance().fetchUser((user, changed, e) -> me.set(user, e));
        // The session's user ID is the same as the ID of the profile fetched for the signed-up
        // account.
        assertEquals(await(me).value.getID(), SMPCore.getInstance().getUserID()); // the session's user
        // uploadPushToken returns null for a new token, and the server then holds it in place of
        // the first one.
        assertNull(messages.uploadPushToken("fcm-token-2"));
        awaitPushToken("fcm-token-2");
        // An empty token is refused at once with the code Invalid Push Token.
        assertEquals("Invalid Push Token", messages.uploadPushToken("").getCode());

        // These extras make up the push payload: title, subtitle and body for the notification,
        // and action_type and url for what opening it does.
        Intent push = new Intent().putExtra("title", "Time to cleanse").putExtra("subtitle", "Evening")
                .putExtra("body", "Your evening routine")
                .putExtra("action_type", "deep_link").putExtra("url", "vellalia://routines");
        Robolectric.buildService(ObveFenFirebaseMessagingService.class, push).create().startCommand(0, 1);
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        // The extras saved in the notification's content intent are what a tap would deliver, so
        // they are passed to executePendingNotificationFromPush.
        Bundle tapped = shadowOf(shown.contentIntent).getSavedIntent().getExtras();

        messages.setListener(listener);
        assertNull(messages.executePendingNotificationFromPush(tapped, 0));
        assertEquals("Time to cleanse", await(opened).value.getTitle());
        assertEquals("vellalia://routines", opened.value.getActionURL());
        assertEquals("Evening", opened.value.getSubTitle());
        // A second execution with the same extras finds no pending message and returns
        // null_message.
        assertEquals("null_message", messages.executePendingNotificationFromPush(tapped, 0).getCode());
    }
}
