/*
 * Read-only contract for a user record: an account-status enum, string constants grouped under a
 * JSON-keys comment that give snake_case field names, and one getter per field. Location appears
 * twice, as home values (zip, DMA, city, state, country) and as current_* values, each with its
 * own key and getter.
 */
package com.obvefen.identity.api.data;

import java.util.List;
import java.util.Map;

/**
 * SM User object.
 */
public interface SMPUser {

    /**
     * Ordinals follow declaration order, so inserting a constant shifts the ordinal of every
     * constant after it, UNKNOWN included.
     */
    enum AccountStatus {
        GOOD,
        MULTIPLE_ACCOUNTS_VIOLATION,
        REPORTED_VIOLATION,
        REQUESTED_SUSPENSION,
        REVIEWED_REPORT,
        TOS_VIOLATION,
        UNVERIFIED,
        WARNED,
        UNKNOWN
    }

    // JSON keys
    final String userIDKey = "id";
    /**
     * Interface fields are implicitly public, static and final, so these constants can be read as
     * SMPUser.userEmailKey without an instance.
     */
    final String userAccountStatusKey = "account_status";
    final String userExternalIDKey = "external_id";
    final String userEmailKey = "email";
    final String userGenderKey = "gender";
    final String userDateOfBirthKey = "dob";
    final String userZipKey = "zip";
    final String userDMAKey = "dma";
    final String userCityKey = "city";
    final String userStateKey = "state";
    final String userCountryKey = "country";
    final String userFirstNameKey = "first_name";
    final String userLastNameKey = "last_name";
    final String userLatitudeKey = "latitude";
    final String userLongitudeKey = "longitude";
    final String userUserProfileKey = "user_profile";
    final String userRegisteredTimeKey = "registered_at";
    final String userCreatedTimeKey = "created_at";
    final String userUpdatedTimeKey = "updated_at";
    final String userSuspendedKey = "suspended";
    final String userTestAccountKey = "test_account";
    final String userUnclaimedAchievementCountKey = "unclaimed_achievement_count";
    final String userAvailablePointsKey = "available_points";
    final String userTestPointsKey = "test_points";
    final String userNextTierPercentageKey = "next_tier_percentage";
    /**
     * These current_* keys pair with the getCurrent* getters below, kept apart from the plain zip,
     * DMA, city, state and country keys.
     */
    final String userCurrentZipKey = "current_zip";
    final String userCurrentDMAKey = "current_dma";
    final String userCurrentCityKey = "current_city";
    final String userCurrentStateKey = "current_state";
    final String userCurrentCountryKey = "current_country";
    final String userNewUserKey = "new_user_key";
    final String userProxyIDsKey = "proxy_ids";

    /**
     * Convenience method for debugging
     *
     * @return User data as string
     */
    String toString();

    String getID();

    AccountStatus getAccountStatus();

    String getExternalID();

    String getEmail();

    String getGender();

    String getDateOfBirth();

    String getZipCode();

    String getDMA();

    String getCountry();

    String getState();

    String getCity();

    String getFirstName();

    String getLastName();

    double getLatitude();

    double getLongitude();

    String getCreatedTime();

    String getUpdatedTime();

    String getCurrentCity();

    String getCurrentState();

    String getCurrentCountry();

    String getCurrentZipCode();

    String getCurrentDMA();

    /**
     * No key constant above corresponds to this timestamp.
     */
    long getTimestamp();

    boolean isSuspended();

    boolean isTestAccount();

    /**
     * A raw Map, so key and value types are not checked at compile time and callers must cast
     * entries.
     */
    Map getUserProfile();

    int getUnclaimedAchievementCount();

    int getAvailablePoints();

    int getTestPoints();

    double getNextTierPercentage();

    List<String> getProxyIDs();
}
