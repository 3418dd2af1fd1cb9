package com.obvefen.campaign.api.data;

import java.util.Map;

/**
 * The Template provides details for the given {@link com.obvefen.campaign.api.data.FeedMessage}.
 */
public interface FeedTemplate extends Template {
  Action getAction();
  Message getMessage();
  /**
   * Free-form data block of the template, kept apart from its extras.
   */
  Map<String, Object> getData();
}
