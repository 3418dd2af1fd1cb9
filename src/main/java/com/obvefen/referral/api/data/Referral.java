package com.obvefen.referral.api.data;

/**
 * Referral as exposed to apps. Instances come from ReferralsManager.referralBuilder() or from
 * fetch and send results.
 */
public interface Referral {
    /**
     * The client data for this Referral.
     *
     * @return {String}
     */
    String getClientData();

    /**
     * Status times are returned as strings, and this interface does no parsing of them.
     */
    String getConvertedTime();

    /**
     * A primitive int, so an absent value cannot be told apart from zero here.
     */
    int getConversionPoints();

    /**
     * Referral's email
     *
     * @return {String} email address
     */
    String getEmail();

    String getEngagedTime();

    /**
     * The unique ID for this Referral.
     *
     * @return {String} referral id
     */
    String getID();

    /**
     * The origin of the referral.
     *
     * @return {String} origin
     */
    String getOrigin();
    String getPendingTime();
    /**
     * Referral's phone number
     *
     * @return {String} phone number
     */
    String getPhoneNumber();
    /**
     * Referral's referee
     *
     * @return {String}
     */
    String getReferee();

    String getRegisteredTime();

    /**
     * The Referral's source.
     *
     * @return {String}
     */
    String getSource();

    /**
     * Referral status
     *
     * @return referral status
     */
    ReferralStatus getStatus();

    String getVoidedTime();

    /**
     * Lifecycle and limit states a referral can report. UNKNOWN is the only value without a
     * description of its own.
     */
    enum ReferralStatus {
        /** Pending */
        PENDING,
        /** Engaged */
        ENGAGED,
        /** Registered */
        REGISTERED,
        /** Converted */
        CONVERTED,
        /** Limit for a period reached */
        LIMIT_PERIOD,
        /** Lifetime limit reached */
        LIMIT_LIFETIME,
        /** Voided */
        VOIDED,
        UNKNOWN;
    }

    /**
     * The Referral Builder
     */
    public interface Builder {

        /**
         * This builds the referral object with the properties provided
         *
         * @return An instance of created referral
         */
        Referral build();

        /**
         * The client data for this Referral.
         *
         * @param data client data
         * @return {Builder}
         */
        Builder clientData(String data);

        /**
         * Referral's email.
         *
         * @param email client email
         * @return {Builder}
         */
        Builder email(String email);

        /**
         * The origin of the referral.
         *
         * @param origin referral origin
         * @return {Builder}
         */
        Builder origin(String origin);

        /**
         * Referral Phone Number
         *
         * @param phoneNumber client phone
         * @return {Builder}
         */
        Builder phoneNumber(String phoneNumber);

        /**
         * The Referee's information.
         *
         * @param referee referee
         * @return {Builder}
         */
        Builder referee(String referee);

        /**
         * Referral's source.
         *
         * @param source referral source
         * @return {Builder}
         */
        Builder source(String source);

    }
}
