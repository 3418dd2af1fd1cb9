/*
 * Pairs one referral from a send response with its own error.
 */
package com.obvefen.referral.api.data;

import com.obvefen.core.api.ObveFenError;

public interface ReferralError {
    ObveFenError getError();
    Referral getReferral();
}
