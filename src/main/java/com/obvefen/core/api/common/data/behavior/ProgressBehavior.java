package com.obvefen.core.api.common.data.behavior;

/**
 * A {@link ProgressBehavior} represents a behavior that can yield partial progress.
 * 
 *
 */
public interface ProgressBehavior extends Behavior
{
    
}
