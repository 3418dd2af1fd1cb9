/*
 * Reads the points ledger a page at a time. Three activity events produce four credits. The first
 * page of three comes back newest first and reports more to come, and fetching the first page
 * again replaces what the manager keeps rather than adding to it. fetchMoreTransactions then
 * returns the last credit and reports no more. After logout, a fetch fails as unauthorized.
 */
package com.obvefen.transaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvefen.SdkJobTest;
import com.obvefen.event.api.EventsManager;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.builders.activity.ActivityEventBuilder;
import com.obvefen.identity.api.provider.ObveFenOauthProvider;
import com.obvefen.identity.api.provider.ObveFenOauthProviderIDP.AuthenticatedState;
import com.obvefen.transaction.api.TransactionsManager;
import com.obvefen.transaction.api.data.Transaction;

import org.junit.Test;

import java.util.List;

/** The points ledger through TransactionsManager, a page at a time. */
public class TransactionsJobTest extends SdkJobTest {
    private final TransactionsManager transactions = TransactionsManager.getInstance();

    @Test
    public void fetchAndFetchMore() {
        signUp("max@example.com", "secret12");
        for (int i = 0; i < 3; i++) { // credits of 10, 10, 10 and 50
            Got<EventPostedResponse> posted = new Got<>();
            EventsManager.getInstance().postEvent(new ActivityEventBuilder("cleanse_logged"), posted::set);
            assertNull(await(posted).error);
        }
        Got<List<Transaction>> first = new Got<>();
        Got<Boolean> more = new Got<>();
        // Three at a time, so four credits give one full page plus a remainder.
        assertNull(transactions.fetchTransactions(null, null, 3, (list, hasMore, e) -> {
            // more is set before first, so once first is awaited hasMore is already in place.
            more.set(hasMore, e);
            first.set(list, e);
        }));
        assertEquals(3, await(first).value.size());
        assertTrue(more.value);
        assertEquals(50, first.value.get(0).getPoints());
        // The newest credit of 50 brings the balance to 10 + 10 + 10 + 50 = 80.
        assertEquals(80, first.value.get(0).getBalance());
        Got<List<Transaction>> again = new Got<>(); // a new first page replaces the pages kept
        transactions.fetchTransactions(null, null, 3, (list, hasMore, e) -> again.set(list, e));
        await(again);
        // Three kept transactions, not six: the repeated first page did not add to the kept pages.
        assertEquals(3, transactions.getTransactions().size());

        Got<List<Transaction>> rest = new Got<>();
        assertNull(transactions.fetchMoreTransactions((list, hasMore, e) -> {
            more.set(hasMore, e);
            rest.set(list, e);
        }));
        assertEquals(1, await(rest).value.size());
        assertFalse(more.value);
        // The last entry is the oldest credit, whose balance is its own 10 points.
        assertEquals(10, rest.value.get(0).getBalance());

        Got<AuthenticatedState> loggedOut = new Got<>();
        ObveFenOauthProvider.getInstance().logoutUser(loggedOut::set);
        await(loggedOut);
        Got<List<Transaction>> refused = new Got<>();
        // The overload with only a callback still needs a signed-in user, so it fails after
        // logout.
        transactions.fetchTransactions((list, hasMore, e) -> refused.set(list, e));
        assertEquals("unauthorized", await(refused).error.getCode());
    }
}
