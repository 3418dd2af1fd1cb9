/*
 * Parses a composite campaign behavior from the server's map by removing each known key, building
 * its goals and then its groups, and keeping whatever remains as read-only extras. Goals and
 * groups are nested classes built from their own sub-maps in the same remove-then-prune way, and a
 * goal's progress is parsed through CoreBehavior.make. Each group gets the goals whose group_id
 * equals the group's key, so the goals must be in place before the groups are read. The input map
 * and its nested goal and group maps are changed as they are read.
 */
package com.obvefen.core.core.common.data.behavior;

import com.obvefen.core.api.common.data.behavior.CompositeBehavior;
import com.obvefen.core.api.common.data.behavior.Goal;
import com.obvefen.core.api.common.data.behavior.Group;
import com.obvefen.core.api.common.data.behavior.ProgressBehavior;
import com.obvefen.core.util.Util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A behavior made of goals, which are sorted into groups: {"goals": {id: {"group_id": ..,
 * "progress": {a count or unique behavior}, ..}}, "groups": {id: {..}}}.
 */
class CoreCompositeBehavior extends CoreBehavior implements CompositeBehavior {

    private final int _points;
    private final int _achieved;
    private final int _maxTimesRepeatable;
    private final boolean _consecutive;
    private final int _minTimeBetweenEvents;
    private final int _period;
    private final int _maxTimesRepeatablePerPeriod;
    private final int _numberGroups;
    private final Map<String, Goal> _goals = new HashMap<>();
    private final Map<String, Group> _groups = new HashMap<>();

    /**
     * The input must be a changeable map: every remove takes a key out so it does not reach the
     * extras, and the super constructor has already removed "type".
     */
    CoreCompositeBehavior(final String behaviorName, final Map input) {
        super(behaviorName, input);
        this._points = Util.intValue(input.remove("points"), 0);
        this._achieved = Util.intValue(input.remove("achieved"), 0);
        // The two repeat limits pass -1 to Util.intValue, where the other numbers pass 0.
        this._maxTimesRepeatable = Util.intValue(input.remove("max_times_repeatable"), -1);
        this._consecutive = Util.booleanValue(input.remove("consecutive"), false);
        this._minTimeBetweenEvents = Util.intValue(input.remove("min_time_between_events"), 0);
        this._period = Util.intValue(input.remove("period"), 0);
        this._maxTimesRepeatablePerPeriod = Util.intValue(input.remove("max_times_repeatable_per_period"), -1);
        this._numberGroups = Util.intValue(input.remove("number_groups"), 0);
        // Goals come first because the group loop below finds each group's goals through
        // getGoals(String), which reads _goals; with the loops swapped, every group would get an
        // empty map.
        for (Map.Entry<String, Map> goal : entries(input.remove("goals")).entrySet()) {
            _goals.put(goal.getKey(), new CoreGoal(goal.getKey(), goal.getValue()));
        }
        for (Map.Entry<String, Map> group : entries(input.remove("groups")).entrySet()) {
            _groups.put(group.getKey(), new CoreGroup(group.getValue(), getGoals(group.getKey())));
        }
        // This runs after all known keys are removed, so only unknown entries remain; wrapping the
        // result as unmodifiable makes later puts throw UnsupportedOperationException.
        extras = Collections.unmodifiableMap(Util.prune(input));
    }

    /** The map entries of a map of maps; anything else gives none. */
    private static Map<String, Map> entries(Object value) {
        Map<String, Map> result = new HashMap<>();
        if (value instanceof Map) {
            for (Object item : ((Map) value).entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                // Non-map values are dropped, e.g. {"g1": {..}, "g2": 5} yields only g1. Keys are
                // turned into strings with String.valueOf.
                if (entry.getValue() instanceof Map) {
                    result.put(String.valueOf(entry.getKey()), (Map) entry.getValue());
                }
            }
        }
        return result;
    }

    @Override
    public Map<String, Goal> getGoals() {
        return _goals;
    }

    @Override
    public Map<String, Goal> getGoals(String id) {
        // Builds a new map on each call by scanning every goal; a null id, or an id no goal names,
        // gives an empty map.
        Map<String, Goal> inGroup = new HashMap<>();
        for (Map.Entry<String, Goal> goal : _goals.entrySet()) {
            if (id != null && id.equals(goal.getValue().getGroupID())) {
                inGroup.put(goal.getKey(), goal.getValue());
            }
        }
        return inGroup;
    }

    @Override
    public Map<String, Group> getGroups() {
        return _groups;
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
    public int getMinTimeBetweenEvents() {
        return _minTimeBetweenEvents;
    }

    @Override
    public int getPeriod() {
        return _period;
    }

    @Override
    public int getMaxTimesRepeatablePerPeriod() {
        return _maxTimesRepeatablePerPeriod;
    }

    @Override
    public int getNumberGroups() {
        return _numberGroups;
    }

    /**
     * One goal of the composite, read from its own sub-map. The goal's id is not stored; it only
     * names the progress behavior.
     */
    private static class CoreGoal implements Goal {
        private final String _groupID;
        private final String _type;
        private final boolean _required;
        private final int _points;
        private final int _earnCount;
        private final boolean _completed;
        private final ProgressBehavior _progress;
        private final Map<String, Object> _extras;

        CoreGoal(String id, Map input) {
            _groupID = Util.makeID(input.remove("group_id"));
            _type = Util.makeID(input.remove("type"));
            _required = Util.booleanValue(input.remove("required"), false);
            _points = Util.intValue(input.remove("points"), 0);
            _earnCount = Util.intValue(input.remove("earn_count"), 0);
            _completed = Util.booleanValue(input.remove("completed"), false);
            // The progress is a count or unique behavior of its own.
            CoreBehavior progress = make(id, input.remove("progress"));
            // make returns null for a progress entry that is not a map or has no known type, and a
            // result that is not a ProgressBehavior is dropped too, leaving getProgress null. The
            // progress behavior's campaign id stays null, since only makeMap stamps it.
            _progress = progress instanceof ProgressBehavior ? (ProgressBehavior) progress : null;
            _extras = Collections.unmodifiableMap(Util.prune(input));
        }

        @Override
        public String getGroupID() {
            return _groupID;
        }

        @Override
        public String getType() {
            return _type;
        }

        @Override
        public boolean isRequired() {
            return _required;
        }

        @Override
        public int getPoints() {
            return _points;
        }

        @Override
        public int getEarnCount() {
            return _earnCount;
        }

        @Override
        public ProgressBehavior getProgress() {
            return _progress;
        }

        @Override
        public boolean isCompleted() {
            return _completed;
        }

        @Override
        public Map<String, Object> getExtras() {
            return _extras;
        }
    }

    private static class CoreGroup implements Group {
        private final String _type;
        private final int _numberGoals;
        private final boolean _completed;
        private final int _totalCount;
        private final int _currentCount;
        private final Map<String, Goal> _goals;
        private final Map<String, Object> _extras;

        /**
         * goals is the map the outer constructor built with getGoals(groupKey); a group that no
         * goal points to gets an empty map.
         */
        CoreGroup(Map input, Map<String, Goal> goals) {
            _type = Util.makeID(input.remove("type"));
            // number_goals is kept as sent and is not compared with the size of the goals map.
            _numberGoals = Util.intValue(input.remove("number_goals"), 0);
            _completed = Util.booleanValue(input.remove("completed"), false);
            _totalCount = Util.intValue(input.remove("total_count"), 0);
            _currentCount = Util.intValue(input.remove("current_count"), 0);
            _goals = goals;
            _extras = Collections.unmodifiableMap(Util.prune(input));
        }

        @Override
        public String getType() {
            return _type;
        }

        @Override
        public int getNumberGoals() {
            return _numberGoals;
        }

        @Override
        public boolean isCompleted() {
            return _completed;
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
        public Map<String, Goal> getGoals() {
            return _goals;
        }

        @Override
        public Map<String, Object> getExtras() {
            return _extras;
        }
    }
}
