/*
 * A template whose only addition is the HTML payload to render.
 */
package com.obvefen.campaign.api.data;

public interface PromotionTemplate extends Template {
  public String getHtmlPayload();
}
