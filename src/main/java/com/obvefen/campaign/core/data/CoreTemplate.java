/*
 * Builds read-only template, action, message and event-metadata objects from loosely typed maps.
 * Each static make returns null for a null map. Otherwise a constructor removes the keys it knows
 * from that same map, so the caller's map is changed. CoreAction and CoreMessage pass whatever
 * keys remain to Util.prune and keep the result as extras. CoreAction also reads its nested
 * event_meta_data map into a CoreEventMetaData. The no-argument constructors give empty objects
 * for use without a map.
 */
package com.obvefen.campaign.core.data;

import com.obvefen.campaign.api.data.Template;
import com.obvefen.core.util.Util;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CoreTemplate implements Template
{
    public static CoreTemplate make( Map template ) {
        return template == null ? null : new CoreTemplate( template );
    }

    protected Map<String, Object> extras;

    CoreTemplate( Map template ) {
        // The cast throws ClassCastException if "type" is present but not a String; a missing key
        // yields null.
        this.type = (String)template.remove("type");
    }

    private final String type;

    @Override
    public String getType() {
        return type;
    }

    @Override
    public Map<String, Object> getExtras() {
        return extras;
    }

    static class CoreAction implements Action
    {
        String url;
        String type;
        List< String > tracking_urls;
        EventMetaData event_meta_data;
        private Map<String, Object> extras;

        /**
         * Keys are consumed with remove so that only unrecognised entries reach Util.prune.
         * event_meta_data is read with get instead, so that entry is still in the map when it is
         * pruned.
         */
        private CoreAction( Map action ) {
            type = (String)action.remove("type");
            url = (String)action.remove("url");
            // The generic cast is unchecked: only the List itself is cast, so a non-String element
            // fails later, when it is read as a String.
            tracking_urls = (List<String >)action.remove( "tracking_urls" );
            event_meta_data = CoreEventMetaData.make((Map)action.get("event_meta_data"));
            extras = Util.prune( action );
        }
        public CoreAction() {
            url = null;
            type = null;
            tracking_urls = new LinkedList<String>();
            event_meta_data = new CoreEventMetaData();
        }

        @Override
        public EventMetaData getEventMetaData() {
            // A missing event_meta_data makes CoreEventMetaData.make return null. Each call then
            // returns a fresh metadata object whose two IDs are null, so callers never receive
            // null here.
            return null != event_meta_data ? event_meta_data : new CoreEventMetaData();
        }

        static Action make( Map action ) {
            return action == null ? null : new CoreAction( action );
        }


        @Override
        public String getType() {
            return type;
        }

        @Override
        public String getURL() {
            return url;
        }

        @Override
        public List<String> getTrackingURLs() {
            return tracking_urls;
        }

        @Override
        public Map<String, Object> getExtras() {
            return extras;
        }

        static class CoreEventMetaData implements EventMetaData {

            static EventMetaData make( Map ad_meta_data ) {
                return ad_meta_data == null ? null : new CoreEventMetaData(ad_meta_data);
            }

            CoreEventMetaData( Map ad_meta_data ) {
                // Both IDs are removed from the nested map and passed through Util.makeID; an
                // absent key passes null to it.
                this.ad_unit_id = Util.makeID(ad_meta_data.remove("ad_unit_id"));
                this.ad_stat_id = Util.makeID(ad_meta_data.remove("ad_stat_id"));
            }

            CoreEventMetaData() {
                ad_stat_id = null;
                ad_unit_id = null;
            }

            String ad_stat_id;
            String ad_unit_id;

            @Override
            public String getadUnitID() {
                return ad_unit_id;
            }

            @Override
            public String getadStatID() {
                return ad_stat_id;
            }
        }
    }

    static class CoreMessage implements Message
    {
        static Message make( Map message ) {
            return message == null ? null : new CoreMessage( message );
        }

        final String header;
        final String subheader;
        final String description;
        final String icon_url;
        final String image_url;
        final String video_url;
        final String callToAction;
        final int points;
        private Map<String, Object> extras;


        private CoreMessage( Map message ) {
            this.header = (String) message.remove( "header" );
            this.subheader = (String)message.remove( "subheader" );
            this.description = (String)message.remove( "description" );
            this.icon_url = (String)message.remove( "icon_url" );
            this.image_url = (String)message.remove( "image_url" );
            this.video_url = (String)message.remove( "video_url" );
            // Points go through Util.intValue with 0 as the fallback value, the same value the
            // no-argument constructor uses.
            this.points = Util.intValue( message.remove( "points" ), 0 );
            // The map key is "call_to_action" while the field is callToAction; likewise
            // "description" is served by getDetails.
            this.callToAction = (String)message.remove( "call_to_action" );
            // Runs after every known key has been removed, so extras holds only the leftover
            // entries.
            this.extras = Util.prune( message );
        }
        public CoreMessage() {
            header = null;
            subheader = null;
            description = null;
            icon_url = null;
            image_url = null;
            video_url = null;
            callToAction = null;
            points = 0;
        }



        @Override
        public String getHeader() {
            return header;
        }

        @Override
        public String getSubheader() {
            return subheader;
        }

        @Override
        public String getDetails() {
            return description;
        }

        @Override
        public String getCallToAction() {
            return callToAction;
        }

        @Override
        public String getIconURL() {
            return icon_url;
        }

        @Override
        public String getImageURL() {
            return image_url;
        }

        @Override
        public String getVideoURL() {
            return video_url;
        }

        @Override
        public int points() {
            return points;
        }
        @Override
        public Map<String, Object> getExtras() {
            return extras;
        }
    }
}
