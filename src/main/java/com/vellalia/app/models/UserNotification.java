/*
 * Stores one notification for a User (title, body, image, kind, callback link and visibility) as
 * an ORMLite row with Gson names, alongside sync and deletion flag columns and timestamps. Static
 * helpers read, write and delete through the DatabaseHelper singleton, printing any SQLException
 * instead of throwing it. Equality and hashing use only the UID.
 */
package com.vellalia.app.models;

import com.vellalia.app.database.DatabaseHelper;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class UserNotification implements Serializable {

	@DatabaseField(columnName = "uid", id = true)
	@SerializedName("uid")
	private String UID;
	@DatabaseField(foreign = true, columnName = "user_uid")
	private User user;
	@DatabaseField(columnName = "title")
	@SerializedName("title")
	private String title;
	@DatabaseField(columnName = "body")
	@SerializedName("body")
	private String body;
	@DatabaseField(columnName = "image_url")
	@SerializedName("image_url")
	private String imageURL;
	@DatabaseField(columnName = "kind")
	@SerializedName("kind")
	private String kind;
	@DatabaseField(columnName = "callback_url")
	@SerializedName("callback_url")
	private String callbackURL;
	/**
	 * Boxed Boolean, so it is null until set; the four-argument constructor leaves it null.
	 */
	@DatabaseField(columnName = "visible")
	@SerializedName("visible")
	private Boolean visible;
	@DatabaseField(columnName = "sync_uid")
	@SerializedName("syncUID")
	private String syncUID;
	/**
	 * The "false" defaults here are declared only on the columns; the Java fields start as null in
	 * a new object.
	 */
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
	 * Returns the row with this primary key, or null when none exists or the read throws.
	 */
	public static UserNotification findByUID(String UID) {
        UserNotification object = null;
        try {
            object = DatabaseHelper.getInstance().getById(UserNotification.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return object;
    }
    /**
     * Never returns null; a failed query becomes an empty list, indistinguishable from an empty
     * table.
     */
    public static List<UserNotification> getAll() {
        List<UserNotification> objects = null;
        try {
            objects = DatabaseHelper.getInstance().getAll(UserNotification.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (objects == null) objects = new ArrayList<>();

        return objects;
    }

    /**
     * Inserts or overwrites by UID; a failure is only printed.
     */
    public static void createOrUpdate(UserNotification object) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes by the object's UID rather than by the object itself. Only SQLException is caught,
     * so a null argument throws NullPointerException from getUID before any delete runs, and a
     * failed delete gives the caller no signal.
     */
    public static void destroy(UserNotification object) {
        try {
            DatabaseHelper.getInstance().deleteById(UserNotification.class, object.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public UserNotification() {
	}

	/**
	 * Sets only the displayed text and image; kind, callbackURL, visible and createdAt stay null.
	 */
	public UserNotification(String UID, String title, String body, String imageURL) {
		this.UID = UID;
		this.title = title;
		this.body = body;
		this.imageURL = imageURL;
	}

	/**
	 * The only constructor that accepts createdAt; the seven-argument form below leaves it null,
	 * and none of the constructors sets user or the sync fields.
	 */
	public UserNotification(String UID, String title, String body, String imageURL, String kind, String callbackURL, Boolean visible, Date createdAt) {
		this.UID = UID;
		this.title = title;
		this.body = body;
		this.imageURL = imageURL;
		this.kind = kind;
		this.callbackURL = callbackURL;
		this.visible = visible;
		this.createdAt = createdAt;
	}

	public UserNotification(String UID, String title, String body, String imageURL, String kind, String callbackURL, Boolean visible) {
		this.UID = UID;
		this.title = title;
		this.body = body;
		this.imageURL = imageURL;
		this.kind = kind;
		this.callbackURL = callbackURL;
		this.visible = visible;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCallbackURL() {
        return callbackURL;
    }

    public void setCallbackURL(String callbackURL) {
        this.callbackURL = callbackURL;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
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

    /**
     * Equal only to another UserNotification with the same UID, including two whose UIDs are both
     * null.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof UserNotification && Objects.equals(getUID(), ((UserNotification) other).getUID());
    }

    /**
     * A null UID hashes to 0, matching equals.
     */
    @Override
    public int hashCode() {
        return getUID() != null ? getUID().hashCode() : 0;
    }

}
