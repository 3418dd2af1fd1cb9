/*
 * Read-only accessor contract for an inbox message: its content, identifiers, timestamps, extra
 * maps and a lifecycle state.
 */
package com.obvefen.inbox.api.data;

import java.util.Map;

public interface InboxMessage {

    enum STATE_TYPES {NEW, READ, DELETED, UNKNOWN;

        public String toLowerCase(){
            // UNKNOWN yields "error" rather than "unknown"; every other constant yields its
            // lowercased name, so READ gives "read".
            if(this.equals(UNKNOWN)) return "error";
            return this.name().toLowerCase();
        }
    }

    String getBody();

    String getCreatedTime();

    Object getData();

    String getExpirationTime();

    String getExternalID();

    Map<String, Object> getExtras();

    String getID();

    String getImageURL();

    Map getMetaData();

    STATE_TYPES getState();

    String getSubject();

    String getType();

    String stateToString();
}
