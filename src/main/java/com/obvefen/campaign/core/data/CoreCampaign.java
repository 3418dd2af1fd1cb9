/*
 * Reads the fields common to every campaign out of a response item map, removing each consumed key
 * so subclasses can keep what remains as extras. Subclass constructors call this first, then read
 * the template and prune the leftover map.
 */
package com.obvefen.campaign.core.data;

import com.obvefen.campaign.api.data.Campaign;
import com.obvefen.core.util.Util;

import java.util.Map;

public class CoreCampaign implements Campaign {

  /**
   * Left null here; each subclass assigns it from the map left after parsing.
   */
  protected Map<String, Object> extras;
  private final String id;
  /**
   * Package-visible so CorePromotion can tag its behaviors with this ID, which
   * CampaignsController.updateBehaviors later compares against.
   */
  final String campaign_id;

  private final String creative_id;
  private final String group_id;
  protected final String name;
  private final String start_date;
  private final String end_date;
  private final String opt_in_starts_at;
  private final String opt_in_ends_at;
  private final Double version;
  private final String templateType;
  private final String permalink;

  /**
   * The caller's map is modified in place. A value of another type for a String field throws
   * ClassCastException. The version is converted by Util.doubleValue, with 0.0 passed as the
   * fallback.
   */
  CoreCampaign(Map map) {
    id = Util.makeID(map.get("campaign_id"));
    campaign_id = Util.makeID(map.remove("campaign_id"));
    group_id = Util.makeID(map.remove("group_id"));
    creative_id = Util.makeID(map.remove("creative_id"));
    permalink = (String)map.remove("permalink");
    name = (String) map.remove("name");
    version = Util.doubleValue(map.remove("version"), 0.0d);

    start_date = (String)map.remove("start_date");
    end_date = (String)map.remove("end_date");
    opt_in_starts_at = (String)map.remove("opt_in_starts_at");
    opt_in_ends_at = (String)map.remove("opt_in_ends_at");

    // Read with get rather than remove because subclass constructors parse the template map after
    // this; only its type string is kept here.
    templateType = (map.get("template") != null) ? (String) ((Map)map.get("template")).get("type") : null;
  }

  /**
   * Both the ID and the message ID are the creative ID, so executeMessageAction matches against
   * creative IDs.
   */
  @Override public String getID()           { return getCreativeID(); }
  @Override public String getPermalink()    { return permalink; }
  @Override public String getMessageID()    { return getCreativeID(); }
  @Override public String getCreativeID()   { return creative_id; }
  @Override public String getCampaignID()   { return campaign_id; }
  @Override public String getType()         { return templateType; }
  @Override public String getName()         { return name; }
  @Override public String getStartTime()    { return start_date; }
  @Override public String getEndTime()      { return end_date; }
  @Override public String getGroupID()      { return group_id; }
  @Override public Double getVersion()      { return version; }
  @Override public String getOptInStartsAt(){ return opt_in_starts_at; }
  @Override public String getOptInEndsAt()  { return opt_in_ends_at; }
  @Override public Map<String, Object> getExtras() { return extras; }

}
