/*
 * Checks that places are found around a location and that check-ins obey distance and timing.
 * near() builds a Location with the given coordinates and waits on fetchPlaces for the list.
 * checkIn() waits on the check-in result or error. The assertions run in order: a distant place
 * refuses a check-in, a near one accepts one and then refuses an immediate repeat, and a fresh
 * fetch reports it as blocked.
 */
package com.obvefen.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.location.Location;

import com.obvefen.SdkJobTest;
import com.obvefen.place.api.PlacesManager;
import com.obvefen.place.api.data.CheckinResult;
import com.obvefen.place.api.data.Place;
import com.obvefen.place.api.data.Place.CheckinStatus;

import org.junit.Test;

import java.util.List;

/** Places near a location and check-ins through PlacesManager. */
public class PlacesJobTest extends SdkJobTest {
    private List<Place> near(double lat, double lng, int radius) {
        // The provider name only labels the Location; latitude and longitude are what the query
        // uses.
        Location location = new Location("test");
        location.setLatitude(lat);
        location.setLongitude(lng);
        Got<List<Place>> places = new Got<>();
        assertNull(PlacesManager.getInstance().fetchPlaces(location, radius, 10, null, places::set));
        return await(places).value;
    }

    private Got<CheckinResult> checkIn(Place place) {
        Got<CheckinResult> checkedIn = new Got<>();
        assertNull(PlacesManager.getInstance().checkIn(place, checkedIn::set));
        return await(checkedIn);
    }

    @Test
    public void placesNearTheUserAndCheckIns() {
        signUp("gil@example.com", "secret7");
        // A 3000 metre radius around this point must return exactly the store and the pharmacy, in
        // that order.
        List<Place> places = near(40.7540, -73.9830, 3000);
        assertEquals(2, places.size());
        Place store = places.get(0);
        Place pharmacy = places.get(1);
        assertEquals("501", store.getID());
        assertEquals(48, store.getDistance()); // metres from the given location
        assertEquals(CheckinStatus.CHECKABLE, store.getCheckinStatus());
        assertEquals(CheckinStatus.TOOFAR, pharmacy.getCheckinStatus());

        // The pharmacy was reported TOOFAR, so its check-in is refused rather than recorded.
        assertEquals("too_far", checkIn(pharmacy).error.getCode());
        assertEquals("blocked_checkable", checkIn(store).value.getState());
        // A second check-in straight after the first is refused with too_soon.
        assertEquals("too_soon", checkIn(store).error.getCode());
        // The store lies 48 metres away, so a 100 metre radius still finds it first, now with the
        // blocked status the check-in left.
        assertEquals(CheckinStatus.BLOCKED_CHECKABLE, near(40.7540, -73.9830, 100).get(0).getCheckinStatus());
    }
}
