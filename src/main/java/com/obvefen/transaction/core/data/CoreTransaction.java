package com.obvefen.transaction.core.data;

import com.obvefen.core.util.Util;
import com.obvefen.transaction.api.data.Transaction;

import java.util.Collections;
import java.util.Map;

/**
 * Generates transactions from json response from server
 */
public class CoreTransaction implements Transaction {

    /** Description of the transaction. */
    private final String description;
    /** The number of points associated with this transaction */
    private final int points;
    /** The current balance of the user [as of this message] */
    private final int balance;
    /** What type of transaction this is. The credit type example is "credit", debit type is "debit" */
    private final String transaction;
    /** What generated the points, what kind of activity happened */
    private final String source;
    /** The type of points transaction. */
    private final String type;
    /** server transaction date */
    private final String date;
    /**
     * The id of the model that points were redeemed for.
     * (e.g. achievement id, offer id, ...)
     */
    private final String record_model_id;
    /**
     * The id of the record that follows the true model for points redeemed (e.g. transaction id for redeeming the points, coupon id for redeeming an offer, ...).
     */
    private final String record_id;
    /** Extra transaction details */
    private final Map extras;

    /**
     * Consumes the map: each known key is removed so that only unrecognized keys are left for
     * extras.
     */
    private CoreTransaction(final Map<String, Object> map) {

        balance = Util.intValue(map.remove("balance"), 0);
        // These casts throw ClassCastException if the server sends a non-string JSON value; the
        // controller reports that as bad_response_exception.
        date = (String)map.remove("date");
        description = (String)map.remove("description");
        points = Util.intValue(map.remove("points"), 0);
        record_id = (String)map.remove("record_id");
        record_model_id = Util.makeID(map.remove("record_model_id"));
        transaction = (String)map.remove("transaction");
        source = (String)map.remove("source");
        type = (String)map.remove("type");

        // Must run after all removals so extras holds only the remaining keys; the result is
        // wrapped read-only.
        extras = Collections.unmodifiableMap(Util.prune(map));
    }

    /**
     * @return The current balance of the user [as of this message]
     */
    public int getBalance() {
        return balance;
    }

    /**
     * @return The server transaction date
     */
    public String getDate() {
        return date;
    }

    /**
     * @return Description of the transaction
     */
    public String getDetails() { return description; }

    /**
     * @return The number of points associated with this transaction
     */
    public int getPoints() { return points; }

    /**
     * @return The id of the record that follows the true model for points redeemed (e.g. transaction id for redeeming the points, coupon id for redeeming an offer, ...).
     */
    public String getRecordID() {
        return record_id;
    }

    /**
     * @return The id of the model that points were redeemed for. (e.g. achievement id, offer id, ...)
     */
    public String getRecordModelID() { return record_model_id; }

    /**
     * @return What type of transaction this is. The credit type example is "credit", debit type is "debit".
     */
    public TransactionKind getTransaction() {
        // Null becomes "" because switching on a null String throws NullPointerException. Matching
        // is exact and case-sensitive, so "Credit" maps to UNKNOWN.
        switch (transaction != null ? transaction : "") {
            case "credit":
                return TransactionKind.CREDIT;
            case "debit":
                return TransactionKind.DEBIT;
            default:
                return TransactionKind.UNKNOWN;
        }
    }

    /**
     * @return What generated the points, what kind of activity happened.
     */
    public TransactionSource getSource() {
        // Same null guard and exact matching as getTransaction; any other string maps to UNKNOWN.
        switch (source != null ? source : "") {
            case "achievement":
                return TransactionSource.ACHIEVEMENT;
            case "contest":
                return TransactionSource.CONTEST;
            case "sponsor":
                return TransactionSource.SPONSOR;
            case "merchant_rewards":
                return TransactionSource.MERCHANT_REWARDS;
            case "enterprise":
                return TransactionSource.ENTERPRISE;
            case "comp":
                return TransactionSource.COMP;
            case "used":
                return TransactionSource.USED;
            default:
                return TransactionSource.UNKNOWN;
        }
    }

    /**
     * @return The type of points transaction.
     */
    public TransactionPointsType getType() {
        // "achievement" and "sponsor" are also source values; each getter reads only its own
        // field, so the same string maps independently here.
        switch (type != null ? type : "") {
            case "donation":
                return TransactionPointsType.DONATION;
            case "sweepstakes":
                return TransactionPointsType.SWEEPSTAKES;
            case "merchandise":
                return TransactionPointsType.MERCHANDISE;
            case "digital":
                return TransactionPointsType.DIGITAL;
            case "physical":
                return TransactionPointsType.PHYSICAL;
            case "receipt":
                return TransactionPointsType.RECEIPT;
            case "loyalty_card":
                return TransactionPointsType.LOYALTY_CARD;
            case "achievement":
                return TransactionPointsType.ACHIEVEMENT;
            case "historical":
                return TransactionPointsType.HISTORICAL;
            case "sponsor":
                return TransactionPointsType.SPONSOR;
            case "image_validation":
                return TransactionPointsType.IMAGE_VALIDATION;
            case "comped":
                return TransactionPointsType.COMPED;
            case "offer":
                return TransactionPointsType.OFFER;
            default:
                return TransactionPointsType.UNKNOWN;
        }
    }


    /**
     * Instantiates a new entity to represent a transaction
     */
    public static Transaction make(final Map<String, Object> source) {
        // A null map yields null rather than an empty transaction.
        return (source == null ? null : new CoreTransaction(source));
    }
}
