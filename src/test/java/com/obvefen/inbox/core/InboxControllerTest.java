/*
 * Checks that InboxController answers a state update with an empty ID list by returning an error
 * directly, with a fixed code and a message text.
 */
package com.obvefen.inbox.core;

import static org.junit.Assert.assertEquals;

import com.obvefen.core.api.ObveFen;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.inbox.api.data.InboxMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InboxControllerTest {
    /** The message comes through com.obvefen.inbox.R, whose ids the resources must keep. */
    @Test
    public void updateWithoutIdsIsRejectedWithItsMessage() {
        // The application context is set before the controller is built, because the message text
        // is resolved through it.
        ObveFen.setApplicationContext(RuntimeEnvironment.getApplication());
        // The controller is built with null and given a null callback; the empty ID list alone
        // produces the returned error.
        ObveFenError error = new InboxController(null).updateInboxMessagesState(
                InboxMessage.STATE_TYPES.READ, Collections.<String>emptyList(), null);
        assertEquals("missing_message_id(s)", error.getCode());
        assertEquals("The message IDs are missing.", error.getMessage());
    }
}
