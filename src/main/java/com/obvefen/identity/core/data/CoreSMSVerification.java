/*
 * Wraps a phone verification record. make takes the "verification" object out of a root map, and
 * the constructor moves id, status and mode out of it, keeping the rest as read-only extras. The
 * raw status string is kept and converted to the SMSVerificationStatus enum on each read.
 */
package com.obvefen.identity.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.identity.api.data.SMSVerification;

import java.util.Collections;
import java.util.Locale;
import java.util.Map;

public class CoreSMSVerification implements SMSVerification {


    private String id;
    private String status;
    private String mode;
    private final Map extras;

    private CoreSMSVerification(final Map json) {

        this.id     = Util.makeID(json.remove("id"));
        this.status = (String)json.remove("status");
        this.mode   = (String)json.remove("mode");
        this.extras = Collections.unmodifiableMap(Util.prune(json));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public SMSVerificationStatus getStatus() {
        return statusFromString(status);
    }

    @Override
    public String getMode() {
        return mode;
    }

    @Override
    public boolean isValid() {
        // Checks the raw string, which gives the same answer as getStatus() returning VALID.
        return status != null && status.equals("valid");
    }


    /**
     * An unrecognised raw status such as "failed" prints as "unknown", since it is mapped to
     * UNKNOWN first.
     */
    @Override
    public String toString() {
        return String.format(Locale.US, "ID: %s, Status: %s, Type: %s", id, stringFromStatus(getStatus()), mode);
    }

    private SMSVerificationStatus statusFromString(String string) {

        if (string == null) {
            return SMSVerificationStatus.UNKNOWN;
        }
        switch (string) {
            case "valid":
                return SMSVerificationStatus.VALID;
            case "expired":
                return SMSVerificationStatus.EXPIRED;
            case "invalid":
                return SMSVerificationStatus.INVALID;
            case "pending":
                return SMSVerificationStatus.PENDING;
            default:
                return SMSVerificationStatus.UNKNOWN;
        }

    }

    private String stringFromStatus(SMSVerificationStatus status) {

        switch (status) {
            case VALID:
                return "valid";
            case INVALID:
                return "invalid";
            case PENDING:
                return "pending";
            case EXPIRED:
                return "expired";
            default:
                return "unknown";
        }

    }

    public static SMSVerification make(final Map root) {
        // A null root gives null; a root without "verification" passes null to the constructor,
        // whose first remove then throws NullPointerException.
        return (root == null) ? null : new CoreSMSVerification((Map)root.remove("verification"));
    }
}
