/*
 * Location event and its item type. The event adds nothing to CoreEvent. The item reads a
 * GeofenceLocation or DeviceLocation out of the attribute map that it inherits, using the key
 * constants from LocationEventItem. Those holder objects go into toMap output as they are, not
 * flattened.
 */
package com.obvefen.event.core.data.request;

import com.obvefen.event.api.data.builders.base.EventBuilder;
import com.obvefen.event.core.data.builders.location.LocationEventItemBuilder;
import com.obvefen.event.core.data.events.location.LocationEvent;
import com.obvefen.event.core.data.events.location.LocationEventItem;

import java.util.Map;

public class CoreLocationEvent extends CoreEvent implements LocationEvent {

    /**
     * @param builder location event must be derived from location builder
     */
    public CoreLocationEvent(EventBuilder builder) {
        super(builder);
    }

    public static class CoreLocationEventItem extends CoreEventItem implements LocationEventItem {
        /**
         * @param builder event item must be derived from the event item builder
         */
        public CoreLocationEventItem(LocationEventItemBuilder builder) {
            super(builder);
        }

        @Override
        public Map toMap() {
            return super.toMap();
        }

        @Override
        public GeofenceLocation getGeofenceEvent() {
            // Returns null when the key is absent, and throws ClassCastException when the stored
            // value is not a GeofenceLocation.
            return (GeofenceLocation)additional.get(kLocationEvent_GeoLocation);
        }

        @Override
        public DeviceLocation getLocation() {
            // Returns null when the key is absent, and throws ClassCastException when the stored
            // value is not a DeviceLocation.
            return (DeviceLocation)additional.get(kLocationEvent_DeviceLocation);
        }
    }
}
