/*
 * Builds feed messages from response item maps and exposes the template's message and action
 * fields through flat, null-safe getters. The base constructor consumes the common keys, then the
 * template is parsed from the template object and the rest becomes an unmodifiable extras map.
 * Action type strings are mapped to MessageActionType, and the action's ad metadata is rendered as
 * a JSONObject.
 */
package com.obvefen.campaign.core.data;

import com.obvefen.campaign.api.data.FeedMessage;
import com.obvefen.campaign.api.data.FeedTemplate;
import com.obvefen.campaign.api.data.Template;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CoreFeedMessage extends CoreCampaign implements FeedMessage {

  private static final String TAG = "ObveFen.FeedMessage";
  private final FeedTemplate template;

  protected CoreFeedMessage(Map map) {
    super(map);

    template = CoreFeedTemplate.make((Map)map.get("template"));
    // The template entry is read with get, so it is still in the map handed to Util.prune.
    extras = Collections.unmodifiableMap(Util.prune(map));
  }


  /**
   * A null array gives an empty list; a null element gives a null entry, since make returns null
   * for it.
   */
  static List<FeedMessage> makeList(List<Map> all) {
    List<FeedMessage> items = new ArrayList<FeedMessage>();
    if (all != null) {
      for (Map map : all) {
        items.add(CoreFeedMessage.make(map));
      }
    }
    return items;
  }

  private static FeedMessage make(Map map) {
    return map == null ? null : new CoreFeedMessage(map);
  }


  /**
   * These getters return null, or 0 for points, when the template or its message is missing,
   * instead of throwing.
   */
  @Override public String getHeader() {
    return (template != null && template.getMessage() != null) ? template.getMessage().getHeader() : null;
  }

  @Override public String getSubHeader() {
    return (template != null && template.getMessage() != null) ? template.getMessage().getSubheader() : null;
  }

  @Override public String getDetails() {
    return (template != null && template.getMessage() != null) ? template.getMessage().getDetails() : null;
  }

  @Override public String getIconURL() {
    return (template != null && template.getMessage() != null) ? template.getMessage().getIconURL() : null;
  }

  @Override public String getImageURL() {
    return (template != null && template.getMessage() != null) ? template.getMessage().getImageURL() : null;
  }

  @Override public String getVideoURL() {
    return (template != null && template.getMessage() != null) ? template.getMessage().getVideoURL() : null;
  }

  @Override public int getPoints() {
    return (template != null && template.getMessage() != null) ? template.getMessage().points() : 0;
  }

  /**
   * Never returns null: a missing template, action or type string becomes UNKNOWN.
   */
  @Override public MessageActionType getActionType() {
    String actionType = (template != null && template.getAction() != null) ? template.getAction().getType() : null;
    return convertStringToActionType(actionType);
  }

  /**
   * Maps the action type string from the payload to its MessageActionType.
   *
   * @param serverActionType the string from the payload
   * @return the matching action type, or UNKNOWN
   */
  private MessageActionType convertStringToActionType(String serverActionType) {
    // Example: "open_ad" maps to FULL_SCREEN. Any other string, such as "Deep_Link", gives UNKNOWN
    // because the string switch is case-sensitive.
    if (serverActionType != null) {
      switch (serverActionType) {
        case "open_ad":
          return MessageActionType.FULL_SCREEN;
        case "deep_link":
          return MessageActionType.DEEP_LINK;
        case "external_link":
          return MessageActionType.EXTERNAL_LINK;
      }
    }
    return MessageActionType.UNKNOWN;
  }

  @Override public String getActionURL() {
    return (template != null && template.getAction() != null) ? template.getAction().getURL() : null;
  }

  /**
   * Returns the action's list as it is, or null when the template or action is missing.
   */
  @Override public List<String> getTrackingURLs() {
    return (template != null && template.getAction() != null) ? template.getAction().getTrackingURLs() : null;
  }

  @Override public FeedTemplate getTemplate() {
    return template;
  }

  @Override public Map<String, Object> getData() {
    return (template != null) ? template.getData() : null;
  }

  /**
   * Same as getPayloads, so each call builds a new object.
   */
  @Override public JSONObject getEventMetaData() {
    return getPayloads();
  }

  @Override public JSONObject getPayloads() {
    JSONObject jsonObject;
    if (template != null) {
      Template.Action action = template.getAction();
      if (action != null) {
        Template.Action.EventMetaData metaData = action.getEventMetaData();
        if (metaData != null) {
          try {
            // Example: unit u1 and stat s9 give {"ad_unit_id":"u1","ad_stat_id":"s9"}; a null ID
            // is formatted as the text null inside the quotes.
            String metaFormat = "{\"ad_unit_id\":\"%s\",\"ad_stat_id\":\"%s\"}";
            jsonObject = new JSONObject(String.format(metaFormat, metaData.getadUnitID(), metaData.getadStatID()));
            return jsonObject;
          } catch (JSONException e) {
            Log.e(TAG, "Error parsing feed message event meta data!\n");
            e.printStackTrace();
          }
        }
      }
    }

    return null;
  }
}
