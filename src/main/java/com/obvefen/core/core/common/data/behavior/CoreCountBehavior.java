/*
 * Parses a count behavior from the server's map. The super constructor removes "type", this
 * constructor removes each count-specific key into a final field, and the keys left over become
 * read-only extras. The input map is changed as it is read, so it must be changeable, and the
 * getters only return the stored fields.
 */
package com.obvefen.core.core.common.data.behavior;

import com.obvefen.core.api.common.data.behavior.CountBehavior;
import com.obvefen.core.util.Util;

import java.util.Collections;
import java.util.Map;

/**
 * A behavior fulfilled by doing an event a number of times. Like the unique behavior, each known
 * key is taken out of the input and the rest become the extras.
 */
class CoreCountBehavior extends CoreProgressBehavior implements CountBehavior {

    private final int _points;
    private final int _achieved;
    private final int _maxTimesRepeatable;
    private final boolean _consecutive;
    private final String _eventName;
    private final int _minTimeBetweenEvents;
    private final int _period;
    private final int _totalCount;
    private final int _currentCount;
    private final int _maxTimesRepeatablePerPeriod;

    /**
     * Reached through CoreBehavior.make when the map's type is Count, either for a campaign entry
     * or for a composite goal's progress.
     */
    CoreCountBehavior(final String behaviorName, final Map input) {
        super(behaviorName, input);
        this._points = Util.intValue(input.remove("points"), 0);
        this._achieved = Util.intValue(input.remove("achieved"), 0);
        // The two repeat limits pass -1 to Util.intValue, where every other number passes 0.
        this._maxTimesRepeatable = Util.intValue(input.remove("max_times_repeatable"), -1);
        this._consecutive = Util.booleanValue(input.remove("consecutive"), false);
        Object eventName = input.remove("event_name");
        // An absent event_name falls back to the behavior's own key, e.g. behavior "share" without
        // event_name counts the event "share". A non-string value is turned into text with
        // String.valueOf.
        this._eventName = eventName != null ? String.valueOf(eventName) : behaviorName;
        this._minTimeBetweenEvents = Util.intValue(input.remove("min_time_between_events"), 0);
        this._period = Util.intValue(input.remove("period"), 0);
        this._totalCount = Util.intValue(input.remove("total_count"), 0);
        this._currentCount = Util.intValue(input.remove("current_count"), 0);
        this._maxTimesRepeatablePerPeriod = Util.intValue(input.remove("max_times_repeatable_per_period"), -1);
        // This must stay last, because any key removed after this line would still appear in the
        // extras.
        extras = Collections.unmodifiableMap(Util.prune(input));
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
    public boolean getConsecutive() {
        return _consecutive;
    }

    @Override
    public String getEventName() {
        return _eventName;
    }

    @Override
    public int getMinTimeBetweenEvents() {
        return _minTimeBetweenEvents;
    }

    @Override
    public int getPeriod() {
        return _period;
    }

    @Override
    public int getTotalCount() {
        return _totalCount;
    }

    @Override
    public int getCurrentCount() {
        return _currentCount;
    }

    @Override
    public int getMaxTimesRepeatablePerPeriod() {
        return _maxTimesRepeatablePerPeriod;
    }
}
