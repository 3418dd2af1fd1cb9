/*
 * Fetches campaigns from the server, caches the parsed result and hands feed messages or
 * promotions to the registered manager listener. A fetch replays the cache when the last
 * successful refresh falls within DEFAULT_USE_CACHED_LIST_INTERVAL and no refresh is forced.
 * Otherwise it sends a GET tagged with the call kind, and the answer arrives later in onComplete,
 * which parses it, replaces the cache and calls back. Both kinds share one cached CampaignResponse
 * and one refresh time, so a response fetched for promotions also serves a later feed-message
 * request. Deauthentication clears both.
 */
package com.obvefen.campaign.core;

import com.google.gson.Gson;
import com.obvefen.campaign.api.CampaignsManager;
import com.obvefen.campaign.api.data.FeedMessage;
import com.obvefen.campaign.api.data.Promotion;
import com.obvefen.campaign.core.data.CampaignResponse;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.common.data.behavior.Behavior;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CampaignsController extends BaseController {

  private static final String TAG = "ObveFen.CampContrlr";

  @Override
  public void authenticateUser(String unused) {
  }

  /**
   * Resetting the time to 0 makes the interval check fail, so the next fetch after a user change
   * goes to the network instead of replaying the previous user's lists.
   */
  @Override
  public void deauthenticateUser() {
    _campaignResult = null;
    _lastRefreshedTime = 0L;
  }

  public String baseURL() {
    return ":host/api/v1/apps/:appid/campaigns";
  }

  /**
   * Implemented by the manager that receives results; the cache path, onComplete and
   * onRequestFailed all cast the listener's target to this type before calling it.
   */
  public interface FromCampaignController extends BaseController.CallbackFromController {

    void onFeedMessagesFetched(List<FeedMessage> campaigns, BaseManager.SingleCallbackPerMethodFromManager callback);
    void onPromotionsFetched(List<Promotion> promotions, BaseManager.SingleCallbackPerMethodFromManager callback);
  }

  /**
   * Tags each request so onComplete knows which list to deliver; both kinds use the same URL and
   * the same response parsing.
   */
  public enum CAMPAIGN_KINDS implements RequestProcessor.KINDS {
    FETCH_FEED_MESSAGES,
    FETCH_PROMOTIONS
  }

  public CampaignsController(CallbackFromController listener) {
    super(listener);
  }


  private Gson _gson = new Gson();
  /**
   * Last parsed response, shared by both call kinds. It is null before the first successful fetch,
   * after deauthentication, and after a successful-status response that has no campaigns object.
   */
  private CampaignResponse _campaignResult;

  /**
   * Returns an error only when the cache path has no listener to call. Otherwise it returns null,
   * and the result is delivered synchronously from the cache or later through onComplete.
   */
  private ObveFenError fetchCampaigns(final Locale localeOverride, CAMPAIGN_KINDS campaign_kind, boolean forceRefresh, BaseManager.SingleCallbackPerMethodFromManager callback) {
    // Example: a refresh 10 seconds ago with a longer interval means a non-forced call replays the
    // cache; forceRefresh always skips to the network.
    if ((System.currentTimeMillis() - _lastRefreshedTime) < DEFAULT_USE_CACHED_LIST_INTERVAL && !forceRefresh) {
      // just give users their stored result again
      FromCampaignController controller = null;
      if (_managerListener != null && _managerListener.get() != null) {
        controller = (FromCampaignController) _managerListener.get();
      }
      if (controller != null) {
        switch (campaign_kind) {
          case FETCH_FEED_MESSAGES:
            // getFeedMessages gives an empty list when nothing is cached, so a replay after a
            // response that cleared the cache delivers an empty list rather than null.
            controller.onFeedMessagesFetched(getFeedMessages(), callback);
            break;
          case FETCH_PROMOTIONS:
            controller.onPromotionsFetched(getPromotions(), callback);
            break;
        }
      } else {
        return new ObveFenError(ObveFenError.Type.InvalidState, "no_listener_found", "No listener found for callback");
      }
    } else {

      // Locale precedence is the caller's override, then the core's custom locale, then
      // Util.getLocale; if all are null the locale parameter is sent as null.
      Locale loc = null;
      if (localeOverride != null) {
        loc = localeOverride;
      } else {
        loc = SMPCore.getInstance().getCustomLocale();
      }

      if (loc == null) {
        loc = Util.getLocale();
      }

      String tag = null;
      if (loc != null) {
        tag = Util.getCustomLocale(loc);
      }

      // Copied into a final local because tag is reassigned above and the anonymous HashMap
      // initializer can only capture a final or effectively final variable.
      final String finalTag = tag;

      getHttp(campaign_kind, new HttpRequestBuilder(HttpClient.Method.GET, baseURL())
          .params(new HashMap<String, Object>() {{
            this.put("locale", finalTag);
          }})
          .callKind(campaign_kind)
          .callback(callback)
          .build());

    }
    return null;
  }

  /**
   * Works on every cached promotion: each existing behavior is replaced when its key appears in
   * the given map and the campaign ID matches the promotion. Keys not already present are not
   * added, and nothing happens when no response is cached.
   */
  public void updateCampaignBehaviors(Map<String, Behavior> behaviors) {
    CampaignResponse campaigns = getCampaigns();
    if (campaigns != null) {
      List<Promotion> camps = campaigns.getPromotions();
      for (Promotion camp : camps) {
        updateBehaviors(behaviors, camp);
      }
    }
  }

  private void updateBehaviors(Map<String, Behavior> behaviors, Promotion camp) {
    for (Map.Entry<String,Behavior> behavior : camp.getBehaviors().entrySet()) {
      Behavior newBehavior = behaviors.get(behavior.getKey());

      // Example: promotion c1 holds behaviors {a, b} and the input is {a: behavior of c1, b:
      // behavior of c2, x: anything}. Only a is replaced; b keeps its old value and x is ignored.
      if ((newBehavior != null) && newBehavior.getCampaignID().equals(camp.getCampaignID())) {
        camp.getBehaviors().put(behavior.getKey(), newBehavior);
      }
    }
  }

  private CampaignResponse getCampaigns() {
    return _campaignResult;
  }

  public ObveFenError fetchPromotions(Locale localeOverride, boolean forceRefresh, CampaignsManager.OnPromotionsFetchedListener callback) {
    return fetchCampaigns(localeOverride, CAMPAIGN_KINDS.FETCH_PROMOTIONS, forceRefresh, callback);
  }

  /**
   * Returns a new empty list when nothing is cached; otherwise returns the cached list itself, not
   * a copy.
   */
  public List<Promotion> getPromotions() {
    if (_campaignResult == null) {
      return new ArrayList<Promotion>();
    }
    return _campaignResult.getPromotions();
  }

  public ObveFenError fetchFeedMessages(Locale localeOverride, boolean forceRefresh, CampaignsManager.OnMessagesFetchedListener callback) {
    return fetchCampaigns(localeOverride, CAMPAIGN_KINDS.FETCH_FEED_MESSAGES, forceRefresh, callback);
  }

  public List<FeedMessage> getFeedMessages() {
    if (_campaignResult == null) {
      return new ArrayList<FeedMessage>();
    }
    return _campaignResult.getFeedMessages();
  }


  /**
   * Parses a campaigns response and reports one outcome to the listener. That outcome is either
   * the list for the call kind or a failure for malformed JSON, a missing campaigns object, a
   * failed status, or an exception while parsing. With no listener the response is dropped and the
   * cache left as it was.
   */
  @Override
  public void onComplete(HttpRequest httpRequest, HttpResponse response) {

    FromCampaignController controller = null;
    if (_managerListener != null && _managerListener.get() != null) {
      controller = (FromCampaignController) _managerListener.get();
    }

    CAMPAIGN_KINDS call_kind = (CAMPAIGN_KINDS) httpRequest.getCallKind();

    if (controller == null) {
      // nobody is listening for the result
      return;
    }

    try {

      // Gson parses the body into a generic Map; an empty body yields null, handled next, while
      // invalid JSON throws into the catch below.
      Map callResponseMap = _gson.fromJson(response.getContent(), Map.class);
      if (callResponseMap == null) {
        controller.onFailure(new ObveFenError(call_kind, "malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent()), response), httpRequest.getCallback());
        return;
      }

      ResultStatus resultStatus = new ResultStatus(callResponseMap);
      if (resultStatus.checkStatus()) {
        switch (call_kind) {
          case FETCH_FEED_MESSAGES:
          case FETCH_PROMOTIONS:
            // Both kinds parse the same campaigns object and replace the whole cache. A missing
            // key yields null here, which clears the cache and leads to the no_response_result
            // failure.
            Map campaignMap = (Map) callResponseMap.remove("campaigns");
            _campaignResult = CampaignResponse.make(campaignMap);
            break;
        }

        if (_campaignResult != null) {
          // update our more recent cache item check time
          _lastRefreshedTime = System.currentTimeMillis();

          switch (call_kind) {
            case FETCH_FEED_MESSAGES:
              // Wrapped unmodifiable so the listener cannot alter the cached list.
              controller.onFeedMessagesFetched(Collections.unmodifiableList(_campaignResult.getFeedMessages()), httpRequest.getCallback());
              break;
            case FETCH_PROMOTIONS:
              controller.onPromotionsFetched(Collections.unmodifiableList(_campaignResult.getPromotions()), httpRequest.getCallback());
              break;
          }
        } else {
          controller.onFailure(new ObveFenError(call_kind, "no_response_result", String.format(Locale.US, "Didn't get a Result: [%s]", response.getContent()), response), httpRequest.getCallback());
        }

      } else {
        // A failed status leaves the previous cache and refresh time unchanged.
        BaseErrors errors = new BaseErrors(resultStatus);
        controller.onFailure(new ObveFenError(call_kind, ObveFenError.Type.ServerError, errors.getCode(), errors.getMessage(), response), httpRequest.getCallback());
      }

    } catch (Exception ex) {
      // Besides JSON errors, this catches ClassCastExceptions from the casts in CampaignResponse
      // and CoreCampaign when a field has an unexpected JSON type.
      controller.onFailure(new ObveFenError(ObveFenError.Type.Unknown, "bad_response_exception", "Campaign Response Failed!", call_kind, ex, response), httpRequest.getCallback());
    }

  }

  /**
   * Forwards transport failures to the listener, if there is one; the cache and refresh time are
   * not touched.
   */
  @Override
  public void onRequestFailed(ObveFenError errorMap, BaseManager.SingleCallbackPerMethodFromManager callback) {

    FromCampaignController controller = null;
    if (_managerListener != null && _managerListener.get() != null) {
      controller = (FromCampaignController) _managerListener.get();
    }

    if (controller != null) {
      controller.onFailure(errorMap, callback);
    }
  }

  /**
   * Looks up the feed message with the given ID and runs its pending action.
   *
   * @param messageID the ID assigned to the FeedMessage to execute an action for
   * @param actionID the action to execute
   * @return an error, or null
   */
  public ObveFenError executeMessageAction(String messageID, int actionID) {
    List<FeedMessage> feedMessages = getFeedMessages();
    if (feedMessages != null && feedMessages.size() > 0) {
      for (FeedMessage message : feedMessages) {
        // Only the first message with a matching ID is acted on, and null is returned when the
        // cache is empty or no ID matches. Message IDs here are creative IDs, as
        // CoreCampaign.getMessageID returns.
        if (message.getMessageID().equals(messageID)) {
          return executePendingMessage(message, actionID);
        }
      }
    }
    return null;
  }

  private ObveFenError executePendingMessage(FeedMessage message, int actionID) {
    return executePendingMessage(message.getActionType(), message.getActionURL(), actionID);
  }

  private ObveFenError executePendingMessage(FeedMessage.MessageActionType actionType, String actionURI, int actionID) {
    if (actionType == null) {
      return null;
    }

    switch (actionType) {
      case UNKNOWN:
        break;
      case DEEP_LINK:
        break;
      case FULL_SCREEN:
        break;
      case EXTERNAL_LINK:
        break;
    }

    return null;
  }

}
