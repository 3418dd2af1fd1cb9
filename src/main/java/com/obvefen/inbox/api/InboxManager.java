package com.obvefen.inbox.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.inbox.api.data.InboxMessage;
import com.obvefen.inbox.api.data.NewInboxMessage;
import com.obvefen.inbox.core.InboxController;

import java.util.Collections;
import java.util.List;

/**
 * The {@link InboxManager} class implements the communication with ObveFen servers
 * regarding inbox messages and allows you to fetch, create, and update the state of
 * Inbox messages in and from the ObveFen application.
 */
public class InboxManager extends BaseManager implements InboxController.FromInboxController {

    private static final String TAG = "ObveFen.Inbox";

    private static InboxManager instance;
    /**
     * The controller is given this manager so it can report results through the
     * FromInboxController methods below.
     */
    private final InboxController _inboxController = new InboxController(this);

    /**
     * @return shared instance of the Inbox Manager
     */
    public static InboxManager getInstance() {
        // Created on first use; every later call returns this same instance.
        if (instance == null) {
            instance = new InboxManager();
        }
        return instance;
    }

    /**
     * Private, so getInstance is the only way to obtain a manager.
     */
    private InboxManager() {
    }

    /**
     * Fetches all Inbox messages.
     */
    public ObveFenError fetchInboxMessages() {
        // A null listener means the result is delivered to the registered InboxListener instead.
        return fetchInboxMessages(null);
    }

    /**
     * Fetches all Inbox messages.
     *
     * @param listener a one-method implementation of the fetch call entrypoint
     */
    public ObveFenError fetchInboxMessages(OnInboxMessagesFetchedListener listener) {
        // The returned error reports a problem found before the request is made; later outcomes
        // arrive through the callbacks below.
        return _inboxController.fetchInboxMessages(listener);
    }

    /**
     * Returns cached instance of inbox messages if there are any
     */
    public List<InboxMessage> getInboxMessages() {
        // Returns what the controller currently holds and makes no request; call
        // fetchInboxMessages to refresh it.
        return _inboxController.getInboxMessages();
    }

    /**
     * When the user performs an action on one or more messages, the message status must be updated
     * in the ObveFen platform.
     *
     * @param messageIds messages
     * @param state      states
     * @return an error code representing the op result, null otherwise
     */
    public ObveFenError updateInboxMessagesState(List<String> messageIds, InboxMessage.STATE_TYPES state) {
        return updateInboxMessagesState(messageIds, state, null);
    }

    /**
     * When the user performs an action on one or more messages, the message status must be updated
     * in the ObveFen platform.
     *
     * @param messageIds messages
     * @param state      states
     * @param listener   a one-method implementation of the update call entrypoint
     * @return an error code representing the op result, null otherwise
     */
    public ObveFenError updateInboxMessagesState(List<String> messageIds, InboxMessage.STATE_TYPES state, OnInboxMessagesStateUpdatedListener listener) {
        // The controller takes state before the ids, the reverse of this method's parameter order.
        return _inboxController.updateInboxMessagesState(state, messageIds, listener);
    }

    /**
     * When the user performs an action on a single message, the message status must be updated
     * in the ObveFen platform.
     *
     * @param inboxMessage the message instance
     * @param state        the new state to set
     * @return an error code representing the op result, null otherwise
     */
    public ObveFenError updateInboxMessageState(InboxMessage inboxMessage, InboxMessage.STATE_TYPES state) {
        return updateInboxMessageState(inboxMessage, state, null);
    }

    /**
     * When the user performs an action on a single message, the message status must be updated
     * in the ObveFen platform.
     *
     * @param inboxMessage the message instance
     * @param state        the new state to set
     * @param listener     a one-method implementation of the update call entrypoint
     * @return an error code representing the op result, null otherwise
     */
    public ObveFenError updateInboxMessageState(InboxMessage inboxMessage, InboxMessage.STATE_TYPES state, OnInboxMessagesStateUpdatedListener listener) {
        // Reduces to the id-based overload, so the message-object and id forms share one update
        // path.
        return updateInboxMessageState(inboxMessage.getID(), state, listener);
    }

    /**
     * When the user performs an action on a single message, the message status must be updated
     * in the ObveFen platform.
     *
     * @param inboxMessageId the message id
     * @param state          the new state to set
     * @return an error code representing the op result, null otherwise
     */
    public ObveFenError updateInboxMessageState(String inboxMessageId, InboxMessage.STATE_TYPES state) {
        return updateInboxMessageState(inboxMessageId, state, null);
    }

    /**
     * When the user performs an action on a single message, the message status must be updated
     * in the ObveFen platform.
     *
     * @param inboxMessageId the message id
     * @param state          the new state to set
     * @param listener       a one-method implementation of the update call entrypoint
     * @return an error code representing the op result, null otherwise
     */
    public ObveFenError updateInboxMessageState(String inboxMessageId, InboxMessage.STATE_TYPES state, OnInboxMessagesStateUpdatedListener listener) {
        // The single-message form has its own controller method rather than wrapping the id in a
        // list.
        return _inboxController.updateInboxMessageState(state, inboxMessageId, listener);
    }

    /**
     * @param newInboxMessage in-memory meta-data representation of an {@link InboxMessage}
     * @return an error code representing the op result, null otherwise
     */
    public ObveFenError createInboxMessage(NewInboxMessage newInboxMessage) {
        return createInboxMessage(newInboxMessage, null);
    }

    /**
     * @param newInboxMessage in-memory meta-data representation of an {@link InboxMessage}
     * @param listener        a one-method implementation of the create call entrypoint
     * @return an error code representing the op result, null otherwise
     */
    public ObveFenError createInboxMessage(NewInboxMessage newInboxMessage, OnInboxMessageCreatedListener listener) {
        return _inboxController.createInboxMessage(newInboxMessage, listener);
    }

    /**
     * Called by InboxController when a fetch completes; cb is the listener given to that fetch
     * call, or null.
     */
    @Override
    public void onInboxMessagesFetched(final List<InboxMessage> inboxMessages, final SingleCallbackPerMethodFromManager callback) {
        // Delivery is posted to the manager's handler, so listeners run on the handler's thread
        // rather than the caller's, and only after this method has returned.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A per-call callback takes precedence, so the registered InboxListener is not
                // notified for this fetch. The callback gets the list as is, while the listener
                // gets an unmodifiable view; null is passed through unchanged to both.
                if (callback != null) {
                    ((OnInboxMessagesFetchedListener)callback).onFetched(inboxMessages, null);
                }
                else if (_developerListener != null && _developerListener.get() != null) {
                    ((InboxListener) _developerListener.get()).onInboxMessagesFetched(inboxMessages != null?Collections.unmodifiableList(inboxMessages):null);
                }
            }
        });
    }

    @Override
    public void onInboxMessagesStateUpdated(final List<InboxMessage> inboxMessages, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // As with fetch, a per-call callback replaces the registered listener for this
                // update rather than adding to it.
                if (callback != null) {
                    ((OnInboxMessagesStateUpdatedListener)callback).onStateUpdated(inboxMessages, null);
                }
                else if (_developerListener != null && _developerListener.get() != null) {
                    ((InboxListener)_developerListener.get()).onInboxMessagesStateUpdated(Collections.unmodifiableList(inboxMessages));
                }
            }
        });
    }

    @Override
    public void onInboxMessageCreated(final InboxMessage inboxMessage, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The created message goes unwrapped to whichever receiver is chosen; the per-call
                // callback still wins over the registered listener.
                if (callback != null) {
                    ((OnInboxMessageCreatedListener)callback).onCreated(inboxMessage, null);
                }
                else if (_developerListener != null && _developerListener.get() != null) {
                    ((InboxListener)_developerListener.get()).onInboxMessageCreated(inboxMessage);
                }
            }
        });
    }

    /**
     * Called by InboxController for any failed operation; the same error may come from a fetch, an
     * update or a create.
     */
    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // Failure is routed by the callback's type, and the first matching interface
                    // wins, so a callback implementing several of them only gets onFetched. A
                    // callback implementing none of the three hears nothing, and the registered
                    // InboxListener is not told either.
                    if (callback instanceof OnInboxMessagesFetchedListener) {
                        ((OnInboxMessagesFetchedListener)callback).onFetched(null, error);
                    }
                    else if (callback instanceof OnInboxMessagesStateUpdatedListener) {
                        ((OnInboxMessagesStateUpdatedListener)callback).onStateUpdated(null, error);
                    }
                    else if (callback instanceof OnInboxMessageCreatedListener) {
                        ((OnInboxMessageCreatedListener)callback).onCreated(null, error);
                    }
                }
                else if (_developerListener != null && _developerListener.get() != null) {
                    ((InboxListener)_developerListener.get()).onFailure(error);
                }
            }
        });
    }

    /**
     * Implementing this interface allows you to set callbacks which are called once when a fetch
     * operation is performed.
     */
    public interface OnInboxMessagesFetchedListener extends SingleCallbackPerMethodFromManager {

        /**
         * A possibly empty list of InboxMessages was fetched.
         *
         * @param inboxMessages list of inbox messages, null if there were errors
         * @param error         non null if there were errors during the operation
         */
        void onFetched(List<InboxMessage> inboxMessages, ObveFenError error);
    }

    /**
     * Implementing this interface allows you to set callbacks which are called once when a operation
     * to change state of a message is performed.
     */
    public interface OnInboxMessagesStateUpdatedListener extends SingleCallbackPerMethodFromManager {

        /**
         * Inbox messages state was updated.
         *
         * @param inboxMessages messages with updated state
         * @param error         non null if there were errors during the operation
         */
        void onStateUpdated(List<InboxMessage> inboxMessages, ObveFenError error);
    }

    /**
     * Implementing this interface allows you to set callbacks which are called once when a operation
     * to create an inbox message is performed.
     */
    public interface OnInboxMessageCreatedListener extends SingleCallbackPerMethodFromManager {

        /**
         * An inbox message was created.
         *
         * @param inboxMessage result of the creation from the remote provider
         * @param error        non null if there were errors during the operation
         */
        void onCreated(InboxMessage inboxMessage, ObveFenError error);
    }

}
