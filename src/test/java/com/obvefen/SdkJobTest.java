package com.obvefen;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.obvefen.core.api.ObveFen;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.identity.api.data.SMPUserCreate;
import com.obvefen.identity.api.provider.ObveFenOauthProvider;
import com.obvefen.identity.api.provider.ObveFenOauthProviderIDP.AuthenticatedState;
import com.vellalia.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import standin.server.StandInServer;

/**
 * Base of the SDK job tests: a stand-in server per test, the SDK started the way the host app starts it
 * (its config asset, named by R.string.LoyaltyConfigFileName) and reaching the stand-in through the JVM
 * proxy settings, and stopped through ObveFen.stop afterwards so that the next test starts it afresh.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class SdkJobTest {
    protected StandInServer server;
    protected Application app;

    /** What a listener was given: a value and an error. */
    public static final class Got<T> {
        public volatile T value;
        public volatile ObveFenError error;
        public volatile boolean done;

        public void set(T value, ObveFenError error) {
            this.value = value;
            this.error = error;
            done = true;
        }
    }

    @Before
    public void startSdk() throws Exception {
        server = StandInServer.start();
        System.setProperty("http.proxyHost", server.host());
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        app = RuntimeEnvironment.getApplication();
        Got<Void> started = new Got<>();
        ObveFen.start(app, app.getString(R.string.LoyaltyConfigFileName), e -> started.set(null, e));
        assertNull(await(started).error);
    }

    @After
    public void stopSdk() {
        Got<Void> stopped = new Got<>();
        ObveFen.stop(e -> stopped.set(null, e));
        await(stopped);
        server.stop();
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /** Runs the main looper, where the SDK delivers its results, until the listener was called. */
    protected static <T> Got<T> await(Got<T> got) {
        await(() -> got.done);
        return got;
    }

    /** Runs the main looper until the condition holds. */
    protected static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue("no answer reached the listener", System.currentTimeMillis() < end);
            try {
                Thread.sleep(2);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Creates an account on the stand-in through the SDK, which signs it in. */
    protected static void signUp(String email, String password) {
        Got<AuthenticatedState> created = new Got<>();
        assertNull(ObveFenOauthProvider.getInstance().createUser(new SMPUserCreate(email, password), created::set));
        assertNull(await(created).error);
        assertTrue(ObveFen.getAuthenticationProvider().isAuthenticated());
    }
}
