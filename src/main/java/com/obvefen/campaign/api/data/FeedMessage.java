/*
 * Extends the base campaign with flat accessors for a feed message's text, media, points, action
 * and tracking data. CoreFeedMessage reads most of these from its FeedTemplate. The nested enum
 * names the kinds of action a message can trigger.
 */
package com.obvefen.campaign.api.data;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * A campaign message delivered in the feed.
 */
public interface FeedMessage extends Campaign {

  String getHeader();
  String getSubHeader();
  String getDetails();
  String getIconURL();
  String getImageURL();
  String getVideoURL();
  int getPoints();

  String getActionURL();
  MessageActionType getActionType();
  List<String> getTrackingURLs();
  JSONObject getPayloads();
  JSONObject getEventMetaData();

  FeedTemplate getTemplate();
  Map<String, Object> getData();


  public enum MessageActionType {
    DEEP_LINK, FULL_SCREEN, EXTERNAL_LINK, UNKNOWN
  }
}
