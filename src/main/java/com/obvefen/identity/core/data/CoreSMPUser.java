/*
 * Turns a parsed JSON user map into a user object whose fields all live in one map, userMap. The
 * constructor moves each known key out of the input, applying 0, 0.0 or false defaults to numeric
 * and flag fields, and keeps the leftover keys as a read-only extras map. Getters cast values out
 * of userMap. The two setters and updateUserWithDeltas write into it and refresh timestamp, and
 * updateUserWithDeltas also reports which keys changed.
 */
package com.obvefen.identity.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.identity.api.data.SMPUser;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CoreSMPUser implements SMPUser {


    /**
     * Holds only the keys the constructor did not remove, after Util.prune, wrapped so they cannot
     * be modified.
     */
    private final Map extras;
    /**
     * Wall-clock milliseconds of construction or of the last change made through a setter or
     * updateUserWithDeltas.
     */
    private long timestamp;
    /**
     * Getters cast stored values to fixed types, so anything written here must be the String,
     * Integer, Double, Boolean, List or Map that the matching getter expects.
     */
    private Map<String, Object> userMap = new HashMap<>();

    /**
     * Each remove takes the key out of the caller's map, so the caller is left holding only the
     * unrecognised keys.
     */
    private CoreSMPUser(final Map json) {

        userMap.put("id", Util.makeID(json.remove("id")));
        userMap.put("external_id", Util.makeID(json.remove("external_id")));
        // A missing "available_points" becomes 0, and likewise below for doubles and booleans, so
        // the primitive getters can unbox; plain string fields stay null when absent.
        userMap.put("available_points", Util.intValue(json.remove("available_points"), 0));
        userMap.put("test_points", Util.intValue(json.remove("test_points"), 0));
        userMap.put("unclaimed_achievement_count", Util.intValue(json.remove("unclaimed_achievement_count"), 0));
        userMap.put("email", json.remove("email"));
        userMap.put("gender", json.remove("gender"));
        userMap.put("dob", json.remove("dob"));
        userMap.put("created_at", json.remove("created_at"));
        userMap.put("updated_at", json.remove("updated_at"));
        userMap.put("registered_at", json.remove("registered_at"));
        userMap.put("dma", json.remove("dma"));
        userMap.put("city", json.remove("city"));
        userMap.put("state", json.remove("state"));
        userMap.put("zip", json.remove("zip"));
        userMap.put("country", json.remove("country"));
        userMap.put("suspended", Util.booleanValue(json.remove("suspended"), false));
        userMap.put("last_name", json.remove("last_name"));
        userMap.put("first_name", json.remove("first_name"));
        userMap.put("latitude", Util.doubleValue(json.remove("latitude"), 0.0));
        userMap.put("longitude", Util.doubleValue(json.remove("longitude"), 0.0));
        userMap.put("next_tier_percentage", Util.doubleValue(json.remove("next_tier_percentage"), 0.0));
        userMap.put("account_status", json.remove("account_status"));
        userMap.put("current_dma", json.remove("current_dma"));
        userMap.put("current_city", json.remove("current_city"));
        userMap.put("current_state", json.remove("current_state"));
        userMap.put("current_zip", json.remove("current_zip"));
        userMap.put("current_country", json.remove("current_country"));
        userMap.put("proxy_ids", json.remove("proxy_ids"));
        userMap.put("user_profile", json.remove("user_profile"));
        userMap.put("test_account", Util.booleanValue(json.remove("test_account"), false));

        updateTimestamp();
        // Built after all the removals, so extras never repeats a key already stored in userMap.
        this.extras  = Collections.unmodifiableMap(Util.prune(json));

    }

    @Override
    public String getID() {
        return (String)userMap.get("id");
    }

    @Override
    public String getExternalID() {
        return (String)userMap.get("external_id");
    }

    @Override
    public int getAvailablePoints() {
        // Unboxes directly, so the stored value must be an Integer; the constructor and
        // setAvailablePoints ensure this, but a delta may not.
        return (int)userMap.get("available_points");
    }

    @Override
    public int getTestPoints() {
        return (int)userMap.get("test_points");
    }

    @Override
    public int getUnclaimedAchievementCount() {
        return (int)userMap.get("unclaimed_achievement_count");
    }

    @Override
    public List<String> getProxyIDs() {
        return (List)userMap.get("proxy_ids");
    }

    @Override
    public Map getUserProfile() {
        return (Map)userMap.get("user_profile");
    }

    @Override
    public String getEmail() {
        return (String)userMap.get("email");
    }

    @Override
    public String getFirstName() {
        return (String)userMap.get("first_name");
    }

    @Override
    public double getLatitude() {
        return (double)userMap.get("latitude");
    }

    @Override
    public double getLongitude() {
        return (double)userMap.get("longitude");
    }

    @Override
    public double getNextTierPercentage() {
        return (double)userMap.get("next_tier_percentage");
    }

    @Override
    public String getLastName() {
        return (String)userMap.get("last_name");
    }

    @Override
    public String getGender() {
        return (String)userMap.get("gender");
    }

    @Override
    public String getDateOfBirth() {
        return (String)userMap.get("dob");
    }

    @Override
    public String getCreatedTime() {
        return (String)userMap.get("created_at");
    }

    @Override
    public String getUpdatedTime() {
        return (String)userMap.get("updated_at");
    }

    @Override
    public String getZipCode() {
        return (String)userMap.get("zip");
    }

    @Override
    public String getDMA() {
        return (String)userMap.get("dma");
    }

    /**
     * Matching is exact and case-sensitive: "warned" gives WARNED, while "Warned", any other
     * string or a missing value give UNKNOWN.
     */
    @Override
    public AccountStatus getAccountStatus() {
        String accountStatus = (String)userMap.get("account_status");

        if (accountStatus == null) {
            return AccountStatus.UNKNOWN;
        }

        switch (accountStatus) {
            case "good":
                return AccountStatus.GOOD;
            case "multiple_accounts_violation":
                return AccountStatus.MULTIPLE_ACCOUNTS_VIOLATION;
            case "reported_violation":
                return AccountStatus.REPORTED_VIOLATION;
            case "requested_suspension":
                return AccountStatus.REQUESTED_SUSPENSION;
            case "reviewed_report":
                return AccountStatus.REVIEWED_REPORT;
            case "tos_violation":
                return AccountStatus.TOS_VIOLATION;
            case "unverified":
                return AccountStatus.UNVERIFIED;
            case "warned":
                return AccountStatus.WARNED;
            default:
                return AccountStatus.UNKNOWN;
        }

    }

    @Override
    public String getCurrentDMA() {
        return (String)userMap.get("current_dma");
    }

    @Override
    public String getCurrentCity() {
        return (String)userMap.get("current_city");
    }

    @Override
    public String getCurrentState() {
        return (String)userMap.get("current_state");
    }

    @Override
    public String getCurrentZipCode() {
        return (String)userMap.get("current_zip");
    }

    @Override
    public String getCurrentCountry() {
        return (String)userMap.get("current_country");
    }

    @Override
    public String getCity() {
        return (String)userMap.get("city");
    }

    @Override
    public String getState() {
        return (String)userMap.get("state");
    }

    @Override
    public String getCountry() {
        return (String)userMap.get("country");
    }

    @Override
    public boolean isSuspended() {
        return (boolean)userMap.get("suspended");
    }

    @Override
    public boolean isTestAccount() {
        return (boolean)userMap.get("test_account");
    }

    @Override
    public long getTimestamp() { return timestamp; };

    @Override
    public String toString() {
        // The fixed Locale.US keeps number formatting the same on every device.
        return String.format(Locale.US, "Email: %s, First Name: %s, Last Name: %s, Points: %d", getEmail(), getFirstName(), getLastName(), getAvailablePoints());
    }


    public static CoreSMPUser  make(final Map json) {
        // A null map yields null instead of a user; otherwise the map is emptied of its known
        // keys.
        return (json == null) ? null : new CoreSMPUser(json);
    }

    public void setAvailablePoints (int availablePoints) {
        userMap.put("available_points", availablePoints);
        updateTimestamp();
    }

    public void setTestPoints (int testPoints) {
        userMap.put("test_points", testPoints);
        updateTimestamp();
    }

    /**
     * Returns the live map, so writes through it change what the getters return without updating
     * timestamp or being reported as deltas.
     */
    public Map<String, Object> getUserMap() {
        return userMap;
    }

    public Set<String> updateUserWithDeltas(Map<String, Object> deltas) {
        Set<String> deltaSet = new HashSet<>();

        // Refreshed on every call, even for a null map or one that changes nothing.
        updateTimestamp();

        // null deltas are reported as the single marker key "new_user_key" and change nothing
        // else.
        if (deltas == null) {
            deltaSet.add("new_user_key");
            return deltaSet;
        }

        for (Map.Entry<String, Object> delta : deltas.entrySet()) {
            String key = delta.getKey();
            Object value = delta.getValue();

            Object currentUserValue = userMap.get(key);

            // A key counts as changed unless both values are the same object or equal; a key
            // absent from userMap counts only when the new value is non-null. With
            // available_points 10 stored, a delta of Integer 10 is skipped, but Double 10.0 is not
            // equal to Integer 10, so it is reported and replaces the stored value.
            if (value != currentUserValue && ((value == null) || !value.equals(currentUserValue))) {
                deltaSet.add(key);

                userMap.put(key, value);
            }

        }

        return deltaSet;

    }

    private void updateTimestamp() {
        timestamp = System.currentTimeMillis();
    }
}
