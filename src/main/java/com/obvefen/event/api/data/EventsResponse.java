/*
 * Getter-only response contract: string-keyed behaviors, an extras map and an available-points
 * count.
 */
package com.obvefen.event.api.data;

import com.obvefen.core.api.common.data.behavior.Behavior;

import java.util.Map;

public interface EventsResponse {

    Map<String, Behavior> getBehaviors();

    Map<String, Object>   getExtras();

    int                   getAvailablePoints();

}
