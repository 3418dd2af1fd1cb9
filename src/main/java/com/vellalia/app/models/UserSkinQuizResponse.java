/*
 * Links a user to one chosen answer of a skin quiz question, persisted through ORMLite and sent
 * out as a customer-attribute JSON object. Static helpers read, upsert and delete rows through
 * DatabaseHelper, printing and swallowing any SQLException. serialize reloads the linked response
 * and its question to build the attribute, and serializeUpdate derives the update form from it.
 * update copies the server's attribute id and timestamps back. getUser and getResponse both
 * re-read their targets by key, so each call queries the database.
 */
package com.vellalia.app.models;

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
import java.util.List;
import java.util.Objects;

/**
 * Class to manage UserSkinQuizResponse
 */
public class UserSkinQuizResponse implements Serializable {

    // --- Properties ---

    @SerializedName("uid") @DatabaseField(columnName = "uid", id = true)
    private String UID;

    /**
     * These foreign fields have no SerializedName. ORMLite stores only the target's key in their
     * columns, which is why the getters below reload the full object by UID.
     */
    @DatabaseField(columnName = "user_uid", foreign = true)
    private User user;

    @DatabaseField(columnName = "skin_quiz_question_response_uid", foreign = true)
    private SkinQuizQuestionResponse response;

    @SerializedName("syncUID") @DatabaseField(columnName = "sync_uid")
    private String syncUID;

    @SerializedName("marked_for_destruction") @DatabaseField(columnName = "marked_for_destruction", defaultValue = "false")
    private Boolean markedForDestruction;

    @SerializedName("is_synchronized") @DatabaseField(columnName = "is_synchronized", defaultValue = "false")
    private Boolean isSynchronized;

    @SerializedName("created_at") @DatabaseField(columnName = "created_at")
    private Date createdAt;

    @SerializedName("updated_at") @DatabaseField(columnName = "updated_at")
    private Date updatedAt;

    // --- Static Functions ---

    /**
     * Searches for a UserSkinQuizResponse object with an uid provided as parameter
     * @param uid used to search for that record
     * @return UserSkinQuizResponse
     */
    public static UserSkinQuizResponse findByUID(String uid) {
        UserSkinQuizResponse response = null;
        try {
            response = DatabaseHelper.getInstance().getById(UserSkinQuizResponse.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Retrieves all UserSkinQuizResponse objects
     *
     * @return List of UserSkinQuizResponse, empty if none could be read
     */
    public static List<UserSkinQuizResponse> getAll() {
        List<UserSkinQuizResponse> results = null;
        try {
            results = DatabaseHelper.getInstance().getAll(UserSkinQuizResponse.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // A failed or null read becomes an empty list, so callers can iterate without a null
        // check.
        if (results == null) {
            results = new ArrayList<>();
        }
        return results;
    }

    /**
     * Inserts or updates the object
     *
     * @param userSkinQuizResponse The object which has to be saved to database
     */
    public static void createOrUpdate(UserSkinQuizResponse userSkinQuizResponse) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(userSkinQuizResponse);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes the record from the local database
     *
     * @param userSkinQuizResponse the object which has to be destroyed
     */
    public static void destroy(UserSkinQuizResponse userSkinQuizResponse) {
        try {
            // Only the argument's UID is used for the delete.
            DatabaseHelper.getInstance().deleteById(UserSkinQuizResponse.class, userSkinQuizResponse.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    // --- Object Functions ---

    /**
     * Refreshes object from database.
     * @return UserSkinQuizResponse
     */
    public UserSkinQuizResponse refresh() {
        // Returns a freshly loaded instance, or null when the lookup throws, and leaves this
        // object unchanged.
        return UserSkinQuizResponse.findByUID(getUID());
    }

    /**
     * Serializes the object as a customer attribute JsonObject
     */
    public JsonObject serialize() {
        JsonObject customerAttribute = new JsonObject();
        // getResponse reads the row again by key. If the response or its question is missing, an
        // empty object is returned without any attribute keys.
        SkinQuizQuestionResponse response = getResponse();
        if (response == null) {
            return customerAttribute;
        }
        SkinQuizQuestion question = response.getSkinQuizQuestion();
        if (question == null) {
            return customerAttribute;
        }
        // There is one attribute per question, or one per answer when the question allows several:
        // question q7 gives skinQuizData_q7, and with multiple answers, response r2 gives
        // skinQuizData_q7_r2, so each selected answer is stored separately.
        String customerAttributeName = "skinQuizData" + "_" + question.getUID();
        if (question.isMultipleResponse()) {
            customerAttributeName = customerAttributeName + "_" + response.getUID();
        }
        JsonObject customerAttributeValue = new JsonObject();
        customerAttributeValue.addProperty("questionUID", question.getUID());
        customerAttributeValue.addProperty("question", question.getTitle());
        customerAttributeValue.addProperty("responseUID", response.getUID());
        customerAttributeValue.addProperty("response", response.getTitle());
        // A response marked for destruction is still sent, with isResponseSelected set to false,
        // so the deselection reaches the server. The flag must be non-null here because it is
        // unboxed.
        customerAttributeValue.addProperty("isResponseSelected", getMarkedForDestruction() ? "false" : "true");
        customerAttribute.addProperty("customerAttributeType", "skinQuiz");
        customerAttribute.addProperty("customerAttributeName", customerAttributeName);
        customerAttribute.add("customerAttributeValue", customerAttributeValue);
        customerAttribute.addProperty("sourceSystem", "mobile");
        customerAttribute.addProperty("createdBy", "SampleClient");
        customerAttribute.addProperty("createdOn", DateHelper.toISO8601UTC(getCreatedAt()));
        return customerAttribute;
    }

    /**
     * Serializes the object for an update, without the creation fields
     */
    public JsonObject serializeUpdate() {
        // Even when serialize returns an empty object, updatedOn is still added.
        JsonObject customerAttribute = this.serialize();
        customerAttribute.remove("createdBy");
        customerAttribute.remove("createdOn");
        customerAttribute.addProperty("updatedOn", DateHelper.toISO8601UTC(getUpdatedAt()));
        return customerAttribute;
    }

    public UserSkinQuizResponse() {

    }

    /**
     * Constructor for UserSkinQuizResponse
     *
     * @param uid     of the response
     * @param response SkinQuizQuestionResponse to be linked
     */
    public UserSkinQuizResponse(String uid, SkinQuizQuestionResponse response) {
        // Does not set user, so setUser must be called before saving for the user_uid column to be
        // filled, and before getUser can work.
        setUID(uid);
        setResponse(response);
    }

    /**
     * Updates this UserSkinQuizResponse with data from a JsonObject
     *
     * @param customerAttribute JsonObject representing the UserSkinQuizResponse
     */
    public void update(JsonObject customerAttribute) {
        if (JsonHelper.isNull(customerAttribute)) {
            return;
        }
        // Takes customerAttributeId as the sync key, unlike UserSelfie, which reads id. It is
        // replaced on every call that passes the null check, while the dates change only when
        // present and parseable.
        setSyncUID(JsonHelper.getNullAsEmptyString(customerAttribute.get("customerAttributeId")));
        if (!JsonHelper.isNull(customerAttribute.get("createdOn"))) {
            Date tmpDate = DateHelper.fromISO8601UTC(customerAttribute.get("createdOn").getAsString());
            if (tmpDate != null) {
                setCreatedAt(tmpDate);
            }
        }
        if (!JsonHelper.isNull(customerAttribute.get("updatedOn"))) {
            Date tmpDate = DateHelper.fromISO8601UTC(customerAttribute.get("updatedOn").getAsString());
            if (tmpDate != null) {
                setUpdatedAt(tmpDate);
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
        // Returns a freshly loaded User rather than the stored reference, so the user field must
        // be non-null before this is called.
        return User.findByUID(user.getUID());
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

    public void setSynchronized(Boolean isSynchronized) {
        this.isSynchronized = isSynchronized;
    }

    public Date getCreatedAt() {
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

    public SkinQuizQuestionResponse getResponse() {
        // Follows the same pattern as getUser: it reloads by the stored reference's UID, so
        // response must be non-null, and each call, including the one in serialize, queries the
        // database.
        return SkinQuizQuestionResponse.findByUID(response.getUID());
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setResponse(SkinQuizQuestionResponse response) {
        this.response = response;
    }

    @Override
    public boolean equals(Object obj) {

        // Two responses with null UIDs compare equal through Objects.equals, and hashCode gives
        // both of them 0.
        return obj instanceof UserSkinQuizResponse && Objects.equals(getUID(), ((UserSkinQuizResponse) obj).getUID());
    }

    @Override
    public int hashCode() {
        return this.getUID() != null ? this.getUID().hashCode() : 0;
    }
}
