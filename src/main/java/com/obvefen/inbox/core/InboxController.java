/*
 * Sends inbox requests and turns their replies into a local message cache plus listener callbacks.
 * Fetching, bulk or single state updates and creation each build an HTTP request against one
 * endpoint template and hand it to the base controller's get, put or post helper, tagged with an
 * INBOX_KINDS value. When a reply arrives, onComplete uses that kind to choose how to parse it,
 * replaces or merges the _inboxMessages cache, and reports to the FromInboxController listener.
 * Deauthenticating empties the cache, and transport failures go to the same listener through
 * onRequestFailed.
 */
package com.obvefen.inbox.core;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;
import com.obvefen.inbox.R;
import com.obvefen.inbox.api.InboxManager;
import com.obvefen.inbox.api.data.InboxMessage;
import com.obvefen.inbox.api.data.NewInboxMessage;
import com.obvefen.inbox.core.data.CoreInboxMessage;
import com.obvefen.inbox.core.data.InboxMessageState;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class InboxController extends BaseController {

    private static final String TAG = "ObveFen.InboxCtrlr";

    /**
     * Cache of the last fetched or updated messages. Fetches, updates and deauthentication replace
     * it with a new list rather than clearing it.
     */
    private List<InboxMessage> _inboxMessages = new LinkedList<InboxMessage>();

    public InboxController(CallbackFromController parent) {
        super(parent);
    }

    /**
     * Locally stored list of inbox messages
     *
     * @return unmodifiable view of the stored inbox messages
     */
    public List<InboxMessage> getInboxMessages() {
        // The view wraps the list object current at call time, so after the cache is replaced a
        // previously returned view keeps showing the old list.
        return Collections.unmodifiableList(_inboxMessages);
    }

    @Override
    public void authenticateUser(String userID) {
        // Nothing to do here
    }

    @Override
    public void deauthenticateUser() {
        // Drops the previous user's cache and resets the refresh timestamp to zero, so nothing
        // from that user stays visible.
        _inboxMessages = new LinkedList<InboxMessage>();
        _lastRefreshedTime = 0L;
    }

    public String baseURL(RequestProcessor.KINDS call) {
        // The kind argument is ignored; every call uses the same messages endpoint and is told
        // apart only by HTTP method and body.
        return ":host/api/v1/apps/:appid/messages";
    }

    /**
     * Perform an InboxMessage Fetch from Server
     *
     * @param cb Callback
     * @return ObveFenError if the request could not be initiated; else null.
     */
    public ObveFenError fetchInboxMessages(InboxManager.OnInboxMessagesFetchedListener cb) {
        // The request is only queued here; the parsed messages arrive later through onComplete and
        // the listener.
        getHttp(INBOX_KINDS.FETCH_INBOX_MESSAGES,
                new HttpRequestBuilder(HttpClient.Method.GET, baseURL(INBOX_KINDS.FETCH_INBOX_MESSAGES))
                        .callKind(INBOX_KINDS.FETCH_INBOX_MESSAGES)
                        .callback(cb)
                        .build());
        // Always null, since there is no input to validate before sending.
        return null;
    }

    /**
     * @param entryState          Determines what State to change the Inbox Message
     * @param inboxMessageIds     Inbox Message Ids to modify state
     * @param onStateUpdateListener Listener for callback
     * @return ObveFenError if the request could not be initiated. else null.
     */
    public ObveFenError updateInboxMessagesState(InboxMessage.STATE_TYPES entryState, List<String> inboxMessageIds, InboxManager.OnInboxMessagesStateUpdatedListener onStateUpdateListener) {

        // A null or empty id list fails at once with a ValidationError, and no request is sent.
        if (inboxMessageIds == null || inboxMessageIds.size() == 0) {
            Log.e(TAG, "Failed! Missing Message IDs.");
            return new ObveFenError(INBOX_KINDS.UPDATE_INBOX_MESSAGES,
                    ObveFenError.Type.ValidationError, "missing_message_id(s)",
                    Util.getString(R.string.missing_message_ids), null);
        }

        // The body holds one id/state pair per id, all sharing entryState; for example, ids [a, b]
        // with READ give two READ entries.
        putHttp(INBOX_KINDS.UPDATE_INBOX_MESSAGES,
                new HttpRequestBuilder(HttpClient.Method.PUT, baseURL(INBOX_KINDS.UPDATE_INBOX_MESSAGES))
                        .body(new UpdateInboxMessages(entryState, inboxMessageIds))
                        .callKind(INBOX_KINDS.UPDATE_INBOX_MESSAGES)
                        .callback(onStateUpdateListener)
                        .build());

        return null;
    }

    public ObveFenError updateInboxMessageState(InboxMessage.STATE_TYPES messageState, String messageId, InboxManager.OnInboxMessagesStateUpdatedListener listener) {
        // Only null is rejected here; an empty string is sent as an id.
        if (messageId == null) {
            Log.e(TAG, "Failed! Missing Message ID.");
            return new ObveFenError(INBOX_KINDS.UPDATE_INBOX_MESSAGE,
                    ObveFenError.Type.ValidationError, "missing_message_id(s)",
                    Util.getString(R.string.missing_message_id), null);
        }

        putHttp(INBOX_KINDS.UPDATE_INBOX_MESSAGE,
                new HttpRequestBuilder(HttpClient.Method.PUT, baseURL(INBOX_KINDS.UPDATE_INBOX_MESSAGE))
                        .body(new UpdateInboxMessages(messageState, new LinkedList<String>() {{
                            // The anonymous LinkedList subclass holds just messageId, so a single
                            // update sends the same body shape as the bulk update.
                            add(messageId);
                        }}))
                        .callKind(INBOX_KINDS.UPDATE_INBOX_MESSAGE)
                        .callback(listener)
                        .build());

        return null;
    }

    public ObveFenError createInboxMessage(NewInboxMessage message, InboxManager.OnInboxMessageCreatedListener listener){
        // A null message is rejected before any request is built; otherwise the NewInboxMessage
        // itself becomes the POST body.
        if (message == null) {
            Log.e(TAG, "Failed! No message to create.");
            return new ObveFenError(INBOX_KINDS.CREATE_INBOX_MESSAGE,
                    ObveFenError.Type.ValidationError, "missing_inbox_message",
                    Util.getString(R.string.missing_new_message), null);
        }

        postHttp(INBOX_KINDS.CREATE_INBOX_MESSAGE,
                new HttpRequestBuilder(HttpClient.Method.POST, baseURL(INBOX_KINDS.CREATE_INBOX_MESSAGE))
                        .body(message)
                        .callKind(INBOX_KINDS.CREATE_INBOX_MESSAGE)
                        .callback(listener)
                        .build());

        return null;
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {

        // Every request built in this class sets one of the INBOX_KINDS values as its call kind,
        // which this cast relies on.
        INBOX_KINDS whichCall = (INBOX_KINDS) request.getCallKind();
        // The listener is looked up for each reply; if none is available the reply is dropped
        // without any callback.
        FromInboxController parent = _managerListener != null && _managerListener.get() != null ? (FromInboxController) _managerListener.get() : null;

        if( parent == null ) {
            return;
        }

        try {
            // Gson returns null for empty content, and that case is reported as malformed_json.
            Map<?, ?> data = _gson.fromJson(response.getContent(), Map.class);

            if (data == null) {
                parent.onFailure(new ObveFenError(whichCall, "malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent()), response), request.getCallback());
                return;
            }

            ResultStatus status = new ResultStatus(data);

            // A reply whose status check fails skips all parsing and reports the server's error
            // code and message.
            if (status.checkStatus()) {

                if (whichCall == INBOX_KINDS.FETCH_INBOX_MESSAGES) {

                    FetchInboxMessagesResult entriesResult = FetchInboxMessagesResult.make(data);
                    if (entriesResult != null) {
                        // The cache takes the parsed list, while the listener gets a copy, so
                        // changes the caller makes do not reach the cache.
                        _inboxMessages = entriesResult.messages;
                        parent.onInboxMessagesFetched(new ArrayList<InboxMessage>(entriesResult.messages), request.getCallback());
                    } else {
                        onfail(whichCall, parent, status, request.getCallback());
                    }
                } else if (whichCall == INBOX_KINDS.UPDATE_INBOX_MESSAGES || whichCall == INBOX_KINDS.UPDATE_INBOX_MESSAGE) {

                    UpdateInboxMessageResult result = UpdateInboxMessageResult.make(data);
                    if (result != null) {

                        // Maps each reported id to its new state; if an id appears twice, the
                        // later entry wins.
                        Map<String, InboxMessage.STATE_TYPES> deletes = new HashMap<>();
                        for(InboxMessageState m : result.messages){
                            deletes.put(m.getID(), m.getState());
                        }

                        List<InboxMessage> finalTmpList = new ArrayList<>();

                        // Walks the cache in order: ids reported DELETED are dropped, other
                        // reported ids get their new state and are kept, and unreported entries
                        // are kept unchanged. Each matched id is removed from the map, so only ids
                        // missing from the cache remain. Example: cache [a, b, c] with reports a
                        // DELETED, b READ and x NEW gives [b(READ), c], and x is added afterwards.
                        for(InboxMessage n : _inboxMessages){
                            if(deletes.containsKey(n.getID())) {

                                InboxMessage.STATE_TYPES remove = deletes.get(n.getID());

                                if(remove == InboxMessage.STATE_TYPES.DELETED) {
                                    deletes.remove(n.getID());
                                }
                                else {
                                    ((CoreInboxMessage) n).setState(remove);
                                    finalTmpList.add(n);
                                    deletes.remove(n.getID());
                                }
                            }
                            else{
                                finalTmpList.add(n);
                            }
                        }

                        // Updated messages not held locally are appended as new entries
                        for(Map.Entry<String, InboxMessage.STATE_TYPES> e : deletes.entrySet()){
                            // Each leftover id not reported as DELETED becomes an
                            // entry with only an id and a state. These entries follow HashMap
                            // iteration order, not the server's order.
                            if (e.getValue() != InboxMessage.STATE_TYPES.DELETED) {
                                finalTmpList.add(new CoreInboxMessage(e.getKey(), e.getValue()));
                            }
                        }

                        _inboxMessages = finalTmpList;
                        // Unlike the fetch path, the listener receives the cache list itself
                        // rather than a copy.
                        parent.onInboxMessagesStateUpdated(_inboxMessages, request.getCallback());

                    } else {
                        onfail(whichCall, parent, status, request.getCallback());
                    }

                } else if (whichCall == INBOX_KINDS.CREATE_INBOX_MESSAGE) {

                    CreateInboxMessagesResult inboxMessagesResult = CreateInboxMessagesResult.make(data);
                    if (inboxMessagesResult != null) {
                        // The created message goes only to the listener and is not added to the
                        // cache.
                        parent.onInboxMessageCreated(inboxMessagesResult.message, request.getCallback());
                    } else {
                        onfail(whichCall, parent, status, request.getCallback());
                    }

                } else {
                    // Reached only for a call kind that none of the branches above handle.
                    parent.onFailure(new ObveFenError(whichCall, "bad_response_exception", String.format("Didn't get a Result: %s", response.getContent()), response), request.getCallback());
                }

            } else {
                BaseController.BaseErrors errors = new BaseController.BaseErrors(status);
                parent.onFailure(new ObveFenError(whichCall, ObveFenError.Type.ServerError, errors.getCode(), errors.getMessage(), response), request.getCallback());
            }

        } catch (Throwable e) {
            // Any exception thrown while parsing or merging, such as a missing messages list,
            // becomes an Unknown error that carries the throwable.
            parent.onFailure(new ObveFenError(ObveFenError.Type.Unknown, "bad_response_exception", "Inbox Message Response Failed", whichCall, e, response), request.getCallback());
        }
    }

    /**
     * Reports a ServerError built from the status, used when a result object could not be made; no
     * response is attached.
     */
    private void onfail(RequestProcessor.KINDS which, FromInboxController parent, ResultStatus status, BaseManager.SingleCallbackPerMethodFromManager cb) {
        BaseController.BaseErrors errors = new BaseController.BaseErrors(status);
        parent.onFailure(new ObveFenError(which, ObveFenError.Type.ServerError, errors.getCode(), errors.getMessage(), null), cb);
    }

    @Override
    public void onRequestFailed(ObveFenError e, BaseManager.SingleCallbackPerMethodFromManager cb) {
        // Transport-level failures are passed straight on when the listener is still available,
        // and otherwise are dropped.
        FromInboxController parent = _managerListener != null && _managerListener.get() != null ? (FromInboxController) _managerListener.get() : null;
        if( null != parent ) parent.onFailure(e, cb);
    }

    /**
     * The value stored as each request's call kind, which onComplete uses to choose a parser.
     */
    public enum INBOX_KINDS implements RequestProcessor.KINDS {
        FETCH_INBOX_MESSAGES,
        UPDATE_INBOX_MESSAGES,
        UPDATE_INBOX_MESSAGE,
        CREATE_INBOX_MESSAGE
    }

    /**
     * Implemented by the manager side; each method also receives the caller's callback that
     * travelled with the request.
     */
    public interface FromInboxController extends BaseController.CallbackFromController {
        void onInboxMessagesFetched(List<InboxMessage> messages, BaseManager.SingleCallbackPerMethodFromManager callback);

        void onInboxMessagesStateUpdated(List<InboxMessage> currentMessages, BaseManager.SingleCallbackPerMethodFromManager callback);

        void onInboxMessageCreated(InboxMessage message, BaseManager.SingleCallbackPerMethodFromManager callback);
    }

    /**
     * Wraps a single id/state pair under one message field.
     */
    private class UpdateInboxMessage{
        final InboxMessageState message;

        public UpdateInboxMessage(InboxMessage.STATE_TYPES state, String messageId){
            message = new InboxMessageState(state, messageId);
        }
    }

    /**
     * Builds one InboxMessageState per id, all with the same state, in the order the ids were
     * given.
     */
    private class UpdateInboxMessages {
        final private List<InboxMessageState> messages;

        UpdateInboxMessages(InboxMessage.STATE_TYPES state, List<String> messageIds) {
            messages = new ArrayList<>();
            for(String id : messageIds){
                messages.add(new InboxMessageState(state, id));
            }
        }
    }

    private static class UpdateInboxMessageResult{

        UpdateInboxMessageResult(Map params) {
            // If the key is missing, messages stays null, and the merge loop in onComplete then
            // throws, which ends in the Unknown error path. The list is removed from params, so
            // the map is changed in place.
            if (params.containsKey("messages")) {
                messages = new LinkedList<>();
                for(Map n : (List<Map>) params.remove("messages")){
                    messages.add(InboxMessageState.make(n));
                }
            }
        }
        /**
         * Returns null only when params is null.
         */
        static UpdateInboxMessageResult make(Map params) {
            if (params == null) return null;
            return new UpdateInboxMessageResult(params);
        }
        private List<InboxMessageState> messages;
    }


    private static class CreateInboxMessagesResult{
        CreateInboxMessagesResult(Map params) {
            // The message entry is removed from the reply map and parsed into the created message.
            message = CoreInboxMessage.make((Map) params.remove("message"));
        }
        static CreateInboxMessagesResult make(Map params) {
            if (params == null) return null;
            return new CreateInboxMessagesResult(params);
        }
        private final InboxMessage message;
    }

    private static class FetchInboxMessagesResult {

        FetchInboxMessagesResult(Map params) {
            // The list is read with get, not remove, so it is still in params when the extras are
            // pruned. A missing messages key throws here and ends in the Unknown error path.
            for (Map m : (List<Map>) params.get("messages")) {
                messages.add(CoreInboxMessage.make(m));
            }

            // Pagination is taken out of params before the remaining keys become the extras.
            pagination = (Map) params.remove("pagination");

            // The extras are whatever Util.prune keeps from the remaining keys, wrapped so they
            // cannot be changed.
            extras = Collections.unmodifiableMap(Util.prune(params));
        }

        static FetchInboxMessagesResult make(Map params) {
            if (params == null) return null;
            return new FetchInboxMessagesResult(params);
        }

        public List<InboxMessage> getInboxMessages() {
            // Returns a new copy each time, so callers cannot change the parsed list.
            return new ArrayList<>(messages);
        }

        /**
         * Created at declaration so the constructor can append to it before the other fields are
         * set.
         */
        private final List<InboxMessage> messages = new LinkedList<>();
        private final Map pagination;
        private final Map extras;
    }
}
