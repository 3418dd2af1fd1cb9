package com.obvefen.inbox.api.data;

import java.util.HashMap;
import java.util.Map;

public class NewInboxMessage {

    private CreateInboxMessage m;

    /**
     * Constructor for creating an NewInboxMessage object.
     *
     * @param subject  subject of the new inbox message.
     * @param body     body of the new inbox message.
     * @param data     any properties that you want to send
     * @param metadata metadata to attach to the new inbox message
     */
    public NewInboxMessage(String subject, String body, Map<String, Object> data, Map<String, Object> metadata) {
        m = new CreateInboxMessage();
        m.subject = subject;
        m.data = data;
        m.metadata = metadata;

        // A null or empty body leaves data untouched. Otherwise the body goes under the "body" key
        // of the same map the caller passed, replacing any existing "body" entry. A later setData
        // replaces the map and drops that entry.
        if (body != null && !body.isEmpty()) {
            // A map is created only when a body must be stored, so with no body and no data the
            // data field stays null.
            if(m.data == null) m.data = new HashMap<>();
            m.data.put("body", body);
        }
    }

    /**
     * Constructor for creating an NewInboxMessage object.
     *
     * @param subject  subject of the new inbox message.
     */
    public NewInboxMessage(String subject){
        this(subject, null, null, null);
    }

    /**
     * Constructor for creating an NewInboxMessage object.
     *
     * @param subject  subject of the new inbox message.
     * @param body     body of the new inbox message.
     */
    public NewInboxMessage(String subject, String body){
        this(subject, body, null, null);
    }

    /**
     * External ID of the new inbox message.
     *
     * @param externalID a unique ID for the new inbox message.
     */
    void setExternalID(String externalID){
        m.externalID = externalID;
    }

    /**
     * The subject of the new inbox message
     *
     * @param subject the subject of the new inbox message.
     */
    void setSubject(String subject){
        m.subject = subject;
    }

    /**
     * An image URL attached to the new inbox message.
     *
     * @param imageURL a URL to an image.
     */
    void setImageURL(String imageURL){
        m.imageURL = imageURL;
    }

    /**
     * Additional metadata to associate with the new inbox message.
     *
     * @param metadata metadata for the new inbox message.
     */
    void setMetaData(Map<String, Object> metadata){
        m.metadata = metadata;
    }

    /**
     * Content/Data to send with the message
     *
     * @param data the contents/data for the new inbox message.
     */
    void setData(Map<String, Object> data){ m.data = data; }


    private static class CreateInboxMessage{
        String externalID;
        String subject;
        String imageURL;
        Map<String, Object> metadata;
        public Map<String, Object> data;
    }
}
