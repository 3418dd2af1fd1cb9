/*
 * Exercises the Vault singleton, whose entries are keyed by SMVaultClass values, under
 * Robolectric. setContext hands ObveFen the Robolectric application before each test, ahead of any
 * Vault call. One test saves a map and a string, reads them back, then clears them in two ways.
 * The other shows that clearing the user-based preferences also empties the vault.
 */
package com.obvefen.core.core.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obvefen.core.api.ObveFen;
import com.obvefen.core.core.base.Vault.SMVaultClass;
import com.obvefen.core.util.SMPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class VaultTest {
    @Before
    public void setContext() {
        ObveFen.setApplicationContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void keepsEachEntryUntilRemovedOrSavedAsNull() {
        Map<String, Object> token = new HashMap<String, Object>() {{
            put("access_token", "abc");
        }};
        Vault.instance().saveMap(SMVaultClass.SMVaultClassOAuthToken, token);
        Vault.instance().saveString(SMVaultClass.SMVaultClassOAuthLoginSessionCookie, "session=1");

        assertEquals("abc", Vault.instance().readMap(SMVaultClass.SMVaultClassOAuthToken).get("access_token"));
        assertEquals("session=1", Vault.instance().readString(SMVaultClass.SMVaultClassOAuthLoginSessionCookie));

        // Saving null and calling remove are checked side by side, and both must leave nothing to
        // read back.
        Vault.instance().saveString(SMVaultClass.SMVaultClassOAuthLoginSessionCookie, null);
        Vault.instance().remove(SMVaultClass.SMVaultClassOAuthToken);
        assertNull(Vault.instance().readString(SMVaultClass.SMVaultClassOAuthLoginSessionCookie));
        assertNull(Vault.instance().readMap(SMVaultClass.SMVaultClassOAuthToken));
    }

    @Test
    public void isWipedWithTheUsersPreferences() {
        Vault.instance().saveString(SMVaultClass.SMVaultClassOAuthLoginSessionCookie, "session=1");
        // Only SMPreferences is cleared here, yet the vault entry must be gone afterwards.
        SMPreferences.clearUserBasedPreferences();
        assertNull(Vault.instance().readString(SMVaultClass.SMVaultClassOAuthLoginSessionCookie));
    }
}
