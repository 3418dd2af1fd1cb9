/*
 * Holds a postal address that is filled either step by step through the nested Builder or in one
 * pass from a parsed JSON map via make. Both paths set the same seven final fields, so an instance
 * cannot change once constructed.
 */
package com.obvefen.reward.core.data.order;

import com.obvefen.reward.api.data.order.Address;

import java.util.Map;

/**
 * CoreAddress is the core implementation of {@link Address}
 */
public class CoreAddress implements Address {
    private final String addressee;
    private final String street1;
    private final String street2;
    private final String city;
    private final String state_province;
    private final String country;
    private final String postal_code;

    /**
     * Address Builder
     */
    public static class Builder implements Address.Builder {

        /**
         * Builder fields start null; any field never set stays null in the built address.
         */
        private String _addressee;
        private String _street1;
        private String _street2;
        private String _city;
        private String _state;
        private String _country;
        private String _zip;

        /**
         * Copies the current values into a new CoreAddress, so the builder can be changed and
         * built again without altering addresses already built.
         */
        @Override
        public Address build() {
            return new CoreAddress(this);
        }

        /**
         * Each setter returns this so calls can be chained, and calling one twice keeps only the
         * last value.
         */
        @Override
        public Address.Builder addressee(final String addressee) {
            this._addressee = addressee;
            return this;
        }

        @Override
        public Address.Builder street1(final String street1) {
            this._street1 = street1;
            return this;
        }

        @Override
        public Address.Builder street2(final String street2) {
            this._street2 = street2;
            return this;
        }

        @Override
        public Address.Builder city(final String city) {
            this._city = city;
            return this;
        }

        @Override
        public Address.Builder state_province(final String state) {
            this._state = state;
            return this;
        }

        @Override
        public Address.Builder country(final String country) {
            this._country = country;
            return this;
        }

        @Override
        public Address.Builder postal_code(final String zip) {
            this._zip = zip;
            return this;
        }
    }

    /**
     * Constructor
     * 
     * @param builder {@link Address.Builder}
     */
    CoreAddress(Builder builder) {
        this.addressee = builder._addressee;
        this.street1 = builder._street1;
        this.street2 = builder._street2;
        this.city = builder._city;
        // The builder's _state and _zip feed state_province and postal_code, the same fields the
        // JSON keys of those names fill.
        this.state_province = builder._state;
        this.country = builder._country;
        this.postal_code = builder._zip;
    }

    /**
     * Constructor
     * 
     * @param json Map of the JSON to construct the object from
     */
    private CoreAddress(final Map json) {
        // Populate fields.
        this.addressee = (String) json.remove("addressee");
        // Known keys are removed from the caller's map; unlike CoreOffer and CoreOrder, no extras
        // are kept, so any other keys stay in that map and are ignored here. A non-String value
        // throws ClassCastException at its cast.
        this.street1 = (String) json.remove("street1");
        this.street2 = (String) json.remove("street2");
        this.city = (String) json.remove("city");
        this.state_province = (String) json.remove("state_province");
        this.country = (String) json.remove("country");
        this.postal_code = (String) json.remove("postal_code");
    }

    /**
     * Creates a CoreAddress object
     * 
     * @param data Map of the JSON to construct the object from
     * @return {@link Address}
     */
    public static Address make(final Map data) {
        // Returns the Address interface type, and null for a null map, so a missing shipping
        // address stays null.
        return data == null ? null : new CoreAddress(data);
    }
}
