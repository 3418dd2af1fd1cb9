package standin.server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static standin.server.StandInServer.Call;
import static standin.server.StandInServer.blank;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.text;
import static standin.server.StandInServer.time;
import static standin.server.StandInServer.whole;

/**
 * Stand-in server, engagement area: events and the campaign behaviour progress computed from them (points,
 * notifications), campaigns (feed tiles and promotions), the inbox and referrals.
 */
final class Engagement {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int REFERRAL_POINTS = 100;
    private static final List<String> MESSAGE_STATES = Arrays.asList("new", "read", "deleted");

    private final StandInServer server;
    /** Per user, every event occurrence posted: {name, attributes, at}. */
    private final Map<String, List<Map<String, Object>>> events = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> inbox = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> referrals = new HashMap<>();

    Engagement(StandInServer server) {
        this.server = server;
    }

    void routes() {
        server.api("POST", "events", this::postEvents);
        server.api("GET", "events", call -> progressReply(call.user, null, call.query.get("decorator")));
        server.api("GET", "campaigns/{}/events", call -> progressReply(call.user, campaign(call.arg(0)), null));
        server.api("GET", "campaigns", this::campaigns);
        server.api("GET", "messages", this::messages);
        server.api("PUT", "messages", this::updateMessages);
        server.api("POST", "messages", this::createMessage);
        server.api("GET", "referrals", call -> map("referrals", StandInServer.newestFirst(referralsOf(call.user))));
        server.api("GET", "referrals/{}", this::referral);
        server.api("POST", "referrals", this::sendReferrals);
    }

    private static Map<String, Object> campaign(String id) {
        Map<String, Object> campaign = Catalogue.find(Catalogue.CAMPAIGNS, id);
        if (campaign == null) {
            throw fail(404, "campaign_not_found", "No campaign " + id);
        }
        return campaign;
    }

    private List<Map<String, Object>> list(Map<String, List<Map<String, Object>>> lists, Accounts.User user) {
        List<Map<String, Object>> list = lists.get(user.id);
        if (list == null) {
            list = new ArrayList<>();
            lists.put(user.id, list);
        }
        return list;
    }

    // ---------------------------------------------------------------- events and behaviours

    private Object postEvents(Call call) {
        Object given = call.body.get("events");
        if (!(given instanceof Map) || ((Map) given).isEmpty()) {
            throw fail(400, "invalid_events", "events must be an object of event names");
        }
        List<Map<String, Object>> occurrences = new ArrayList<>();
        for (Map.Entry<String, Object> event : ((Map<String, Object>) given).entrySet()) {
            if (blank(event.getKey()) || !(event.getValue() instanceof List)) {
                throw fail(400, "invalid_events", "Each event needs a name and a list of items");
            }
            List<Object> items = new ArrayList<>((List<Object>) event.getValue());
            if (items.isEmpty()) {
                items.add(new LinkedHashMap<String, Object>());
            }
            for (Object item : items) {
                if (!(item instanceof Map)) {
                    throw fail(400, "invalid_events", "Event items must be objects");
                }
                Map<String, Object> attributes = (Map<String, Object>) item;
                long at = (long) StandInServer.number(attributes.get("timestamp"), System.currentTimeMillis());
                occurrences.add(map("name", event.getKey(), "attributes", attributes, "at", at));
            }
        }
        Accounts.User user = call.user;
        Map<String, Integer> before = achievements(user);
        List<Map<String, Object>> stored = list(events, user);
        int pointsBefore = user.points;
        for (Map<String, Object> occurrence : occurrences) {
            stored.add(occurrence);
            server.retail.purchased(user, (String) occurrence.get("name"), (Map<String, Object>) occurrence.get("attributes"));
        }
        List<Map<String, Object>> notifications = new ArrayList<>();
        Map<String, Integer> after = achievements(user);
        for (Map<String, Object> campaign : Catalogue.CAMPAIGNS) {
            for (Map.Entry<String, Object> behavior : behaviors(campaign).entrySet()) {
                String key = campaign.get("campaign_id") + "/" + behavior.getKey();
                int newly = after.get(key) - before.get(key);
                if (newly > 0) {
                    int points = newly * whole(((Map) behavior.getValue()).get("points"), 0);
                    Map<String, Object> entry = server.accounts.credit(user, points, "achievement", "achievement",
                            campaign.get("name") + ": " + behavior.getKey(), (String) campaign.get("campaign_id"), behavior.getKey());
                    notifications.add(map("id", entry.get("id"), "type", "achievement", "campaign_id", campaign.get("campaign_id"),
                            "behavior_name", behavior.getKey(), "data", map("action_type", "points",
                                    "message", "You earned " + points + " points", "payload", map("points", points))));
                }
            }
        }
        Map<String, Object> reply = progressReply(user, null, call.query.get("decorator"));
        reply.put("notifications", notifications);
        reply.put("user", map("id", user.id, "available_points", user.points, "tier", tier(user)));
        reply.put("deltas", map("available_points", user.points - pointsBefore));
        return reply;
    }

    static String tier(Accounts.User user) {
        return user.earned >= 500 ? "gold" : user.earned >= 100 ? "silver" : "bronze";
    }

    private static Map<String, Object> behaviors(Map<String, Object> campaign) {
        Object behaviors = campaign.get("behaviors");
        return behaviors == null ? new LinkedHashMap<String, Object>() : (Map<String, Object>) behaviors;
    }

    /** Times each behaviour was achieved, keyed campaign_id/behaviour name. */
    private Map<String, Integer> achievements(Accounts.User user) {
        Map<String, Integer> achieved = new HashMap<>();
        for (Map<String, Object> campaign : Catalogue.CAMPAIGNS) {
            for (Map.Entry<String, Object> behavior : behaviors(campaign).entrySet()) {
                achieved.put(campaign.get("campaign_id") + "/" + behavior.getKey(),
                        (Integer) progress(user, (Map<String, Object>) behavior.getValue()).get("achieved"));
            }
        }
        return achieved;
    }

    /** A behaviour's progress, counted from the user's stored events, in the form the SDK parses. */
    private Map<String, Object> progress(Accounts.User user, Map<String, Object> definition) {
        String eventName = (String) definition.get("event_name");
        int total = whole(definition.get("total_count"), 1);
        int max = whole(definition.get("max_times_repeatable"), -1);
        boolean unique = "unique".equals(definition.get("type"));
        int count = 0;
        Set<String> values = new LinkedHashSet<>();
        for (Map<String, Object> occurrence : list(events, user)) {
            if (eventName.equals(occurrence.get("name"))) {
                count++;
                String value = unique ? text(((Map) occurrence.get("attributes")).get(definition.get("unique_key"))) : null;
                if (!blank(value)) {
                    values.add(value);
                }
            }
        }
        if (unique) {
            count = values.size();
        }
        int achieved = count / total;
        boolean done = max > 0 && achieved >= max;
        if (done) {
            achieved = max;
        }
        Map<String, Object> json = map("type", definition.get("type"), "event_name", eventName,
                "points", definition.get("points"), "total_count", total, "current_count", done ? total : count % total,
                "achieved", achieved, "max_times_repeatable", max);
        if (unique) {
            json.put("data", new ArrayList<>(values));
        } else {
            json.putAll(map("consecutive", false, "period", 0, "min_time_between_events", 0, "max_times_repeatable_per_period", -1));
        }
        return json;
    }

    private Map<String, Object> progressOf(Accounts.User user, Map<String, Object> campaign) {
        Map<String, Object> json = new LinkedHashMap<>();
        for (Map.Entry<String, Object> behavior : behaviors(campaign).entrySet()) {
            json.put(behavior.getKey(), progress(user, (Map<String, Object>) behavior.getValue()));
        }
        return json;
    }

    /** Progress of one campaign ("behaviors"), or of all campaigns ("campaigns") when asked by the decorator. */
    private Map<String, Object> progressReply(Accounts.User user, Map<String, Object> campaign, String decorator) {
        Map<String, Object> reply = map("available_points", user.points);
        if (campaign != null) {
            reply.put("behaviors", progressOf(user, campaign));
        } else if (decorator != null && decorator.startsWith("campaigns")) {
            List<Map<String, Object>> campaigns = new ArrayList<>();
            for (Map<String, Object> each : Catalogue.CAMPAIGNS) {
                if (!behaviors(each).isEmpty()) {
                    campaigns.add(map("campaign_id", each.get("campaign_id"), "behaviors", progressOf(user, each)));
                }
            }
            reply.put("campaigns", campaigns);
        }
        return reply;
    }

    // ---------------------------------------------------------------- campaigns

    private Object campaigns(Call call) {
        List<Map<String, Object>> tiles = new ArrayList<>();
        List<Map<String, Object>> promotions = new ArrayList<>();
        for (Map<String, Object> campaign : Catalogue.CAMPAIGNS) {
            Map<String, Object> json = new LinkedHashMap<>(campaign);
            json.remove("kind");
            if ("tile".equals(campaign.get("kind"))) {
                tiles.add(json);
            } else {
                json.put("behaviors", progressOf(call.user, campaign));
                promotions.add(json);
            }
        }
        return map("campaigns", map("tiles", tiles, "promotions", promotions));
    }

    // ---------------------------------------------------------------- inbox

    private Object messages(Call call) {
        List<Map<String, Object>> shown = new ArrayList<>();
        for (Map<String, Object> message : StandInServer.newestFirst(list(inbox, call.user))) {
            if (!"deleted".equals(message.get("state"))) {
                shown.add(message);
            }
        }
        return map("messages", shown, "pagination", map("page", 1, "per_page", shown.size(), "total", shown.size()));
    }

    private Map<String, Object> message(Accounts.User user, String id) {
        for (Map<String, Object> message : list(inbox, user)) {
            if (message.get("id").equals(id) && !"deleted".equals(message.get("state"))) {
                return message;
            }
        }
        throw fail(404, "message_not_found", "No inbox message " + id);
    }

    private Object updateMessages(Call call) {
        Object given = call.body.get("messages");
        if (!(given instanceof List) || ((List) given).isEmpty()) {
            throw fail(400, "invalid_messages", "messages must be a non-empty list");
        }
        List<Map<String, Object>> changes = (List<Map<String, Object>>) given;
        for (Map<String, Object> change : changes) {
            if (!MESSAGE_STATES.contains(text(change.get("state")))) {
                throw fail(400, "invalid_state", "state must be one of " + MESSAGE_STATES);
            }
            message(call.user, text(change.get("id")));
        }
        List<Map<String, Object>> updated = new ArrayList<>();
        for (Map<String, Object> change : changes) {
            Map<String, Object> message = message(call.user, text(change.get("id")));
            message.put("state", text(change.get("state")));
            message.put("updated_at", time(System.currentTimeMillis()));
            updated.add(map("id", message.get("id"), "state", message.get("state")));
        }
        return map("messages", updated);
    }

    private Object createMessage(Call call) {
        Map<String, Object> given = call.object("m");
        if (blank(text(given.get("subject")))) {
            throw fail(400, "invalid_message", "A message needs a subject");
        }
        Map<String, Object> message = map("id", server.nextId(), "external_id", given.get("externalID"),
                "subject", text(given.get("subject")), "image", given.get("imageURL"), "metadata", given.get("metadata"),
                "data", given.get("data"), "state", "new", "type", "user", "created_at", time(System.currentTimeMillis()));
        list(inbox, call.user).add(message);
        return map("message", message);
    }

    // ---------------------------------------------------------------- referrals

    private List<Map<String, Object>> referralsOf(Accounts.User user) {
        return list(referrals, user);
    }

    private Object referral(Call call) {
        for (Map<String, Object> referral : referralsOf(call.user)) {
            if (referral.get("id").equals(call.arg(0))) {
                return map("referrals", Arrays.asList(referral));
            }
        }
        throw fail(404, "referral_not_found", "No referral " + call.arg(0));
    }

    private Object sendReferrals(Call call) {
        Object given = call.body.get("referrals");
        if (!(given instanceof List) || ((List) given).isEmpty()) {
            throw fail(400, "invalid_referrals", "referrals must be a non-empty list");
        }
        Accounts.User user = call.user;
        List<Map<String, Object>> sent = new ArrayList<>();
        List<Map<String, Object>> failed = new ArrayList<>();
        for (Map<String, Object> wanted : (List<Map<String, Object>>) given) {
            String email = text(wanted.get("email"));
            String[] problem = referralProblem(user, email);
            Map<String, Object> referral = map("referee", wanted.get("referee"), "email", email, "tel", wanted.get("tel"),
                    "origin", wanted.get("origin"), "source", wanted.get("source"), "client_data", wanted.get("client_data"));
            if (problem != null) {
                referral.put("errors", map("code", problem[0], "message", problem[1]));
                failed.add(referral);
                continue;
            }
            referral.putAll(map("id", server.nextId(), "status", "pending", "pending_at", time(System.currentTimeMillis()),
                    "conversion_points", REFERRAL_POINTS));
            referralsOf(user).add(referral);
            sent.add(referral);
        }
        Map<String, Object> reply = map("referrals", sent);
        if (!failed.isEmpty()) {
            reply.put("errors", map("code", "referrals_failed", "message", failed.size() + " of "
                    + (failed.size() + sent.size()) + " referrals failed", "referrals", failed));
        }
        return sent.isEmpty() ? new StandInServer.Reply(400, reply) : reply;
    }

    private String[] referralProblem(Accounts.User user, String email) {
        if (email == null || !EMAIL.matcher(email).matches()) {
            return new String[]{"invalid_email", "The email address is not valid"};
        }
        if (email.equalsIgnoreCase(user.email)) {
            return new String[]{"self_referral", "You can't refer yourself"};
        }
        for (Accounts.User other : server.accounts.users.values()) {
            if (email.equalsIgnoreCase(other.email)) {
                return new String[]{"already_registered", email + " already has an account"};
            }
        }
        for (Map<String, Object> referral : referralsOf(user)) {
            if (email.equalsIgnoreCase((String) referral.get("email"))) {
                return new String[]{"already_referred", email + " was already referred"};
            }
        }
        return null;
    }

    /** A new account registers the referrals sent to its email. */
    void accountCreated(Accounts.User user) {
        for (List<Map<String, Object>> sent : referrals.values()) {
            for (Map<String, Object> referral : sent) {
                if (user.email.equalsIgnoreCase((String) referral.get("email")) && "pending".equals(referral.get("status"))) {
                    referral.put("status", "registered");
                    referral.put("registered_at", time(System.currentTimeMillis()));
                }
            }
        }
    }
}
