/*
 * Holds the feed messages and promotions parsed from a response's campaigns object, read from its
 * tiles and promotions arrays.
 */
package com.obvefen.campaign.core.data;

import com.obvefen.campaign.api.data.FeedMessage;
import com.obvefen.campaign.api.data.Promotion;

import java.util.List;
import java.util.Map;

/**
 * Feed messages and promotions parsed from a campaigns response.
 */
public class CampaignResponse {

  private List<FeedMessage> _feedMessages;
  private List<Promotion> _promotions;

  /**
   * Both lists are non-null because makeList returns an empty list for a missing array; the item
   * maps are modified as the item constructors remove their fields.
   */
  private CampaignResponse(Map map) {
    _feedMessages = CoreFeedMessage.makeList((List)map.get("tiles"));
    _promotions = CorePromotion.makeList((List)map.get("promotions"));
  }

  public static CampaignResponse make(Map map) {
    return map == null ? null : new CampaignResponse(map);
  }


  public List<FeedMessage> getFeedMessages() {
    return _feedMessages;
  }

  public List<Promotion> getPromotions() {
    return _promotions;
  }
}
