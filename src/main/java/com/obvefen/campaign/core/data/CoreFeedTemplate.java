/*
 * Parses a feed template's message, action and data sections from a template map, keeping what is
 * left as extras.
 */
package com.obvefen.campaign.core.data;

import com.obvefen.campaign.api.data.FeedTemplate;
import com.obvefen.core.util.Util;

import java.util.Map;

public class CoreFeedTemplate extends CoreTemplate implements FeedTemplate {

  private final Message message;
  private final Action action;
  private Map<String, Object> data;

  /**
   * The data map is removed before pruning so it is not repeated in extras. Message and action are
   * only read, so they stay in the map handed to Util.prune.
   */
  private CoreFeedTemplate(Map map) {
    super(map);

    this.message = CoreMessage.make((Map)map.get("message"));
    this.action = CoreAction.make((Map)map.get("action"));

    this.data = (Map) map.remove("data");
    this.extras = Util.prune(map);
  }

  @Override
  public Action getAction() {
    return action;
  }

  @Override
  public Message getMessage() {
    return message;
  }

  @Override
  public Map<String, Object> getData() {
    return data;
  }

  @Override
  public Map<String, Object> getExtras() {
    return extras;
  }

  public static CoreFeedTemplate make(Map map) {
    return map == null ? null : new CoreFeedTemplate(map);
  }
}
