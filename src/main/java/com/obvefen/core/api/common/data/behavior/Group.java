package com.obvefen.core.api.common.data.behavior;

import java.util.Map;

/**
 * {@link Group} interface extends properties available to composite behaviors groups.
 */
public interface Group
{
    /**
        Get group type.
    */
    public String getType();

    /**
        Get number of goals required from the group in order to complete it.
    */
    public int getNumberGoals();

    /**
        Is group completed?
    */
    public boolean isCompleted();

    /**
        Get the total number of transactions required to achieve this {@link Group}.
    */
    public int getTotalCount();

    /**
        Get the current number of transactions as part of this {@link Group}.
    */
    public int getCurrentCount();

    /**
        Get Goals array.
    */
    public Map<String, Goal> getGoals();

    /**
        {@link Group} extras. Custom parameters.
    */
    public Map<String, Object> getExtras();
}
