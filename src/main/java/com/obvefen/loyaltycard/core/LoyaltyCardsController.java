/*
 * Sends loyalty-card requests (retailer lookup, card link, card list, unlink and transaction list)
 * over HTTP and turns the JSON replies into data objects for a listener. Each public method checks
 * its input, builds a request tagged with a CARD_LINKING_KINDS value and the caller's callback,
 * and passes it to the inherited getHttp, postHttp or deleteHttp. When the reply arrives,
 * onComplete reads the tag back to pick a parser and a listener method. Successful fetches replace
 * the cached lists that the getters return. A retailer fetch also stamps _lastRefreshedTime, which
 * fetchRetails uses to answer from cache, and deauthenticateUser clears all of this state.
 */
package com.obvefen.loyaltycard.core;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;
import com.obvefen.loyaltycard.R;
import com.obvefen.loyaltycard.api.data.LoyaltyCard;
import com.obvefen.loyaltycard.api.data.LoyaltyCardTransaction;
import com.obvefen.loyaltycard.api.data.Retailer;
import com.obvefen.loyaltycard.core.data.CoreLoyaltyCard;
import com.obvefen.loyaltycard.core.data.CoreLoyaltyCardTransaction;
import com.obvefen.loyaltycard.core.data.CoreRetailer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LoyaltyCardsController extends BaseController {

    private static final String TAG = "ObveFen.CardCtrlr";

    /**
     * Each value tags one request; onComplete switches on it to choose the parser, and baseURL
     * switches on it to choose the path.
     */
    public enum CARD_LINKING_KINDS implements RequestProcessor.KINDS {

        FETCH_RETAILER,
        LINK_CARD,
        FETCH_CARDS,
        UNLINK_CARD,
        FETCH_TRANSACTIONS
    }

    /**
     * Parses a retailer reply by removing its "retailers" array from the map and building each
     * entry with CoreRetailer.make; if the key is absent, iterating the null list throws, and
     * onComplete's catch reports it.
     */
    private static class FetchRetailersResult {

        private final HashMap<String, Object> data;
        private final List<Retailer> retailers = new LinkedList<Retailer>();

        FetchRetailersResult(final Map map_) {

            for (final Map m : (List<Map>) map_.remove("retailers")) {

                retailers.add(CoreRetailer.make(m));
            }
            data = (HashMap<String, Object>) map_.remove("data");

        }

        /**
         * Returns a copy, so callers cannot change the parsed list, although onComplete reads the
         * field directly.
         */
        public List<Retailer> getRetailers() {
            return new ArrayList<Retailer>(retailers);
        }

        /**
         * Gives null only for a null map; onComplete has already returned before that case, so in
         * practice a result is always built here.
         */
        static FetchRetailersResult make(final Map map_) {
            return (map_ == null) ? null : new FetchRetailersResult(map_);
        }
    }

    /**
     * Parses the "loyalty_transactions" array, removing it from the reply map; a missing array
     * throws while iterating.
     */
    private static class FetchTransactionsResult {

        final List<LoyaltyCardTransaction> transactions = new LinkedList<LoyaltyCardTransaction>();

        FetchTransactionsResult(final Map map_) {

            for (final Map m : (List<Map>) map_.remove("loyalty_transactions"))
                transactions.add(CoreLoyaltyCardTransaction.make(m));
        }

        static FetchTransactionsResult make(final Map map_) {
            return (map_ == null) ? null : new FetchTransactionsResult(map_);
        }

        /**
         * Hands out the live list, not a copy; onComplete caches this same list and gives the
         * listener an unmodifiable view of it, so both share one list.
         */
        List<LoyaltyCardTransaction> getTransactions() {
            return transactions;
        }
    }

    /**
     * Parses the "loyalty_cards" array into cards; like the other results, it consumes its key
     * from the reply map.
     */
    private static class FetchCardResult {
        final List<LoyaltyCard> loyalty_cards = new LinkedList<LoyaltyCard>();

        FetchCardResult(final Map map_) {

            for (final Map m : (List<Map>) map_.remove("loyalty_cards")) {

                loyalty_cards.add(CoreLoyaltyCard.make(m));
            }

        }

        static FetchCardResult make(final Map map_) {
            return (map_ == null) ? null : new FetchCardResult(map_);
        }
    }

    /**
     * Parses a link reply: the "loyalty_card" object becomes an ILoyaltyCard and whatever is left
     * of the top-level map is kept as extras.
     */
    private static class LinkCardResult {

        private static class ILoyaltyCard {

            final String id;
            private final String card_number;
            private final Retailer retailer;

            ILoyaltyCard(final Map map_) {

                // id and card_number are removed from the sub-map, but retailer is only read with
                // get, so it stays in that map.
                id = Util.makeID(map_.remove("id"));
                card_number = Util.makeID(map_.remove("card_number"));
                retailer = CoreRetailer.make((Map) map_.get("retailer"));
            }

            static ILoyaltyCard make(final Map map_) {
                return (map_ == null) ? null : new ILoyaltyCard(map_);
            }
        }

        final ILoyaltyCard loyalty_card;
        private final Map extras;

        LinkCardResult(final Map map_) {
            // With no "loyalty_card" object, this field is null, and onComplete's read of its id
            // then throws into the catch, reporting an Unknown error.
            loyalty_card = ILoyaltyCard.make((Map) map_.get("loyalty_card"));

            // Util.prune runs after the sub-map was read, and the result is wrapped so it cannot
            // be changed through this field.
            extras = Collections.unmodifiableMap(Util.prune(map_));
        }

        static LinkCardResult make(final Map map_) {
            return (map_ == null) ? null : new LinkCardResult(map_);
        }
    }


    /**
     * Methods the listener held in _managerListener must provide; each one receives the callback
     * that the originating request carried.
     */
    public interface FromCardLinkingController extends CallbackFromController {

        void onLoyaltyCardLinked(String card_number, BaseManager.SingleCallbackPerMethodFromManager callback_);
        void onLoyaltyCardsFetched(List<LoyaltyCard> loyaltyCards_, BaseManager.SingleCallbackPerMethodFromManager callback_);
        void onLoyaltyCardUnlinked(BaseManager.SingleCallbackPerMethodFromManager callback_);
        void onRetailersFetched(List<Retailer> retailers, BaseManager.SingleCallbackPerMethodFromManager callback_);
        void onLoyaltyCardTransactionsFetched(List<LoyaltyCardTransaction> transactions_, BaseManager.SingleCallbackPerMethodFromManager callback_);
    }


    /**
     * Body of the link POST; it nests the card number and retailer id under a loyalty_card field.
     * It is an inner class because it reads the controller's _server_debug.
     */
    private class LinkCard {

        final LoyaltyCardsFetch loyalty_card;

        LinkCard(final String cardNumber_, final String retailerId_) {

            loyalty_card = new LoyaltyCardsFetch(cardNumber_, retailerId_);
        }

        private class LoyaltyCardsFetch {

            private final String card_number;
            private final String retailer_id;
            private final boolean test;

            LoyaltyCardsFetch(final String card_number_, final String retailer_id_) {

                card_number = card_number_;
                retailer_id = retailer_id_;
                // The debug flag is copied when the body is built, so later changes to
                // _server_debug do not alter a request already made.
                test = _server_debug;
            }
        }
    }

    /**
     * Caches filled only by successful fetches; they are replaced with new lists rather than
     * changed in place, and they start empty.
     */
    private List<Retailer> _latestRetailers = new ArrayList<Retailer>();
    private List<LoyaltyCard> _latestCards= new ArrayList<LoyaltyCard>();
    private List<LoyaltyCardTransaction> _latestTransactions = new ArrayList<LoyaltyCardTransaction>();

    private boolean _server_debug = false;

    public LoyaltyCardsController(final CallbackFromController callback_) {
        super(callback_);
    }

    /**
     * Returns the cached list itself, not a copy; it is empty until a retailer fetch succeeds or
     * after deauthenticateUser.
     */
    public List<Retailer> getRetailers() {
        return _latestRetailers;
    }

    public List<LoyaltyCardTransaction> getCardTransactions() {
        return _latestTransactions;
    }

    public List<LoyaltyCard> getLoyaltyCards() {
        return _latestCards;
    }

    @Override
    public void deauthenticateUser() {
        // Resetting the caches and zeroing the refresh time makes the next fetchRetails go to the
        // network instead of serving the previous user's list.
        _latestRetailers = new ArrayList<Retailer>();
        _latestCards = new ArrayList<LoyaltyCard>();
        _latestTransactions = new ArrayList<LoyaltyCardTransaction>();
        _lastRefreshedTime = 0;
    }

    /**
     * Returns an error only when it cannot answer at all; null means the result arrives through
     * the listener, either at once from cache or later from onComplete.
     */
    public ObveFenError fetchRetails(final String zip_, final boolean force_fetch_, final BaseManager.SingleCallbackPerMethodFromManager callback_) {

        // Only retailer fetches set _lastRefreshedTime, and the cached list is served whatever
        // zip_ is, so a different zip within the interval still gets the earlier result unless
        // force_fetch_ is true.
        if (System.currentTimeMillis() - _lastRefreshedTime < DEFAULT_USE_CACHED_LIST_INTERVAL && !force_fetch_) {

            FromCardLinkingController fromCardLinkingController_ = null;
            if ((_managerListener != null ) && (_managerListener.get() != null)) {
                fromCardLinkingController_ = (FromCardLinkingController)_managerListener.get();
            }
            // Without a live listener, the cached answer has nowhere to go, so the failure is
            // returned to the caller directly.
            if (fromCardLinkingController_ != null) {

                fromCardLinkingController_.onRetailersFetched(getRetailers(), callback_);
                return null;

                } else {
                return new ObveFenError(ObveFenError.Type.InvalidState,
                    "no_listener_found",
                        "No listener found for callback");
            }
        }

        final HttpRequestBuilder builder_ = new HttpRequestBuilder(HttpClient.Method.GET, baseURL(CARD_LINKING_KINDS.FETCH_RETAILER, new HashMap()))
                .callKind(CARD_LINKING_KINDS.FETCH_RETAILER)
                .callback(callback_);
        // The zip parameter is left out only when it is null; an empty string is still sent.
        if (zip_ != null) {
            builder_.params(new HashMap<String, Object>() {{
                put("zip", zip_);
            }});
        }
        getHttp(CARD_LINKING_KINDS.FETCH_RETAILER, builder_.build());
        return null;
    }

    /**
     * Needs no input checks; a null return only means the request was handed off, and the cards
     * come back through onComplete.
     */
    public ObveFenError fetchLinkedCards(final BaseManager.SingleCallbackPerMethodFromManager callback_) {

        getHttp(CARD_LINKING_KINDS.FETCH_CARDS, new HttpRequestBuilder(HttpClient.Method.GET, baseURL(CARD_LINKING_KINDS.FETCH_CARDS, new HashMap()))
                .callKind(CARD_LINKING_KINDS.FETCH_CARDS)
                .callback(callback_)
                .build());

        return null;
    }

    public ObveFenError linkLoyaltyCard(String cardNumber_, final String retailerId_, final BaseManager.SingleCallbackPerMethodFromManager callback_) {

        // Both checks run before any request is built, so bad input is reported synchronously and
        // nothing is sent.
        if (cardNumber_ == null || cardNumber_.isEmpty()) {
            Log.e(TAG, "Failed! Please make sure to provide valid card number.");
            return new ObveFenError(ObveFenError.Type.ValidationError, "invalid_card_number", Util.getString(R.string.invalid_card_number));
        }

        if (retailerId_ == null || retailerId_.isEmpty()) {
            Log.e(TAG, "Failed! Please make sure to provide valid retailer ID.");
            return new ObveFenError(ObveFenError.Type.ValidationError, "invalid_retailer_id", Util.getString(R.string.invalid_retailer_id));
        }

        postHttp(CARD_LINKING_KINDS.LINK_CARD, new HttpRequestBuilder(HttpClient.Method.POST, baseURL(CARD_LINKING_KINDS.LINK_CARD, new HashMap()))
                .body(new LinkCard(cardNumber_, retailerId_))
                .callKind(CARD_LINKING_KINDS.LINK_CARD)
                .callback(callback_)
                .build());

        return null;
    }

    public ObveFenError unlinkLoyaltyCard(final String cardID_, final BaseManager.SingleCallbackPerMethodFromManager callback_) {

        // An empty card id would produce a path with no id, so it is rejected here; the error
        // reuses the invalid_card_number code and message.
        if (cardID_ == null || cardID_.isEmpty()) {
            Log.e(TAG, "Failed! Please make sure to provide valid card ID.");
            return new ObveFenError(ObveFenError.Type.ValidationError, "invalid_card_number", Util.getString(R.string.invalid_card_number));
        }

        // The id travels in the params map under "card.id" only so that baseURL can put it into
        // the DELETE path.
        deleteHttp(CARD_LINKING_KINDS.UNLINK_CARD, new HttpRequestBuilder(HttpClient.Method.DELETE, baseURL(CARD_LINKING_KINDS.UNLINK_CARD, new HashMap() {{
                    put("card.id", cardID_);
                }}
        ))
                .callKind(CARD_LINKING_KINDS.UNLINK_CARD)
                .callback(callback_)
                .build());

        return null;
    }

    /**
     * Limit and page are sent only when positive; for example, limit 0 and page 2 give just
     * page=2, leaving the server's defaults for the rest.
     */
    public ObveFenError fetchCardTransactions(int limit_, int page_, final BaseManager.SingleCallbackPerMethodFromManager callback_) {

        final Map<String, Object> params_ = new HashMap<String, Object>();
        if (limit_ > 0) {
            params_.put("limit", String.valueOf(limit_));
        }
        if (page_ > 0) {
            params_.put("page", String.valueOf(page_));
        }

        getHttp(CARD_LINKING_KINDS.FETCH_TRANSACTIONS, new HttpRequestBuilder(HttpClient.Method.GET, baseURL(CARD_LINKING_KINDS.FETCH_TRANSACTIONS, new HashMap()))
                .params(params_)
                .callKind(CARD_LINKING_KINDS.FETCH_TRANSACTIONS)
                .callback(callback_)
                .build());

        return null;
    }





    /**
     * Single completion point for every kind: it parses the body, checks the status, then fills
     * caches and calls the listener method that matches the tag.
     */
    @SuppressWarnings("rawtypes")
    @Override
    public void onComplete(HttpRequest request_, HttpResponse response_) {
        final CARD_LINKING_KINDS kind_ = (CARD_LINKING_KINDS)request_.getCallKind();
        FromCardLinkingController fromCardLinkingController_ = null;
        if ((_managerListener != null ) && (_managerListener.get() != null)) {
            fromCardLinkingController_ = (FromCardLinkingController)_managerListener.get();
        }
        // With no listener, the reply is dropped and no caches are updated.
        if (fromCardLinkingController_ == null) {
            return;
        }

        try {
            // Gson returns null for empty content, which is reported as malformed JSON rather than
            // as a parse exception.
            final Map map_ = _gson.fromJson(response_.getContent(), Map.class);

            if (map_ == null) {
                fromCardLinkingController_.onFailure(new ObveFenError(kind_, "malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response_.getContent()),
                        response_), request_.getCallback());
                return;
            }
            // ResultStatus decides success from the parsed map; a failed status goes to the error
            // branch and is never parsed as data.
            final ResultStatus status_ = new ResultStatus(map_);

            if (status_.checkStatus()) {
                if (kind_ == CARD_LINKING_KINDS.FETCH_RETAILER) {
                    final FetchRetailersResult result_ = FetchRetailersResult.make(map_);
                    if (result_ != null) {
                        // The cache keeps the parsed list while the listener gets its own copy, so
                        // changes to one do not reach the other.
                        _latestRetailers = result_.retailers;
                        _lastRefreshedTime = System.currentTimeMillis();

                        fromCardLinkingController_.onRetailersFetched(new ArrayList<>(result_.retailers), request_.getCallback());
                    } else {
                        fromCardLinkingController_.onFailure(new ObveFenError(kind_, "bad_response_exception",
                                        String.format(Locale.US, "Didn't get a Result: [%s]", response_.getContent()), response_),
                                request_.getCallback());
                    }
                } else if (kind_ == CARD_LINKING_KINDS.LINK_CARD) {
                    final LinkCardResult result_ = LinkCardResult.make(map_);
                    if (result_ != null) {

                        // Only the link's id reaches the listener, even though the callback's
                        // parameter is named card_number.
                        fromCardLinkingController_.onLoyaltyCardLinked(result_.loyalty_card.id, request_.getCallback());
                    } else {
                        fromCardLinkingController_.onFailure(new ObveFenError(kind_, "bad_response_exception",
                                        String.format(Locale.US, "Didn't get a Result: [%s]", response_.getContent()), response_),
                                request_.getCallback());
                    }

                } else if (kind_ == CARD_LINKING_KINDS.UNLINK_CARD) {

                    // An unlink reply is not parsed, and _latestCards keeps the removed card until
                    // the next card fetch.
                    fromCardLinkingController_.onLoyaltyCardUnlinked(request_.getCallback());

                } else if (kind_ == CARD_LINKING_KINDS.FETCH_CARDS) {
                    final FetchCardResult result_ = FetchCardResult.make(map_);
                    if (result_ != null) {
                        _latestCards = result_.loyalty_cards;

                        fromCardLinkingController_.onLoyaltyCardsFetched(new ArrayList<>(result_.loyalty_cards), request_.getCallback());
                    } else {
                        fromCardLinkingController_.onFailure(new ObveFenError(kind_, "bad_response_exception",
                                        String.format("Didn't get a Result: %s", response_.getContent()), response_),
                                request_.getCallback());
                    }
                }  else if (kind_ == CARD_LINKING_KINDS.FETCH_TRANSACTIONS) {
                    final FetchTransactionsResult result_ = FetchTransactionsResult.make(map_);
                    if (result_ != null) {
                        _latestTransactions = result_.getTransactions();

                        fromCardLinkingController_.onLoyaltyCardTransactionsFetched(Collections.unmodifiableList(result_.getTransactions()),
                                request_.getCallback());
                    }
                }


            } else {
                // Server-side failures are reported with the code and message that
                // LoyaltyCardsErrors extracts from the status.
                final LoyaltyCardsErrors errors_ = new LoyaltyCardsErrors(status_);
                fromCardLinkingController_.onFailure(new ObveFenError(kind_, ObveFenError.Type.ServerError, errors_.getCode(), errors_.getMessage(), response_), request_.getCallback());
            }
        } catch (final Throwable throwable_) {
            // Any exception raised while parsing or dispatching, including casts and missing keys,
            // ends here as an Unknown error carrying the throwable and the response.
            fromCardLinkingController_.onFailure(new ObveFenError(ObveFenError.Type.Unknown, "bad_response_exception", "Loyalty card Response Failed", kind_, throwable_, response_), request_.getCallback());
        }
    }


    /**
     * Builds a readable message from a failed status: a top-level "message" wins; otherwise the
     * per-field loyalty_card errors are joined.
     */
    private static class LoyaltyCardsErrors extends BaseErrors {
        LoyaltyCardsErrors(final ResultStatus resultStatus_) {
            super(resultStatus_);
        }

        @Override
        public String getMessage() {
            if (errors != null) {
                final Object singleMessage_ = errors.get("message");
                if (singleMessage_ != null) {
                    return (String) singleMessage_;
                }

                final Map<?, ?> loyaltyMap_ = (Map<?, ?>) errors.get("loyalty_card");
                if (loyaltyMap_ != null) {
                    final StringBuilder m_ = new StringBuilder();
                    for (final Map.Entry<?, ?> e_ : loyaltyMap_.entrySet()) {
                        // For {card_number:[is invalid], retailer_id:[blank]}, the first entry
                        // adds " card_number [is invalid]" and the second adds ", retailer_id
                        // [blank]", because the first slot is empty only while nothing has been
                        // added yet.
                        m_.append(String.format("%s %s %s", ((m_.length() > 0) ? "," : ""), e_.getKey(), e_.getValue()));
                    }
                    return m_.toString();
                }
            }
            return Util.getString(R.string.unknown_message);
        }

        @Override
        public Map<String, Object> getRaw() {
            // Prefers the errors map and falls back to the single error map from BaseErrors.
            return errors != null ? errors : error;
        }
    }

    /**
     * Signing in changes nothing here; the caches fill on the next fetches.
     */
    @Override
    public void authenticateUser(String userId_) {
        // No Op
    }

    /**
     * Transport-level failures go straight to the listener's onFailure and skip parsing; they are
     * ignored when no listener is set.
     */
    @Override
    public void onRequestFailed(final ObveFenError error_, BaseManager.SingleCallbackPerMethodFromManager callback_) {
        FromCardLinkingController fromCardLinkingController_ = null;
        if ((_managerListener != null) && (_managerListener.get() != null)) {
            fromCardLinkingController_ = (FromCardLinkingController) _managerListener.get();
        }

        if (fromCardLinkingController_ != null) {
            fromCardLinkingController_.onFailure(error_, callback_);
        }
    }

    /**
     * Maps each kind to a path that keeps the :host and :appid placeholders as literal text.
     * Linking and fetching cards share one path and differ only by HTTP method.
     */
    @SuppressWarnings("rawtypes")
    public String baseURL(final RequestProcessor.KINDS kind_, final Map params) {
        if (kind_.equals(CARD_LINKING_KINDS.FETCH_RETAILER)) {
            return ":host/api/v1/apps/:appid/loyalty_retailers";
        } else if (kind_.equals(CARD_LINKING_KINDS.LINK_CARD)) {
            return ":host/api/v1/apps/:appid/loyalty_links";
        } else if (kind_.equals(CARD_LINKING_KINDS.FETCH_CARDS)) {
            return ":host/api/v1/apps/:appid/loyalty_links";
        } else if (kind_.equals(CARD_LINKING_KINDS.UNLINK_CARD)) {
            // A params map without "card.id" formats the word null into the path.
            return String.format(":host/api/v1/apps/:appid/loyalty_links/%s", (String) params.get("card.id"));
         } else if (kind_.equals(CARD_LINKING_KINDS.FETCH_TRANSACTIONS)) {
            return ":host/api/v1/apps/:appid/loyalty_transactions";
        }
        // Kinds outside this enum get an empty path.
        return "";
    }

}
