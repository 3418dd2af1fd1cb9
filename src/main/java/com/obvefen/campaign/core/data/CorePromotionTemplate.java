/*
 * Parses a promotion template, taking its html_payload string and pruning the remaining keys into
 * extras.
 */
package com.obvefen.campaign.core.data;

import com.obvefen.campaign.api.data.PromotionTemplate;
import com.obvefen.core.util.Util;

import java.util.Map;

public class CorePromotionTemplate extends CoreTemplate implements PromotionTemplate {

  private final String htmlPayload;

  private CorePromotionTemplate(Map map) {
    super(map);
    // Removed before pruning so the payload is not repeated in extras; make returns null for a
    // missing template map.
    this.htmlPayload = (String) map.remove("html_payload");
    this.extras = Util.prune(map);
  }

  public static CorePromotionTemplate make(Map map) {
    return (map == null) ? null : new CorePromotionTemplate(map);
  }

  @Override
  public String getHtmlPayload() {
    return htmlPayload;
  }
}
