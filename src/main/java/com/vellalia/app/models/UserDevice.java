/*
 * Maps one device record, linked to a User and to store, color, device and mode rows by foreign
 * keys, onto a database table through ORMLite column annotations and onto JSON through Gson names.
 * Static helpers send each read or write through the DatabaseHelper singleton. They turn a
 * SQLException into a printed stack trace plus a null, empty or silent result, so callers never
 * see the exception. Equality and hashing rest on the UID alone, so two instances with the same
 * UID count as one in sets and maps whatever their other fields hold.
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

public class UserDevice implements Serializable {

	/**
	 * Primary key of the table and the only input to equals and hashCode below, so changing it on
	 * an object already held in a HashSet, or used as a HashMap key, strands that entry.
	 */
	@DatabaseField(id = true, columnName = "uid")
	@SerializedName("uid")
	private String UID;

	/**
	 * Foreign reference stored in the user_uid column; it has no Gson name and the argument
	 * constructor does not set it, so it must be assigned through setUser.
	 */
	@DatabaseField(foreign = true, columnName = "user_uid")
	private User user;

	@DatabaseField(columnName = "lot_code")
	@SerializedName("lot_code")
	private String lotCode;
	@DatabaseField(columnName = "promo_code")
	@SerializedName("promo_code")
	private String promoCode;
	@DatabaseField(columnName = "is_promo_code_expired")
	@SerializedName("is_promo_code_expired")
	private Boolean isPromoCodeExpired;
	@DatabaseField(columnName = "purchase_date")
	@SerializedName("purchase_date")
	private Date purchaseDate;
	@DatabaseField(columnName = "last_sync_date")
	@SerializedName("last_sync_date")
	private Date lastSyncDate;
	@DatabaseField(columnName = "battery_life")
	@SerializedName("battery_life")
	private Integer batteryLife;
	/**
	 * The four foreign columns below hold references to other model rows rather than copies of
	 * their data, and the argument constructor takes all four.
	 */
	@DatabaseField(columnName = "vellalia_store_uid", foreign = true)
	private VellaliaStore store;
	@DatabaseField(columnName = "vellalia_device_color", foreign = true)
	private VellaliaDeviceColor color;
	@DatabaseField(columnName = "vellalia_device_uid", foreign = true)
	private VellaliaDevice device;
	@DatabaseField(columnName = "vellalia_mode_uid", foreign = true)
	private VellaliaMode mode;



    /**
     * The JSON name is "syncUID" while the column is "sync_uid", unlike the snake_case pairs
     * elsewhere, so both spellings must stay as written for existing tables and payloads to keep
     * matching.
     */
    @DatabaseField(columnName = "sync_uid")
    @SerializedName("syncUID")
    private String syncUID;
    /**
     * The "false" default is declared only on the column; the Java field itself starts as null in
     * a new object until a setter assigns it.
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
     * Returns the stored row whose primary key equals UID, or null when getById yields nothing or
     * throws a SQLException, which is printed and not rethrown.
     */
    public static UserDevice findByUID(String UID) {
        UserDevice object = null;
        try {
            object = DatabaseHelper.getInstance().getById(UserDevice.class, UID);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return object;
    }

	@DatabaseField(columnName = "serial_code")
	@SerializedName("serial_code")
	private String serialCode;
	@DatabaseField(columnName = "purchase_place")
	@SerializedName("purchase_place")
	private String purchasePlace;
	@DatabaseField(columnName = "device_image_url")
	@SerializedName("device_image_url")
	private String deviceImageURL;
	@DatabaseField(columnName = "device_color")
	@SerializedName("device_color")
	private String deviceColor;

    /**
     * Never returns null: a failed query leaves objects null and the check below swaps in an empty
     * list, so callers can iterate without a null test but cannot tell an empty table from a
     * failed read.
     */
    public static List<UserDevice> getAll() {
        List<UserDevice> objects = null;
        try {
            objects = DatabaseHelper.getInstance().getAll(UserDevice.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        if (objects == null) objects = new ArrayList<>();

        return objects;
    }

    /**
     * Inserts or overwrites the row keyed by the object's UID; a SQLException is only printed, so
     * the caller gets no signal that nothing was saved.
     */
    public static void createOrUpdate(UserDevice object) {
        try {
            DatabaseHelper.getInstance().createOrUpdate(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

	public UserDevice() {
	}

	/**
	 * Sets the device details and its four foreign references; user, the sync fields, the
	 * timestamps and the serial, place, image and color string fields stay null.
	 */
	public UserDevice(String UID, String lotCode, String promoCode, Boolean isPromoCodeExpired, Date purchaseDate, Date lastSyncDate, Integer batteryLife, VellaliaStore store, VellaliaDeviceColor color, VellaliaDevice device, VellaliaMode mode) {
		this.UID = UID;
		this.lotCode = lotCode;
		this.promoCode = promoCode;
		this.isPromoCodeExpired = isPromoCodeExpired;
		this.purchaseDate = purchaseDate;
		this.lastSyncDate = lastSyncDate;
		this.batteryLife = batteryLife;
		this.store = store;
		this.color = color;
		this.device = device;
		this.mode = mode;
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

    public String getLotCode() {
        return lotCode;
    }

    public void setLotCode(String lotCode) {
        this.lotCode = lotCode;
    }

    public String getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(String promoCode) {
        this.promoCode = promoCode;
    }

    public Boolean getPromoCodeExpired() {
        return isPromoCodeExpired;
    }

    public void setPromoCodeExpired(Boolean promoCodeExpired) {
        isPromoCodeExpired = promoCodeExpired;
    }

    public Date getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(Date purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public Date getLastSyncDate() {
        return lastSyncDate;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    public Integer getBatteryLife() {
        return batteryLife;
    }

    public void setBatteryLife(Integer batteryLife) {
        this.batteryLife = batteryLife;
    }

    public VellaliaStore getStore() {
        return store;
    }

    public void setStore(VellaliaStore store) {
        this.store = store;
    }

    public VellaliaDeviceColor getColor() {
        return color;
    }

    public void setColor(VellaliaDeviceColor color) {
        this.color = color;
    }

    public VellaliaDevice getDevice() {
        return device;
    }

    public void setDevice(VellaliaDevice device) {
        this.device = device;
    }

    public VellaliaMode getMode() {
        return mode;
    }

    public void setMode(VellaliaMode mode) {
        this.mode = mode;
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
	 * Equal only to another UserDevice with the same UID; two instances whose UIDs are both null
	 * also compare equal, since Objects.equals treats two nulls as equal.
	 */
	@Override
	public boolean equals(Object other) {
        return other instanceof UserDevice && Objects.equals(getUID(), ((UserDevice) other).getUID());
    }


	@Override
	public int hashCode() {
        // Agrees with equals: a null UID hashes to 0 and equal UIDs give equal hashes.
        return getUID() != null ? getUID().hashCode() : 0;
    }


}
