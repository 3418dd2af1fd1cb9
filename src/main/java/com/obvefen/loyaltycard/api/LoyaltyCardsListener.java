package com.obvefen.loyaltycard.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.loyaltycard.api.data.LoyaltyCard;
import com.obvefen.loyaltycard.api.data.LoyaltyCardTransaction;
import com.obvefen.loyaltycard.api.data.Retailer;

import java.util.List;

/**
 * A listener for events triggered by LoyaltyCardsManager. Implement this interface if you want to receive callbacks
 * when requests are completed.
 * <p>
 * It receives the results of {@link LoyaltyCardsManager} requests that were made without a per-call listener.
 */
public interface LoyaltyCardsListener extends BaseManager.CallbackFromManager {
    /**
     * Called when a request to fetch a list of retailers has completed successfully.
     *
     * @param retailers The list of retailers for which loyalty cards can be added to a user's wallet.
     */
    void onRetailersFetched(List<Retailer> retailers);
    /**
     * Called when a request to link a loyalty card has completed successfully.
     * @param cardId The id that uniquely identifies this loyalty card.
     */
    void onLoyaltyCardLinked(String cardId);
    /**
     * Called when a request to unlink a loyalty card owned by the user has completed successfully.
     */
    void onLoyaltyCardUnlinked();

    /**
     * Called when a request to fetch a list of user's loyalty card completes successfully.
     * @param cards The list of loyalty cards added to the user's wallet.
     */
    void onLoyaltyCardsFetched(List<LoyaltyCard> cards);

    /**
     * Called when a request to fetch a list of user's loyalty card transactions completes successfully.
     * @param transactions The list of loyalty card transactions that the user has performed.
     */
    void onLoyaltyCardTransactionsFetched(List<LoyaltyCardTransaction> transactions);

    /**
     * Called when any server request fails.
     * @param error The error, with a corresponding error message.
     */
    @Override
    void onFailure(ObveFenError error);
}
