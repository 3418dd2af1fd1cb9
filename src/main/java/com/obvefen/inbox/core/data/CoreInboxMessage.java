package com.obvefen.inbox.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.inbox.api.data.InboxMessage;

import java.util.Collections;
import java.util.Map;

/**
 * CoreInboxMessage is the core class implementing the interface InboxMessage.
 *
 */
public class CoreInboxMessage implements InboxMessage
{
    private String id;
    private STATE_TYPES state;
    private String external_id;
    private String created_at;
    private String expires_on;
    private String type;
    private String subject;
    private String image;
    private Map metadata;
    private Map data;
    private Map extras;

    /**
     * Construct an inbox message from a Map (presumably from parsing a JSON response.)
     *
     * @param response map of values for the inbox message
     */
    public CoreInboxMessage(Map response)
    {
        // Each known key is removed from the caller's map, so that map is changed and whatever is
        // left becomes the extras. A missing key yields null, and a value of the wrong type throws
        // ClassCastException.
        id          = Util.makeID(response.remove("id"));
        external_id = (String) response.remove("external_id");
        created_at  = (String) response.remove("created_at");
        expires_on  = (String) response.remove("expires_on");
        // A missing or unrecognized state becomes UNKNOWN rather than failing.
        state       = stringToState((String) response.remove("state"));
        type        = (String) response.remove("type");
        subject     = (String) response.remove("subject");
        image       = (String) response.remove("image");
        metadata    = (Map) response.remove("metadata");
        data        = (Map) response.remove("data");
        // This must stay after all the removals, or the known fields would also appear in extras.
        // The map cannot be modified through getExtras.
        extras      = (Collections.unmodifiableMap(Util.prune(response)));
    }

    /**
     * Create a minimum inbox message with a state.
     *
     * @param meid id for the message
     * @param s state of the message
     */
    public CoreInboxMessage(String meid, String s)
    {
        // Every other field stays null here, including extras, and getBody returns an empty
        // string.
        id = meid;
        state = stringToState(s);
    }

    /**
     * Create a minimum inbox message with a state.
     *
     * @param meid id for the message
     * @param s state of the message
     */
    public CoreInboxMessage(String meid, STATE_TYPES s)
    {
        id = meid;
        state = s;
    }

    /* See interface for details */
    @Override
    public String getCreatedTime()
    {
        return created_at;
    }

    /* See interface for details */
    @Override
    public String getBody()
    {
        // The empty string is returned only when there is no data map. A data map without "body"
        // gives null.
        return data == null ? "" : (String) data.get("body");
    }

    /* See interface for details */
    @Override
    public String getExpirationTime()
    {
        return expires_on;
    }

    /* See interface for details */
    @Override
    public String getID()
    {
        return id;
    }

    /* See interface for details */
    @Override
    public String getExternalID()
    {
        return external_id;
    }

    /* See interface for details */
    @Override
    public String getSubject()
    {
        return subject;
    }

    /* See interface for details */
    @Override
    public String getImageURL()
    {
        return image;
    }

    /* See interface for details */
    @Override
    public Map getMetaData()
    {
        return metadata;
    }

    /* See interface for details */
    @Override
    public Object getData()
    {
        return data;
    }

    /* See interface for details */
    @Override
    public STATE_TYPES getState()
    {
        return state;
    }

    /**
     * Set the state of the message.
     *
     * @param s new state of the message
     */
    public void setState(STATE_TYPES s)
    {
        state = s;
    }

    /* See interface for details */
    @Override
    public String getType()
    {
        return type;
    }

    /* See interface for details */
    @Override
    public Map<String, Object> getExtras()
    {
        return extras;
    }

    /**
     * Convert the state enum to a string locally.
     *
     * @return return a string describing the state of the message
     */
    @Override
    public String stateToString()
    {
        // UNKNOWN falls through to "error". A null state throws NullPointerException at the
        // switch.
        String ret = "error";

        switch (state)
        {
            case READ:
                ret = "read";
                break;

            case DELETED:
                ret = "deleted";
                break;

            case NEW:
                ret = "new";
                break;
        }

        return ret;
    }

    /**
     * Convert the input string from the backend to a state type enum.  This
     * is a utility method for local use.  The enum can then be used locally
     * as is, or transformed into one of the related backend strings.
     *
     * @param s state string to be converted to a STATE_TYPES enum
     * @return a STATE_TYPES enum associated with the input string
     */
    static STATE_TYPES stringToState(String s)
    {
        // Matching is exact and case-sensitive, so "Read" or null gives UNKNOWN. The three names
        // are the same strings stateToString returns.
        STATE_TYPES ret = STATE_TYPES.UNKNOWN;

        if  (s != null)
        {
            switch (s)
            {
                case "read":
                    ret = STATE_TYPES.READ;
                    break;

                case "deleted":
                    ret = STATE_TYPES.DELETED;
                    break;

                case "new":
                    ret = STATE_TYPES.NEW;
                    break;
            }
        }

        return ret;
    }

    /**
     * Construct a message from a Map without exposing the internal
     * implementation to the user of InboxMessage.
     *
     * @param json map of json values used to construct a CoreInboxMessage
     * @return the inbox message instance
     */
    public static InboxMessage make(Map json)
    {
        // A null map gives a null message instead of an exception.
        return (json == null) ? null : new CoreInboxMessage(json);
    }
}
