/*
 * Earns points with three activity events, then orders rewards with them and passes the skills
 * question one offer needs. order() places an order for an offer with an optional challenge ID and
 * a fixed address. answer() fetches the question, works out the arithmetic and sends either that
 * answer or a given one. The order of steps matters: the 702 order leaves 30 points, the 703 order
 * needs a passed challenge, and the order list is read last.
 */
package com.obvefen.reward;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvefen.SdkJobTest;
import com.obvefen.event.api.EventsManager;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.builders.activity.ActivityEventBuilder;
import com.obvefen.reward.api.RewardsManager;
import com.obvefen.reward.api.data.offer.Offer;
import com.obvefen.reward.api.data.order.Order;
import com.obvefen.reward.api.data.skill.SkillChallenge;
import com.obvefen.reward.api.data.skill.SkillQuestion;

import org.junit.Test;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Rewards offers, orders paid with points and the skills-testing question through RewardsManager. */
public class RewardsJobTest extends SdkJobTest {
    private final RewardsManager rewards = RewardsManager.getInstance();

    private Got<Order> order(String offerID, String challengeID) {
        Got<Order> placed = new Got<>();
        // Every order uses the same addressee, city and country; only the offer and challenge
        // change.
        assertNull(rewards.placeOrder(RewardsManager.orderRequestBuilder(offerID, 1).challengeID(challengeID)
                .address(RewardsManager.addressBuilder().addressee("Kim").city("New York").country("US").build()).build(),
                placed::set));
        return await(placed);
    }

    private Got<SkillChallenge> answer(String answer) {
        Got<SkillQuestion> question = new Got<>();
        assertNull(rewards.fetchSkillQuestion(question::set));
        // The question must contain text such as "7 x 8 + 3", which gives 7 * 8 + 3 = 59; only
        // unsigned whole numbers match.
        Matcher numbers = Pattern.compile("(\\d+) x (\\d+) \\+ (\\d+)").matcher(await(question).value.getQuestion());
        // If the question does not match, the group() calls below throw IllegalStateException and
        // the test fails.
        numbers.find();
        int right = Integer.parseInt(numbers.group(1)) * Integer.parseInt(numbers.group(2)) + Integer.parseInt(numbers.group(3));
        Got<SkillChallenge> answered = new Got<>();
        // A null answer sends the computed right answer; otherwise the given text is sent as is.
        assertNull(rewards.answerSkillQuestion("703", question.value.getID(), answer == null ? String.valueOf(right) : answer, answered::set));
        return await(answered);
    }

    @Test
    public void offersOrdersAndTheSkillsTest() {
        signUp("kim@example.com", "secret10");
        for (int i = 0; i < 3; i++) { // 10 + 10 + 60 points
            Got<EventPostedResponse> posted = new Got<>();
            EventsManager.getInstance().postEvent(new ActivityEventBuilder("cleanse_logged"), posted::set);
            assertNull(await(posted).error);
        }
        Got<List<Offer>> offers = new Got<>();
        assertNull(rewards.fetchOffers(offers::set));
        assertEquals(Offer.OfferStatus.INSUFFICIENT_POINTS, await(offers).value.get(0).getStatus()); // 701: 300 points
        assertEquals(Offer.OfferStatus.AVAILABLE, offers.value.get(1).getStatus()); // 702: 50 points

        // 80 points less the 50 for offer 702 leaves 30.
        assertEquals(30, order("702", null).value.getUser().getAvailablePoints());
        assertEquals("insufficient_points", order("701", null).error.getCode());
        // Offer 703 cannot be ordered without a challenge ID.
        assertEquals("skills_test_required", order("703", null).error.getCode());
        // An answer of -1 can never equal a sum of whole numbers, so it is always wrong.
        assertEquals("wrong_answer", answer("-1").error.getCode());
        SkillChallenge passed = answer(null).value;
        assertEquals("passed", passed.getStatus());
        Order sweepstakes = order("703", passed.getID()).value;
        // The balance falls from 30 to 10, so the 703 order cost 20 points.
        assertEquals(10, sweepstakes.getUser().getAvailablePoints());

        Got<List<Order>> orders = new Got<>();
        assertNull(rewards.fetchOrders(orders::set));
        assertEquals(2, await(orders).value.size());
        // The latest order comes first, ahead of the earlier 702 order.
        assertEquals(sweepstakes.getID(), orders.value.get(0).getID());
        assertEquals(Order.OrderStatus.APPROVED, orders.value.get(1).getStatus());
    }
}
