package com.obvefen.place.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.place.api.data.Place;

import java.util.Collections;
import java.util.Map;

/**
 * @exclude
 */
public class CorePlace implements Place {

    /**
     * Starts as NOT_CHECKABLE and changes only in getCheckinStatus, so a state string it does not
     * list keeps the last matched status.
     */
    private CheckinStatus checkinStatus = CheckinStatus.NOT_CHECKABLE;

    private String id;
    private String name;
    private String state;
    private String can_check_in_again_at;
    private int distance;
    private String distance_label;
    private int accepted_distance;
    private boolean promoted;
    private int points;
    private String icon;
    private PlaceLocation location;
    private CheckinEvent check_in;

    // Any fields we get from the service which we do not explicitly follow will be stored here.
    private Map extras;


    /**
     * Leaves location, check_in and can_check_in_again_at null. getUnlockTime reads the null
     * unlock time as 0.
     */
    public CorePlace() {
    }

    /**
     * Scalar keys are removed as they are read. A missing numeric key becomes 0 and a missing
     * string stays null.
     */
    private CorePlace(final Map data) {
        // Note we pull the values out of the map as we use them. This way we know what we actually do with
        //  what, and when we don't use something it will just never appear in extras.
        id = Util.makeID(data.remove("id"));
        name = (String) data.remove("name");
        state = (String) data.remove("state");
        // Stored as the decimal text of an int so that optLong can always parse it. A missing
        // value becomes "0".
        can_check_in_again_at = String.valueOf(Util.intValue(data.remove("can_check_in_again_at"), 0));
        distance = Util.intValue(data.remove("distance"), 0);
        distance_label = (String) data.remove("distance_label");
        accepted_distance = Util.intValue(data.remove("accepted_distance"), 0);
        // Only a Boolean true counts. The string "true" or a missing key gives false.
        promoted = Boolean.TRUE.equals(data.remove("promoted"));
        points = Util.intValue(data.remove("points"), 0);
        icon = (String) data.remove("icon");
        // location and check_in are read with get, not remove, so they remain in data when it
        // reaches Util.prune. Their own constructors remove keys from the nested maps instead.
        location = PlaceLocation.make((Map) data.get("location"));
        check_in = CheckinEvent.make((Map) data.get("check_in"));
        // Extras are exposed through an unmodifiable view of whatever Util.prune returns.
        extras = Collections.unmodifiableMap(Util.prune(data));
    }

    @Override
    public String getID() {
        return optString(id);
    }

    /**
     * Returns the Place name.
     *
     * @return The Place name
     */
    @Override
    public String getName() {
        return optString(name);
    }

    /**
     * Returns the current check-in status for this place.
     *
     * @return an enum representing the current check-in status
     */
    @Override
    public CheckinStatus getCheckinStatus() {

        // optString turns a null state into "", because switching on a null String throws
        // NullPointerException. States not listed fall through and change nothing.
        switch (optString(state)) {
            case "checkable":
                checkinStatus = CheckinStatus.CHECKABLE;
                break;
            case "alreadycheckedin_checkable":
                checkinStatus = CheckinStatus.ALREADYCHECKEDIN_CHECKABLE;
                break;
            case "alreadycheckedin_toofar":
                checkinStatus = CheckinStatus.ALREADYCHECKEDIN_TOOFAR;
                break;
            case "blocked_checkable":
                checkinStatus = CheckinStatus.BLOCKED_CHECKABLE;
                break;
            case "blocked_toofar":
                checkinStatus = CheckinStatus.BLOCKED_TOOFAR;
                break;
            case "blocked_limithit":
                checkinStatus = CheckinStatus.BLOCKED_LIMITHIT;
                break;
            case "toofar":
                checkinStatus = CheckinStatus.TOOFAR;
                break;
        }

        return checkinStatus;
    }

    /**
     * Returns the time when the place is unblocked to allow checkin.
     *
     * @return the unlock time as a long value.
     */
    @Override
    public long getUnlockTime() {
        return optLong(can_check_in_again_at);
    }

    /**
     * Returns the distance to the place.
     *
     * @return the distance as an integer value.
     */
    @Override
    public int getDistance() {
        return distance;
    }

    /**
     * Returns the distance label to the place.
     *
     * @return the distance label.
     */
    @Override
    public String getDistanceLabel() {
        return optString(distance_label);
    }

    /**
     * Returns the accepted distance value for the place.
     *
     * @return the accepted distance as an integer value.
     */
    @Override
    public int getAcceptedDistance() {
        return accepted_distance;
    }

    /**
     * Returns the promoted place status flag.
     *
     * @return true if the place is promoted, false otherwise.
     */
    @Override
    public boolean isPromoted() {
        return promoted;
    }

    /**
     * Returns points to be rewarded for check-into the place
     *
     * @return points as an integer value
     */
    @Override
    public int getPoints() {
        return points;
    }

    /**
     * Returns icon download url for the place
     *
     * @return icon url address
     */
    @Override
    public String getIcon() {
        return optString(icon);
    }

    /**
     * Returns Latitude coordinate of the place
     *
     * @return latitude coordinate as a double value
     */
    @Override
    public double getLat() {
        return (location != null) ? location.lat : 0.0d;
    }

    /**
     * Returns Longitude coordinate of the place
     *
     * @return longitude coordinate as a double value
     */
    @Override
    public double getLng() {
        return (location != null) ? location.lng : 0.0d;
    }

    /**
     * Returns the address of the place.
     *
     * @return the address as a String value
     */
    @Override
    public String getAddress() {
        return optString((location != null) ? location.address : null);
    }

    /**
     * Returns the city where the place is located.
     *
     * @return the city name
     */
    @Override
    public String getCity() {
        return optString((location != null) ? location.city : null);
    }

    /**
     * Returns the state where the place is located.
     *
     * @return the state name
     */
    @Override
    public String getState() {
        return optString((location != null) ? location.state : null);
    }

    /**
     * Returns the checkin status for the last place check-in operation.
     *
     * @return the checkin status as a CheckinEvent object
     */
    public CheckinEvent getCheckIn() {
        return check_in;
    }

    /**
     * Returns the full address of the place. The full address string is in
     * the following format: street_address, city, state.
     *
     * @return the full address
     */
    @Override
    public String getFullAddress(){
        // Missing parts come out empty, so a place with no address gives ", Boston, MA".
        return getAddress() + ", " + getCity() + ", " + getState();
    }

    /**
     * Null means no unlock time and yields 0. Non-numeric text throws NumberFormatException.
     */
    private long optLong(String val) {
        return (val != null) ? Long.parseLong(val) : 0;
    }

    public static Place make(final Map data) {
        return (data == null) ? null : new CorePlace(data);
    }

    /**
     * Maps null to "" so the string getters never return null.
     */
    private String optString(String text) {
        String str = "";
        if (text != null) {
            str = text;
        }

        return str;
    }

    /**
     * Holds the nested "location" object. Its keys are removed from that map as they are read.
     */
    private static class PlaceLocation {

        double lat;
        double lng;
        String address;
        String city;
        String state;

        PlaceLocation(final Map data) {
            // Note we pull the values out of the map as we use them. This way we know what we actually do with
            //  what, and when we don't use something it will just never appear in extras.
            lat = asDouble(data.remove("lat"));
            lng = asDouble(data.remove("lng"));
            address = (String) data.remove("address");
            city = (String) data.remove("city");
            state = (String) data.remove("state");
        }

        /**
         * Only Double and String values are converted. Any other type, including Integer, or a
         * missing value gives 0.0. A non-numeric String throws NumberFormatException.
         */
        private double asDouble(Object value) {
            if (value != null) {
                if (value instanceof Double) {
                    return (Double) value;
                } else if (value instanceof String) {
                    return Double.parseDouble((String) value);
                }
            }
            return 0.0d;
        }

        static PlaceLocation make(final Map data) {
            return (data == null) ? null : new PlaceLocation(data);
        }
    }

}
