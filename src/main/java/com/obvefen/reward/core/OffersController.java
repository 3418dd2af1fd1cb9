/*
 * Fetches reward offers over HTTP and keeps the latest successful list as a short-lived cache.
 * fetchOffers either hands the cached list straight to the manager or sends a GET request carrying
 * a locale. The response later arrives in onComplete, which parses the JSON, updates the cache and
 * reports either success or an error. Transport failures arrive in onRequestFailed. Every result
 * carries back the listener that was attached to the request.
 */
package com.obvefen.reward.core;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.util.Util;
import com.obvefen.reward.api.RewardsManager;
import com.obvefen.reward.api.data.offer.Offer;
import com.obvefen.reward.core.data.offer.CoreOffer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OffersController extends BaseController {
  private static final String TAG = "ObveFen.OfferCtrlr";

  /**
   * Never null: it starts empty, is replaced with a fresh list on each successful fetch, and is
   * reset on deauthentication.
   */
  private List<Offer> _latestOffers = new ArrayList<>();

  public OffersController(final CallbackFromController parent) {
    super(parent);
  }

  public List<Offer> getOffers() {
    return _latestOffers;
  }

  @Override
  public void deauthenticateUser() {
    // Resetting the refresh time to zero makes the next non-forced fetch go to the network instead
    // of serving the cleared list.
    _latestOffers = new ArrayList<>();
    _lastRefreshedTime = 0L;
  }

  @Override
  public void authenticateUser(final String userID) {

  }

  public ObveFenError fetchOffers(final Locale locale,
      final RewardsManager.OnOffersFetchedListener offersFetchedListener) {
    return fetchOffers(locale, false, offersFetchedListener);
  }

  public ObveFenError fetchOffers(
      final Locale locale, boolean forceRefresh, RewardsManager.OnOffersFetchedListener listener) {
    // The cache is served only while it is younger than the interval and the caller did not force
    // a refresh. With _lastRefreshedTime at zero, the elapsed time equals the whole current epoch
    // time in milliseconds, so the cache is skipped unless the interval is that long.
    if ((System.currentTimeMillis() - _lastRefreshedTime) < DEFAULT_USE_CACHED_LIST_INTERVAL && !forceRefresh) {
      FromOfferController controller = null;
      if (_managerListener != null && _managerListener.get() != null) {
        controller = (FromOfferController) _managerListener.get();
      }
      if (controller != null) {
        controller.onOfferFetched(_latestOffers, listener);
        return null;
      } else {
        return new ObveFenError(ObveFenError.Type.InvalidState, "no_listener_found",
            "No listener found for callback");
      }
    }

    // Locale precedence is the explicit argument, then the core's custom locale, then the locale
    // from Util; if all are null, the locale parameter is sent as null.
    final Locale tempLocale = (locale == null) ?
        ((SMPCore.getInstance().getCustomLocale() != null) ? SMPCore.getInstance().getCustomLocale() : Util.getLocale()) :
        locale;
    final String localeString = (tempLocale != null) ? Util.getCustomLocale(tempLocale) : null;
    final Map<String, Object> payloads = new HashMap<>();
    payloads.put("locale", localeString);

    // The listener is stored on the request so onComplete can read it back through getCallback(),
    // and the call kind tells onComplete how to treat the response.
    final HttpRequest request = new HttpRequestBuilder(HttpClient.Method.GET, baseURL()).callback(
        listener)
        .params(payloads)
        .callKind(RewardsControllerConstants.Reward_Kinds.FETCH_OFFER).build();
    getHttp(RewardsControllerConstants.Reward_Kinds.FETCH_OFFER, request);

    return null;
  }

  public String baseURL() {
    return ":host/api/v1/apps/:appid/offers";
  }

  @Override
  public void onComplete(HttpRequest request, HttpResponse response) {
    final RewardsControllerConstants.Reward_Kinds kind = (RewardsControllerConstants.Reward_Kinds) request.getCallKind();
    // If the manager is gone, the response is dropped without updating the cache.
    final FromOfferController controller = (_managerListener != null && _managerListener.get() != null)
        ? (FromOfferController) _managerListener.get() : null;
    if (controller == null) {
      return;
    }
    try {
      final Map result = _gson.fromJson(response.getContent(), Map.class);
      if (result == null) {
        controller.onFailure(new ObveFenError(kind, "malformed_json",
            String.format(Locale.getDefault(), "Malformed Json returned: [%s]",
                response.getContent()), response), request.getCallback());
        return;
      }

      final ResultStatus resultStatus = new ResultStatus(result);
      if (resultStatus.checkStatus()) {
        if (kind == RewardsControllerConstants.Reward_Kinds.FETCH_OFFER) {
          // OfferResult.make removes the offers array from the parsed map and converts each entry.
          // A missing value yields a null list and a non-list value fails the cast; either one
          // throws and is reported by the catch below.
          final OfferResult offersWrapper = OfferResult.make(result);
          if (offersWrapper != null) {
            // The cache and its timestamp change only here. getOffers builds a new list on each
            // call, so the cached list and the delivered list are separate objects.
            _lastRefreshedTime = System.currentTimeMillis();
            _latestOffers = offersWrapper.getOffers();
            controller.onOfferFetched(offersWrapper.getOffers(), request.getCallback());
          } else {
            controller.onFailure(
                new ObveFenError(kind, "bad_response_exception",
                    String.format(Locale.US, "Didn't get a Result: [%s]", response.getContent()),
                    response),
                request.getCallback());
          }
        }

      } else {
        final BaseErrors errors = new BaseErrors(resultStatus);
        controller.onFailure(
            new ObveFenError(kind, ObveFenError.Type.ServerError, errors.getCode(),
                errors.getMessage(), response),
            request.getCallback());
      }
    } catch (Exception e) {
      // Any exception while parsing or converting the body becomes a generic bad-response error
      // carrying that exception.
      controller.onFailure(
          new ObveFenError(kind, "bad_response_exception", "Offer Response Failed", e),
          request.getCallback());
    }
  }

  @Override
  public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
    FromOfferController controller = null;
    if (_managerListener != null && _managerListener.get() != null) {
      controller = (FromOfferController) _managerListener.get();
    }
    if (controller != null) {
      controller.onFailure(error, callback);
    }
  }

  private static class OfferResult {
    final List<CoreOffer> offers = new LinkedList<>();

    OfferResult(final List<Map> list) {
      for (Map subList : list) {
        offers.add(CoreOffer.make(subList));
      }
    }

    public List<Offer> getOffers() {
      // Returns a fresh ArrayList on each call, so callers cannot change the wrapper's own list.
      return (offers != null) ? new ArrayList<Offer>(offers) : new ArrayList<Offer>();
    }

    static OfferResult make(final Map from) {
      // Removing the key also strips the offers array from the caller's map.
      return (from == null) ? null : new OfferResult((List) from.remove("offers"));
    }
  }

  public interface FromOfferController extends CallbackFromController {
    void onOfferFetched(
        final List<Offer> offers, final BaseManager.SingleCallbackPerMethodFromManager callback);
  }
}
