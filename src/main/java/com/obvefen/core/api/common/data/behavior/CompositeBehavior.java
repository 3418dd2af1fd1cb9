package com.obvefen.core.api.common.data.behavior;

import java.util.Map;

/**
 * Any {@link CompositeBehavior} represents a behavior that is composed of Countable behavior and Unique behavior 
 * an has a total order. 
 * 
 *
 */
public interface CompositeBehavior extends Behavior
{
    /**
        Get number of times that the user can do {@link CompositeBehavior} events until it expires.
    */
    public int getMaxTimesRepeatable();

    /**
        Get whether {@link CompositeBehavior} events must occur consecutively.
    */
    public boolean getConsecutive();

    /**
        Get the minimum time between events.
    */
    public int getMinTimeBetweenEvents();

    /**
        Get total points received for achieving this {@link CompositeBehavior}.
    */
    public int getPoints();

    /**
        Get the period over which {@link CompositeBehavior} events must be performed.
    */
    public int getPeriod();

    /**
        Get maximum number of {@link CompositeBehavior} events that can be counted in the designated period.
    */
    public int getMaxTimesRepeatablePerPeriod();

    /**
        Get number of required groups that need to be completed before this {@link CompositeBehavior} can be completed.
    */
    public int getNumberGroups();

    /**
        Get the goals array.
    */
    public Map<String, Goal> getGoals();

    /**
        Get the goals in a particular group.
        @param id identifier of the group to get goals from.
    */
    public Map<String, Goal> getGoals(String id);

    /**
        Get the groups array.
    */
    public Map<String, Group> getGroups();

    /**
        Get number of {@link CompositeBehavior} transactions already done.
    */
    public int getAchieved();
}
