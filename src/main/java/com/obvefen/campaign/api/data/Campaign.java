package com.obvefen.campaign.api.data;

import java.util.Map;

/**
 * The base Campaign Interface used by its sub interfaces.
 */
public interface Campaign {

  /**
   * Identifier of this campaign item; the core implementation returns the creative ID here, not
   * the campaign ID.
   */
  String getID();
  String getType();
  String getName();
  /**
   * Most campaign's start_date.
   * @return the start date that the campaign should begin
   */
  String getStartTime();
  String getEndTime();
  String getCreativeID();

  /**
   * ID of the campaign this item belongs to. Promotion behaviors are only replaced when their
   * campaign ID equals this value.
   */
  String getCampaignID();

  String getMessageID();

  String getGroupID();

  Double getVersion();

  Map<String, Object> getExtras();

  String getOptInStartsAt();
  String getOptInEndsAt();

  String getPermalink();
}
