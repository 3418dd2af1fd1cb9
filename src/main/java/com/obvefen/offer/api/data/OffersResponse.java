/*
 * Root of every offer response and item type here: each one exposes an untyped extras map and
 * inherits the key constants below. Interface fields are implicitly public static final, so
 * implementers read them without qualification.
 */
package com.obvefen.offer.api.data;

import java.util.Map;

public interface OffersResponse {
    Map getExtras();

    /**
     * Keys for IDs and names, and for the top-level offer, user offer, group and category lists.
     */
    String kID = "id";
    String kName = "name";
    String kDescription = "description";
    String kOffers = "offers";
    String kUserOffers = "user_offers";
    String kOfferGroups = "offer_groups";
    String kOfferCategories = "offer_categories";

    String kStartDate = "start_date";
    String kEndDate = "end_date";
    String kRedeemDate = "redeem_date";
    String kExpirationDate = "expiration_date";
    String kAcquireDate = "acquire_date";
    String kPrice = "price";
    String kQuantity = "quantity";
    String kSortOrder = "sort_order";
    String kWeight = "weight";
    String kOfferGroupID = "offer_group_id";
    String kIsRedeemable = "is_redeemable";
    String kOfferType = "offer_type";
    String kMedia = "media";
    String kURI = "uri";
    String kContentType = "content_type";
    String kOfferID = "offer_id";
    String kCategoryID = "category_id";
    String kCategoryName = "category_name";
    String kClaimedOffer = "claimed_offer";
    String kUserOffer = "user_offer";

    /**
     * Keys for the code fields of a claim reply.
     */
    String kCode = "code";
    String kCodeExpirationDateTime = "code_expiration_date_time";
    String kCodeDateTime = "server_date_time";
    String kCodeImageURI = "code_image_uri";

    /**
     * OffersController's purchaseOffer writes the offer_id and quantity strings as literals
     * instead of kOfferID and kQuantity, so a change here does not reach that request body.
     */
    String kTotalPoints="total_points";
    String kAvailablePoints="available_points";
    String kVerificationRequired="verification_required";
    String kPointsRemaining="points_remaining";
    String kSuccessful="successful";
    String kOfferTypes="offer_types";
    String kTerms = "terms";

    /**
     * Keys for the reply envelope: payload, errors with message and stack trace, and status.
     */
    String kResponsePayload="response_payload";
    String kErrors="errors";
    String kMessage="message";
    String kStackTrace="stack_trace";
    String kStatus="status";
}
