package com.obvefen.core.api.common.data.behavior;

import java.util.Map;

/**
 * {@link Goal} interface extends properties available to goals part of composite behaviors.
 */
public interface Goal
{
    /**
        Get the id of the goal's group.
     */
    public String getGroupID();

    /**
        Get goal type.
    */
    public String getType();

    /**
        Is goal required?
    */
    public boolean isRequired();

    /**
        Get goal points.
    */
    public int getPoints();

    /**
        Gets maximum allowed earn count.
    */
    public int getEarnCount();

    /**
        Get required goal progress.
    */
    public ProgressBehavior getProgress();

    /**
        Is goal completed?
    */
    public boolean isCompleted();

    /**	
        Goal extras. Custom parameters.
    */
    public Map<String, Object> getExtras();
}
