package com.obvefen.place.api;

import android.location.Location;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.place.api.data.CheckinResult;
import com.obvefen.place.api.data.Place;
import com.obvefen.place.core.PlacesController;
import com.obvefen.place.core.data.CorePlace;

import java.util.Collections;
import java.util.List;

/**
 * The entry point for the ObveFen Locations API.
 */
public class PlacesManager extends BaseManager implements PlacesController.FromPlacesController {

    /**
     * Same tag as PlacesController, so log lines from both share one filter.
     */
    private static final String TAG = "ObveFen.Place";

    private static final int DEFAULT_RADIUS = 150;    // define a radius of 150 meters when fetching places by location
    private static final int DEFAULT_LIMIT = 100;     // define a limit of 100 Places when fetching places by location

    final private PlacesController _placesController;

    /**
     * Created lazily by getInstance. Every later call returns this manager, so its controller and
     * cached places are shared by all callers.
     */
    private static PlacesManager instance;

    /**
     * Get the singleton instance of the Places Manager
     *
     * @return The {@link PlacesManager}
     */
    public static PlacesManager getInstance() {
        if (instance == null) {
            instance = new PlacesManager();
        }
        return instance;
    }

    /**
     * Constructor for the manager.
     */
    private PlacesManager() {

        // The controller reports every result back through the FromPlacesController methods below,
        // with this manager as the target.
        _placesController = new PlacesController(this);
    }

    /**
     * Fetch a list of places based on Location. (will default on a radius of 150 m and a limit of 100 Places).
     * You can set up a {@link PlacesListener} to get the list asynchronously.
     * You can also get the latest list by calling {@link #getPlaces()}.
     *
     * @param location  The current location of the user as reported by the device.
     * @return null if everything goes well, or a {@link ObveFenError} if it fails.
     */
    public ObveFenError fetchPlaces(Location location) {
        // A null callback sends the result to the registered PlacesListener instead.
        return fetchPlaces(location, null);
    }

    /**
     * Fetch a list of places based on Location. (will default on a radius of 150 m and a limit of 100 Places).
     * You can set up a {@link PlacesManager.OnPlacesFetchedListener} to get the list asynchronously.
     *
     * @param location  The current location of the user as reported by the device.
     * @param callback  called when the list of places has been fetched. see: {@link OnPlacesFetchedListener}
     * @return null if everything goes well, or a {@link ObveFenError} if it fails.
     */
    public ObveFenError fetchPlaces(Location location, OnPlacesFetchedListener callback) {
        // Uses DEFAULT_RADIUS and DEFAULT_LIMIT with no type filter. A returned error means no
        // request was sent.
        return _placesController.fetchPlaces(location, DEFAULT_RADIUS, DEFAULT_LIMIT, null, callback);
    }

    /**
     * Fetch a list of places based on Location, radius, a limit, and a type. You can set up a
     * {@link PlacesListener} to get the list asynchronously. You can also get the latest list by calling
     * {@link #getPlaces()}.
     *
     * @param location The current location of the user as reported by the device.
     * @param radius   The current radius (in meter) that we use to find nearby Places.
     * @param limit    The maximum number of places to return
     * @param type     The type of places to filter by.
     *                  Leave null to fetch all kinds of places.
     * @return null if everything goes well, or a {@link ObveFenError} if it fails.
     */
    public ObveFenError fetchPlaces(Location location, int radius, int limit, String type) {
        // Without a per-call callback, results go to the registered PlacesListener.
        return fetchPlaces(location, radius, limit, type, null);
    }

    /**
     * Fetch a list of places based on Location, radius, a limit, and a type.
     * You can set up a {@link PlacesListener} to get the list asynchronously.
     *
     * @param location The current location of the user as reported by the device.
     * @param radius   The current radius (in meter) that we use to find nearby Places.
     * @param limit    The maximum number of places to return
     * @param type     The type of places to filter by.
     *                  Leave null to fetch all kinds of places.
     * @param callback called when the list of places has been fetched. see: {@link OnPlacesFetchedListener}
     * @return null if everything goes well, or a {@link ObveFenError} if it fails.
     */
    public ObveFenError fetchPlaces(Location location, int radius, int limit, String type, OnPlacesFetchedListener callback) {
        // Location and radius problems come back here at once. Server results and network failures
        // arrive later on the handler.
        return _placesController.fetchPlaces(location, radius, limit, type, callback);
    }

    /**
     * Retrieve the latest places fetched
     *
     * @return a List of {@link Place}s
     */
    public List<Place> getPlaces() {
        // Wraps the list the controller holds right now. A later fetch or deauthentication
        // replaces that list, so a view taken earlier keeps showing the old places. It is empty
        // until the first successful fetch.
        return Collections.unmodifiableList(_placesController.getPlaces());
    }

    /**
     * Check-in to a location.
     * Add a {@link PlacesListener} to get the callback when the backend returns.
     * You can also get the check-in status on demand by calling {@link Place#getCheckinStatus()}.
     *
     * @param place The place that the user wishes to check into.
     * @return null if everything goes well, or a {@link ObveFenError} if it fails.
     */
    public ObveFenError checkIn(Place place) {
        return checkIn(place, null);
    }

    /**
     * Check-in to a location.
     * Add a {@link OnCheckedInListener} to get the callback when the backend returns.
     * You can also get the check-in status on demand by calling {@link Place#getCheckinStatus()}.
     *
     * @param place    The place that the user wishes to check into.
     * @param callback called when the check in request call has been fetched. see: {@link OnCheckedInListener}
     * @return null if everything goes well, or a {@link ObveFenError} if it fails.
     */
    public ObveFenError checkIn(Place place, OnCheckedInListener callback) {
        // Only CorePlace instances are accepted; any other Place implementation throws
        // ClassCastException here.
        return _placesController.checkIn((CorePlace) place, callback);
    }

    @Override
    public void onPlacesFetched(final List<Place> places, final SingleCallbackPerMethodFromManager callback) {
        // Results are delivered on the manager's handler, not on the thread that finished the
        // request.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // A per-call callback takes precedence, and the registered listener is then not
                // told. With no callback and no live listener, the result is dropped.
                if (callback != null) {
                    ((OnPlacesFetchedListener) callback).onFetched(places, null);
                } else {
                    // The listener gets a read-only view, while a per-call callback receives the
                    // list as passed in.
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((PlacesListener) _developerListener.get()).onPlacesFetched(Collections.unmodifiableList(places));
                    }
                }
            }
        });
    }

    @Override
    public void onCheckedIn(final CheckinResult checkinResult, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same precedence as for fetches: callback first, otherwise the listener, if one
                // is still held.
                if (callback != null) {
                    ((OnCheckedInListener) callback).onCheckedIn(checkinResult, null);
                } else {
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((PlacesListener) _developerListener.get()).onCheckedIn(checkinResult);
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The callback's type decides which method gets the error. A callback of
                    // neither type hears nothing, and the listener is not told either.
                    if (callback instanceof OnCheckedInListener) {
                        ((OnCheckedInListener) callback).onCheckedIn(null, error);
                    } else if (callback instanceof OnPlacesFetchedListener) {
                        ((OnPlacesFetchedListener) callback).onFetched(null, error);
                    }
                } else {
                    if (_developerListener != null && _developerListener.get() != null) {
                        ((PlacesListener) _developerListener.get()).onFailure(error);
                    }
                }
            }
        });
    }


    /**
     * Implement this interface to receive updates about fetch places calls.
     *
     * @see PlacesManager#fetchPlaces(Location, int, int, String, OnPlacesFetchedListener)
     */
    public interface OnPlacesFetchedListener extends SingleCallbackPerMethodFromManager{
        /**
         * Called after the call to {@link PlacesManager#fetchPlaces(Location, int, int, String, OnPlacesFetchedListener)} is complete.
         *
         * @param places The list of places fetched.
         * @param error  The error if the call failed, otherwise null.
         */
        public void onFetched(List<Place> places, ObveFenError error);
    }

    /**
     * Implement this interface to receive updates about check-in calls.
     *
     * @see PlacesManager#checkIn(Place, OnCheckedInListener)
     */
    public interface OnCheckedInListener extends SingleCallbackPerMethodFromManager{
        /**
         * Called when the call to {@link PlacesManager#checkIn(Place, OnCheckedInListener)} is complete
         *
         * @param checkinResult The metadata related to the check-in.
         * @param error         The error if the call failed, otherwise null.
          */
        public void onCheckedIn(CheckinResult checkinResult, ObveFenError error);
    }
}
