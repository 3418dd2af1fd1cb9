/*
 * Read-only view of an SMS verification's id, status, mode and validity.
 */
package com.obvefen.identity.api.data;

public interface SMSVerification {

    enum SMSVerificationStatus {VALID, PENDING, INVALID, EXPIRED, UNKNOWN}

    String getId();

    SMSVerificationStatus getStatus();

    String getMode();

    boolean isValid();
}
