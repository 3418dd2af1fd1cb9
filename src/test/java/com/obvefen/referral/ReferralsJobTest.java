/*
 * Sends two referrals in one request, one to a new address and one to the user's own email. The
 * callback receives the successes, the failures and an error, and fills two holders. The stored
 * list and a lookup by ID then show that only the accepted referral was kept. An unknown ID is
 * reported through the callback as not_found.
 */
package com.obvefen.referral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvefen.SdkJobTest;
import com.obvefen.referral.api.ReferralsManager;
import com.obvefen.referral.api.data.Referral;
import com.obvefen.referral.api.data.ReferralError;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

/** Send, list and fetch referrals through ReferralsManager. */
public class ReferralsJobTest extends SdkJobTest {
    private final ReferralsManager referrals = ReferralsManager.getInstance();

    @Test
    public void sendListAndFetchOne() {
        signUp("ivy@example.com", "secret9");
        Got<List<Referral>> sent = new Got<>();
        Got<List<ReferralError>> failed = new Got<>();
        // The second referral uses the signed-up user's own email, so it is expected to fail as a
        // self-referral.
        assertNull(referrals.sendReferrals(ReferralsManager.referralRequestBuilder().referrals(Arrays.asList(
                ReferralsManager.referralBuilder().email("jo@example.com").referee("Jo").build(),
                ReferralsManager.referralBuilder().email("ivy@example.com").build())).build(),
                (success, failure, e) -> {
                    // failed is set before sent in the same callback, so once sent is awaited the
                    // failures are already in place.
                    failed.set(failure, e);
                    sent.set(success, e);
                }));
        Referral jo = await(sent).value.get(0);
        assertEquals(Referral.ReferralStatus.PENDING, jo.getStatus());
        assertEquals("self_referral", failed.value.get(0).getError().getCode());
        assertEquals("ivy@example.com", failed.value.get(0).getReferral().getEmail());

        Got<List<Referral>> listed = new Got<>();
        assertNull(referrals.fetchReferrals(listed::set));
        // Only the accepted referral was stored; the self-referral is not listed.
        assertEquals(1, await(listed).value.size());
        Got<List<Referral>> one = new Got<>();
        // A lookup by ID still delivers a list, whose first entry is the referral sent to Jo.
        assertNull(referrals.fetchReferralWithID(jo.getID(), one::set));
        assertEquals("Jo", await(one).value.get(0).getReferee());

        Got<List<Referral>> unknown = new Got<>();
        // The direct return is not checked here; the not_found error arrives through the callback.
        referrals.fetchReferralWithID("4040", unknown::set);
        assertEquals("not_found", await(unknown).error.getCode());
    }
}
