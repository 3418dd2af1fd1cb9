/*
 * Records a user event as an ORMLite row with Gson names and turns it into a JSON activity
 * payload. Static finders and writers pass through the DatabaseHelper singleton and print any
 * SQLException instead of throwing it. The class also packs event parameters into a flat
 * "key:value;key:value" string: buildEventParams puts a header of app and device details before
 * the caller's pairs, and decodeEventParams splits such a string back into a map. update reads the
 * "id", "createdOn" and "updatedOn" members of a JSON object, the last two matching names that
 * serialize writes. It changes only memory, so createOrUpdate must follow for the change to
 * persist.
 */
package com.vellalia.app.models;

import android.os.Build;

import com.vellalia.app.base.BaseApplication;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.utils.DateHelper;
import com.vellalia.app.utils.JsonHelper;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

public class UserEventLog implements Serializable {

    /**
     * Holds the same text that serialize writes as activityType, but serialize uses its own
     * literal, so changing this constant alone does not change the payload.
     */
    public static final String activityType = "user_event_log";

    @DatabaseField(columnName = "uid", id = true)
    @SerializedName("uid")
    private String UID;
    @DatabaseField(columnName = "user_uid", foreign = true)
    private User user;
    @DatabaseField(columnName = "event_value")
    @SerializedName("event_value")
    private Integer eventValue;
    /**
     * Free text column; decodeEventParams reads it in the "key:value;..." layout that
     * buildEventParams produces.
     */
    @DatabaseField(columnName = "event_params")
    @SerializedName("event_params")
    private String eventParams;
    @DatabaseField(columnName = "event_type")
    @SerializedName("event_type")
    private String eventType;
    /**
     * Constructors copy eventDate into createdAt and getCreatedAt falls back to eventDate, so the
     * two normally match until update overwrites createdAt.
     */
    @DatabaseField(columnName = "event_date")
    @SerializedName("event_date")
    private Date eventDate;
    @DatabaseField(columnName = "sync_uid")
    @SerializedName("syncUID")
    private String syncUID;
    @DatabaseField(columnName = "marked_for_destruction", defaultValue = "false")
    @SerializedName("marked_for_destruction")
    private Boolean markedForDestruction;
    @DatabaseField(columnName = "is_synchronized", defaultValue = "false")
    @SerializedName("is_synchronized")
    private Boolean isSynchronized;
    @DatabaseField(columnName = "created_at")
    @SerializedName("created_at")
    private Date createdAt;
    @DatabaseField(columnName = "updated_at")
    @SerializedName("updated_at")
    private Date updatedAt;

    /**
     * Returns the row with this primary key, or null when none exists or the read throws a
     * SQLException, which is printed and not rethrown.
     */
    public static UserEventLog findByUID(String UID) {
        UserEventLog object = null;
        try {
            object = DatabaseHelper.getInstance().getById(UserEventLog.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Filters on the event_type column and returns the single match picked by queryFirst, or null
     * when nothing matches or the query throws.
     */
    public static UserEventLog findByEventType(String eventType) {
        UserEventLog object = null;
        try {
            Map<String, Object> values = new HashMap<>();
            values.put("event_type", eventType);
            object = DatabaseHelper.getInstance().queryFirst(UserEventLog.class, values);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Never returns null: a failed query is replaced by an empty list, so an empty table and a
     * failed read look the same to the caller.
     */
    public static List<UserEventLog> getAll() {
        List<UserEventLog> objects = null;
        try {
            objects = DatabaseHelper.getInstance().getAll(UserEventLog.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (objects == null) objects = new ArrayList<>();

        return objects;
    }

    /**
     * Inserts or overwrites by UID; a SQLException is only printed, so the caller cannot tell the
     * save failed.
     */
    public static void createOrUpdate(UserEventLog object) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a fresh copy by this object's UID and returns it; this instance is left unchanged, and
     * the result is null when the row is gone or the read fails.
     */
    public UserEventLog refresh() {
        return findByUID(getUID());
    }

    /**
     * externalActivityId carries the local UID, and both activityDetail and createdOn use
     * getCreatedAt, so a record with no createdAt reports its eventDate. A null event type or null
     * params become empty strings through StringUtils.defaultString rather than being left out.
     * eventValue, user and syncUID are not part of the payload.
     */
    public JsonObject serialize() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("externalActivityId", getUID());
        jsonObject.addProperty("activityName", "User Event Log");
        jsonObject.addProperty("activityDetail", "User Event Log at " + DateHelper.toISO8601UTC(getCreatedAt()));
        jsonObject.addProperty("activityStatus", "Active");
        jsonObject.addProperty("activityType", "user_event_log");
        jsonObject.addProperty("customAttribute", StringUtils.defaultString(getEventType(), ""));
        jsonObject.addProperty("customData", StringUtils.defaultString(getEventParams(), ""));
        jsonObject.addProperty("sourceSystem", "mobile");
        jsonObject.addProperty("createdBy", "VellaliaMobileApp");
        jsonObject.addProperty("createdOn", DateHelper.toISO8601UTC(getCreatedAt()));
        return jsonObject;
    }

    /**
     * Starts from serialize and swaps the two creation fields for updatedOn, so every other field
     * stays, including activityDetail with its creation time.
     */
    public JsonObject serializeUpdate() {
        JsonObject jsonObject = serialize();
        jsonObject.remove("createdBy");
        jsonObject.remove("createdOn");
        jsonObject.addProperty("updatedOn", DateHelper.toISO8601UTC(getUpdatedAt()));
        return jsonObject;
    }

    public UserEventLog() {
    }

    /**
     * createdAt is seeded from eventDate so a new log has a creation time before any server reply;
     * the second constructor does the same and also stores a known syncUID.
     */
    public UserEventLog(String UID, User user, Integer eventValue, String eventParams, String eventType, Date eventDate) {
        this.UID = UID;
        this.user = user;
        this.eventValue = eventValue;
        this.eventParams = eventParams;
        this.eventType = eventType;
        this.eventDate = eventDate;
        this.createdAt = eventDate;
    }

    public UserEventLog(String UID, String syncUID, User user, Integer eventValue, String eventParams, String eventType, Date eventDate) {
        this.UID = UID;
        this.syncUID = syncUID;
        this.user = user;
        this.eventValue = eventValue;
        this.eventParams = eventParams;
        this.eventType = eventType;
        this.eventDate = eventDate;
        this.createdAt = eventDate;
    }

    /**
     * Once eventLog passes the null check, the "id" member replaces syncUID. createdOn and
     * updatedOn each change a field only when present and parsed to a non-null Date. A parsed
     * createdOn also fills eventDate when it was still null, so getCreatedAt and serialize then
     * have a date to report.
     */
    public void update(JsonObject eventLog) {
        if (JsonHelper.isNull(eventLog)) return;

        this.syncUID = JsonHelper.getNullAsEmptyString(eventLog.get("id"));
        if (!JsonHelper.isNull(eventLog.get("createdOn"))) {
            Date updateCreatedAt = DateHelper.fromISO8601UTC(eventLog.get("createdOn").getAsString());
            if (updateCreatedAt != null) {
                setCreatedAt(updateCreatedAt);

                if (getEventDate() == null) {
                    setEventDate(updateCreatedAt);
                }
            }
        }
        if (!JsonHelper.isNull(eventLog.get("updatedOn"))) {
            Date updateUpdatedAt = DateHelper.fromISO8601UTC(eventLog.get("updatedOn").getAsString());
            if (updateUpdatedAt != null) {
                setUpdatedAt(updateUpdatedAt);
            }
        }
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public Integer getEventValue() {
        return eventValue;
    }

    public void setEventValue(Integer eventValue) {
        this.eventValue = eventValue;
    }

    public String getEventParams() {
        return eventParams;
    }

    public void setEventParams(String eventParams) {
        this.eventParams = eventParams;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Date getEventDate() {
        return eventDate;
    }

    public void setEventDate(Date eventDate) {
        this.eventDate = eventDate;
    }

    public String getSyncUID() {
        return syncUID;
    }

    public void setSyncUID(String syncUID) {
        this.syncUID = syncUID;
    }

    public Boolean getMarkedForDestruction() {
        return markedForDestruction;
    }

    public void setMarkedForDestruction(Boolean markedForDestruction) {
        this.markedForDestruction = markedForDestruction;
    }

    public Boolean getSynchronized() {
        return isSynchronized;
    }

    public void setSynchronized(Boolean syncronized) {
        isSynchronized = syncronized;
    }

    /**
     * Falls back to eventDate when no creation time is stored, so it returns null only when both
     * are null.
     */
    public Date getCreatedAt() {
        if (createdAt == null) {
            return getEventDate();
        }

        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(Date updatedAt) {
        this.updatedAt = updatedAt;
    }

    /**
     * LinkedHashMap keeps insertion order, so the header fields appear in this sequence every
     * time. appVersion and appVersionString are fixed literals here and are not read from the
     * installed package.
     */
    private static String buildEventHeader() {
        long timestamp = System.currentTimeMillis();
        long seconds = timestamp / 1000L;
        LinkedHashMap<String, String> parameters = new LinkedHashMap<>();
        parameters.put("appVersion", String.valueOf(47));
        parameters.put("appVersionString", "1.0.5");
        parameters.put("deviceUUID", BaseApplication.UNIQUE_ID());
        parameters.put("deviceSystemName", "Android");
        parameters.put("deviceSystemVersion", String.valueOf(Build.VERSION.RELEASE));
        parameters.put("deviceModel", Build.MODEL + " (" + Build.PRODUCT + ")");
        parameters.put("deviceManufacturer", StringUtils.capitalize(Build.MANUFACTURER));
        // Seconds plus a three-digit millisecond part: for timestamp 1234567 ms, seconds is 1234
        // and the remainder 567, giving "1234.567"; for 1234005 the %03d pad gives "1234.005"
        // rather than "1234.5". Locale.US keeps the digits ASCII.
        parameters.put("deviceTimestamp", String.valueOf(seconds) + '.' + String.format(java.util.Locale.US, "%03d", timestamp - seconds * 1000L));
        return encodeEventParams(parameters);
    }

    /**
     * The header and the caller's pairs are joined by one ';', so the result reads as a single
     * pair list. With a null or empty map the encoded part is empty and the result ends in ';',
     * which decodeEventParams ignores because String.split drops trailing empty pieces.
     */
    public static String buildEventParams(LinkedHashMap<String, String> parameters) {
        return buildEventHeader() + ';' + encodeEventParams(parameters);
    }

    /**
     * Writes each entry as key, ':', value, ';' and then removes the final ';'; for {a=1, b=2}
     * this gives "a:1;b:2", and a null or empty map gives "". Keys or values containing ':' or ';'
     * are written as they are, so decoding splits at those characters.
     */
    private static String encodeEventParams(LinkedHashMap<String, String> parameters) {
        StringBuilder sb = new StringBuilder();

        if (parameters != null) {
            for (Map.Entry<String, String> entry : parameters.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key).append(":").append(value).append(";");
            }
        }
        if (sb.length() > 0 && sb.charAt(sb.length() - 1) == ';') {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * Pieces without a ':' are skipped, only the text between the first and second ':' becomes the
     * value, and key and value are trimmed. A value with a comma is stored as a String[] of its
     * parts, otherwise as a String, so callers must check the type: "tags:a,b" yields {"a","b"}
     * and "x:1" yields "1". A repeated key keeps its last value, and null input gives an empty
     * map.
     */
    public static HashMap<String, Object> decodeEventParams(String encodedEventParams) {

        HashMap<String, Object> map = new HashMap<>();

        if (encodedEventParams == null) return map;

        String[] components = encodedEventParams.split(";");
        for (String component : components) {
            String[] mapComponents = component.split(":");
            if (mapComponents.length > 1) {
                String key = mapComponents[0].trim();
                String value = mapComponents[1].trim();
                String[] arrayComponents = value.split(",");
                if (arrayComponents.length > 1) {
                    map.put(key, arrayComponents);
                } else {
                    map.put(key, value);
                }
            }
        }

        return map;
    }

    /**
     * Identity by UID only; two instances with null UIDs compare equal.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof UserEventLog && Objects.equals(getUID(), ((UserEventLog) other).getUID());
    }


    /**
     * Consistent with equals: a null UID hashes to 0.
     */
    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }

}
