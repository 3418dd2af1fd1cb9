package com.obvefen.identity.api.tag;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.util.Log;
import com.obvefen.identity.core.UserTagsController;

import java.util.List;
import java.util.Map;

/**
 * This class contains methods to fetch and update application user's tags.<br/>
 *
 * <p>
 * This is the minimal snippet to fetch user tags: <br/>
 * <b>IMPORTANT!</b><br/>
 * You MUST have called a successful init() prior to using this class.
 * </p>
 *
 * <pre>
 * {@code
 * UserTagsManager.getInstance().
 *     fetchUserTags();
 * }
 * </pre>
 *
 * <p>
 * This is the minimal snippet to update user tags: <br/>
 * <b>IMPORTANT!</b><br/>
 * You MUST have called a successful init() prior to using this class.
 * </p>
 *
 * <pre>
 * {@code
 * UserTagsManager.getInstance().
 *     updateUserTags(Arrays.asList("Gold", "Silver"));
 * }
 * </pre>
 */
public class UserTagsManager extends BaseManager implements UserTagsController.FromUserTagsController
{
	/**
	 * Tag for the Log.e message written when updateUserTags() rejects its input.
	 */
	private static final String TAG = "ObveFen.Identity";
	
	/**
	 * Built once in the constructor with this manager as its FromUserTagsController target, so
	 * results come back through the callback methods below.
	 */
	private final UserTagsController _userTagsController;
	/**
	 * Assigned only in getInstance() and kept from then on.
	 */
	private static UserTagsManager instance;
	
	// User Tags Listeners
	
	/**
	 * This interface should be implemented when you want to be notified about the result of a fetchUserTags() call.<br/>
	 */
	public interface OnUserTagsFetchedListener extends BaseManager.SingleCallbackPerMethodFromManager
	{
		/**
		 * Called when the App User's tags get fetched.<br/>
		 *
		 * @param userTags The tags (including keys and values) if the call succeeded, <b>null</b> otherwise
		 * @param error The error if any occurred
		 */
		public void onFetched(final Map userTags,
		                      final ObveFenError error);
	}
	
	/**
	 * This interface should be implemented when you want to be notified about the result of a updateUserTags() call.<br/>
	 */
	public interface OnUserTagsUpdatedListener extends BaseManager.SingleCallbackPerMethodFromManager
	{
		/**
		 * Called when the App User's tags get updated.<br/>
		 * Used to get the App User's updated tags. Invoked when the updateUserTags() call is completed.<br/>
		 * The failure can be tracked down using the error parameter.<br/>
		 *
		 * @param userTags The User tags (including keys and values) if the call succeeded, <b>null</b> otherwise
		 * @param error The error if any occurred
		 */
		public void onUpdated(final Map userTags,
		                      final ObveFenError error);
	}
	
	/**
	 * Used to retrieve the instance of UserTagsManager, creating it on first use<br/>
	 *
	 * @return the instance
	 */
	public static UserTagsManager getInstance()
	{
		// Created on the first call and reused afterwards, so all callers share one controller and
		// one default listener.
		if (null == UserTagsManager.instance)
			UserTagsManager.instance = new UserTagsManager();
		
		return UserTagsManager.instance;
	}
	
	/**
	 * Private, so instances come only from getInstance().
	 */
	private UserTagsManager()
	{
		super();
		
		// The controller reports fetch and update results to this manager, which then relays them
		// to the listeners.
		_userTagsController = new UserTagsController(this);
	}
	
	/**
	 * This methods fetch the application user's tags calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please make sure to have implemented at least the onUserTagsFetched(Map userTags) or the onFailure(ObveFenError error) callback.<br/>
	 * In order to be informed about the result of the fetchUserTags() call you have to implement the onUserTagsFetched(Map userTags) and onFailure(ObveFenError error) callbacks.<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * @return Error if any, null otherwise
	 */
	public ObveFenError fetchUserTags()
	{ return fetchUserTags(null); }
	
	/**
	 * This methods fetch the application user's tags calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please make sure to have implemented at least the onUserTagsFetched(Map userTags) or the onFailure(ObveFenError error) callback.<br/>
	 * In order to be informed about the result of the fetchUserTags() call you have to implement the onUserTagsFetched(Map userTags) and onFailure(ObveFenError error) callbacks.<br/>
	 * <br/>
	 * Alternatively, you can provide an OnUserTagsFetchedListener object to be notified about the result of the call.<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * @param listener The User tags listener
	 * @return Error if any, null otherwise
	 */
	public ObveFenError fetchUserTags(final OnUserTagsFetchedListener listener)
	{ return _userTagsController.fetchUserTags(listener); }
	
	/**
	 * This methods update the application user's tags calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please make sure to have implemented at least the onUserTagsUpdated(Map appUserTagsUpdated) or the onFailure(ObveFenError error) callback.<br/>
	 * In order to be informed about the result of the updateUserTags() call you have to implement the onUserTagsUpdated(Map appUserTagsUpdated) and onFailure(ObveFenError error) callbacks.<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * @param tagsList The tags to use to update the app user's tags
	 * @return true if the update was started, false if the tags are null or empty
	 */
	public boolean updateUserTags(final List<String> tagsList)
	{ return this.updateUserTags(tagsList, null); }
	
	/**
	 * This methods update the application user's tags calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please make sure to have implemented at least the onUserTagsUpdated(Map appUserTagsUpdated) or the onFailure(ObveFenError error) callback.<br/>
	 * In order to be informed about the result of the updateUserTags() call you have to implement the onUserTagsUpdated(Map appUserTagsUpdated) and onFailure(ObveFenError error) callbacks.<br/>
	 * <br/>
	 * Alternatively, you can provide an OnUserTagsUpdatedListener object to be notified about the result of the call.<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * @param tagsList The tags to use to update the app user's tags
	 * @param listener The User tags listener
	 * @return true if the update was started, false if the tags are null or empty
	 */
	public boolean updateUserTags(final List<String> tagsList, final OnUserTagsUpdatedListener listener)
	{ return this.updateUserTags(tagsList, 0l, listener); }
	
	/**
	 * This methods update the application user's tags calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please make sure to have implemented at least the onUserTagsUpdated(Map appUserTagsUpdated) or the onFailure(ObveFenError error) callback.<br/>
	 * In order to be informed about the result of the updateUserTags() call you have to implement the onUserTagsUpdated(Map appUserTagsUpdated) and onFailure(ObveFenError error) callbacks.<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * @param tagsList The tags to use to update the app user's tags
	 * @param timeout The timeout passed along with the update
	 * @return true if the update was started, false if the tags are null or empty
	 */
	public boolean updateUserTags(final List<String> tagsList, final long timeout)
	{ return this.updateUserTags(tagsList, timeout, null); }
	
	/**
	 * This methods update the application user's tags calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please make sure to have implemented at least the onUserTagsUpdated(Map appUserTagsUpdated) or the onFailure(ObveFenError error) callback.<br/>
	 * In order to be informed about the result of the updateUserTags() call you have to implement the onUserTagsUpdated(Map appUserTagsUpdated) and onFailure(ObveFenError error) callbacks.<br/>
	 * <br/>
	 * Alternatively, you can provide an OnUserTagsUpdatedListener object to be notified about the result of the call.<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * @param tagsList The tags to use to update the app user's tags
	 * @param timeout The timeout passed along with the update
	 * @param listener The User tags listener
	 * @return true if the update was started, false if the tags are null or empty
	 */
	public boolean updateUserTags(final List<String> tagsList,
	                              final long timeout,
	                              final OnUserTagsUpdatedListener listener)
	{
		// A null or empty list is rejected here, before the controller sees it. The method logs an
		// error and returns false, and neither the per-call listener nor the default listener is
		// ever called for this attempt.
		if ((null == tagsList) || (tagsList.isEmpty()))
		{
			Log.e(TAG, "Failed! Please make sure to have valid tags!");
			return false;
		}
		
		// The controller's result is not examined, so true means only that the request was handed
		// on, not that the update succeeded. The outcome arrives later through onUserTagsUpdated
		// or onFailure.
		_userTagsController.updateUserTags(tagsList, timeout, listener);
		
		return true;
	}
	
	//Callbacks
	@Override
	public void onUserTagsFetched(final Map userTags, final SingleCallbackPerMethodFromManager callback)
	{
		// For a fetch, a per-call OnUserTagsFetchedListener takes precedence: when one is passed,
		// the default listener is skipped. The cast assumes the callback handed back is the
		// listener that was given to fetchUserTags().
		this.handler.post(new Runnable() {
			@Override
			public void run()
			{
				// Calls the listener passed as parameter (if not null)
				if (null != callback)
					((UserTagsManager.OnUserTagsFetchedListener)callback).onFetched(userTags, null);
				else if (null != UserTagsManager.this._developerListener && null != UserTagsManager.this._developerListener.get())
					// Calls the default listener (if not null)
					((UserTagsListener)UserTagsManager.this._developerListener.get()).onUserTagsFetched(userTags);
			}
		});
	}
	
	@Override
	public void onUserTagsUpdated(final Map updatedTags, final SingleCallbackPerMethodFromManager callback)
	{
		// Unlike a fetch, a successful update notifies both listeners with the same map: the
		// per-call one first, then the default. Example: updateUserTags(tags, listener) with a
		// registered UserTagsListener yields onUpdated(map, null) followed by
		// onUserTagsUpdated(map).
		this.handler.post(new Runnable() {
			@Override
			public void run()
			{
				// Calls the listener passed as parameter (if not null)
				if (null != callback)
					((OnUserTagsUpdatedListener)callback).onUpdated(updatedTags, null);
				
				// Calls the default listener (if not null)
				if (null != UserTagsManager.this._developerListener && null != UserTagsManager.this._developerListener.get())
					((UserTagsListener)UserTagsManager.this._developerListener.get()).onUserTagsUpdated(updatedTags);
			}
		});
	}
	
	/**
	 * One failure path serves both fetch and update, so the per-call listener is told apart by its
	 * type below. When a per-call listener exists, the default listener's onFailure is not called,
	 * even for an update whose success would have reached both.
	 */
	@Override
	public void onFailure(final ObveFenError error, final BaseManager.SingleCallbackPerMethodFromManager callback)
	{
		this.handler.post(new Runnable() {
			@Override
			public void run()
			{
				// Calls the listener passed as parameter (if not null)
				if (null != callback)
				{
					// A callback of neither listener type gets no call. Because the default
					// listener sits behind the else, the failure is then reported to nobody.
					if (callback instanceof UserTagsManager.OnUserTagsFetchedListener)
					{ ((UserTagsManager.OnUserTagsFetchedListener)callback).onFetched(null, error); }
					else if (callback instanceof UserTagsManager.OnUserTagsUpdatedListener)
					{ ((UserTagsManager.OnUserTagsUpdatedListener)callback).onUpdated(null, error); }
				}
				// Calls the default listener (if not null)
				else if (null != UserTagsManager.this._developerListener && null != UserTagsManager.this._developerListener.get())
					((UserTagsListener)UserTagsManager.this._developerListener.get()).onFailure(error);
			}
		});
	}
}
