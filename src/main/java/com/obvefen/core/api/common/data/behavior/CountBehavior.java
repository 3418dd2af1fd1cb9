package com.obvefen.core.api.common.data.behavior;

/**
 * A {@link CountBehavior} object represents a count behavior.
 * A <i>count</i> behavior is a kind of <i>progress</i> behavior. In other words,
 * it can be partially fulfilled.
 * 
 *
 */
public interface CountBehavior extends ProgressBehavior
{
    /**
        Get number of times that the user can do {@link CountBehavior} events until it expires.
    */
    public int getMaxTimesRepeatable();

    /**
        Get whether {@link CountBehavior} events must occur consecutively.
    */
    public boolean getConsecutive();

    /**
        Get event name of the {@link CountBehavior}.
    */
    String getEventName();

    /**
        Get the minimum time between events.
    */
    public int getMinTimeBetweenEvents();

    /**
        Get total points received for achieving this {@link CountBehavior}.
    */
    public int getPoints();

    /**
        Get the period over which {@link CountBehavior} events must be performed.
    */
    public int getPeriod();

    /**
        Get the total number of transactions required to achieve this {@link CountBehavior}.
    */
    public int getTotalCount();

    /**
        Get the current number of transactions as part of this {@link CountBehavior}.
    */
    public int getCurrentCount();

    /**
        Get maximum {@link CountBehavior} achievable in one period.
    */
    public int getMaxTimesRepeatablePerPeriod();

    /**
        Get number of {@link CountBehavior} transactions already carried out.
    */
    public int getAchieved();
}
