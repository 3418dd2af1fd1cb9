package standin.server;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static standin.server.StandInServer.Call;
import static standin.server.StandInServer.blank;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.number;
import static standin.server.StandInServer.text;
import static standin.server.StandInServer.time;
import static standin.server.StandInServer.whole;

/**
 * Stand-in server, retail area: loyalty retailers, linked cards and the card transactions made from the
 * user's purchase events, places near a location and check-ins, geofence events around a location, and
 * receipt uploads (image validations built image by image).
 */
final class Retail {

    private static final Pattern NUMBER = Pattern.compile("-?[0-9]+(\\.[0-9]+)?");

    private final StandInServer server;
    private final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> cardTransactions = new HashMap<>();
    private final Map<String, Map<String, Long>> checkIns = new HashMap<>();
    private final Map<String, double[]> lastLocations = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> receipts = new HashMap<>();
    /** Per user, the SHA-256 of each receipt image received, with the id of its receipt. */
    private final Map<String, Map<String, String>> imageHashes = new HashMap<>();

    Retail(StandInServer server) {
        this.server = server;
    }

    void routes() {
        server.api("GET", "loyalty_retailers", this::retailers);
        server.api("GET", "loyalty_links", call -> map("loyalty_cards", cardsJson(call.user)));
        server.api("POST", "loyalty_links", this::link);
        server.api("DELETE", "loyalty_links/{}", this::unlink);
        server.api("GET", "loyalty_transactions", call -> map("loyalty_transactions", StandInServer.page(
                StandInServer.newestFirst(list(cardTransactions, call.user)), call.intQuery("limit", 0), call.intQuery("page", 1))));
        server.api("GET", "places", this::places);
        server.api("POST", "places/{}/check_ins", this::checkIn);
        server.api("GET", "geo_events", this::geoEvents);
        server.api("POST", "image_validations", this::upload);
        server.api("POST", "image_validations/{}/images", this::uploadMore);
        server.api("GET", "image_validations", call -> map("image_validations", StandInServer.page(
                StandInServer.newestFirst(list(receipts, call.user)), call.intQuery("limit", 0), call.intQuery("page", 1))));
    }

    private <T> List<T> list(Map<String, List<T>> lists, Accounts.User user) {
        List<T> list = lists.get(user.id);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(user.id, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- loyalty cards

    private Map<String, Object> retailerJson(Accounts.User user, Map<String, Object> retailer) {
        boolean linked = false;
        for (Map<String, Object> card : list(cards, user)) {
            linked |= card.get("retailer_id").equals(retailer.get("id"));
        }
        return map("id", retailer.get("id"), "name", retailer.get("name"), "card", retailer.get("card"), "linked", linked);
    }

    private List<Map<String, Object>> cardsJson(Accounts.User user) {
        List<Map<String, Object>> json = new ArrayList<>();
        for (Map<String, Object> card : list(cards, user)) {
            json.add(cardJson(user, card));
        }
        return json;
    }

    private Map<String, Object> cardJson(Accounts.User user, Map<String, Object> card) {
        return map("id", card.get("id"), "card_number", card.get("card_number"), "linked_at", card.get("linked_at"),
                "retailer", retailerJson(user, Catalogue.find(Catalogue.RETAILERS, (String) card.get("retailer_id"))));
    }

    private Object retailers(Call call) {
        String zip = call.query.get("zip");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> retailer : Catalogue.RETAILERS) {
            List<?> zips = (List<?>) retailer.get("zips");
            if (blank(zip) || zips.isEmpty() || zips.contains(zip.trim())) {
                found.add(retailerJson(call.user, retailer));
            }
        }
        return map("retailers", found);
    }

    private Object link(Call call) {
        Map<String, Object> given = call.object("loyalty_card");
        String retailerId = text(given.get("retailer_id"));
        String number = text(given.get("card_number"));
        Map<String, Object> retailer = retailerId == null ? null : Catalogue.find(Catalogue.RETAILERS, retailerId);
        if (retailer == null) {
            throw fail(400, "invalid_retailer", "No retailer " + retailerId).with("loyalty_card", map("retailer_id", "is unknown"));
        }
        if (number == null || !number.matches((String) retailer.get("card_pattern"))) {
            throw fail(400, "invalid_card_number", "Not a " + retailer.get("card") + " number: " + number)
                    .with("loyalty_card", map("card_number", "is invalid"));
        }
        for (Map<String, Object> card : list(cards, call.user)) {
            if (card.get("retailer_id").equals(retailerId)) {
                throw fail(400, "already_linked", "A " + retailer.get("card") + " is already linked")
                        .with("loyalty_card", map("retailer_id", "has a linked card"));
            }
        }
        Map<String, Object> card = map("id", server.nextId(), "card_number", number, "retailer_id", retailerId,
                "test", given.get("test"), "linked_at", time(System.currentTimeMillis()));
        list(cards, call.user).add(card);
        return map("loyalty_card", cardJson(call.user, card));
    }

    private Object unlink(Call call) {
        List<Map<String, Object>> linked = list(cards, call.user);
        for (Map<String, Object> card : linked) {
            if (card.get("id").equals(call.arg(0))) {
                Map<String, Object> json = cardJson(call.user, card);
                linked.remove(card);
                return map("loyalty_card", json);
            }
        }
        throw fail(404, "card_not_found", "No linked card " + call.arg(0));
    }

    /** A purchase event item at a store where the user has a linked card becomes a card transaction with points. */
    void purchased(Accounts.User user, String eventName, Map<String, Object> item) {
        String store = text(item.get("store"));
        double price = number(item.get("price_amount"), number(item.get("amount"), 0));
        if (blank(store) || price <= 0) {
            return;
        }
        for (Map<String, Object> card : list(cards, user)) {
            Map<String, Object> retailer = Catalogue.find(Catalogue.RETAILERS, (String) card.get("retailer_id"));
            if (store.equalsIgnoreCase((String) retailer.get("id")) || store.equalsIgnoreCase((String) retailer.get("name"))) {
                int quantity = Math.max(1, whole(item.get("qty"), 1));
                int points = (int) Math.floor(price * quantity);
                String id = server.nextId();
                String at = time((long) number(item.get("timestamp"), System.currentTimeMillis()));
                list(cardTransactions, user).add(map("id", id, "name", item.get("name") != null ? item.get("name") : eventName,
                        "description", item.get("description"), "price", price, "quantity", quantity, "points", points,
                        "transaction_datetime", at, "created_at", at, "updated_at", at,
                        "loyalty_card_id", card.get("id"), "retailer_id", retailer.get("id")));
                server.accounts.credit(user, points, "merchant_rewards", "loyalty_card",
                        "Purchase at " + retailer.get("name"), (String) retailer.get("id"), id);
                return;
            }
        }
    }

    // ---------------------------------------------------------------- places, check-ins, geofences

    private static double coordinate(String value, String name) {
        if (value == null || !NUMBER.matcher(value.trim()).matches()) {
            throw fail(400, "invalid_location", name + " must be a number");
        }
        return Double.parseDouble(value.trim());
    }

    /** Catalogue places within radius metres of a point, nearest first, each with its distance. */
    private static List<Object[]> near(double lat, double lng, double radius, String type, int limit) {
        List<Object[]> found = new ArrayList<>();
        for (Map<String, Object> place : Catalogue.PLACES) {
            double distance = StandInServer.distance(lat, lng, (Double) place.get("lat"), (Double) place.get("lng"));
            if (distance <= radius && (blank(type) || type.equalsIgnoreCase((String) place.get("type")))) {
                found.add(new Object[]{place, distance});
            }
        }
        found.sort(Comparator.comparing(pair -> (Double) pair[1]));
        return limit > 0 && found.size() > limit ? found.subList(0, limit) : found;
    }

    private Object places(Call call) {
        double lat = coordinate(call.query.get("location[latitude]"), "location[latitude]");
        double lng = coordinate(call.query.get("location[longitude]"), "location[longitude]");
        int radius = call.intQuery("location[radius]", 0);
        if (radius < 1) {
            throw fail(400, "invalid_radius", "location[radius] must be at least 1 metre");
        }
        lastLocations.put(call.user.id, new double[]{lat, lng});
        List<Map<String, Object>> json = new ArrayList<>();
        for (Object[] pair : near(lat, lng, radius, call.query.get("filter_by"), call.intQuery("limit", 25))) {
            json.add(placeJson(call.user, (Map<String, Object>) pair[0], (int) Math.round((Double) pair[1])));
        }
        return map("places", json);
    }

    /** A place's check-in state in the words the SDK reads (Place.CheckinStatus). */
    private String checkInState(Accounts.User user, Map<String, Object> place, int distance) {
        long again = nextCheckIn(user, (String) place.get("id"));
        String reach = distance <= whole(place.get("accepted_distance"), 0) ? "checkable" : "toofar";
        return again > System.currentTimeMillis() ? "blocked_" + reach : again > 0 ? "alreadycheckedin_" + reach : reach;
    }

    private Map<String, Object> placeJson(Accounts.User user, Map<String, Object> place, int distance) {
        long again = nextCheckIn(user, (String) place.get("id"));
        String state = checkInState(user, place, distance);
        return map("id", place.get("id"), "name", place.get("name"), "type", place.get("type"), "state", state,
                "can_check_in_again_at", (int) (again / 1000), "distance", distance,
                "distance_label", distance < 1000 ? distance + " m" : String.format(Locale.US, "%.1f km", distance / 1000.0),
                "accepted_distance", place.get("accepted_distance"), "promoted", place.get("promoted"),
                "points", place.get("points"),
                "location", map("lat", place.get("lat"), "lng", place.get("lng"), "address", place.get("address"),
                        "city", place.get("city"), "state", place.get("state")),
                "check_in", map("place_id", place.get("id"), "state", state, "distance", distance,
                        "can_check_in_again_at", again > 0 ? time(again) : null));
    }

    private long nextCheckIn(Accounts.User user, String placeId) {
        Map<String, Long> mine = checkIns.get(user.id);
        Long last = mine == null ? null : mine.get(placeId);
        return last == null ? 0 : last + Catalogue.CHECK_IN_COOLDOWN_MS;
    }

    private Object checkIn(Call call) {
        Map<String, Object> place = Catalogue.find(Catalogue.PLACES, call.arg(0));
        if (place == null) {
            throw fail(404, "place_not_found", "No place " + call.arg(0));
        }
        double[] at = geoPosition(call.header("Geo-Position"));
        if (at == null) {
            at = lastLocations.get(call.user.id);
        }
        if (at == null) {
            throw fail(400, "location_unknown", "The user's location is not known").with("check_in", map("location", "is unknown"));
        }
        int distance = (int) Math.round(StandInServer.distance(at[0], at[1], (Double) place.get("lat"), (Double) place.get("lng")));
        if (distance > whole(place.get("accepted_distance"), 0)) {
            throw fail(400, "too_far", "The user is " + distance + " m from " + place.get("name"))
                    .with("check_in", map("distance", "is too far from the place"));
        }
        long now = System.currentTimeMillis();
        if (nextCheckIn(call.user, call.arg(0)) > now) {
            throw fail(400, "too_soon", "Already checked in at " + place.get("name"))
                    .with("check_in", map("base", "can check in again at " + time(nextCheckIn(call.user, call.arg(0)))));
        }
        Map<String, Long> mine = checkIns.get(call.user.id);
        if (mine == null) {
            mine = new HashMap<>();
            checkIns.put(call.user.id, mine);
        }
        mine.put(call.arg(0), now);
        Map<String, Object> entry = server.accounts.credit(call.user, whole(place.get("points"), 0), "achievement", "achievement",
                "Check-in at " + place.get("name"), call.arg(0), null);
        return map("check_in", map("id", entry.get("id"), "place_id", place.get("id"), "state", checkInState(call.user, place, distance), "distance", distance,
                "can_check_in_again_at", time(now + Catalogue.CHECK_IN_COOLDOWN_MS)),
                "user", map("id", call.user.id, "available_points", call.user.points, "test_points", 0));
    }

    /** The first two numbers of a Geo-Position header, as latitude and longitude. */
    private static double[] geoPosition(String header) {
        if (header == null) {
            return null;
        }
        Matcher matcher = NUMBER.matcher(header);
        double[] point = new double[2];
        for (int i = 0; i < 2; i++) {
            if (!matcher.find()) {
                return null;
            }
            point[i] = Double.parseDouble(matcher.group());
        }
        return point;
    }

    private Object geoEvents(Call call) {
        String[] ll = String.valueOf(call.query.get("ll")).split(",");
        if (ll.length != 2) {
            throw fail(400, "invalid_location", "ll must be latitude,longitude");
        }
        double lat = coordinate(ll[0], "latitude");
        double lng = coordinate(ll[1], "longitude");
        List<Object> fences = new ArrayList<>();
        for (Object[] pair : near(lat, lng, call.intQuery("radius", 5000), null, call.intQuery("limit", 20))) {
            Map<String, Object> place = (Map<String, Object>) pair[0];
            fences.add(Arrays.asList(place.get("lat"), place.get("lng"), place.get("geofence_radius"), 1, 0,
                    map("place_id", place.get("id"), "name", place.get("name"))));
        }
        return map("events", map("place_visit", fences));
    }

    // ---------------------------------------------------------------- receipts

    private Object upload(Call call) {
        Map<String, Object> given = call.object("image_validation");
        String groupId = text(given.get("external_id"));
        int count = whole(given.get("image_count"), 0);
        List<?> images = given.get("images") instanceof List ? (List<?>) given.get("images") : new ArrayList<>();
        if (blank(groupId) || count < 1 || images.size() != 1) {
            throw fail(400, "invalid_image_validation", "Needs external_id, image_count >= 1 and one image")
                    .with("image_validation", map("base", "is incomplete"));
        }
        String campaignId = text(given.get("campaign_id"));
        if (campaignId != null && Catalogue.find(Catalogue.CAMPAIGNS, campaignId) == null) {
            throw fail(400, "invalid_campaign", "No campaign " + campaignId).with("image_validation", map("base", "unknown campaign"));
        }
        for (Map<String, Object> receipt : list(receipts, call.user)) {
            if (groupId.equals(receipt.get("external_id"))) {
                return map("image_validation", addImage(call.user, receipt, (Map<String, Object>) images.get(0)));
            }
        }
        String now = time(System.currentTimeMillis());
        Map<String, Object> receipt = map("id", server.nextId(), "external_id", groupId, "campaign_id", campaignId,
                "placement_id", text(given.get("placement_id")), "user_id", call.user.id,
                "validation_type", given.get("validation_type"), "status", "incomplete", "image_count", count,
                "data", given.get("data"), "images", new ArrayList<>(), "results", new ArrayList<>(),
                "created_at", now, "updated_at", now);
        Map<String, Object> json = addImage(call.user, receipt, (Map<String, Object>) images.get(0));
        list(receipts, call.user).add(receipt);
        return map("image_validation", json);
    }

    private Object uploadMore(Call call) {
        for (Map<String, Object> receipt : list(receipts, call.user)) {
            if (receipt.get("id").equals(call.arg(0))) {
                return map("image_validation", addImage(call.user, receipt, call.object("image")));
            }
        }
        throw fail(404, "image_validation_not_found", "No image validation " + call.arg(0));
    }

    /** Adds one image (again: no change); the receipt stays incomplete until it has image_count images. */
    private Map<String, Object> addImage(Accounts.User user, Map<String, Object> receipt, Map<String, Object> image) {
        String imageId = text(image.get("id"));
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(String.valueOf(image.get("base64_data")));
        } catch (IllegalArgumentException e) {
            bytes = new byte[0];
        }
        if (blank(imageId) || bytes.length == 0) {
            throw fail(400, "invalid_image", "An image needs an id and base64_data")
                    .with("image_validation", map("images", "is not a valid image"));
        }
        List<Map<String, Object>> images = (List<Map<String, Object>>) receipt.get("images");
        for (Map<String, Object> known : images) {
            if (imageId.equals(known.get("id"))) {
                return receipt;
            }
        }
        if (images.size() >= whole(receipt.get("image_count"), 0)) {
            throw fail(400, "receipt_complete", "All " + images.size() + " images were already received")
                    .with("image_validation", map("base", "is complete"));
        }
        Map<String, String> hashes = imageHashes.get(user.id);
        if (hashes == null) {
            hashes = new HashMap<>();
            imageHashes.put(user.id, hashes);
        }
        String hash = sha256(bytes);
        String earlier = hashes.get(hash);
        if (earlier != null && !earlier.equals(receipt.get("id"))) {
            receipt.putAll(map("status", "invalid", "invalid_code", 1, "invalid_reason", "duplicate image of receipt " + earlier));
        }
        hashes.put(hash, (String) receipt.get("id"));
        images.add(map("id", imageId, "external_id", receipt.get("external_id"), "mime_type", image.get("mime_type")));
        if (!"invalid".equals(receipt.get("status"))) {
            receipt.put("status", images.size() < whole(receipt.get("image_count"), 0) ? "incomplete" : "pending");
        }
        receipt.put("updated_at", time(System.currentTimeMillis()));
        return receipt;
    }

    private static String sha256(byte[] bytes) {
        try {
            return new java.math.BigInteger(1, MessageDigest.getInstance("SHA-256").digest(bytes)).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
