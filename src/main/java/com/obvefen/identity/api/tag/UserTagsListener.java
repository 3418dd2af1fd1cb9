package com.obvefen.identity.api.tag;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;

import java.util.Map;

/**
 * This interface should be implemented if you want to be informed about the result of the fetchUserTags() and updateUserTags() calls
 * on the default listener.<br/>
 * Alternatively, to implementing the UserTagsListener you can provide an OnUserTagsFetchedListener/OnUserTagsUpdatedListener object.<br/>
 * If an OnUserTagsFetchedListener is provided, only that callback will be invoked for the fetch; after an update both the OnUserTagsUpdatedListener
 * (if provided) and this default listener are invoked.<br/>
 * You can look at the methods description to know when these are invoked. 
 */
public interface UserTagsListener extends BaseManager.CallbackFromManager
{
	/**
	 * Used to get the application user's tags when the fetchUserTags() call is completed.<br/>
	 *
	 * @param userTags The user tags (including keys and values)
	 */
	public void onUserTagsFetched(final Map userTags);
	
	/**
	 * Used to get the application user's tags updated using the updateUserTags() API.<br/>
	 *
	 * @param appUserTagsUpdated The application user's tags updated (including keys and values)
	 */
	public void onUserTagsUpdated(final Map appUserTagsUpdated);
	
	/**
	 * Used to get the failure when trying to update/fetch user tags.<br/>
	 *
	 * @param error The error
	 */
	@Override
	public void onFailure(final ObveFenError error);
}
