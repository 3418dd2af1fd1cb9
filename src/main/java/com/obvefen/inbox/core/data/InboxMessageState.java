package com.obvefen.inbox.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.inbox.api.data.InboxMessage;

import java.util.Collections;
import java.util.Map;

/**
 * InboxMessageState is a minimal representation of an inbox message,
 * holding its id and state.
 *
 */
public class InboxMessageState
{
    private final String id;
    private final String state;
    private Map extras;

    /**
     * Create a new instance from an InboxMessage state.
     *
     * @param s state of the message
     * @param meid id of the message
     */
    public InboxMessageState(InboxMessage.STATE_TYPES s, String meid)
    {
        id = meid;
        // State is kept as a string because getState converts it back through stringToState, which
        // recognizes only the lowercase names.
        state = s.toLowerCase();
        extras = null;
    }

    /**
     * Create the minimal string state of the inbox message.
     *
     * @param s a string value of the message's state
     * @param meid a string value for the message's id
     */
    public InboxMessageState(String s, String meid)
    {
        id = meid;
        state = s;
        extras = null;
    }

    /**
     * Create a state message from a Map.
     *
     * @param response Map of values from which to create a message state instance
     */
    private InboxMessageState(Map response)
    {
        // Removes id and state from the caller's map. What remains after both removals becomes the
        // unmodifiable extras.
        id    = Util.makeID(response.remove("id"));
        state =       (String)response.remove("state");
        extras = Collections.unmodifiableMap(Util.prune(response));
    }

    /**
     * Get the message's id.
     *
     * @return the message's id
     */
    public String getID()
    {
        return id;
    }

    /**
     * Get the message's state.
     *
     * @return the state of the message
     */
    public InboxMessage.STATE_TYPES getState()
    {
        // Converted on every call, so a null or unrecognized stored state gives UNKNOWN.
        return CoreInboxMessage.stringToState(state);
    }

    /**
     * Construct an InboxMessageState from a Json Map.
     *
     * @param json map of message state values
     * @return the message state instance
     */
    public static InboxMessageState make(Map json)
    {
        // A null map gives null instead of an exception.
        return (json == null) ? null : new InboxMessageState(json);
    }

}
