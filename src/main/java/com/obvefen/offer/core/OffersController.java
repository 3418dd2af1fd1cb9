/*
 * Sends four offer requests as POST calls through the shared GenericRequestManager: user offers,
 * store offers, purchase and claim. Each reply becomes a typed response for the manager listener.
 * Every request method builds a request that carries the caller's listener and call kind, then
 * swaps in a hook that passes that request to onComplete. onComplete checks the result status,
 * parses the body by call kind, and calls the matching FromOffersController method or onFailure.
 * The store list is cached with its fetch time, so fetchStoreOffers can answer from memory until
 * the interval passes or a refresh is forced.
 */
package com.obvefen.offer.core;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.GenericRequestListener;
import com.obvefen.core.api.generic.GenericRequestManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Util;
import com.obvefen.offer.api.OffersManager;
import com.obvefen.offer.api.data.claim.UserOfferClaimedResponse;
import com.obvefen.offer.api.data.purchase.OfferPurchasedResponse;
import com.obvefen.offer.api.data.store.StoreOffersFetchedResponse;
import com.obvefen.offer.api.data.user.UserOffersFetchedResponse;
import com.obvefen.offer.core.data.claim.CoreUserOfferClaimedResponse;
import com.obvefen.offer.core.data.purchase.CoreOfferPurchasedResponse;
import com.obvefen.offer.core.data.store.CoreStoreOffersFetchedResponse;
import com.obvefen.offer.core.data.user.CoreUserOffersFetchedResponse;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class OffersController extends BaseController
    implements GenericRequestListener {

    private static final String TAG = "ObveFen.OfferContrlr";

    /**
     * Callbacks the manager listener must implement. Every lookup casts _managerListener.get() to
     * this type, so a listener of any other type throws ClassCastException before any callback
     * runs.
     */
    public interface FromOffersController extends BaseController.CallbackFromController {
        void onUserOffersFetched(UserOffersFetchedResponse inResponse,
                                 BaseManager.SingleCallbackPerMethodFromManager inListener);

        void onOfferPurchased(OfferPurchasedResponse inResponse,
                              BaseManager.SingleCallbackPerMethodFromManager inListener);

        void onUserOfferClaimed(UserOfferClaimedResponse inResponse,
                                BaseManager.SingleCallbackPerMethodFromManager inListener);

        void onStoreOffersFetched(StoreOffersFetchedResponse inResponse,
                                  BaseManager.SingleCallbackPerMethodFromManager inListener);
    }


    /**
     * Last store reply parsed by onComplete. It is written together with _lastRefreshedTime,
     * handed out unchanged on cache hits, and reset to null by deauthenticateUser.
     */
    private StoreOffersFetchedResponse _latestStoreOffersResponse;

    public OffersController(BaseController.CallbackFromController inManagerListener) {
        super(inManagerListener);
    }

    /**
     * Does nothing, so logging in neither prepares nor clears the store cache.
     */
    @Override
    public void authenticateUser(String inUserID) {
    }

    /**
     * Drops the cached list and zeroes its timestamp. The next fetchStoreOffers then measures
     * elapsed time against the whole epoch-millis clock and goes to the server.
     */
    @Override
    public void deauthenticateUser() {
        _latestStoreOffersResponse = null;
        _lastRefreshedTime = 0;
    }

    /**
     * Returns null in every case; success and errors arrive only through the manager listener.
     */
    public ObveFenError fetchUserOffers(OffersManager.OnUserOffersFetched inListener) {
        final HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.POST,
                                                                  baseURL(Offer_Kinds.Fetch_User_Offers)).callKind(Offer_Kinds.Fetch_User_Offers);
        // Built while the builder still holds inListener, so that onComplete can read the caller's
        // listener back through getCallback.
        final HttpRequest original = builder.callback(inListener).build();
        // Replaces the callback before sending so the reply comes back to this controller. The
        // hook hands onComplete the request built above, not inRequest. It does not pass inError
        // on; onComplete reports a null or body-less response as bad_response_exception.
        builder.callback(new GenericRequestManager.OnRequestCompleteListener() {
            @Override
            public void onCompletion(HttpRequest inRequest, HttpResponse inResponse, ObveFenError inError) {
                OffersController.this.onComplete(original, inResponse);
            }
        });
        GenericRequestManager.getInstance().sendRequest(builder);
        return null;
    }

    public ObveFenError fetchStoreOffers(boolean inWillForceRefresh, OffersManager.OnStoreOffersFetched inListener) {
        // The test is >=: with an interval of, say, 60000 ms, a fetch made 30000 ms ago serves the
        // cache, while one made exactly 60000 ms ago goes to the server.
        boolean shouldFetchFromServer = ((System.currentTimeMillis() - _lastRefreshedTime) >= DEFAULT_USE_CACHED_LIST_INTERVAL);
        shouldFetchFromServer |= inWillForceRefresh;
        FromOffersController offersController = null;
        // Cache path: the manager listener is called synchronously, before this method returns.
        if(!shouldFetchFromServer) {
            if(_managerListener != null && _managerListener.get() != null) {
                offersController = (FromOffersController) _managerListener.get();
            }
            // With no live manager listener the cached list cannot be delivered, so the error is
            // returned to the caller instead of sent by callback.
            if(offersController == null) {
                return new ObveFenError(ObveFenError.Type.InvalidState,
                                         "no_listener_found",
                                         "No listener found for callback");
            } else {
                offersController.onStoreOffersFetched(_latestStoreOffersResponse, inListener);
                return null;
            }
        }
        // Server path: the cache is updated later in onComplete, and only after a successful
        // status.
        final HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.POST,
                                                                  baseURL(Offer_Kinds.Fetch_Store_Offers)).callKind(Offer_Kinds.Fetch_Store_Offers);
        final HttpRequest original = builder.callback(inListener).build();
        builder.callback(new GenericRequestManager.OnRequestCompleteListener() {
            @Override
            public void onCompletion(HttpRequest inRequest, HttpResponse inResponse, ObveFenError inError) {
                OffersController.this.onComplete(original, inResponse);
            }
        });
        GenericRequestManager.getInstance().sendRequest(builder);
        return null;

    }

    /**
     * Returns the last store list without any freshness check. It is null until a successful fetch
     * and again after deauthenticateUser.
     */
    public StoreOffersFetchedResponse getStoreOfferFetchedResponse() {
        return _latestStoreOffersResponse;
    }


    public ObveFenError purchaseOffer(String inOfferID, int inQnty,
                                       OffersManager.OnOfferPurchased inListener) {
        // Neither value is checked here; a null ID or a non-positive quantity is sent as given.
        final Map<String, Object> body = new HashMap<>();
        body.put("offer_id", inOfferID);
        body.put("quantity", inQnty);
        final HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.POST,
                                                                  baseURL(Offer_Kinds.Purchase_User_Offer)).body(body).callKind(Offer_Kinds.Purchase_User_Offer);
        final HttpRequest original = builder.callback(inListener).build();
        builder.callback(new GenericRequestManager.OnRequestCompleteListener() {
            @Override
            public void onCompletion(HttpRequest inRequest, HttpResponse inResponse, ObveFenError inError) {
                OffersController.this.onComplete(original, inResponse);
            }
        });
        GenericRequestManager.getInstance().sendRequest(builder);
        return null;
    }

    public ObveFenError claimUserOffer(String inUserOfferID, OffersManager.OnUserOfferClaimed inListener) {
        final Map<String, Object> body = new HashMap<>();
        body.put("user_offer_id", inUserOfferID);
        final HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.POST,
                                                                  baseURL(Offer_Kinds.Claim_User_Offer)).body(body).callKind(Offer_Kinds.Claim_User_Offer);
        final HttpRequest original = builder.callback(inListener).build();
        builder.callback(new GenericRequestManager.OnRequestCompleteListener() {
            @Override
            public void onCompletion(HttpRequest inRequest, HttpResponse inResponse, ObveFenError inError) {
                OffersController.this.onComplete(original, inResponse);
            }
        });
        GenericRequestManager.getInstance().sendRequest(builder);
        return null;
    }


    /**
     * Maps a call kind to its endpoint template, leaving the :host: and :appid tokens in place.
     * The empty default cannot be reached, because all four kinds have cases.
     */
    String baseURL(Offer_Kinds inKind) {
        String url = "";
        switch (inKind) {
            case Purchase_User_Offer:
                url = ":host:/api/v1/apps/:appid/offers/api/1.0/offers/acquisition/purchase";
                break;

            case Claim_User_Offer:
                url = ":host:/api/v1/apps/:appid/offers/api/1.0/offers/redemption/claim";
                break;

            case Fetch_Store_Offers:
                url = ":host:/api/v1/apps/:appid/offers/api/1.0/offers/get_offers_store";
                break;

            case Fetch_User_Offers:
                url = ":host:/api/v1/apps/:appid/offers/api/1.0/offers/get_user_offers";
                break;

            default:
                break;
        }
        return url;
    }

    @Override
    public void onComplete(HttpRequest inRequest, HttpResponse inResponse) {
        Offer_Kinds kind = (Offer_Kinds) inRequest.getCallKind();
        FromOffersController offersController = null;
        if(_managerListener != null && _managerListener.get() != null) {
            offersController = (FromOffersController) _managerListener.get();
        }
        // With no manager listener the reply is dropped, and the store cache is not updated.
        if(offersController == null) {
            return;
        }

        // A reply counts only if it has a body map; ResultStatus then judges success from that
        // map.
        if (inResponse != null && inResponse.getBodyMap() != null) {
            ResultStatus resultStatus = new ResultStatus(inResponse.getBodyMap());
            if (resultStatus.checkStatus()) {
                switch (kind) {
                    case Purchase_User_Offer:
                        CoreOfferPurchasedResponse response = new CoreOfferPurchasedResponse(Util.deNull(inResponse.getBodyMap()));
                        offersController.onOfferPurchased(response, inRequest.getCallback());
                        break;
                    case Claim_User_Offer:
                        CoreUserOfferClaimedResponse claimedResponse = new CoreUserOfferClaimedResponse(Util.deNull(inResponse.getBodyMap()));
                        offersController.onUserOfferClaimed(claimedResponse, inRequest.getCallback());
                        break;
                    case Fetch_Store_Offers:
                        CoreStoreOffersFetchedResponse storeOffersResponse = new CoreStoreOffersFetchedResponse(Util.deNull(inResponse.getBodyMap()));
                        // Cache and timestamp are set before the callback, so a listener that
                        // calls getStoreOfferFetchedResponse already sees this list.
                        _latestStoreOffersResponse = storeOffersResponse;
                        _lastRefreshedTime = System.currentTimeMillis();
                        offersController.onStoreOffersFetched(storeOffersResponse, inRequest.getCallback());
                        break;
                    case Fetch_User_Offers:
                        CoreUserOffersFetchedResponse userOffersResponse = new CoreUserOffersFetchedResponse(Util.deNull(inResponse.getBodyMap()));
                        offersController.onUserOffersFetched(userOffersResponse, inRequest.getCallback());
                        break;
                    default:
                        offersController.onFailure(new ObveFenError(kind,
                                        ObveFenError.Type.InvalidState,
                                        "code_invalid_state",
                                        String.format("Request type not valid: %s",
                                                inRequest.getCallKind()),
                                        null),
                                inRequest.getCallback());
                        break;
                }
            } else {
                // On a failed status, the code is taken from the "code" entry of the errors map
                // and cast to String. If there is no errors map or no code entry, the code is
                // code_invalid_state.
                Map<String, Object> errors = resultStatus.errors;
                String message = String.format("Request type not valid: %s",
                        inRequest.getCallKind());
                String code = errors != null && errors.get("code") != null ? (String) errors.get("code") : "code_invalid_state";
                offersController.onFailure(new ObveFenError(kind,
                                ObveFenError.Type.InvalidState,
                                code,
                                message,
                                null),
                        inRequest.getCallback());
            }

        } else {
            // A null response or a missing body is reported as bad_response_exception, with the
            // raw response (possibly null) attached.
            offersController.onFailure(new ObveFenError(kind,
                            "bad_response_exception",
                            String.format(Locale.getDefault(),
                                          "Invalid response was returned"),
                            inResponse),
                    inRequest.getCallback());
        }

    }

    /**
     * Errors that arrive without a request reach the manager with a null listener, because no
     * caller's callback is known here.
     */
    @Override
    public void onFailure(ObveFenError inError) {
        FromOffersController offersController = null;
        if(_managerListener != null && _managerListener.get() != null) {
            offersController = (FromOffersController) _managerListener.get();
        }
        if(offersController == null) {
            return;
        }
        offersController.onFailure(inError, null);
    }

    /**
     * Empty: the error reaches neither the manager nor inListener.
     */
    @Override
    public void onRequestFailed(ObveFenError inError, BaseManager.SingleCallbackPerMethodFromManager inListener) {
    }

    /**
     * Call kind attached to each request: baseURL uses it to choose the endpoint, and onComplete
     * uses it to choose the parser and the callback.
     */
    public enum Offer_Kinds implements RequestProcessor.KINDS {
        Fetch_User_Offers,
        Fetch_Store_Offers,
        Purchase_User_Offer,
        Claim_User_Offer,
    }
}
