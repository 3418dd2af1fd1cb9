/*
 * Takes inbox messages through creation, listing and state changes for a signed-up user, using
 * InboxManager's callback methods. create and list each require a null immediate return and then
 * wait on the callback for the message or the list. Two messages are created and listed newest
 * first. One is then marked read and the other deleted, after which the list holds only the read
 * one and the deleted one can no longer be updated.
 */
package com.obvefen.inbox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvefen.SdkJobTest;
import com.obvefen.inbox.api.InboxManager;
import com.obvefen.inbox.api.data.InboxMessage;
import com.obvefen.inbox.api.data.InboxMessage.STATE_TYPES;
import com.obvefen.inbox.api.data.NewInboxMessage;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** The inbox through InboxManager: create, list, update state. */
public class InboxJobTest extends SdkJobTest {
    private InboxMessage create(String subject, String body) {
        Got<InboxMessage> created = new Got<>();
        assertNull(InboxManager.getInstance().createInboxMessage(new NewInboxMessage(subject, body), created::set));
        return await(created).value;
    }

    private List<InboxMessage> list() {
        Got<List<InboxMessage>> fetched = new Got<>();
        assertNull(InboxManager.getInstance().fetchInboxMessages(fetched::set));
        return await(fetched).value;
    }

    @Test
    public void createdMessagesAreListedAndChangeState() {
        signUp("ed@example.com", "secret5");
        InboxMessage first = create("Your brush is charged", "Ready for tonight");
        // A null body is accepted on creation.
        InboxMessage second = create("New routine", null);
        assertEquals(STATE_TYPES.NEW, first.getState());
        assertEquals("Ready for tonight", first.getBody());

        List<InboxMessage> messages = list();
        // The message created second is listed first, so the list runs newest first.
        assertEquals(Arrays.asList(second.getID(), first.getID()),
                Arrays.asList(messages.get(0).getID(), messages.get(1).getID()));

        Got<List<InboxMessage>> updated = new Got<>();
        assertNull(InboxManager.getInstance().updateInboxMessagesState(Arrays.asList(first.getID()), STATE_TYPES.READ, updated::set));
        assertNull(await(updated).error);
        Got<List<InboxMessage>> deleted = new Got<>();
        InboxManager.getInstance().updateInboxMessageState(second.getID(), STATE_TYPES.DELETED, deleted::set);
        // The callback's list has one element for the single ID given.
        assertEquals(1, await(deleted).value.size());

        messages = list();
        // The deleted message drops out of the fetched list, leaving only the read one.
        assertEquals(1, messages.size());
        assertEquals(STATE_TYPES.READ, messages.get(0).getState());

        Got<List<InboxMessage>> unknown = new Got<>();
        InboxManager.getInstance().updateInboxMessageState(second.getID(), STATE_TYPES.READ, unknown::set);
        // Once deleted, the message can no longer be updated, and the attempt fails with
        // not_found.
        assertEquals("not_found", await(unknown).error.getCode());
    }
}
