package com.obvefen.receipt.api.data;

import java.util.List;

/**
 * Read-only view of one server image validation record. Receipt builds on it.
 */
public interface ImageValidation {

    /**
     * CoreImageValidation maps several server strings to each value. UNKNOWN covers a null or
     * unrecognised status.
     */
    enum ReceiptStatus {VALID, PENDING, INVALID, INCOMPLETE, UNKNOWN}

    /**
     * Unique ID.
     *
     * @return the ID.
     */
    String getID();

    /**
     * Campaign ID.
     *
     * @return the ID.
     */
    String getCampaignID();

    /**
     * Placement ID.
     *
     * @return the ID.
     */
    String getPlacementID();

    /**
     * User ID.
     *
     * @return the ID.
     */
    String getUserID();

    /**
     * Status of how this image validation is being validated.
     *
     * @return status.
     */
    ReceiptStatus getStatus();

    /**
     * Status of this image validation.
     * Returned as original String.
     *
     * @return status as String.
     */
    String getStatusText();

    /**
     * The time this record was created.
     *
     * @return the time.
     */
    String getCreatedTime();

    /**
     * The time this record was last updated.
     *
     * @return the time.
     */
    String getUpdatedTime();

    /**
     * External ID, if one was set.
     *
     * @return the ID.
     */
    String getGroupID();

    /**
     * Returns how many images are stored as part of this single Validation.
     *
     * @return a count of the number of images on file for this validation entry.
     */
    int getImageCount();

    /**
     * Returns the list of image ids for this validation.
     *
     * @return a list of image_ids.
     */
    List<String> allImageIDs();

    /**
     * Returns the list of image urls for this validation.
     *
     * @return a list of image_urls.
     */
    List<String> getImageURLs();

}
