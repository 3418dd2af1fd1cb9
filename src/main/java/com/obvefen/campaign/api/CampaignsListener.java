package com.obvefen.campaign.api;

import com.obvefen.campaign.api.data.FeedMessage;
import com.obvefen.campaign.api.data.Promotion;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;

import java.util.List;

/**
 * The listener interface for receiving promotions and feed messages events from the {@link CampaignsManager}.
 */
public interface CampaignsListener extends BaseManager.CallbackFromManager {
  /**
   * Invoked when campaign informs the application of an error condition.
   * 
   * @param error
   *          The error description.
   */
  @Override
  void onFailure(ObveFenError error);

  /**
   * Invoked when promotions have been fetched from the ObveFen API. It doesn't guarantee if there are promotions available.
   * 
   * @param promotions
   *          List of Promotions fetched from ObveFen API.
   */
  void onPromotionsFetched(List<Promotion> promotions);

  /**
   * Invoked when feed messages have been fetched from the ObveFen API. It doesn't guarantee if there are messages available.
   * 
   * @param messages
   *          List of FeedMessages fetched from ObveFen API.
   */
  void onFeedMessagesFetched(List<FeedMessage> messages);
}
