/*
 * Runs the geofence flow end to end under Robolectric. The service is started, a location is fed
 * in, and the listener receives the events fetched for it. Then a transition intent is delivered,
 * and the test checks the triggered event and the debug notification. The listener routes each
 * callback into one of three Got holders, and start and stop both write to started. The test reads
 * each holder in the order the steps happen.
 */
package com.obvefen.geofence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.location.Geofence;
import com.obvefen.SdkJobTest;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.geofence.api.GeofenceListener;
import com.obvefen.geofence.api.GeofenceManager;
import com.obvefen.geofence.api.data.GeofenceEvent;
import com.obvefen.geofence.api.data.TriggeredEvent;
import com.obvefen.geofence.core.GeofenceController;
import com.obvefen.geofence.service.GeofenceIntentService;
import com.obvefen.geofence.service.GeofenceLocationService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The geofence service fetches the geofence events near the device from the stand-in and registers them;
 * a geofence the device reports entering reaches the listener. The test plays the device's location services.
 */
public class GeofenceJobTest extends SdkJobTest {
    /**
     * started holds true after onGeofenceServiceStarted and false after onGeofenceServiceStopped,
     * so its current value shows which of the two came last.
     */
    private final Got<Boolean> started = new Got<>();
    private final Got<List<GeofenceEvent>> updated = new Got<>();
    private final Got<TriggeredEvent> triggered = new Got<>();
    private final GeofenceListener listener = new GeofenceListener() {
        // Errors are stored in triggered, the holder that the trigger step awaits.
        public void onError(ObveFenError error) { triggered.set(null, error); }
        public void onGeofenceEventTriggered(TriggeredEvent event) { triggered.set(event, null); }
        public void onGeofenceEventsUpdated(List<GeofenceEvent> events) { updated.set(events, null); }
        public void onGeofenceServiceStarted() { started.set(true, null); }
        public void onGeofenceServiceStopped() { started.set(false, null); }
    };

    /** What the device's location services hand the geofence service when it enters a geofence. */
    private static Intent entered(String requestId, Location at) {
        // The geofence reuses the fetched event's request ID. It is a 150-metre circle at the
        // triggering location, matching the event's radius, and it reports enter transitions only.
        Geofence geofence = new Geofence.Builder().setRequestId(requestId)
                .setCircularRegion(at.getLatitude(), at.getLongitude(), 150).setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER).build();
        // Each geofence goes into the list as the marshalled bytes of its parcel, one byte array
        // per geofence.
        Parcel parcel = Parcel.obtain();
        ((Parcelable) geofence).writeToParcel(parcel, 0);
        ArrayList<byte[]> geofences = new ArrayList<>();
        geofences.add(parcel.marshall());
        // The three extras carry the transition type, the geofence list and the location that
        // caused the transition.
        return new Intent().putExtra("com.google.android.location.intent.extra.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofences)
                .putExtra("com.google.android.location.intent.extra.triggering_location", at);
    }

    @Test
    public void startFetchRegisterAndTrigger() {
        signUp("oz@example.com", "secret14");
        GeofenceManager geofences = GeofenceManager.getInstance(app);
        geofences.startGeofenceService(listener);
        // The test drives the service lifecycle itself, creating and starting
        // GeofenceLocationService before it waits for the started callback.
        Robolectric.buildService(GeofenceLocationService.class).create().startCommand(0, 1);
        assertTrue(await(started).value);

        Location here = new Location("fused");
        here.setLatitude(40.7540);
        here.setLongitude(-73.9830);
        // The location goes straight to the controller, and the fetched events are then awaited
        // through onGeofenceEventsUpdated.
        GeofenceController.getInstance(app).onLocationChanged(here);
        List<GeofenceEvent> events = await(updated).value;
        assertEquals(2, events.size()); // the two New York places; San Francisco is out of range
        GeofenceEvent store = events.get(0);
        assertEquals("501", store.getMetaData().optString("place_id"));
        assertEquals(150, store.getRadius(), 0);
        assertEquals(GeofenceEvent.TriggerType.ENTER, store.getTriggerType());

        // Debug mode is switched on before the trigger, and exactly one notification is expected
        // afterwards.
        geofences.setDebugMode(true);
        Intent enter = entered(store.getID(), here);
        Robolectric.buildIntentService(GeofenceIntentService.class, enter).create().startCommand(0, 1);
        assertEquals(store, await(triggered).value.getGeofenceEvent());
        assertEquals(here, triggered.value.getTriggeredLocation());
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        geofences.stopGeofenceService();
        // started is read without awaiting, so the stopped callback must have fired by the time
        // stopGeofenceService returns.
        assertEquals(Boolean.FALSE, started.value);
    }
}
