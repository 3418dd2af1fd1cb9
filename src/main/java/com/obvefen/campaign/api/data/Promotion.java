/*
 * A campaign shown as a promotion, with an HTML template and its behaviors keyed by string.
 */
package com.obvefen.campaign.api.data;

import com.obvefen.core.api.common.data.behavior.Behavior;

import java.util.Map;

public interface Promotion extends Campaign {
  PromotionTemplate getTemplate();

  Map<String, Behavior> getBehaviors();
}
