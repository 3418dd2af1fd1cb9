/*
 * Turns the places list in a response map into Place objects in the same order; a missing list
 * leaves the result empty.
 */
package com.obvefen.place.core.results;

import com.obvefen.place.api.data.Place;
import com.obvefen.place.core.data.CorePlace;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * @exclude
 */
public class PlaceResult {

    private List<Place> places = new LinkedList();

    private PlaceResult(final Map data) {
        // The list is removed, so the caller's map no longer holds it afterwards.
        List<Map> pl = (List<Map>) data.remove("places");
        if (pl == null) {
            return;
        }

        for (Map place : pl) {
            places.add(CorePlace.make(place));
        }
    }

    public List<Place> getPlaces() {
        // Returns a copy, so callers cannot change the stored list.
        return (places != null) ? new ArrayList<>(places) : new ArrayList<>();
    }

    public static PlaceResult make(final Map data) {
        return (data == null) ? null : new PlaceResult(data);
    }
}
