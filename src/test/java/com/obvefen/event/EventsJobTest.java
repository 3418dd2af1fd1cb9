/*
 * Posts events through EventsManager for a signed-up user and checks the points, notifications and
 * behaviour progress that come back. post wraps the postEvent callback: it requires no immediate
 * error and waits for the response. Three activity events drive a count behaviour, and two
 * distinct routine attributes drive a unique behaviour. Last, an event with a blank name is
 * refused through its callback.
 */
package com.obvefen.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvefen.SdkJobTest;
import com.obvefen.core.api.common.data.behavior.CountBehavior;
import com.obvefen.core.api.common.data.behavior.UniqueBehavior;
import com.obvefen.event.api.EventsManager;
import com.obvefen.event.api.EventsManager.SimpleEventBuilder;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.ProgressFetchedResponse;
import com.obvefen.event.api.data.builders.activity.ActivityEventBuilder;
import com.obvefen.event.api.data.events.base.Event;

import org.junit.Test;

/** Events and behaviour progress through EventsManager. */
public class EventsJobTest extends SdkJobTest {
    private EventPostedResponse post(Event event) {
        Got<EventPostedResponse> posted = new Got<>();
        assertNull(EventsManager.getInstance().postEvent(event, posted::set));
        return await(posted).value;
    }

    @Test
    public void postedEventsEarnPointsAndProgress() {
        signUp("cy@example.com", "secret3");
        // The first cleanse alone earns 10 points.
        assertEquals(10, post(new ActivityEventBuilder("cleanse_logged").build()).getAvailablePoints());
        post(new ActivityEventBuilder("cleanse_logged").build());
        EventPostedResponse third = post(new ActivityEventBuilder("cleanse_logged").build());
        // Worked total: three cleanses at 10 points each make 30, plus 50 for completing
        // three_cleanses, which gives 80.
        assertEquals(80, third.getAvailablePoints());
        assertEquals(2, third.getNotifications().size()); // +10 for the cleanse, +50 for the third
        assertEquals(80, third.getUser().getAvailablePoints());
        assertEquals(1, ((CountBehavior) third.getBehaviors().get("three_cleanses")).getAchieved());

        post(new SimpleEventBuilder("routine_adopted").addAttribute("routine", "gentle").build());
        post(new SimpleEventBuilder("routine_adopted").addAttribute("routine", "deep").build());
        Got<ProgressFetchedResponse> progress = new Got<>();
        assertNull(EventsManager.getInstance().fetchBehaviorProgress(progress::set));
        UniqueBehavior routines = (UniqueBehavior) await(progress).value.getBehaviors().get("try_routines");
        // Two different routine values count as two uniques, and fetching the progress leaves the
        // points at 80.
        assertEquals(2, routines.getCurrentCount());
        assertEquals(80, progress.value.getAvailablePoints());

        Got<EventPostedResponse> refused = new Got<>();
        // The return value is not checked here; the blank name's rejection arrives through the
        // callback as invalid_events.
        EventsManager.getInstance().postEvent(new ActivityEventBuilder(" "), refused::set);
        assertEquals("invalid_events", await(refused).error.getCode());
    }
}
