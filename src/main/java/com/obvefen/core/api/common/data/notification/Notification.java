/*
 * Declares a read-only view of a notification: behavior name, campaign and own identifiers, type,
 * extras and data, plus a nested Action describing a user action.
 */
package com.obvefen.core.api.common.data.notification;

import java.util.Map;

public interface Notification
{
	public interface Action
	{
		String getActionType();
		String getUrl();
		String getMessage();
		Object getPayload();
		Map getExtras();
	}
	
	public String getBehaviorName();

	public String getCampaignID();

	public String getID();

	public String getType();
	
    public Map<String, Object> getExtras();
	
    /**
     * User action object
     */
    public Action getAction();
    
    /**
     * Notification data
     */
    public Object getData();
}
