package com.obvefen.core.api.common.data.behavior;

import java.util.List;

/**
 * A {@link UniqueBehavior} object represents a unique behavior.
 * 
 *
 */
public interface UniqueBehavior extends ProgressBehavior
{    
	/**
	 * @return maximum number of times for which behavior is repeatable.
	 */
	int getMaxTimesRepeatable();
 
	/**
	 * @return {@link UniqueBehavior} points.
	 */
	int getPoints();
	
	/**
	 * @return total number of distinct legal values: collection size.
	 */
	int getTotalCount();
	
	/**
	 * @return number of distinct completions.
	 */
	int getCurrentCount();
	
	/**
	 * Get number of {@link UniqueBehavior} transactions already done.
	*/
	 int getAchieved();
	
	 /**
	  * Lists the completed unique values themselves, while getCurrentCount and getTotalCount
	  * report only counts.
	  */
	 List<String> getCompletedUniques();
	
    /**
	 * Returns the unique data of an active {@link ProgressBehavior} progress or completion.
	 * @return unique data associated with this {@link ProgressBehavior}.
	 */
	public Object getData();	
}
