package com.obvefen.referral.api.data;

import java.util.List;

/**
 * Body posted by sendReferrals. A request whose checkRequest returns non-null is rejected before
 * anything is sent.
 */
public interface ReferralRequest {

    /**
     * Verifies the referrals
     *
     * @return a description of the problem, or null if the request is valid
     */
    String checkRequest();

    public interface Builder {
        /**
         * Creates the referral request
         *
         * @return the referral request
         */
        ReferralRequest build();

        /**
         * All referrals go in one request, and each can succeed or fail on its own in the result.
         */
        Builder referrals(List<Referral> referrals);

        /**
         * Sets the referrer
         *
         * @param referrer referrer
         * @return {Builder}
         */
        Builder referrer(String referrer);

    }


}
