/*
 * Holds one referral record, built either from a map of server fields or from a Builder filled in
 * by client code. The map constructor removes each known key from the given map, converts the id
 * and points through Util, and keeps the remaining entries as a read-only extras map. The Builder
 * path sets only the six contact and source fields, leaving id, status and times null and points
 * at 0. Status is stored as raw text and mapped to a ReferralStatus value each time getStatus is
 * called.
 */
package com.obvefen.referral.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.referral.api.data.Referral;

import java.util.Collections;
import java.util.Map;

public class CoreReferral implements Referral {

    private String id;
    private String referee;
    private String email;
    private String tel;
    private String origin;
    private String source;
    private String client_data;
    private String status;
    private String pending_at;
    private String engaged_at;
    private String registered_at;
    private String converted_at;
    private String voided_at;
    private int conversion_points;
    private Map extras;

    /**
     * Consumes the caller's map: each known key is removed as it is read, so afterwards the map
     * holds only unrecognised keys, and those become extras. A non-String value under one of the
     * string keys makes its cast throw ClassCastException, while a missing key leaves that field
     * null.
     */
    private CoreReferral(Map values) {
        this.id = Util.makeID(values.remove("id"));
        this.referee = (String) values.remove("referee");
        this.email = (String) values.remove("email");
        this.tel = (String) values.remove("tel");
        this.origin = (String) values.remove("origin");
        this.source = (String) values.remove("source");
        this.client_data = (String) values.remove("client_data");
        this.status = (String) values.remove("status");
        this.pending_at = (String) values.remove("pending_at");
        this.engaged_at = (String) values.remove("engaged_at");
        this.registered_at = (String) values.remove("registered_at");
        this.converted_at = (String) values.remove("converted_at");
        this.voided_at = (String) values.remove("voided_at");
        // Points fall back to 0 when Util.intValue cannot produce a number from the value, as with
        // an absent key.
        this.conversion_points = Util.intValue(values.remove("conversion_points"), 0);

        // whatever is left over is kept as read-only extras
        this.extras = Collections.unmodifiableMap(Util.prune(values));
    }

    // Referral interface

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getReferee() {
        return referee;
    }

    @Override
    public String getEmail() {
        return email;
    }

    @Override
    public String getPhoneNumber() {
        return tel;
    }

    @Override
    public String getOrigin() {
        return origin;
    }

    @Override
    public String getSource() {
        return source;
    }

    @Override
    public String getClientData() {
        return client_data;
    }

    @Override
    public ReferralStatus getStatus() {
        // Mapped on every call rather than at construction, so the stored status keeps the raw
        // text as received.
        return convertReferralStatus(status);
    }

    @Override
    public String getPendingTime() {
        return pending_at;
    }

    @Override
    public String getEngagedTime() {
        return engaged_at;
    }

    @Override
    public String getRegisteredTime() {
        return registered_at;
    }

    @Override
    public String getConvertedTime() {
        return converted_at;
    }

    @Override
    public String getVoidedTime() {
        return voided_at;
    }

    @Override
    public int getConversionPoints() {
        return conversion_points;
    }

    // non-private methods

    public static CoreReferral make(Map data) {
        // Null input yields null rather than an exception, so callers must check the result.
        CoreReferral referral = null;
        if (data != null) {
            referral = new CoreReferral(data);
        }
        return referral;
    }


    // construct/make an Builder based Referral

    private CoreReferral(Builder builder) {
        // Only the client-settable fields are copied; id, status and all times stay null and
        // conversion_points stays 0, so getStatus on a built referral returns UNKNOWN.
        this.referee = builder._referee;
        this.email = builder._email;
        this.tel = builder._phoneNumber;
        this.origin = builder._origin;
        this.source = builder._source;
        this.client_data = builder._clientData;
    }


    /**
     * Each setter returns the same builder for chaining, and every call to build creates a new
     * referral from the values held at that moment.
     */
    public static class Builder implements Referral.Builder {

        private String _referee;
        private String _email;
        private String _phoneNumber;
        private String _origin;
        private String _source;
        private String _clientData;

        @Override
        public Referral build() {
            return new CoreReferral(this);
        }

        @Override
        public Referral.Builder referee(String referee) {
            this._referee = referee;
            return this;
        }

        @Override
        public Referral.Builder email(String email) {
            this._email = email;
            return this;
        }

        @Override
        public Referral.Builder phoneNumber(String phoneNumber) {
            this._phoneNumber = phoneNumber;
            return this;
        }

        @Override
        public Referral.Builder origin(String origin) {
            this._origin = origin;
            return this;
        }

        @Override
        public Referral.Builder source(String source) {
            this._source = source;
            return this;
        }

        @Override
        public Referral.Builder clientData(String clientData) {
            this._clientData = clientData;
            return this;
        }
    }

    // private methods

    private ReferralStatus convertReferralStatus(String status) {
        // Matching is exact and case-sensitive: "pending" gives PENDING, while "Pending", an empty
        // string or any unlisted text matches no case and stays UNKNOWN.
        ReferralStatus referralStatus = ReferralStatus.UNKNOWN;

        // A switch on a null String throws NullPointerException, so null is answered before the
        // switch.
        if (status == null) {
            return referralStatus;
        }

        switch (status) {
            case "pending":
                referralStatus = ReferralStatus.PENDING;
                break;
            case "engaged":
                referralStatus = ReferralStatus.ENGAGED;
                break;
            case "registered":
                referralStatus = ReferralStatus.REGISTERED;
                break;
            case "converted":
                referralStatus = ReferralStatus.CONVERTED;
                break;
            case "limit_period":
                referralStatus = ReferralStatus.LIMIT_PERIOD;
                break;
            case "limit_lifetime":
                referralStatus = ReferralStatus.LIMIT_LIFETIME;
                break;
            case "voided":
                referralStatus = ReferralStatus.VOIDED;
                break;
        }

        return referralStatus;
    }


}
