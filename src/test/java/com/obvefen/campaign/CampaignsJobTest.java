/*
 * Drives CampaignsManager before and after sign-in against the server started by SdkJobTest. A
 * fetch without a user is refused; after sign-up and one posted activity event, the promotions
 * carry that event's progress and the feed messages come back with their headers and action types.
 */
package com.obvefen.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvefen.SdkJobTest;
import com.obvefen.campaign.api.CampaignsManager;
import com.obvefen.campaign.api.data.FeedMessage;
import com.obvefen.campaign.api.data.Promotion;
import com.obvefen.core.api.common.data.behavior.CountBehavior;
import com.obvefen.event.api.EventsManager;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.builders.activity.ActivityEventBuilder;

import org.junit.Test;

import java.util.List;

/** Feed messages and promotions through CampaignsManager. */
public class CampaignsJobTest extends SdkJobTest {
    @Test
    public void promotionsCarryTheUsersProgressAndFeedMessagesTheirTiles() {
        // Before signUp the result is not checked; the refusal arrives through the listener as an
        // error with code unauthorized.
        Got<List<Promotion>> refused = new Got<>();
        CampaignsManager.getInstance().fetchPromotions(refused::set);
        assertEquals("unauthorized", await(refused).error.getCode());

        signUp("di@example.com", "secret4");
        Got<EventPostedResponse> posted = new Got<>();
        // The one cleanse_logged event is what the counts checked below reflect: a current count
        // of 1 toward three_cleanses and 1 achievement of daily_cleanse.
        EventsManager.getInstance().postEvent(new ActivityEventBuilder("cleanse_logged"), posted::set);
        assertNull(await(posted).error);

        Got<List<Promotion>> promotions = new Got<>();
        assertNull(CampaignsManager.getInstance().fetchPromotions(promotions::set));
        // The streak campaign is expected first in the list, so this relies on the order the
        // server returns.
        Promotion streak = await(promotions).value.get(0);
        assertEquals("9001", streak.getCampaignID());
        assertEquals(1, ((CountBehavior) streak.getBehaviors().get("three_cleanses")).getCurrentCount());
        assertEquals(1, ((CountBehavior) streak.getBehaviors().get("daily_cleanse")).getAchieved());

        Got<List<FeedMessage>> feed = new Got<>();
        assertNull(CampaignsManager.getInstance().fetchFeedMessages(feed::set));
        assertEquals(2, await(feed).value.size());
        // feed was filled by the await on the line above, so its value can be read directly.
        assertEquals("Welcome to Vellalia rewards", feed.value.get(0).getHeader());
        assertEquals(FeedMessage.MessageActionType.DEEP_LINK, feed.value.get(0).getActionType());
    }
}
