package com.obvefen.core.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obvefen.SdkJobTest;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.core.SMPCore.Reason_Codes;
import com.obvefen.core.core.config.SMPConfig;
import com.obvefen.identity.api.UserManager;
import com.obvefen.identity.api.data.SMPUser;
import com.vellalia.app.R;

import org.junit.Test;

import java.util.EnumSet;

/** ObveFen.start reads the config asset and loads the stand-in's remote configuration. */
public class StartJobTest extends SdkJobTest {
    @Test
    public void startLoadsTheAssetAndTheRemoteConfiguration() {
        // started by the base class as the host app starts it
        assertEquals(EnumSet.of(Reason_Codes.NotAuthenticated), ObveFen.getNotReadyReason());
        assertEquals("0f534bb2f6341a671882a4e2b8869921ad699247", SMPConfig.getInstance().getAppKey());
        assertNotNull(SMPConfig.oauthConfig().getOAuthClientID()); // the asset has none: the stand-in issued it
        assertEquals("http://standin.invalid/api/v1/apps/0f534bb2f6341a671882a4e2b8869921ad699247/geo_events",
                SMPConfig.geofenceConfig().getUrl());
        signUp("quin@example.com", "secret1");
        assertTrue(ObveFen.isSDKReady());

        Got<Void> stopped = new Got<>();
        ObveFen.stop(e -> stopped.set(null, e));
        assertNull(await(stopped).error);
        Got<Void> missing = new Got<>();
        ObveFen.start(app, "NoSuchConfig", e -> missing.set(null, e));
        assertEquals("startup_issue", await(missing).error.getCode());
        Got<Void> restarted = new Got<>();
        ObveFen.start(app, app.getString(R.string.LoyaltyConfigFileName), e -> restarted.set(null, e));
        assertNull(await(restarted).error);
        assertTrue(ObveFen.isSDKReady()); // the stored token signs the user in again, with a user session
        Got<SMPUser> me = new Got<>();
        UserManager.getInstance().fetchUser((user, changed, e) -> me.set(user, e));
        String userID = await(me).value.getID();
        await(() -> userID.equals(SMPCore.getInstance().getUserID()));
    }
}
