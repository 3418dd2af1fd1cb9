package com.obvefen.transaction.api.data;

/**
 * One points transaction as reported by the server. Kind, source and type are mapped from server
 * strings, and any missing or unrecognized string yields UNKNOWN rather than an error.
 */
public interface Transaction {

    /**
     * Get the transaction balance
     *
     * @return the balance
     */
    public int getBalance();

    /**
     * Get the transaction date
     *
     * @return the date
     */
    public String getDate();

    /**
     * Get the transaction details
     *
     * @return the details
     */
    public String getDetails();

    /**
     * Get the transaction points earned value
     *
     * @return the points
     */
    public int getPoints();

    /**
     * Get the transaction id
     *
     * @return the id
     */
    public String getRecordID();

    /**
     * Get the transaction Model id
     *
     * @return the Model id
     */
    public String getRecordModelID();

    /**
     * Get the transaction kind
     *
     * @return the transaction kind
     */
    public TransactionKind getTransaction();

    /**
     * Get the transaction source
     *
     * @return the transaction source
     */
    public TransactionSource getSource();

    /**
     * Get the transaction type
     *
     * @return the transaction type
     */
    public TransactionPointsType getType();

    /*
    * Transaction kinds
    *
    * */
    public enum TransactionKind {
        DEBIT,
        CREDIT,
        /**
         * UNKNOWN also covers a missing value, so code switching on these enums should always
         * handle it.
         */
        UNKNOWN
    }

    /*
    * Transaction sources
    *
    * */
    public enum TransactionSource {
        ACHIEVEMENT,
        CONTEST,
        SPONSOR,
        MERCHANT_REWARDS,
        ENTERPRISE,
        COMP,
        USED,
        UNKNOWN
    }

    /*
    * Transaction types
    *
    * */
    public enum TransactionPointsType {
        DONATION,
        SWEEPSTAKES,
        MERCHANDISE,
        DIGITAL,
        PHYSICAL,
        RECEIPT,
        LOYALTY_CARD,
        ACHIEVEMENT,
        HISTORICAL,
        IMAGE_VALIDATION,
        SPONSOR,
        COMPED,
        OFFER,
        UNKNOWN
    }
}
