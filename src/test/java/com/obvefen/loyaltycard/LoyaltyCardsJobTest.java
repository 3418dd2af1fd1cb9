/*
 * Takes a loyalty card through its life for a signed-up user. Retailers are listed by zip code, a
 * card is linked, purchase events earn points, card transactions are paged through, and the card
 * is unlinked. Each LoyaltyCardsManager call either returns an error at once or answers through a
 * callback filled into a Got, and linkedCards wraps the fetch. The purchases go through
 * EventsManager and come back as transactions on the linked card.
 */
package com.obvefen.loyaltycard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvefen.SdkJobTest;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.event.api.EventsManager;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.builders.purchase.PurchaseEventBuilder;
import com.obvefen.event.api.data.builders.purchase.PurchaseEventItemBuilder;
import com.obvefen.loyaltycard.api.LoyaltyCardsManager;
import com.obvefen.loyaltycard.api.data.LoyaltyCard;
import com.obvefen.loyaltycard.api.data.LoyaltyCardTransaction;
import com.obvefen.loyaltycard.api.data.Retailer;

import org.junit.Test;

import java.util.List;

/** Retailers, linked cards, link, unlink and card transactions through LoyaltyCardsManager. */
public class LoyaltyCardsJobTest extends SdkJobTest {
    private final LoyaltyCardsManager cards = LoyaltyCardsManager.getInstance();

    private List<LoyaltyCard> linkedCards() {
        Got<List<LoyaltyCard>> fetched = new Got<>();
        assertNull(cards.fetchLinkedCards(fetched::set));
        return await(fetched).value;
    }

    @Test
    public void linkACardEarnOnAPurchaseAndUnlink() {
        signUp("flo@example.com", "secret6");
        Got<List<Retailer>> retailers = new Got<>();
        assertNull(cards.fetchRetailers("94103", retailers::set));
        assertEquals(2, await(retailers).value.size()); // Skin Lab and City Pharmacy serve that zip

        Got<String> wrongNumber = new Got<>();
        // A too-short card number is refused through the callback, not by the return value.
        cards.linkLoyaltyCard("301", "12", wrongNumber::set);
        assertEquals("invalid_card_number", await(wrongNumber).error.getCode());
        // An empty retailer ID is refused at once, and this two-argument form returns the error
        // directly.
        ObveFenError noRetailer = cards.linkLoyaltyCard("", "1234567890");
        assertEquals("The retailer ID is invalid.", noRetailer.getMessage());

        Got<String> linked = new Got<>();
        assertNull(cards.linkLoyaltyCard("301", "1234567890", linked::set));
        String cardId = await(linked).value;
        // The only linked card is the one just linked, and its retailer, ID 301, comes back named
        // Beauty Hall.
        LoyaltyCard card = linkedCards().get(0);
        assertEquals(cardId, card.getID());
        assertEquals("1234567890", card.getCardNumber());
        assertEquals("Beauty Hall", card.getRetailer().getName());

        // Each purchase is two items at 12.5, so 2 × 12.5 = 25, which matches the 25 points on the
        // oldest transaction below.
        for (int i = 0; i < 3; i++) {
            Got<EventPostedResponse> purchase = new Got<>();
            EventsManager.getInstance().postEvent(new PurchaseEventBuilder().store("Beauty Hall")
                    .addItemBuilder(new PurchaseEventItemBuilder().name("Gel " + i).priceAmount(12.5).quantity(2)), purchase::set);
            assertNull(await(purchase).error);
        }
        Got<List<LoyaltyCardTransaction>> page = new Got<>();
        assertNull(cards.fetchCardTransactions(2, 2, page::set)); // page 2 of 2 per page: the oldest
        // Three transactions at two per page leave one on page 2, and that one is Gel 0, the first
        // purchase.
        assertEquals(1, await(page).value.size());
        assertEquals("Gel 0", page.value.get(0).getName());
        assertEquals(25, page.value.get(0).getPoints());

        Got<Void> unlinked = new Got<>();
        assertNull(cards.unlinkLoyaltyCard(cardId, e -> unlinked.set(null, e)));
        assertNull(await(unlinked).error);
        assertTrue(linkedCards().isEmpty());
        Got<Void> unknown = new Got<>();
        // Unlinking the same card a second time fails with not_found.
        cards.unlinkLoyaltyCard(cardId, e -> unknown.set(null, e));
        assertEquals("not_found", await(unknown).error.getCode());
    }
}
