/*
 * Exercises the identity module against the test server. It covers password and token sign-in
 * through ObveFenOauthProvider, profile fetch and update through UserManager, SMS phone
 * verification and user tags. Each call reports through a callback that fills a Got, and the test
 * awaits that Got before the next step. This keeps the order the flow needs: a signed-in session
 * before any profile call, and a sent SMS before its code is checked. SMS results reach either the
 * shared smsListener or a callback given with the call.
 */
package com.obvefen.identity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvefen.SdkJobTest;
import com.obvefen.core.api.ObveFen;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.identity.api.UserManager;
import com.obvefen.identity.api.data.SMPUser;
import com.obvefen.identity.api.data.SMPUserUpdate;
import com.obvefen.identity.api.data.SMSVerification;
import com.obvefen.identity.api.provider.ObveFenOauthProvider;
import com.obvefen.identity.api.provider.ObveFenOauthProviderIDP.AuthenticatedState;
import com.obvefen.identity.api.sms.SMSVerificationListener;
import com.obvefen.identity.api.sms.SMSVerificationManager;
import com.obvefen.identity.api.tag.UserTagsManager;

import org.junit.Test;

import java.util.Arrays;
import java.util.Map;

/** Identity through ObveFenOauthProvider, UserManager, SMSVerificationManager and UserTagsManager. */
public class IdentityJobTest extends SdkJobTest {
    private final ObveFenOauthProvider oauth = ObveFenOauthProvider.getInstance();

    @Test
    public void signUpSignInFetchUpdateAndLogOut() {
        signUp("ann@example.com", "secret1");

        Got<AuthenticatedState> wrong = new Got<>();
        // A wrong password yields both the Error state and an error with code
        // oauth_authenticate_error in the same callback.
        oauth.authenticateUser("ann@example.com", "nope", wrong::set);
        assertEquals(AuthenticatedState.Error, await(wrong).value);
        assertEquals("oauth_authenticate_error", wrong.error.getCode());

        Got<AuthenticatedState> signedIn = new Got<>();
        oauth.authenticateUser("ann@example.com", "secret1", signedIn::set);
        assertEquals(AuthenticatedState.Authenticated, await(signedIn).value);

        Got<SMPUser> updated = new Got<>();
        // Only the first name and zip code are set. The later fetch shows they were stored and
        // that the sign-up email was left unchanged.
        UserManager.getInstance().updateUser(new SMPUserUpdate.Builder().firstName("Ann").zipCode("10036").build(),
                (user, changed, e) -> updated.set(user, e));
        assertNull(await(updated).error);
        Got<SMPUser> fetched = new Got<>();
        UserManager.getInstance().fetchUser((user, changed, e) -> fetched.set(user, e));
        assertEquals("Ann", await(fetched).value.getFirstName());
        assertEquals("10036", fetched.value.getZipCode());
        assertEquals("ann@example.com", fetched.value.getEmail());

        Got<AuthenticatedState> loggedOut = new Got<>();
        oauth.logoutUser(loggedOut::set);
        assertEquals(AuthenticatedState.NotAuthenticated, await(loggedOut).value);
        // After logout the provider reports no session, and the next profile fetch is refused as
        // unauthorized.
        assertFalse(ObveFen.getAuthenticationProvider().isAuthenticated());
        Got<SMPUser> refused = new Got<>();
        UserManager.getInstance().fetchUser((user, changed, e) -> refused.set(user, e));
        assertEquals("unauthorized", await(refused).error.getCode());
    }

    @Test
    public void thirdPartyTokenRefreshAndAuthCode() {
        Got<AuthenticatedState> unknown = new Got<>();
        // An unknown provider name is not rejected at once; the server's invalid_grant text comes
        // back later as the error message.
        assertNull(oauth.authenticateUserWithToken("fb-token-7", "myspace", unknown::set));
        assertEquals("invalid_grant", await(unknown).error.getMessage());

        Got<AuthenticatedState> signedIn = new Got<>();
        assertNull(oauth.authenticateUserWithToken("fb-token-7", "facebook", signedIn::set));
        assertEquals(AuthenticatedState.Authenticated, await(signedIn).value);

        Got<String> first = new Got<>();
        oauth.getAccessTokenWithCallback(first::set);
        // With a refresh marked as needed, the next token request must produce a token different
        // from the first one.
        oauth.setRefreshTokenNeeded(true);
        Got<String> refreshed = new Got<>();
        oauth.getAccessTokenWithCallback(refreshed::set);
        assertNotNull(await(refreshed).value);
        // first is not awaited before the refresh flag is set; the two tokens are compared only
        // once both callbacks have run.
        assertNotEquals(await(first).value, refreshed.value);

        // the refreshed token is the one the stand-in accepts: the same account as the token sign-in
        Got<SMPUser> fetched = new Got<>();
        UserManager.getInstance().fetchUser((user, changed, e) -> fetched.set(user, e));
        // The account reached with the refreshed token has an ID, so the new token is accepted for
        // profile calls.
        assertNotNull(await(fetched).value.getID());

        Got<String> code = new Got<>();
        // getAuthCode accepts null as its first argument, returns no immediate error, and the code
        // it yields is 24 characters long.
        assertNull(oauth.getAuthCode(null, code::set));
        assertNull(await(code).error);
        assertEquals(24, code.value.length());
    }

    /**
     * Shared holder for every SMS result sent to the default listener; the success methods store
     * the verification and onFailure stores the error.
     */
    private final Got<SMSVerification> sms = new Got<>();
    private final SMSVerificationListener smsListener = new SMSVerificationListener() {
        public void onSMSVerificationMessageSent(SMSVerification v) { sms.set(v, null); }
        public void onSMSVerificationCodeChecked(SMSVerification v) { sms.set(v, null); }
        public void onSMSVerificationFetched(SMSVerification v) { sms.set(v, null); }
        public void onFailure(ObveFenError error) { sms.set(null, error); }
    };

    @Test
    public void smsVerificationAndTags() {
        signUp("bo@example.com", "secret2");
        SMSVerificationManager verifications = SMSVerificationManager.getInstance();
        verifications.setListener(smsListener);

        assertNull(verifications.sendSMSVerificationMessage("+1 212 555 0100"));
        assertEquals(SMSVerification.SMSVerificationStatus.PENDING, await(sms).value.getStatus());
        // done is cleared before each new request, so that the next await waits for a fresh result
        // instead of returning the previous one.
        sms.done = false;
        // The code is looked up by the phone number written without spaces, so "+1 212 555 0100"
        // becomes "+12125550100".
        String code = server.lastSmsCode("+12125550100");
        // A code that is surely wrong is picked from two fixed codes: whichever one differs from
        // the real code.
        verifications.checkSMSVerificationCode(code.equals("000000") ? "111111" : "000000");
        assertEquals("invalid_code", await(sms).error.getCode());
        sms.done = false;
        verifications.checkSMSVerificationCode(code);
        assertTrue(await(sms).value.isValid());
        sms.done = false;
        verifications.fetchSMSVerification();
        assertEquals(SMSVerification.SMSVerificationStatus.VALID, await(sms).value.getStatus());

        // a listener given with the call gets that call's result or error, and the default listener nothing
        sms.done = false;
        Got<SMSVerification> refused = new Got<>();
        // A too-short number is refused only through the callback, with invalid_phone_number.
        assertNull(verifications.sendSMSVerificationMessage("555 01", refused::set));
        assertEquals("invalid_phone_number", await(refused).error.getCode());
        Got<SMSVerification> sent = new Got<>();
        assertNull(verifications.sendSMSVerificationMessage("+44 20 7946 0111", sent::set));
        assertEquals(SMSVerification.SMSVerificationStatus.PENDING, await(sent).value.getStatus());
        Got<SMSVerification> wrong = new Got<>();
        code = server.lastSmsCode("+442079460111");
        verifications.checkSMSVerificationCode(code.equals("000000") ? "111111" : "000000", wrong::set);
        assertEquals("invalid_code", await(wrong).error.getCode());
        Got<SMSVerification> checked = new Got<>();
        verifications.checkSMSVerificationCode(code, checked::set);
        assertTrue(await(checked).value.isValid());
        Got<SMSVerification> fetched = new Got<>();
        verifications.fetchSMSVerification(fetched::set);
        assertEquals(SMSVerification.SMSVerificationStatus.VALID, await(fetched).value.getStatus());
        // The per-call callbacks took every result of this second round, so the shared holder,
        // cleared before the round, was never set again.
        assertFalse(sms.done);

        Got<Map> tags = new Got<>();
        // updateUserTags returns true for this two-tag list, and the answer map has one entry per
        // tag.
        assertTrue(UserTagsManager.getInstance().updateUserTags(Arrays.asList("vip", "spa"), tags::set));
        assertEquals(2, await(tags).value.size());
        Got<Map> fetchedTags = new Got<>();
        UserTagsManager.getInstance().fetchUserTags(fetchedTags::set);
        // Fetched and updated tags are compared by key set only.
        assertEquals(tags.value.keySet(), await(fetchedTags).value.keySet());
        // An empty tag list makes updateUserTags return false.
        assertFalse(UserTagsManager.getInstance().updateUserTags(Arrays.<String>asList()));
    }
}
