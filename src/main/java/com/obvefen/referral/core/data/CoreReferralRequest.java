/*
 * Pairs a referrer with a list of referrals for one submission and validates the list before use.
 * The Builder gathers both values and build passes itself to the package-private constructor,
 * which stores the list reference as given. checkRequest then walks the referrals and reports the
 * first problem as text, or null when there is none.
 */
package com.obvefen.referral.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.referral.api.data.Referral;
import com.obvefen.referral.api.data.ReferralRequest;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CoreReferralRequest implements ReferralRequest {

    private final String       referrer;
    private final List<Referral> referrals;

    // non-private methods

    CoreReferralRequest(Builder builder) {
        this.referrer = builder._referrer;
        this.referrals = builder._referrals;
    }

    public static class Builder implements ReferralRequest.Builder {
        private String _referrer;
        private List<Referral> _referrals;

        @Override
        public ReferralRequest build() {
            return new CoreReferralRequest(this);
        }

        @Override
        public ReferralRequest.Builder referrer(String referrer) {
            this._referrer = referrer;
            return this;
        }

        @Override
        public ReferralRequest.Builder referrals(List<Referral> referrals) {
            this._referrals = referrals;
            return this;
        }
    }

    // Override

    @Override
    public String checkRequest() {
        String reason = null;
        // An absent or empty list fails at once, and no per-referral checks run.
        if (referrals == null || referrals.size() <= 0) {
            reason = "There are no referrals in request";
        } else {
            // check for emails
            Set<String> uniqueEmails = new HashSet();

            for (Referral referral : referrals) {
                final String email = referral.getEmail();
                // Any address Util.isEmailValid rejects, not only a null one, gets the
                // missing-address reason.
                if (!Util.isEmailValid(email)) {
                    reason = "Missing email address";
                    break;
                }
                if (uniqueEmails.contains(email)) {
                    reason = "Duplicate email address: " + email;
                    break;
                }
                uniqueEmails.add(email);
            }
        }

        // Null means the request passed every check.
        return reason;
    }

}
