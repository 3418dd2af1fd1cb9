/*
 * Talks to the rewards server to fetch a user's orders and to place a new order, then turns the
 * JSON replies into listener callbacks. fetchOrders and placeOrder build a GET or POST HttpRequest
 * that carries the caller's callback and a Reward_Kinds tag, with the path taken from baseURL.
 * onComplete parses the reply, checks its status and uses that tag to pick the listener method;
 * the per-call callback is passed back untouched. The last fetched list is kept in _latestOrders,
 * read by getOrders and emptied by deauthenticateUser. Transport failures arrive through
 * onRequestFailed instead of onComplete.
 */
package com.obvefen.reward.core;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;
import com.obvefen.reward.R;
import com.obvefen.reward.api.RewardsManager;
import com.obvefen.reward.api.data.order.Order;
import com.obvefen.reward.api.data.order.OrderRequest;
import com.obvefen.reward.core.RewardsControllerConstants.Reward_Kinds;
import com.obvefen.reward.core.data.order.CoreOrderResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * @exclude
 * API Core Methods that make up building business objects from server communications.
 * This object holds a referenced to object that has the listener interface to return the information back.
 */
public class OrdersController extends BaseController {

    private static final String TAG = "ObveFen.OrderCtrlr";
    /**
     * Result of the most recent successful fetch. Each fetch replaces it rather than appending. It
     * starts empty and goes back to empty on deauthentication.
     */
    private List<Order> _latestOrders;

    public OrdersController(CallbackFromController listener) {
        super(listener);
        _latestOrders = new ArrayList<>();
    }

    /**
     * Returns the field itself, not a copy, so callers hold the same list object until the next
     * fetch swaps it out.
     */
    public List<Order> getOrders () { return _latestOrders; }

    /**
     * Left empty: orders are not loaded on login, only when fetchOrders is called.
     */
    @Override
    public void authenticateUser(String userId) {}

    @Override
    public void deauthenticateUser() {
        // Drops the cached orders so a later user never sees the previous user's list, and zeroes
        // the inherited refresh time as well.
        _latestOrders = new ArrayList<>();
        _lastRefreshedTime = 0L;
    }

    /**
     * This method fetches all the orders for this user.
     */
    public ObveFenError fetchOrders(RewardsManager.OnOrdersFetchedlistener successCallback) {
        // The GET path needs no order data, so baseURL is given null here.
        HttpRequest httpRequest = new HttpRequestBuilder(HttpClient.Method.GET, baseURL(null, HttpClient.Method.GET))
                .callback(successCallback)
                .callKind(Reward_Kinds.FETCH_ORDER)
                .build();
        getHttp(Reward_Kinds.FETCH_ORDER, httpRequest);
        // The outcome reaches the caller later through the listener, so null only means the
        // request was handed off, not that it succeeded.
        return null;
    }

    public ObveFenError placeOrder(OrderRequest orderRequest, RewardsManager.OnOrderPlacedListener successCallback) {
        // This check must come before baseURL, because the POST branch there calls getOrderID on
        // the request. A null request returns a validation error and sends nothing.
        if (orderRequest == null) {
            Log.e(TAG, "Failed! Please make sure to create Order Request first.");
            return new ObveFenError(
                    ObveFenError.Type.ValidationError,
                    "no_order_request",
                    Util.getString(R.string.no_order_request));
        }
        HttpRequest httpRequest = new HttpRequestBuilder(HttpClient.Method.POST, baseURL(orderRequest, HttpClient.Method.POST))
                .body(orderRequest)
                .callback(successCallback)
                .callKind(Reward_Kinds.ORDER_REWARD)
                .build();
        postHttp(Reward_Kinds.ORDER_REWARD, httpRequest);
        return null;
    }


    //----- URL Builders
    public String baseURL(OrderRequest orderRequest, HttpClient.Method method) {
        String urlString = "";
        switch (method) {
            case GET:
                urlString = ":host/api/v1/apps/:appid/orders";
                break;
            case POST:
                // Example: an id of "abc" gives ":host/api/v1/apps/:appid/offers/abc/orders". The
                // ":host" and ":appid" placeholders are left as they are here.
                urlString = String.format(":host/api/v1/apps/:appid/offers/%s/orders", orderRequest.getOrderID());
                break;
            // Any other method produces an empty URL.
            default:
                break;
        }

        return urlString;
    }


    @Override
    public void onComplete(HttpRequest request, HttpResponse data) {
        // The kind was set by callKind in fetchOrders or placeOrder, so this cast holds for
        // requests built by this class.
        Reward_Kinds kind = (Reward_Kinds) request.getCallKind();
        FromOrderController parentCallback = null;
        // If the listener is no longer available, the reply is dropped and no callback fires.
        if (_managerListener != null && _managerListener.get() != null) {
            parentCallback = (FromOrderController) _managerListener.get();
        }
        if (parentCallback == null) {
            return;
        }
        try {
            // Parsed into a raw Map. Gson yields null for empty content, which the next check
            // reports as malformed JSON.
            Map jsonObject = _gson.fromJson(data.getContent(), Map.class);
            if (jsonObject == null) {
                parentCallback.onFailure(new ObveFenError(
                        kind,
                        "malformed_json",
                        String.format(Locale.getDefault(), "Malformed Json returned: [%s]", data.getContent()),
                        data), request.getCallback());
                return;
            }

            // ResultStatus decides whether the server reported success. Otherwise the else branch
            // reports the server's error.
            ResultStatus resultStatus = new ResultStatus(jsonObject);
            if (resultStatus.checkStatus()) {
                switch (kind) {
                    case FETCH_ORDER: {
                        CoreOrderResponse orderResponse = CoreOrderResponse.make(jsonObject);
                        if (orderResponse != null) {
                            // The cache is updated before the listener is called, so getOrders
                            // inside onOrderFetched already returns the new list.
                            _latestOrders = orderResponse.getOrders();
                            parentCallback.onOrderFetched(orderResponse.getOrders(), request.getCallback());
                        } else {
                            parentCallback.onFailure(new ObveFenError(
                                    kind,
                                    "bad_response_exception",
                                    String.format("Didn't get a Result: %s", data.getContent()),
                                    data), request.getCallback());
                        }
                        break;
                    }
                    case ORDER_REWARD: {
                        CoreOrderResponse orderResponse = CoreOrderResponse.make(jsonObject);
                        if (orderResponse != null) {
                            // A reply can parse yet hold no single order; that case gets its own
                            // failure message, separate from a failed parse.
                            Order order = orderResponse.getOrder();
                            if (order != null) {
                                parentCallback.onOrdered(order, request.getCallback());
                                if (order.getUser() != null) {
                                    order.getUser().getAvailablePoints();
                                }
                            } else {
                                parentCallback.onFailure(new ObveFenError(
                                        kind,
                                        "bad_response_exception",
                                        String.format("Cannot get order from result %s", data.getContent()),
                                        data), request.getCallback());
                            }

                        } else {
                            parentCallback.onFailure(new ObveFenError(
                                    kind,
                                    "bad_response_exception",
                                    String.format("Didn't get a Result: %s", data.getContent()),
                                    data), request.getCallback());
                        }
                        break;
                    }
                }

            } else {
                // Builds the code and a readable message from the status, using the order-specific
                // rules in getMessage.
                OrdersErrors errors = new OrdersErrors(resultStatus);
                parentCallback.onFailure(new ObveFenError(
                                kind,
                                ObveFenError.Type.ServerError,
                                errors.getCode(),
                                errors.getMessage(),
                                data),
                        request.getCallback());
            }

        } catch (Exception e) {
            // Catches exceptions thrown by the listener methods above as well as parse errors. A
            // listener that throws inside onOrderFetched or onOrdered therefore also receives
            // onFailure for the same request.
            parentCallback.onFailure(new ObveFenError(kind, "bad_response_exception", "Order Response Failed", e), request.getCallback());
        }
    }

    @Override
    public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
        FromOrderController parentCallback = null;
        if (_managerListener != null && _managerListener.get() != null) {
            parentCallback = (FromOrderController) _managerListener.get();
        }
        if (parentCallback != null) {
            parentCallback.onFailure(error, callback);
        }
    }

    /**
     * Builds readable text from the server's error map: a top-level "message" entry wins, then
     * per-field entries under "order".
     */
    private static class OrdersErrors extends BaseErrors {

        OrdersErrors(ResultStatus status) {
            super(status);
        }

        @Override
        public String getMessage () {
            if (errors != null) {
                if (errors.get("message") != null) {
                    return (String) errors.get("message");
                } else if (errors.get("order") != null) {
                    String rewardErrors = "";
                    String userErrors = "";
                    Map orderError = (Map) errors.get("order");
                    if (orderError.get("base") != null) {
                        rewardErrors = String.format("Reward: %s", (String) orderError.get("base"));
                    }
                    if (orderError.get("user_id") != null) {
                        userErrors = String.format("User: %s", (String) orderError.get("user_id"));
                    }
                    // Joins the two parts with a newline only when both are present. For example,
                    // base "sold out" and user_id "unknown" give "Reward: sold out\nUser:
                    // unknown"; only user_id gives "User: unknown".
                    return String.format("%s%s%s", rewardErrors, (rewardErrors.length() > 0 && userErrors.length() > 0) ? "\n":"", userErrors);
                }
            }
            // Used when there is no error map, or when it has neither a "message" nor an "order"
            // entry.
            return Util.getString(R.string.unknown_message);
        }
    }

    /**
     * @exclude
     *  API Listener Interface between the API Core Object and any Objects that interact with it.
     */
    public interface FromOrderController extends CallbackFromController {
        /**
         * Use this method to get event that order is placed.
         * @param order The completed order.
         */
        void onOrdered(Order order, BaseManager.SingleCallbackPerMethodFromManager callback);

        /**
         * Use this to get call back after the order has been fetched.
         * @param orders Array of orders that this user has placed
         */
        void onOrderFetched(List<Order> orders, BaseManager.SingleCallbackPerMethodFromManager callback);
    }
}
