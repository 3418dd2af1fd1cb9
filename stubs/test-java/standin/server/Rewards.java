package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static standin.server.StandInServer.Call;
import static standin.server.StandInServer.blank;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.text;
import static standin.server.StandInServer.time;
import static standin.server.StandInServer.whole;

/**
 * Stand-in server, rewards area: rewards offers and orders paid with points, skills-testing questions and
 * their answers, and the offers API under /offers/api/1.0 (store offers bought with points, the user's
 * offers, and claiming one for a code).
 */
final class Rewards {

    private static final String OFFERS_API = "offers/api/1.0/offers/";
    private static final long CODE_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    private final StandInServer server;
    private final Map<String, List<Map<String, Object>>> orders = new HashMap<>();
    /** Per user, the skills-test challenges given out, each with its expected answer. */
    private final Map<String, List<Map<String, Object>>> challenges = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> userOffers = new HashMap<>();
    /** User offer id -> when it expires. */
    private final Map<String, Long> expiries = new HashMap<>();
    /** Store offer id -> units left. */
    private final Map<String, Integer> stock = new HashMap<>();

    Rewards(StandInServer server) {
        this.server = server;
        for (Map<String, Object> offer : Catalogue.STORE_OFFERS) {
            stock.put((String) offer.get("id"), whole(offer.get("quantity"), 0));
        }
    }

    void routes() {
        server.api("GET", "offers", this::offers);
        server.api("GET", "orders", call -> map("orders", StandInServer.newestFirst(list(orders, call.user))));
        server.api("POST", "offers/{}/orders", this::order);
        server.api("GET", "challenges/skills_test_question", this::question);
        server.api("POST", "offers/{}/challenges/skills_test_questions/{}", this::answer);
        server.api("POST", OFFERS_API + "get_offers_store", this::storeOffers);
        server.api("POST", OFFERS_API + "get_user_offers", this::myOffers);
        server.api("POST", OFFERS_API + "acquisition/purchase", this::purchase);
        server.api("POST", OFFERS_API + "redemption/claim", this::claim);
    }

    private <T> List<T> list(Map<String, List<T>> lists, Accounts.User user) {
        List<T> list = lists.get(user.id);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(user.id, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- rewards offers and orders

    private Object offers(Call call) {
        List<Map<String, Object>> json = new ArrayList<>();
        for (Map<String, Object> offer : Catalogue.OFFERS) {
            Map<String, Object> each = new LinkedHashMap<>(offer);
            each.put("status", call.user.points >= whole(offer.get("points"), 0) ? "available" : "insufficient_points");
            json.add(each);
        }
        return map("offers", json);
    }

    private Object order(Call call) {
        Map<String, Object> offer = Catalogue.find(Catalogue.OFFERS, call.arg(0));
        if (offer == null) {
            throw fail(404, "offer_not_found", "No offer " + call.arg(0));
        }
        Accounts.User user = call.user;
        Map<String, Object> given = call.object("order");
        int quantity = whole(given.get("quantity"), 0);
        if (quantity < 1) {
            throw fail(400, "invalid_quantity", "quantity must be at least 1").with("order", map("base", "quantity must be at least 1"));
        }
        boolean physical = "physical".equals(offer.get("type"));
        if (physical && !(given.get("shipping_address") instanceof Map)) {
            throw fail(400, "missing_address", "A shipping address is needed").with("order", map("base", "needs a shipping address"));
        }
        Map<String, Object> challenge = null;
        if (Boolean.TRUE.equals(offer.get("requires_skills_test"))) {
            String challengeId = given.get("challenge") instanceof Map ? text(((Map) given.get("challenge")).get("id")) : null;
            for (Map<String, Object> each : list(challenges, user)) {
                if (each.get("id").equals(challengeId) && "passed".equals(each.get("status"))) {
                    challenge = each;
                }
            }
            if (challenge == null) {
                throw fail(400, "skills_test_required", "This offer needs a passed, unused skills-test challenge")
                        .with("order", map("base", "skills test not passed"));
            }
        }
        String orderId = server.nextId();
        int points = quantity * whole(offer.get("points"), 0);
        server.accounts.debit(user, points, (String) offer.get("type"), "Order of " + offer.get("name"),
                (String) offer.get("id"), orderId, "order");
        if (challenge != null) {
            challenge.put("status", "used");
        }
        Map<String, Object> order = map("id", orderId, "user_id", user.id, "offer_id", offer.get("id"), "quantity", quantity,
                "points", points, "status", physical ? "pending_approval" : "approved", "created_at", time(System.currentTimeMillis()),
                "name", offer.get("name"), "logo", offer.get("logo"), "description", offer.get("description"),
                "email", given.get("email"), "shipping_address", given.get("shipping_address"));
        list(orders, user).add(order);
        Map<String, Object> json = new LinkedHashMap<>(order);
        json.put("user", map("id", user.id, "available_points", user.points, "test_points", 0));
        return map("order", json);
    }

    private Object question(Call call) {
        int a = 2 + StandInServer.RANDOM.nextInt(8);
        int b = 2 + StandInServer.RANDOM.nextInt(8);
        int c = 1 + StandInServer.RANDOM.nextInt(20);
        Map<String, Object> challenge = map("id", server.nextId(), "status", "pending",
                "skills_test_question", map("id", server.nextId(), "question", "What is " + a + " x " + b + " + " + c + "?"),
                "answer", String.valueOf(a * b + c));
        list(challenges, call.user).add(challenge);
        return map("challenge", challengeJson(challenge));
    }

    private static Map<String, Object> challengeJson(Map<String, Object> challenge) {
        Map<String, Object> json = new LinkedHashMap<>(challenge);
        json.remove("answer");
        return json;
    }

    /** The path's offer slot takes the offer the answer is for, or (as RewardsManager sends) the challenge id. */
    private Object answer(Call call) {
        Map<String, Object> challenge = null;
        for (Map<String, Object> each : list(challenges, call.user)) {
            if (call.arg(1).equals(((Map) each.get("skills_test_question")).get("id"))) {
                challenge = each;
            }
        }
        if (challenge == null || !(challenge.get("id").equals(call.arg(0)) || Catalogue.find(Catalogue.OFFERS, call.arg(0)) != null)) {
            throw fail(404, "question_not_found", "No skills-test question " + call.arg(1) + " for " + call.arg(0));
        }
        if (!"pending".equals(challenge.get("status"))) {
            throw fail(400, "already_answered", "This question was already answered");
        }
        Map<String, Object> given = call.object("challenge");
        Object question = given.get("skills_test_question");
        String response = question instanceof Map ? text(((Map) question).get("response")) : null;
        if (blank(response)) {
            throw fail(400, "missing_answer", "challenge.skills_test_question.response is required");
        }
        boolean right = response.equals(challenge.get("answer"));
        challenge.put("status", right ? "passed" : "failed");
        ((Map<String, Object>) challenge.get("skills_test_question")).put("response", response);
        if (!right) {
            throw fail(400, "wrong_answer", "The answer to the skills-testing question is not correct");
        }
        return map("challenge", challengeJson(challenge));
    }

    // ---------------------------------------------------------------- offers API (store offers, user offers)

    private static Map<String, Object> payload(Object... pairs) {
        return map("response_payload", map(pairs));
    }

    private Map<String, Object> storeOffer(String id) {
        Map<String, Object> offer = Catalogue.find(Catalogue.STORE_OFFERS, id);
        if (offer == null) {
            throw fail(404, "offer_not_found", "No store offer " + id);
        }
        return offer;
    }

    private Object storeOffers(Call call) {
        List<Map<String, Object>> json = new ArrayList<>();
        for (Map<String, Object> offer : Catalogue.STORE_OFFERS) {
            Map<String, Object> each = new LinkedHashMap<>(offer);
            each.put("quantity", stock.get(offer.get("id")));
            json.add(each);
        }
        return payload("offers", json, "offer_groups", Catalogue.OFFER_GROUPS, "offer_categories", Catalogue.OFFER_CATEGORIES);
    }

    private Object myOffers(Call call) {
        long now = System.currentTimeMillis();
        for (Map<String, Object> offer : list(userOffers, call.user)) {
            offer.put("is_redeemable", offer.get("redeem_date") == null && expiries.get(offer.get("id")) > now);
        }
        return payload("total_points", call.user.earned, "available_points", call.user.points,
                "user_offers", StandInServer.newestFirst(list(userOffers, call.user)),
                "offer_groups", Catalogue.OFFER_GROUPS, "offer_categories", Catalogue.OFFER_CATEGORIES);
    }

    private Object purchase(Call call) {
        Map<String, Object> offer = storeOffer(text(call.body.get("offer_id")));
        int quantity = whole(call.body.get("quantity"), 0);
        String offerId = (String) offer.get("id");
        if (quantity < 1 || quantity > stock.get(offerId)) {
            throw fail(400, "invalid_quantity", "quantity must be 1 to " + stock.get(offerId));
        }
        String userOfferId = server.nextId();
        int price = quantity * whole(offer.get("price"), 0);
        server.accounts.debit(call.user, price, "digital", "Bought " + quantity + " x " + offer.get("name"), offerId, userOfferId, null);
        stock.put(offerId, stock.get(offerId) - quantity);
        long now = System.currentTimeMillis();
        Map<String, Object> userOffer = map("id", userOfferId, "offer_id", offerId, "name", offer.get("name"),
                "description", offer.get("description"), "offer_type", offer.get("offer_type"),
                "offer_group_id", offer.get("offer_group_id"), "terms", offer.get("terms"), "quantity", quantity,
                "acquire_date", time(now), "expiration_date", time(now + CODE_LIFETIME_MS), "is_redeemable", true);
        expiries.put(userOfferId, now + CODE_LIFETIME_MS);
        list(userOffers, call.user).add(userOffer);
        return payload("successful", true, "points_remaining", call.user.points, "user_offer", userOffer);
    }

    private Object claim(Call call) {
        String id = text(call.body.get("user_offer_id"));
        for (Map<String, Object> offer : list(userOffers, call.user)) {
            if (offer.get("id").equals(id)) {
                long now = System.currentTimeMillis();
                if (offer.get("redeem_date") != null || expiries.get(id) <= now) {
                    throw fail(400, "not_redeemable", "User offer " + id + " was already claimed or has expired");
                }
                offer.putAll(map("redeem_date", time(now), "is_redeemable", false, "code", StandInServer.token(5).toUpperCase(),
                        "server_date_time", time(now), "code_expiration_date_time", time(now + CODE_LIFETIME_MS)));
                return payload("claimed_offer", offer);
            }
        }
        throw fail(404, "user_offer_not_found", "No user offer " + id);
    }
}
