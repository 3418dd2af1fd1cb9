package com.obvefen.offer.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.offer.api.data.claim.UserOfferClaimedResponse;
import com.obvefen.offer.api.data.purchase.OfferPurchasedResponse;
import com.obvefen.offer.api.data.store.StoreOffersFetchedResponse;
import com.obvefen.offer.api.data.user.UserOffersFetchedResponse;
import com.obvefen.offer.core.OffersController;

/**
 * This class to manage all offers related information.
 */
@SuppressWarnings({"unused", "WeakerAccess"})
public class OffersManager extends BaseManager implements OffersController.FromOffersController {

    // Created lazily on first call. Every caller then shares this one instance and its controller.
    public static OffersManager getInstance() {
        if (instance == null) {
            instance = new OffersManager();
        }

        return instance;
    }

    /**
     * Forbid creating new instances
     */
    private OffersManager() {

    }

    private static OffersManager instance;
    // The controller reports back through the FromOffersController methods below, which route each
    // result to a listener.
    private final OffersController _offersController = new OffersController(OffersManager.this);

    //region Public Access Methods

    /**
     * Fetch the offers for the current user.
     *
     * @return Indicates the error with the request, if any.
     * */
    public ObveFenError fetchUserOffers() {
        // A null listener sends the result to the developer listener instead.
        return fetchUserOffers(null);
    }

    /**
     * Fetch the offers for the current user.
     *
     * @param listener Callback interface to listen to, may be null to only receive callbacks
     *                 through the existing developer listener, if any was attached.
     * @return Indicates the error with the request, if any.
     * */
    public ObveFenError fetchUserOffers(final OnUserOffersFetched listener) {
        return _offersController.fetchUserOffers(listener);
    }

    /**
     * Attempt to purchase an offer for the user.
     *
     * @param identifier The unique identifier of the offer to purchase.
     * @param count The number of the offer the user is actually purchasing.
     * @return Indicates an error with the request, if any.
     * */
    public ObveFenError purchaseOffer(final String identifier, final int count) {
        return purchaseOffer(identifier, count, null);
    }

    /**
     * Attempt to purchase an offer for the user.
     *
     * @param identifier The unique identifier of the offer to purchase.
     * @param count The number of the offer the user is actually purchasing.
     * @param listener Callback interface to listen to, may be null to only receive callbacks
     *                 through the existing developer listener, if any was attached.
     * @return Indicates an error with the request, if any.
     * */
    public ObveFenError purchaseOffer(final String identifier, final int count, final OnOfferPurchased listener) {
        return _offersController.purchaseOffer(identifier, count, listener);
    }

    /**
     * Claim a user offer by providing the user offer's id.
     *
     * @param userOfferId The identifier of the user offer the user wants to claim.
     * @return Indicates an error with the request, if any.
     * */
    public ObveFenError claimUserOffer(final String userOfferId) {
        return claimUserOffer(userOfferId, null);
    }

    /**
     * Claim a user offer by providing the user offer's id.
     *
     * @param userOfferId The identifier of the user offer the user wants to claim.
     * @param listener Callback interface to listen to, may be null to only receive callbacks
     *                 through the existing developer listener, if any was attached.
     * @return Indicates an error with the request, if any.
     * */
    public ObveFenError claimUserOffer(final String userOfferId, final OnUserOfferClaimed listener) {
        return _offersController.claimUserOffer(userOfferId, listener);
    }

    /**
     * Fetch the offers that are available for purchase at the current store.
     *
     * @return Indicates an error with the request, if any.
     * */
    public ObveFenError fetchStoreOffers() {
        return fetchStoreOffers(null);
    }

    /**
     * Fetch the offers that are available for purchase at the current store.
     *
     * @param listener Callback interface to listen to, may be null to only receive callbacks
     *                 through the existing developer listener, if any was attached.
     * @return Indicates an error with the request, if any.
     * */
    public ObveFenError fetchStoreOffers(final OnStoreOffersFetched listener) {
        // Passes false where forceFetchStoreOffers passes true. That flag is the only difference
        // between the two methods.
        return _offersController.fetchStoreOffers(false, listener);
    }

    /**
     * Fetch the offers that are available for purchase at the current store.
     *
     * @param listener Callback interface to listen to, may be null to only receive callbacks
     *                 through the existing developer listener, if any was attached.
     * @return Indicates an error with the request, if any.
     * */
    public ObveFenError forceFetchStoreOffers(final OnStoreOffersFetched listener) {
        return _offersController.fetchStoreOffers(true, listener);
    }

    /**
     * Returns the latest store offer response that was fetched
     *
     * @return the latest store offer response that was cached
     * */
    public StoreOffersFetchedResponse getStoreOffersFetchedResponse() {
        return _offersController.getStoreOfferFetchedResponse();
    }

    //endregion

    //region BaseManager

    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        // Delivery is posted to handler, so listeners run on that handler's thread rather than on
        // the thread that finished the request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // A per-call callback receives a failure as a null response plus the error. A
                    // callback of any other type gets nothing and does not fall back to the
                    // developer listener.
                    if (callback instanceof OnStoreOffersFetched) {
                        ((OnStoreOffersFetched) callback).onFetched(null, error);
                    } else if (callback instanceof OnUserOffersFetched) {
                        ((OnUserOffersFetched) callback).onFetched(null, error);
                    } else if (callback instanceof OnOfferPurchased) {
                        ((OnOfferPurchased) callback).onPurchased(null, error);
                    } else if (callback instanceof OnUserOfferClaimed) {
                        ((OnUserOfferClaimed) callback).onClaimed(null, error);
                    }
                } else {
                    // With no per-call callback, the error goes to the developer listener. If none
                    // is set or its reference is empty, the error is dropped.
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((OffersListener) _developerListener.get()).onFailure(error);
                    }
                }
            }
        });
    }

    //endregion

    //region Offers Controller

    @Override
    public void onOfferPurchased(final OfferPurchasedResponse purchase, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A per-call callback takes precedence, and the developer listener is not told.
                // The cast relies on the controller handing back the callback given to
                // purchaseOffer. Any other type throws ClassCastException on the handler thread.
                if (callback != null) {
                    ((OnOfferPurchased) callback).onPurchased(purchase, null);
                } else {
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((OffersListener) _developerListener.get()).onOfferPurchased(purchase);
                    }
                }
            }
        });
    }

    @Override
    public void onStoreOffersFetched(final StoreOffersFetchedResponse offersStore, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same routing as purchases: the callback given to fetchStoreOffers or
                // forceFetchStoreOffers, otherwise the developer listener.
                if (callback != null) {
                    ((OnStoreOffersFetched) callback).onFetched(offersStore, null);
                } else {
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((OffersListener) _developerListener.get()).onStoreOffersFetched(offersStore);
                    }
                }
            }
        });
    }

    @Override
    public void onUserOfferClaimed(final UserOfferClaimedResponse claimedResult, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same routing as purchases: the callback given to claimUserOffer, otherwise the
                // developer listener.
                if (callback != null) {
                    ((OnUserOfferClaimed) callback).onClaimed(claimedResult, null);
                } else {
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((OffersListener) _developerListener.get()).onUserOfferClaimed(claimedResult);
                    }
                }
            }
        });
    }

    @Override
    public void onUserOffersFetched(final UserOffersFetchedResponse userOffers, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same routing as purchases: the callback given to fetchUserOffers, otherwise the
                // developer listener.
                if (callback != null) {
                    ((OnUserOffersFetched) callback).onFetched(userOffers, null);
                } else {
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((OffersListener) _developerListener.get()).onUserOffersFetched(userOffers);
                    }
                }
            }
        });
    }

    //endregion

    //region Callback

    public interface OnUserOffersFetched extends SingleCallbackPerMethodFromManager {
        /**
         * In these callbacks, success paths pass a null error and failure paths pass a null
         * response. Check the error before reading the response.
         */
        void onFetched(final UserOffersFetchedResponse offersUser, ObveFenError error);
    }

    public interface OnUserOfferClaimed extends SingleCallbackPerMethodFromManager {
        void onClaimed(final UserOfferClaimedResponse claimedStatus, ObveFenError error);
    }

    public interface OnOfferPurchased extends SingleCallbackPerMethodFromManager {
        void onPurchased(final OfferPurchasedResponse purchaseStatus, ObveFenError error);
    }

    public interface OnStoreOffersFetched extends SingleCallbackPerMethodFromManager {
        void onFetched(final StoreOffersFetchedResponse offersStore, ObveFenError error);
    }

    //endregion
}
