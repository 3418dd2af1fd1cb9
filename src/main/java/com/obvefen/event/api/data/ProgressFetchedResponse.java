/*
 * Marker subtype of EventsResponse that adds no methods of its own.
 */
package com.obvefen.event.api.data;

public interface ProgressFetchedResponse extends EventsResponse {

}
