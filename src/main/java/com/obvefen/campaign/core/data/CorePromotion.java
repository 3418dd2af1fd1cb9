/*
 * Builds promotions from response item maps. The base constructor consumes the common fields, then
 * the behaviors and template sections are parsed and the rest is pruned into extras.
 */
package com.obvefen.campaign.core.data;

import com.obvefen.campaign.api.data.Promotion;
import com.obvefen.campaign.api.data.PromotionTemplate;
import com.obvefen.core.api.common.data.behavior.Behavior;
import com.obvefen.core.core.common.data.behavior.CoreBehavior;
import com.obvefen.core.util.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A campaign promotion with its behaviors and template.
 */
public class CorePromotion extends CoreCampaign implements Promotion {

  private static final String TAG = "ObveFen.FeedMessage";
  private final Map<String, Behavior> behaviors;
  private final PromotionTemplate template;

  private CorePromotion(Map map) {
    super(map);
    // Behaviors are tagged with this promotion's campaign ID, which super has already set.
    // CampaignsController.updateBehaviors replaces a behavior only when an incoming one carries
    // the same ID.
    behaviors = CoreBehavior.makeMap(campaign_id, (Map)map.get("behaviors"));
    template = CorePromotionTemplate.make((Map) map.get("template"));
    extras = Util.prune(map);
  }

  /**
   * A null array gives an empty list; null elements give null entries.
   */
  static List<Promotion> makeList(List<Map> all) {
    List<Promotion> items = new ArrayList<Promotion>();
    if (all != null) {
      for (Map map : all) {
        items.add(CorePromotion.make(map));
      }
    }
    return items;
  }

  private static Promotion make(Map map) {
    return map == null ? null : new CorePromotion(map);
  }

  @Override public PromotionTemplate getTemplate() {
    return template;
  }

  @Override
  public Map<String, Behavior> getBehaviors() {
    return behaviors;
  }

}
