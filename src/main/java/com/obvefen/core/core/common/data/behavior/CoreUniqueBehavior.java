/*
 * Wraps one behavior map from a server response as a UniqueBehavior. The constructor takes the
 * known counters and the raw data out of the map and keeps whatever is left as read-only extras.
 * make is the null-safe way to build one, and getCompletedUniques reads the stored data as a list
 * of strings.
 */
package com.obvefen.core.core.common.data.behavior;

import com.obvefen.core.api.common.data.behavior.UniqueBehavior;
import com.obvefen.core.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The class contains the service data for the completion rates and the unique behavior itself.
 */
class CoreUniqueBehavior extends CoreProgressBehavior implements UniqueBehavior {


    private final int _points;
    private final int _achieved;
    private final int _maxTimesRepeatable;
    private final int _currentCount;
    private final int _totalCount;
    private final Object _data;

    CoreUniqueBehavior(final String behaviorName, final Map input) {
        super(behaviorName, input);

        // Each key is removed as it is read, so the caller's map is changed and only unread keys
        // reach extras; the second argument is the fallback handed to Util.intValue.
        this._points = Util.intValue(input.remove("points"), 0);
        this._achieved = Util.intValue(input.remove("achieved"), 0);
        // Unlike the other counters, this one falls back to -1 rather than 0 when the key is
        // missing.
        this._maxTimesRepeatable = Util.intValue(input.remove("max_times_repeatable"), -1);
        this._currentCount = Util.intValue(input.remove("current_count"), 0);
        this._totalCount = Util.intValue(input.remove("total_count"), 0);
        this._data = input.remove("data");


        // Whatever keys are still in the map after the superclass constructor and the removals
        // above become the extras.
        extras = Collections.unmodifiableMap(Util.prune(input));
    }

    //Method for get Unique behavior from the Progress Behavior map

    public static UniqueBehavior make(String behaviorName, final Map uniqueBehavior) {
        // A null map gives a null behavior instead of an exception.
        return uniqueBehavior == null ? null : new CoreUniqueBehavior(behaviorName, uniqueBehavior);
    }

    @Override
    public List<String> getCompletedUniques() {
        final List<String> completed = new ArrayList<>();
        // Data that is not a List, including null, gives an empty list.
        if (this._data instanceof List) {
            // This assumes that a list of strings is being returned.
            // If it contains any other type, then the list is empty
            for (final Object obj : (List) this._data) {
                if (obj instanceof String) {
                    completed.add((String) obj);
                } else {
                    // For data ["a", "b", 3] the result is an empty list, not ["a", "b"], because
                    // the first non-string element throws away what was collected.
                    return new ArrayList<>();
                }
            }
        }

        return completed;
    }

    @Override
    public Object getData() {
        return _data;
    }

    @Override
    public int getPoints() {
        return _points;
    }

    @Override
    public int getAchieved() {
        return _achieved;
    }

    @Override
    public int getMaxTimesRepeatable() {
        return _maxTimesRepeatable;
    }

    @Override
    public int getCurrentCount() {
        return _currentCount;
    }

    @Override
    public int getTotalCount() {
        return _totalCount;
    }
}
