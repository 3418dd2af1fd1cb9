package standin.server;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.map;

/**
 * Stand-in server, its own catalogue: the campaigns (with the behaviours that earn points), retailers, places,
 * rewards offers and store offers the stand-in starts with. This is the server's data, not answers to
 * requests: progress, links, check-ins, orders and the rest are computed from what callers post.
 */
final class Catalogue {

    private Catalogue() {
    }

    /** Behaviour definitions: progress is counted from the user's events named event_name. */
    static final List<Map<String, Object>> CAMPAIGNS = Arrays.asList(
            map("campaign_id", "9001", "creative_id", "9501", "name", "Cleanse streak", "kind", "promotion",
                    "start_date", "2024-01-01T00:00:00.000Z", "end_date", "2099-12-31T23:59:59.000Z",
                    "template", map("type", "promotion", "html_payload", "<h1>Cleanse streak</h1><p>Log your cleanses to earn points.</p>"),
                    "behaviors", map(
                            "daily_cleanse", map("type", "count", "event_name", "cleanse_logged", "total_count", 1,
                                    "points", 10, "max_times_repeatable", -1),
                            "three_cleanses", map("type", "count", "event_name", "cleanse_logged", "total_count", 3,
                                    "points", 50, "max_times_repeatable", 1))),
            map("campaign_id", "9002", "creative_id", "9502", "name", "Routine explorer", "kind", "promotion",
                    "start_date", "2024-01-01T00:00:00.000Z", "end_date", "2099-12-31T23:59:59.000Z",
                    "template", map("type", "promotion", "html_payload", "<h1>Routine explorer</h1><p>Try three routines.</p>"),
                    "behaviors", map(
                            "try_routines", map("type", "unique", "event_name", "routine_adopted", "unique_key", "routine",
                                    "total_count", 3, "points", 30, "max_times_repeatable", 1))),
            map("campaign_id", "9101", "creative_id", "9601", "name", "Welcome", "kind", "tile",
                    "template", map("type", "feed",
                            "message", map("header", "Welcome to Vellalia rewards", "subheader", "Earn points as you cleanse",
                                    "description", "Log cleanses, try routines and check in at stores to earn points.",
                                    "points", 10, "call_to_action", "Start"),
                            "action", map("type", "deep_link", "url", "vellalia://loyalty"))),
            map("campaign_id", "9102", "creative_id", "9602", "name", "Link a store card", "kind", "tile",
                    "template", map("type", "feed",
                            "message", map("header", "Link your store card", "subheader", "Points for every purchase",
                                    "description", "Purchases with a linked card earn one point per unit of price.",
                                    "points", 0, "call_to_action", "Link card"),
                            "action", map("type", "deep_link", "url", "vellalia://loyalty/cards"))));

    /** Retailers: zips empty = everywhere; a card number must match card_pattern. */
    static final List<Map<String, Object>> RETAILERS = Arrays.asList(
            map("id", "301", "name", "Beauty Hall", "card", "Beauty Hall Club", "zips", Arrays.asList("10001", "10036"),
                    "card_pattern", "[0-9]{10}"),
            map("id", "302", "name", "City Pharmacy", "card", "City Pharmacy Rewards", "zips", Collections.emptyList(),
                    "card_pattern", "[0-9]{8,16}"),
            map("id", "303", "name", "Skin Lab", "card", "Skin Lab Card", "zips", Arrays.asList("94103", "94110"),
                    "card_pattern", "[A-Z]{2}[0-9]{6}"));

    /** Places: a check-in within accepted_distance metres earns points, once per cooldown. */
    static final List<Map<String, Object>> PLACES = Arrays.asList(
            map("id", "501", "name", "Beauty Hall Fifth Avenue", "type", "store", "lat", 40.7536, "lng", -73.9832,
                    "address", "500 Fifth Avenue", "city", "New York", "state", "NY", "points", 20,
                    "accepted_distance", 200, "promoted", true, "geofence_radius", 150),
            map("id", "502", "name", "City Pharmacy Chelsea", "type", "pharmacy", "lat", 40.7465, "lng", -74.0014,
                    "address", "200 Eighth Avenue", "city", "New York", "state", "NY", "points", 10,
                    "accepted_distance", 150, "promoted", false, "geofence_radius", 100),
            map("id", "503", "name", "Skin Lab Mission", "type", "spa", "lat", 37.7599, "lng", -122.4148,
                    "address", "2400 Mission Street", "city", "San Francisco", "state", "CA", "points", 15,
                    "accepted_distance", 200, "promoted", false, "geofence_radius", 150));

    static final long CHECK_IN_COOLDOWN_MS = 24L * 60 * 60 * 1000;

    /** Rewards offers, ordered with points; physical ones ship and wait for approval. */
    static final List<Map<String, Object>> OFFERS = Arrays.asList(
            map("id", "701", "name", "Replacement brush head", "type", "physical", "points", 300,
                    "description", "A new brush head, shipped to you.", "requires_skills_test", false, "weight", 1,
                    "featured", true, "tier", "silver", "terms", "One per order."),
            map("id", "702", "name", "Store voucher", "type", "digital", "points", 50,
                    "description", "A voucher code for the Vellalia store.", "requires_skills_test", false, "weight", 2,
                    "featured", false, "tier", "bronze", "terms", "Valid for 30 days."),
            map("id", "703", "name", "Spa weekend sweepstakes entry", "type", "sweepstakes", "points", 20,
                    "description", "An entry into the spa weekend draw.", "requires_skills_test", true, "weight", 3,
                    "featured", false, "tier", "bronze", "terms", "Answer the skills-testing question to enter."));

    static final List<Map<String, Object>> OFFER_GROUPS = Arrays.asList(
            map("id", "801", "name", "Skincare", "sort_order", 1));

    static final List<Map<String, Object>> OFFER_CATEGORIES = Arrays.asList(
            map("id", "851", "name", "Coupons", "offer_types", Arrays.asList("coupon"), "sort_order", 1));

    /** Store offers bought with points; quantity is the stock. */
    static final List<Map<String, Object>> STORE_OFFERS = Arrays.asList(
            map("id", "811", "name", "10% off cleansing gel", "description", "Ten percent off one cleansing gel.",
                    "offer_type", "coupon", "offer_group_id", "801", "price", 25, "quantity", 100, "weight", 1,
                    "verification_required", false, "is_redeemable", true, "terms", "One per purchase.",
                    "start_date", "2024-01-01T00:00:00.000", "end_date", "2099-12-31T23:59:59.000"),
            map("id", "812", "name", "Free sample kit", "description", "A kit of three skincare samples.",
                    "offer_type", "coupon", "offer_group_id", "801", "price", 40, "quantity", 5, "weight", 2,
                    "verification_required", true, "is_redeemable", true, "terms", "While stocks last.",
                    "start_date", "2024-01-01T00:00:00.000", "end_date", "2099-12-31T23:59:59.000"));

    static Map<String, Object> find(List<Map<String, Object>> items, String id) {
        for (Map<String, Object> item : items) {
            if (item.get("id") != null ? item.get("id").equals(id) : item.get("campaign_id").equals(id)) {
                return item;
            }
        }
        return null;
    }
}
