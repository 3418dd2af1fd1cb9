/*
 * Stores a user profile as an ORMLite row and converts it to and from JSON payloads keyed by names
 * such as externalCustomerId and customAttribute. The static helpers wrap DatabaseHelper calls,
 * print any SQLException, and return null, an empty list or false instead of throwing. serialize
 * builds the outgoing payload from the fields, and serializeUpdate and serializeCustomAttribute
 * build smaller variants. update copies an incoming payload onto the fields but writes nothing to
 * the database, so createOrUpdate has to follow it for the change to persist. Eager foreign
 * collections hold the user's child rows, and the list getters hand out copies, some with
 * soft-deleted rows removed.
 */
package com.vellalia.app.models;

import com.vellalia.app.data_managers.DataManager;
import com.vellalia.app.database.DatabaseHelper;
import com.vellalia.app.utils.DateHelper;
import com.vellalia.app.utils.JsonHelper;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.ForeignCollection;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.field.ForeignCollectionField;

import java.io.Serializable;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

public class User implements Serializable {
    /**
     * Primary key for the table, and the only field that equals and hashCode compare.
     */
    @DatabaseField(id = true, columnName = "uid")
    @SerializedName("uid")
    private String UID;

    @DatabaseField(columnName = "firstName", defaultValue = "")
    @SerializedName("firstName")
    private String firstName;

    @DatabaseField(columnName = "last_name", defaultValue = "")
    @SerializedName("last_name")
    private String lastName;

    @DatabaseField(columnName = "prefix_title", defaultValue = "")
    @SerializedName("prefix_title")
    private String prefixTitle;

    /**
     * This counter and the two below start at 0 in the column default, and update never changes
     * them.
     */
    @DatabaseField(columnName = "cleanses_number", defaultValue = "0")
    @SerializedName("cleanses_number")
    private Integer cleansesNumber;

    @DatabaseField(columnName = "day_streak_number", defaultValue = "0")
    @SerializedName("day_streak_number")
    private Integer dayStreakNumber;

    @DatabaseField(columnName = "achievements_number", defaultValue = "0")
    @SerializedName("achievements_number")
    private Integer achievementsNumber;

    @DatabaseField(columnName = "email")
    @SerializedName("email")
    private String email;

    @DatabaseField(columnName = "gender")
    @SerializedName("gender")
    private String gender;

    @DatabaseField(columnName = "birthday")
    @SerializedName("birthday")
    private Date birthday;

    @DatabaseField(columnName = "newsletter_enabled")
    @SerializedName("newsletter_enabled")
    private Boolean newsletterEnabled;

    @DatabaseField(columnName = "enabled")
    @SerializedName("enabled")
    private Boolean enabled;

    @DatabaseField(columnName = "picture_url")
    @SerializedName("picture_url")
    private String pictureURL;

    /**
     * This one flag serves two roles: isNewUser returns it, and serialize sends it as the
     * customAttribute string.
     */
    @DatabaseField(columnName = "need_ask_for_first_selfie")
    @SerializedName("need_ask_for_first_selfie")
    private Boolean needAskForFirstSelfie;

    /**
     * Set by update from the payload key customerId, not from syncUID, and kept apart from the
     * local primary key UID.
     */
    @DatabaseField(columnName = "sync_uid")
    @SerializedName("syncUID")
    private String syncUID;

    @DatabaseField(columnName = "marked_for_destruction", defaultValue = "false")
    @SerializedName("marked_for_destruction")
    private Boolean markedForDestruction;

    @DatabaseField(columnName = "is_synchronized", defaultValue = "false")
    @SerializedName("is_synchronized")
    private Boolean isSynchronized;

    @DatabaseField(columnName = "is_image_uploaded", defaultValue = "false")
    @SerializedName("is_image_uploaded")
    private Boolean imageUploaded;

    @DatabaseField(columnName = "created_at")
    @SerializedName("created_at")
    private Date createdAt;

    @DatabaseField(columnName = "updated_at")
    @SerializedName("updated_at")
    private Date updatedAt;

    /**
     * With eager loading, ORMLite fills each collection when the user is queried, matching
     * children whose field named user points here. A User built with the constructor has null
     * collections, which is why every list getter checks for null.
     */
    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserReminder> reminders;

    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserSelfie> selfies;

    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserBrushHead> brushHeads;

    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserNotification> notifications;

    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserAchievement> achievements;

    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserCustomRoutine> customRoutines;

    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserDevice> devices;

    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserEventLog> eventLogs;

    @ForeignCollectionField (eager = true, foreignFieldName = "user")
    ForeignCollection<UserSkinQuizResponse> skinQuizResponses;

    // ======================================= INITIALIZERS =======================================

    public User() {}

    // ====================================== STATIC METHODS ======================================

    public static User findByUID(String uid) {
        // Returns null both when no row has this uid and when the query throws.
        User object = null;
        try {
            object = DatabaseHelper.getInstance().getById(User.class, uid);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return object;
    }

    public static List<User> getAll() {
        List<User> objects = null;
        try {
            objects = DatabaseHelper.getInstance().getAll(User.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Gives callers an empty list when the query failed.
        if(objects == null) {
            objects = new ArrayList<>();
        }
        return objects;
    }

    /**
     * Inserts when no row has this UID yet, and otherwise overwrites the row; failures are only
     * printed.
     */
    public static void createOrUpdate(User object){
        try {
            DatabaseHelper.getInstance().createOrUpdate(object);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pass the object while it still holds the old id, because the DAO finds the row by that id.
     * Returns true only when at least one row was changed, and false if nothing matched or any
     * exception was thrown.
     */
    public static boolean updateId(User object, String newId) {
        try {
            Dao<User, String> dao = DatabaseHelper.getInstance().getDao(User.class);
            return (dao.updateId(object, newId) > 0);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static void destroy(User object) {
        try {
            // Deletes by UID only; the in-memory object and its child rows are left as they are.
            DatabaseHelper.getInstance().deleteById(User.class, object.getUID());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a separate instance read back from the database, or null if the row is gone; this
     * object is not modified.
     */
    public User refresh() {
        return findByUID(getUID());
    }

    /**
     * The customAttribute value comes from isNewUser, and several keys are fixed constants.
     * enrolledAt and createdOn are both taken from createdAt.
     */
    public JsonObject serialize() {
        JsonObject object = new JsonObject();
        object.addProperty("externalCustomerId", getUID());
        object.addProperty("customAttribute", isNewUser() ? "true" : "false");
        object.addProperty("firstName", getFirstName());
        object.addProperty("lastName", getLastName());
        object.addProperty("email", getEmail());
        object.addProperty("prefix", getPrefixTitle());
        object.addProperty("gender", getGender());
        object.addProperty("brand", "CLA");
        object.addProperty("enrollmentType", "email");
        object.addProperty("enrolledAt", DateHelper.toISO8601UTC(getCreatedAt()));
        object.addProperty("status", "active");
        object.addProperty("region", "USA");
        object.addProperty("sourceSystem", "mobile");
        object.addProperty("createdBy", "VellaliaMobileApp");
        object.addProperty("createdOn", DateHelper.toISO8601UTC(getCreatedAt()));
        // birthdate is left out when no birthday is set. Before formatting, the date is moved to
        // UTC midnight of its local calendar day.
        if(getBirthday() != null)
            object.addProperty("birthdate", DateHelper.toISO8601UTC(birthdayAsUTCDate(getBirthday())));
        return object;
    }

    /**
     * Keeps the calendar day intact when the date is printed in UTC. For example, 20 May 1990 at
     * local midnight in a UTC+2 zone is 1990-05-19T22:00Z, which would print as the 19th. Copying
     * year, month and day into a cleared UTC calendar gives 1990-05-20T00:00Z. clear() zeroes the
     * hour, minute, second and millisecond, and the 0-based month is passed through unchanged.
     */
    private static Date birthdayAsUTCDate(Date date) {
        Calendar local = Calendar.getInstance();
        local.setTime(date);
        Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(local.get(Calendar.YEAR), local.get(Calendar.MONTH), local.get(Calendar.DAY_OF_MONTH));
        return utc.getTime();
    }

    /**
     * Starts from the full payload and swaps the creation stamps for updatedOn; enrolledAt stays
     * in.
     */
    public JsonObject serializeUpdate() {
        JsonObject object = serialize();
        object.remove("createdBy");
        object.remove("createdOn");
        object.addProperty("updatedOn", DateHelper.toISO8601UTC(getUpdatedAt()));
        return object;
    }

    /**
     * A minimal payload that carries only the new-user flag and the update time.
     */
    public JsonObject serializeCustomAttribute() {
        JsonObject object = new JsonObject();
        object.addProperty("customAttribute", isNewUser() ? "true" : "false");
        object.addProperty("updatedOn", DateHelper.toISO8601UTC(getUpdatedAt()));
        return object;
    }

    public void update(JsonObject object) {
        // A null payload leaves every field unchanged.
        if (JsonHelper.isNull(object)) return;
        // The next string fields are overwritten on every call, even when their keys are absent;
        // fields this method never mentions, such as the counters, keep their values.
        this.syncUID = JsonHelper.getNullAsEmptyString(object.get("customerId"));
        this.prefixTitle = JsonHelper.getNullAsEmptyString(object.get("prefix"));
        this.firstName = JsonHelper.getNullAsEmptyString(object.get("firstName"));
        this.lastName = JsonHelper.getNullAsEmptyString(object.get("lastName"));
        this.email = JsonHelper.getNullAsEmptyString(object.get("email"));
        this.gender = JsonHelper.getNullAsEmptyString(object.get("gender"));
        this.pictureURL = JsonHelper.getNullAsEmptyString(object.get("profileUrl"));
        // An empty picture URL is stored as null, so getPictureAbsolutePath returns null instead
        // of resolving a blank file name.
        if(this.pictureURL.isEmpty()) {
            this.pictureURL = null;
        }
        // When the key is absent the current flag is kept. Any other value turns the flag on, so
        // only the exact string "false" turns it off: "true" or "1" give true.
        if (!JsonHelper.isNull(object.get("customAttribute"))) {
            String customAttribute = JsonHelper.getNullAsEmptyString(object.get("customAttribute"));
            this.needAskForFirstSelfie = !customAttribute.equals("false");
        }
        if (!JsonHelper.isNull(object.get("birthdate"))) {
            String birthdateString = object.get("birthdate").getAsString();
            // The date-only string is parsed at local midnight in the default time zone; for
            // example, "1990-05-20" becomes 20 May 1990 00:00 local. birthdayAsUTCDate reverses
            // this on output.
            SimpleDateFormat sdf  = new SimpleDateFormat("yyyy-MM-dd", new Locale("en"));
            Date birthdate = null;
            try {
                birthdate = sdf.parse(birthdateString);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // When parsing fails, the exception is printed and the existing birthday is kept.
            if(birthdate != null) {
                setBirthday(birthdate);
            }
        }
        if (!JsonHelper.isNull(object.get("createdOn"))) {
            String createdOnString = object.get("createdOn").getAsString();
            Date createdOn = DateHelper.fromISO8601UTC(createdOnString);
            // A timestamp that DateHelper cannot parse leaves the stored value unchanged;
            // updatedOn below works the same way.
            if(createdOn != null) {
                setCreatedAt(createdOn);
            }
        }
        if (!JsonHelper.isNull(object.get("updatedOn"))) {
            String updatedOnString = object.get("updatedOn").getAsString();
            Date updatedOn = DateHelper.fromISO8601UTC(updatedOnString);
            if(updatedOn != null) {
                setUpdatedAt(updatedOn);
            }
        }
    }

    // ====================================== GETTERS/SETTERS =====================================

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getPrefixTitle() {
        return prefixTitle;
    }

    public void setPrefixTitle(String prefixTitle) {
        this.prefixTitle = prefixTitle;
    }

    public Integer getCleansesNumber() {
        return cleansesNumber;
    }

    public void setCleansesNumber(Integer cleansesNumber) {
        this.cleansesNumber = cleansesNumber;
    }

    public Integer getDayStreakNumber() {
        return dayStreakNumber;
    }

    public void setDayStreakNumber(Integer dayStreakNumber) {
        this.dayStreakNumber = dayStreakNumber;
    }

    public Integer getAchievementsNumber() {
        return achievementsNumber;
    }

    public void setAchievementsNumber(Integer achievementsNumber) {
        this.achievementsNumber = achievementsNumber;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public Date getBirthday() {
        return birthday;
    }

    public void setBirthday(Date birthday) {
        this.birthday = birthday;
    }

    public Boolean getNewsletterEnabled() {
        return newsletterEnabled;
    }

    public void setNewsletterEnabled(Boolean newsletterEnabled) {
        this.newsletterEnabled = newsletterEnabled;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Treats the stored picture URL as a file name inside the app's document directory, resolved
     * through DataManager.
     */
    public String getPictureAbsolutePath() {
        if(getPictureURL() != null) {
            return DataManager.getInstance().fileFromDocumentDirectory(getPictureURL());
        }
        return null;
    }

    public String getPictureURL() {
        return pictureURL;
    }

    public void setPictureURL(String pictureURL) {
        this.pictureURL = pictureURL;
    }

    /**
     * Another name for the first-selfie flag, used for the customAttribute value in both
     * serializers.
     */
    public Boolean isNewUser() {
        return getNeedAskForFirstSelfie();
    }

    public Boolean getNeedAskForFirstSelfie() {
        return needAskForFirstSelfie;
    }

    public void setNeedAskForFirstSelfie(Boolean needAskForFirstSelfie) {
        this.needAskForFirstSelfie = needAskForFirstSelfie;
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

    public Boolean getImageUploaded() {
        return imageUploaded;
    }

    public void setImageUploaded(Boolean imageUploaded) {
        this.imageUploaded = imageUploaded;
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
     * Every collection getter returns a new list, so changes made to it do not reach the ORM
     * collection.
     */
    public List<UserReminder> getReminders() {
        if(reminders == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(reminders);
    }

    public List<UserSelfie> getSelfies() {
        if(selfies == null) {
            return new ArrayList<>();
        }
        List<UserSelfie> objects = new ArrayList<>(selfies);
        // Soft-deleted selfies are removed here, and brush heads and custom routines are filtered
        // the same way. Reminders, notifications, devices, achievements, event logs and quiz
        // responses are returned unfiltered.
        objects.removeIf(object -> object.getMarkedForDestruction());
        return objects;
    }

    public List<UserNotification> getNotifications() {
        if(notifications == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(notifications);
    }

    public List<UserBrushHead> getBrushHeads() {
        if(brushHeads == null) {
            return new ArrayList<>();
        }
        List<UserBrushHead> objects = new ArrayList<>(brushHeads);
        objects.removeIf(object -> object.getMarkedForDestruction());
        return objects;
    }

    public List<UserDevice> getDevices() {
        if(devices == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(devices);
    }

    public List<UserAchievement> getAchievements() {
        if(achievements == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(achievements);
    }

    public List<UserCustomRoutine> getCustomRoutines() {
        if(customRoutines == null) {
            return new ArrayList<>();
        }
        List<UserCustomRoutine> objects = new ArrayList<>(customRoutines);
        objects.removeIf(object -> object.getMarkedForDestruction());
        return objects;
    }

    public List<UserEventLog> getEventLogs() {
        if(eventLogs == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(eventLogs);
    }

    public List<UserSkinQuizResponse> getSkinQuizResponses() {
        if(skinQuizResponses == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(skinQuizResponses);
    }

    // ===================================== PUBLIC METHODS =======================================

    public UserAchievement findUserAchievementFor(Achievement achievement) {
        // A linear scan that returns the first match or null. Each getAchievement call runs its
        // own database lookup, so the cost grows with the number of achievements.
        List<UserAchievement> userAchievements = getAchievements();
        for (UserAchievement userAchievement: userAchievements) {
            if(userAchievement.getAchievement().equals(achievement)) {
                return userAchievement;
            }
        }
        return null;
    }

    public UserCustomRoutine findCustomRoutineFor(VellaliaRoutine routine) {
        // Searches only routines that are not soft-deleted, because it goes through
        // getCustomRoutines.
        List<UserCustomRoutine> customRoutines = getCustomRoutines();
        for (UserCustomRoutine customRoutine: customRoutines) {
            if(customRoutine.getRoutine().equals(routine)) {
                return customRoutine;
            }
        }
        return null;
    }

    public UserBrushHead findAccessoryWith(VellaliaBrushHead brushHead) {
        // Searches only brush heads that are not soft-deleted, because it goes through
        // getBrushHeads.
        List<UserBrushHead> accessories = getBrushHeads();
        for (UserBrushHead accessory: accessories) {
            if(accessory.getBrushHead().equals(brushHead)) {
                return accessory;
            }
        }
        return null;
    }

    public UserSkinQuizResponse findSkinQuizResponseFor(SkinQuizQuestion question) {
        // Matches on the question that a stored response belongs to, so with several answers to
        // one question the first in list order is returned.
        List<UserSkinQuizResponse> userQuizResponses = getSkinQuizResponses();
        for (UserSkinQuizResponse userQuizResponse: userQuizResponses) {
            if(userQuizResponse.getResponse().getSkinQuizQuestion().equals(question)) {
                return userQuizResponse;
            }
        }
        return null;
    }

    public UserSkinQuizResponse findSkinQuizResponseFor(SkinQuizQuestionResponse response) {
        // Unlike the overload above, this one needs the stored response itself to match.
        List<UserSkinQuizResponse> userQuizResponses = getSkinQuizResponses();
        for (UserSkinQuizResponse userQuizResponse: userQuizResponses) {
            if(userQuizResponse.getResponse().equals(response)) {
                return userQuizResponse;
            }
        }
        return null;
    }

    // =================================== OVERRIDDEN METHODS =====================================

    @Override
    public boolean equals(Object obj) {
        // Identity is the UID alone, so two users whose UIDs are both null count as equal.
        return obj instanceof User && (Objects.equals(getUID(), ((User) obj).getUID()));
    }

    @Override
    public int hashCode() {
        // Kept consistent with equals: the hash comes from UID, and a null UID hashes to 0.
        return getUID() != null ? getUID().hashCode() : 0;
    }
}
