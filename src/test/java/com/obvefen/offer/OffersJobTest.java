/*
 * Drives the offers flow from start to finish. Three posted activity events earn points, then the
 * store list is read, an offer is bought with points, the user's own offers are read back and the
 * bought one is claimed twice. The purchase and claim helpers start a call, require its direct
 * return to be null, then wait on a Got holder that the callback fills with a value or an error.
 * Each step relies on the balance or user offer left by the step before, so the calls must run in
 * this order.
 */
package com.obvefen.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.obvefen.SdkJobTest;
import com.obvefen.event.api.EventsManager;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.builders.activity.ActivityEventBuilder;
import com.obvefen.offer.api.OffersManager;
import com.obvefen.offer.api.data.claim.UserOfferClaimedResponse;
import com.obvefen.offer.api.data.purchase.OfferPurchasedResponse;
import com.obvefen.offer.api.data.store.StoreOffersFetchedResponse;
import com.obvefen.offer.api.data.user.UserOfferItem;
import com.obvefen.offer.api.data.user.UserOffersFetchedResponse;

import org.junit.Test;

/** Store offers, purchases with points, the user's offers and claiming one, through OffersManager. */
public class OffersJobTest extends SdkJobTest {
    private final OffersManager offers = OffersManager.getInstance();

    private Got<OfferPurchasedResponse> purchase(String offerID, int count) {
        Got<OfferPurchasedResponse> purchased = new Got<>();
        // A null return means the request was started; success or error only arrives through
        // purchased::set.
        assertNull(offers.purchaseOffer(offerID, count, purchased::set));
        return await(purchased);
    }

    private Got<UserOfferClaimedResponse> claim(String userOfferID) {
        Got<UserOfferClaimedResponse> claimed = new Got<>();
        assertNull(offers.claimUserOffer(userOfferID, claimed::set));
        return await(claimed);
    }

    @Test
    public void buyWithPointsThenClaimOnce() {
        signUp("lou@example.com", "secret11");
        for (int i = 0; i < 3; i++) { // 80 points
            Got<EventPostedResponse> posted = new Got<>();
            EventsManager.getInstance().postEvent(new ActivityEventBuilder("cleanse_logged"), posted::set);
            // Each event must post without error, or the balance would fall short of what every
            // later assertion expects.
            assertNull(await(posted).error);
        }
        Got<StoreOffersFetchedResponse> store = new Got<>();
        assertNull(offers.fetchStoreOffers(store::set));
        assertEquals(2, await(store).value.getOffers().size());
        assertEquals(25.0, store.value.getOffers().get(0).getPrice(), 0);

        OfferPurchasedResponse bought = purchase("811", 2).value;
        // Eighty earned points less two units at the 25 checked above leaves the expected 30.
        assertEquals(30, bought.getPointsRemaining());
        // The refused purchase must leave the balance alone, since the user-offers check below
        // still expects 30.
        assertEquals("insufficient_points", purchase("812", 1).error.getCode());

        Got<UserOffersFetchedResponse> mine = new Got<>();
        assertNull(offers.fetchUserOffers(mine::set));
        UserOfferItem userOffer = await(mine).value.getUserOffers().get(0);
        // The first user offer must be the same one the purchase returned.
        assertEquals(bought.getUserOffer().getUserOfferID(), userOffer.getUserOfferID());
        assertEquals("811", userOffer.getOfferID());
        assertEquals(30, mine.value.getAvailablePoints());

        UserOfferClaimedResponse claimed = claim(userOffer.getUserOfferID()).value;
        assertNotNull(claimed.getClaimedOffer().getCode());
        assertFalse(claimed.getClaimedOffer().isRedeemable());
        // A claimed offer is no longer redeemable, so claiming the same user offer again fails
        // with not_redeemable.
        assertEquals("not_redeemable", claim(userOffer.getUserOfferID()).error.getCode());
    }
}
