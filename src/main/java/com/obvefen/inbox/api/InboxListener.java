package com.obvefen.inbox.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.inbox.api.data.InboxMessage;

import java.util.List;

/**
 * Developers can provide an {@link InboxListener} on initialization to be notified about Inbox-specific events in the SDK.
 * The callbacks are posted to the manager's handler.
 */
public interface InboxListener extends BaseManager.CallbackFromManager {

    /**
     * A possibly empty list of InboxMessages was fetched.
     * @param inboxMessages list of inbox messages.
     */
    void onInboxMessagesFetched(List<InboxMessage> inboxMessages);

    /**
     * Inbox messages states were updated; failures are reported through {@link #onFailure(ObveFenError)}.
     * @param inboxMessages messages with updated state
     */
    void onInboxMessagesStateUpdated(List<InboxMessage> inboxMessages);

    /**
     * An inbox message was created
     * @param inboxMessage result of the creation from the remote provider
     */
    void onInboxMessageCreated(InboxMessage inboxMessage);

    /**
     * An inbox operation input or response was invalid or other operation error occurred.
     */
    @Override
    void onFailure(ObveFenError error);

}
