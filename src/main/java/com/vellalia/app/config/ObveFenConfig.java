/*
 * Campaign identifiers held as constants for other code to read.
 */
package com.vellalia.app.config;

public class ObveFenConfig {

    public static final String campaignID = "YOUR_OBVEFEN_CAMPAIGN_ID";

    public static final String snippCampaignID = "YOUR_SNIPP_CAMPAIGN_ID";
}
