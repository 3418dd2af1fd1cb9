/*
 * Collects optional user fields through a chained Builder and copies them into a private nested
 * request object whose field names mirror the snake_case keys in SMPUser, such as external_id,
 * first_name and user_profile. Any field not set on the builder stays null in that object, and the
 * locale and IP address fields have no matching key in SMPUser.
 */
package com.obvefen.identity.api.data;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * User information to be used for update.
 */
public class SMPUserUpdate {

    /**
     * A non-static inner class, so each instance holds a reference to its enclosing SMPUserUpdate;
     * latitude and longitude are boxed so null can mean "not set".
     */
    private class UserRequest {
        private String external_id;
        private String email;
        private String gender;
        private String dob;
        private String zip;
        private String dma;
        private String city;
        private String state;
        private String country;
        private Locale locale;
        private String first_name;
        private String last_name;
        private Double latitude;
        private Double longitude;
        private String ip_address;
        private Map user_profile;
    }

    /**
     * Created at field initialization, before the constructor body runs, so the constructor can
     * assign straight into it.
     */
    private UserRequest user = new UserRequest();

    /**
     * Each setter returns this for chaining and overwrites the earlier value, so passing null
     * clears a field; userProfile alone merges instead of replacing.
     */
    public static class Builder {
        private String externalId;
        private String email;
        private String gender;
        private String dob;
        private String zip;
        private String dma;
        private String city;
        private String state;
        private String country;
        private Locale locale;
        private String firstName;
        private String lastName;
        private Double latitude;
        private Double longitude;
        private String ipAddress;
        private Map userProfile;

        /**
         * Set user profile. Entries are merged into any profile already set.
         *
         * @param userProfile map containing profile values of the user
         */
        public Builder userProfile(Map userProfile) {
            // A null map is ignored, so the profile cannot be cleared through this method.
            if (userProfile != null) {
                if (this.userProfile == null) {
                    // The first call copies into a new HashMap so later merges never touch the
                    // caller's map; for example, {a=1} followed by {a=2,b=3} leaves {a=2,b=3}.
                    this.userProfile = new HashMap(userProfile);
                } else {
                    this.userProfile.putAll(userProfile);
                }
            }
            return this;
        }


        public Builder externalID(final String newExternalID) {
            this.externalId = newExternalID;
            return this;
        }

        public Builder email(final String newEmail) {
            this.email = newEmail;
            return this;
        }

        public Builder gender(final String newGender) {
            this.gender = newGender;
            return this;
        }

        public Builder dateOfBirth(final String newDateOfBirth) {
            this.dob = newDateOfBirth;
            return this;
        }

        public Builder zipCode(final String newZipCode) {
            this.zip = newZipCode;
            return this;
        }

        public Builder DMA(final String newDMA) {
            this.dma = newDMA;
            return this;
        }

        public Builder city(final String newCity) {
            this.city = newCity;
            return this;
        }

        public Builder state(final String newState) {
            this.state = newState;
            return this;
        }

        public Builder country(final String newCountry) {
            this.country = newCountry;
            return this;
        }

        public Builder locale(final Locale newLocale) {
            this.locale = newLocale;
            return this;
        }

        public Builder firstName(final String newFirstName) {
            this.firstName = newFirstName;
            return this;
        }

        public Builder lastName(final String newLastName) {
            this.lastName = newLastName;
            return this;
        }

        public Builder latitude(final Double newLatitude) {
            this.latitude = newLatitude;
            return this;
        }

        public Builder longitude(final Double newLongitude) {
            this.longitude = newLongitude;
            return this;
        }

        public Builder ipAddress(final String newIpAddress) {
            this.ipAddress = newIpAddress;
            return this;
        }

        /**
         * The built object keeps the builder's profile map itself, so later userProfile calls on
         * the same builder also show up in objects already built.
         */
        public SMPUserUpdate build() {
            return new SMPUserUpdate(this);
        }
    }

    /**
     * A null builder throws NullPointerException. Adding a field needs a builder field, a setter,
     * a request field and an assignment here.
     */
    public SMPUserUpdate(Builder builder) {
        this.user.external_id = builder.externalId;
        this.user.email = builder.email;
        this.user.gender = builder.gender;
        this.user.dob = builder.dob;
        this.user.zip = builder.zip;
        this.user.dma = builder.dma;
        this.user.city = builder.city;
        this.user.state = builder.state;
        this.user.country = builder.country;
        this.user.locale = builder.locale;
        this.user.first_name = builder.firstName;
        this.user.last_name = builder.lastName;
        this.user.latitude = builder.latitude;
        this.user.longitude = builder.longitude;
        this.user.ip_address = builder.ipAddress;
        this.user.user_profile = builder.userProfile;
    }
}
