package com.obvefen.place.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.place.api.data.CheckinResult;
import com.obvefen.place.api.data.Place;

import java.util.List;

/**
 * Implement this interface to receive updates from the places manager.
 *
 * @see PlacesManager
 */
public interface PlacesListener extends BaseManager.CallbackFromManager {
    /**
     * Called after the list of places has been fetched from the API.
     *
     * @param places The list of places fetched.
     */
    public void onPlacesFetched(List<Place> places);

    /**
     * Called after the user has checked in to a location.
     *
     * @param checkinResult The metadata related to the check-in.
     */
    public void onCheckedIn(CheckinResult checkinResult);

    /**
     * Reached only when the failed fetch or check-in was started without its own callback.
     * PlacesManager posts it on its handler.
     */
    @Override
    void onFailure(ObveFenError error);
}
