/*
 * Base parser for event responses. It removes "available_points" from the given map, builds the
 * behavior map, then exposes the rest of the map as read-only extras. Behaviors come from a
 * top-level "behaviors" map with an empty prefix, or else from every entry of a "campaigns" list,
 * keyed with a prefix made from each campaign's ID.
 */
package com.obvefen.event.core.data.response;

import com.obvefen.core.api.common.data.behavior.Behavior;
import com.obvefen.core.core.common.data.behavior.CoreBehavior;
import com.obvefen.core.util.Util;
import com.obvefen.event.api.data.EventsResponse;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Base Event Response
 */
public class CoreEventsResponse implements EventsResponse {

    CoreEventsResponse(Map map) {
        available_points = Util.intValue(map.remove("available_points"), 0);
        // A top-level "behaviors" key wins, so "campaigns" is ignored when both are present.
        if (map.containsKey("behaviors")) {
            behaviors = CoreBehavior.makeMap("", (Map)map.get("behaviors"));
        } else if (map.containsKey("campaigns")) {
            behaviors = new HashMap<String, Behavior>();
            // "campaigns" must be a list of maps. A later campaign that yields the same behavior
            // key overwrites an earlier one through putAll.
            for (Map campaign : (List<Map>)map.get("campaigns")) {
                behaviors.putAll(CoreBehavior.makeMap(
                        Util.makeID(campaign.get("campaign_id")),
                        (Map)campaign.get("behaviors")));
            }
        }
        // Non-final and package-private, so subclasses reassign it after running their own
        // parsing.
        extras = Collections.unmodifiableMap(Util.prune(map));
    }

    private int available_points;

    /* (non-Javadoc)
     * @see com.obvefen.event.api.data.EventsResponse#getAvailablePoints()
     */
    @Override
    public int getAvailablePoints() {
        return available_points;
    }

    /**
     * Stays null when the map has neither "behaviors" nor "campaigns".
     */
    private Map<String, Behavior> behaviors;

    /* (non-Javadoc)
     * @see com.obvefen.event.api.data.EventsResponse#getBehaviors()
     */
    @Override
    public Map<String, Behavior> getBehaviors() {
        return behaviors;
    }

    Map extras;

    /* (non-Javadoc)
     * @see com.obvefen.event.api.data.EventsResponse#getExtras()
     */
    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

}
