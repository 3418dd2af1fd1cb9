package standin.server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Pattern;

import static standin.server.StandInServer.Call;
import static standin.server.StandInServer.Failure;
import static standin.server.StandInServer.Reply;
import static standin.server.StandInServer.blank;
import static standin.server.StandInServer.fail;
import static standin.server.StandInServer.map;
import static standin.server.StandInServer.oauthFail;
import static standin.server.StandInServer.text;
import static standin.server.StandInServer.time;

/**
 * Stand-in server, accounts area: apps and their remote configuration, accounts, OAuth tokens and auth codes,
 * sessions (devices and push tokens), the user profile (/me), SMS verification, user tags and the points
 * ledger (/points/transactions) that the other areas credit and debit.
 */
final class Accounts {

    private static final Pattern APP_KEY = Pattern.compile("[0-9a-f]{40}");
    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int TOKEN_LIFETIME_SECONDS = 2 * 60 * 60;
    private static final long SMS_CODE_LIFETIME_MS = 10 * 60 * 1000;
    /** Third-party sign-in providers this stand-in accepts tokens of. */
    private static final List<String> PROVIDERS = Arrays.asList("facebook", "google", "twitter", "instagram");
    /** Profile fields a user may set through PUT /me. */
    private static final List<String> PROFILE_FIELDS = Arrays.asList("external_id", "email", "gender", "dob", "zip",
            "dma", "city", "state", "country", "locale", "first_name", "last_name", "latitude", "longitude", "ip_address");

    static final class App {
        final String id;
        final String clientId = StandInServer.token(16);

        App(String id) {
            this.id = id;
        }
    }

    static final class User {
        final String id;
        String email;
        String salt = StandInServer.token(8);
        String passwordHash;
        final Map<String, Object> fields = new LinkedHashMap<>();
        final Map<String, Object> profile = new LinkedHashMap<>();
        final Map<String, long[]> tags = new LinkedHashMap<>();
        final List<Map<String, Object>> ledger = new ArrayList<>();
        final String createdAt = time(System.currentTimeMillis());
        String updatedAt = createdAt;
        int points;
        int earned;
        Map<String, Object> verification;
        String verificationCode;
        long verificationExpires;

        User(String id) {
            this.id = id;
        }
    }

    private static final class Token {
        final String access = StandInServer.token(24);
        final String refresh = StandInServer.token(24);
        final String userId;
        final App app;
        final long createdAt = System.currentTimeMillis() / 1000;

        Token(String userId, App app) {
            this.userId = userId;
            this.app = app;
        }
    }

    private final StandInServer server;
    private final Map<String, App> apps = new HashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, Token> accessTokens = new HashMap<>();
    private final Map<String, Token> refreshTokens = new HashMap<>();
    private final Map<String, String> loginSessions = new HashMap<>();
    private final Map<String, String> identities = new HashMap<>();
    private final Map<String, Token> authCodes = new HashMap<>();
    final Map<String, Map<String, Object>> devices = new HashMap<>();
    final Map<String, String> smsOutbox = new HashMap<>();

    Accounts(StandInServer server) {
        this.server = server;
    }

    void routes() {
        server.on("GET", "/v2/apps/{}/configuration.json", this::configuration);
        server.on("POST", "/api/v2/apps/{}/session.json", this::session);
        server.on("POST", "/{}/accounts.json", this::createAccount);
        server.on("POST", "/oauth/token", this::token);
        server.on("GET", "/oauth/authorize", this::authorize);
        server.api("GET", "me", call -> map("user", userJson(call.user, "true".equals(call.query.get("user[user_profile]")))));
        server.api("PUT", "me", this::updateMe);
        server.api("POST", "verifications/sms", this::sendSms);
        server.api("POST", "verifications/sms/verifycode", this::verifySms);
        server.api("GET", "verifications/sms", this::smsStatus);
        server.api("GET", "tags", call -> map("tags", tagsJson(call.user)));
        server.api("POST", "tags", this::addTags);
        server.api("GET", "points/transactions", this::transactions);
    }

    // ---------------------------------------------------------------- apps, tokens

    /** The app of an app key; a well-formed key the stand-in has not seen is registered on the spot. */
    App app(String appKey) {
        if (!APP_KEY.matcher(appKey).matches()) {
            throw fail(404, "unknown_app", "No app with key " + appKey);
        }
        App app = apps.get(appKey);
        if (app == null) {
            app = new App(appKey);
            apps.put(appKey, app);
        }
        return app;
    }

    private App appOfClient(String clientId) {
        for (App app : apps.values()) {
            if (app.clientId.equals(clientId)) {
                return app;
            }
        }
        return null;
    }

    /** The user of the request's bearer token, which must belong to the app of the path. */
    User bearer(Call call) {
        String header = call.header("Authorization");
        Token token = header != null && header.startsWith("Bearer ") ? accessTokens.get(header.substring(7).trim()) : null;
        if (token == null) {
            throw fail(401, "unauthorized", "A valid access token is required");
        }
        if (token.createdAt + TOKEN_LIFETIME_SECONDS < System.currentTimeMillis() / 1000) {
            throw fail(401, "token_expired", "The access token has expired");
        }
        if (call.app != null && token.app != call.app) {
            throw fail(401, "unauthorized", "The access token belongs to another app");
        }
        return users.get(token.userId);
    }

    private Map<String, Object> issue(User user, App app) {
        Token token = new Token(user.id, app);
        accessTokens.put(token.access, token);
        refreshTokens.put(token.refresh, token);
        return map("access_token", token.access, "token_type", "bearer", "created_at", token.createdAt,
                "expires_in", TOKEN_LIFETIME_SECONDS, "refresh_token", token.refresh, "scope", "openid profile email");
    }

    private Reply withLoginSession(User user, Object body) {
        String session = StandInServer.token(16);
        loginSessions.put(session, user.id);
        return new Reply(200, body).header("Set-Cookie", "_login_session=" + session + "; Path=/; HttpOnly");
    }

    // ---------------------------------------------------------------- configuration, session

    private Object configuration(Call call) {
        App app = app(call.arg(0));
        String base = call.base();
        return map("services", map(
                "oauth", map("base_url", base, "client_id", app.clientId, "scope", "openid profile email",
                        "redirect_uris", new ArrayList<>()),
                "geofence", base + "/api/v1/apps/" + app.id + "/geo_events"),
                "customer", new LinkedHashMap<>());
    }

    private Object session(Call call) {
        call.app = app(call.arg(0));
        User user = bearer(call);
        Map<String, Object> device = (Map<String, Object>) call.object("session").get("device");
        String deviceId = device == null ? null : text(device.get("id"));
        if (blank(deviceId)) {
            throw fail(400, "invalid_device", "session.device.id is required");
        }
        Map<String, Object> stored = new LinkedHashMap<>(device);
        stored.put("user_id", user.id);
        stored.put("updated_at", time(System.currentTimeMillis()));
        devices.put(deviceId, stored);
        return map("user_id", user.id, "session", map("id", server.nextId(), "device_id", deviceId,
                "push_token", stored.get("push_token")));
    }

    // ---------------------------------------------------------------- accounts and OAuth

    private Object createAccount(Call call) {
        App app = app(call.arg(0));
        if (!app.clientId.equals(text(call.body.get("client_id")))) {
            throw fail(400, "invalid_client", "Unknown client_id for this app");
        }
        Map<String, Object> given = call.object("user");
        String email = text(given.get("email"));
        String password = given.get("password") == null ? null : given.get("password").toString();
        if (email == null || !EMAIL.matcher(email).matches()) {
            throw fail(400, "validation_failed", "Email is invalid").with("user", map("email", Arrays.asList("is invalid")));
        }
        if (userByEmail(email) != null) {
            throw fail(400, "validation_failed", "Email has already been taken")
                    .with("user", map("email", Arrays.asList("has already been taken")));
        }
        if (blank(password)) {
            throw fail(400, "validation_failed", "Password can't be blank").with("user", map("password", Arrays.asList("can't be blank")));
        }
        User user = newUser();
        user.email = email.toLowerCase();
        user.passwordHash = hash(user.salt, password);
        for (String field : PROFILE_FIELDS) {
            if (given.get(field) != null && !"email".equals(field)) {
                user.fields.put(field, given.get(field));
            }
        }
        server.engagement.accountCreated(user);
        return withLoginSession(user, map("oauth", issue(user, app), "user", userJson(user, false)));
    }

    private User newUser() {
        User user = new User(server.nextId());
        users.put(user.id, user);
        return user;
    }

    private User userByEmail(String email) {
        for (User user : users.values()) {
            if (user.email != null && user.email.equalsIgnoreCase(email)) {
                return user;
            }
        }
        return null;
    }

    private Object token(Call call) {
        String grant = text(call.body.get("grant_type"));
        App app = appOfClient(text(call.body.get("client_id")));
        if (app == null) {
            throw oauthFail(400, "invalid_client", "Unknown client_id");
        }
        if ("password".equals(grant)) {
            User user = userByEmail(String.valueOf(call.body.get("email")));
            String password = call.body.get("password") == null ? null : call.body.get("password").toString();
            if (user == null || user.passwordHash == null || password == null || !user.passwordHash.equals(hash(user.salt, password))) {
                throw oauthFail(400, "invalid_grant", "The email or password is not correct");
            }
            return withLoginSession(user, issue(user, app));
        }
        if ("token_provider".equals(grant)) {
            String provider = text(call.body.get("provider"));
            String token = text(call.body.get("token"));
            if (provider == null || !PROVIDERS.contains(provider.toLowerCase()) || blank(token)) {
                throw oauthFail(400, "invalid_grant", "Unsupported provider or empty token: " + provider);
            }
            // The stand-in can't ask the provider who the token belongs to: the token itself names the identity.
            String key = provider.toLowerCase() + ":" + token;
            User user = users.get(identities.get(key));
            if (user == null) {
                user = newUser();
                user.fields.put("provider", provider.toLowerCase());
                identities.put(key, user.id);
            }
            return withLoginSession(user, issue(user, app));
        }
        if ("authorization_code".equals(grant)) {
            Token code = authCodes.remove(String.valueOf(call.body.get("code")));
            if (code == null || code.app != app) {
                throw oauthFail(400, "invalid_grant", "The authorization code is not valid");
            }
            return issue(users.get(code.userId), app);
        }
        if ("refresh_token".equals(grant)) {
            Token old = refreshTokens.remove(String.valueOf(call.body.get("refresh_token")));
            if (old == null || old.app != app) {
                throw oauthFail(400, "invalid_grant", "The refresh token is not valid");
            }
            accessTokens.remove(old.access);
            // The SDK keeps the login session cookie of each token response it saves (a refresh included).
            return withLoginSession(users.get(old.userId), issue(users.get(old.userId), app));
        }
        throw oauthFail(400, "unsupported_grant_type", "grant_type " + grant + " is not supported");
    }

    private Object authorize(Call call) {
        App app = appOfClient(call.query.get("client_id"));
        if (app == null) {
            throw oauthFail(400, "invalid_client", "Unknown client_id");
        }
        String redirect = call.query.get("redirect_uri");
        if (redirect == null || !redirect.matches("[a-zA-Z][a-zA-Z0-9+.-]*:.+")) {
            throw oauthFail(400, "invalid_request", "redirect_uri must be an absolute URI");
        }
        if (!"code".equals(call.query.get("response_type"))) {
            throw oauthFail(400, "unsupported_response_type", "Only response_type=code is supported");
        }
        String cookie = call.header("Cookie");
        String session = cookie == null ? null : cookie.replaceAll("(?s).*_login_session=([^;]*).*", "$1").trim();
        if (session == null || !loginSessions.containsKey(session)) {
            throw oauthFail(401, "login_required", "No signed-in session");
        }
        String code = StandInServer.token(12);
        authCodes.put(code, new Token(loginSessions.get(session), app));
        return new Reply(302, null).header("Location", redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code);
    }

    private static String hash(String salt, String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((salt + password).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- /me

    Map<String, Object> userJson(User user, boolean withProfile) {
        Map<String, Object> json = map("id", user.id, "email", user.email);
        json.putAll(user.fields);
        json.putAll(map("available_points", user.points, "test_points", 0, "account_status", "good",
                "suspended", false, "test_account", false, "created_at", user.createdAt, "updated_at", user.updatedAt,
                "registered_at", user.createdAt, "phone", user.verification == null ? null : user.verification.get("phone")));
        if (withProfile) {
            json.put("user_profile", new LinkedHashMap<>(user.profile));
        }
        return json;
    }

    private Object updateMe(Call call) {
        User user = call.user;
        Map<String, Object> given = call.object("user");
        if (given.isEmpty()) {
            throw fail(400, "validation_failed", "Nothing to update").with("user", map("base", "Nothing to update"));
        }
        if (given.containsKey("email")) {
            String email = text(given.get("email"));
            User other = email == null ? null : userByEmail(email);
            if (email == null || !EMAIL.matcher(email).matches() || (other != null && other != user)) {
                throw fail(400, "validation_failed", "Email is invalid or taken").with("user", map("base", "Email is invalid or taken"));
            }
            user.email = email.toLowerCase();
        }
        for (String field : PROFILE_FIELDS) {
            if (given.containsKey(field) && !"email".equals(field)) {
                user.fields.put(field, given.get(field));
            }
        }
        if (given.get("user_profile") instanceof Map) {
            user.profile.putAll((Map<String, Object>) given.get("user_profile"));
        }
        user.updatedAt = time(System.currentTimeMillis());
        return map("user", userJson(user, true));
    }

    // ---------------------------------------------------------------- SMS verification

    static String digits(String phone) {
        return phone == null ? "" : phone.replaceAll("[^0-9]", "");
    }

    private Object sendSms(Call call) {
        String phone = text(call.object("user").get("phone"));
        int digits = digits(phone).length();
        if (phone == null || !phone.matches("\\+?[0-9 ().-]+") || digits < 7 || digits > 15) {
            throw fail(400, "invalid_phone_number", "The phone number is not valid");
        }
        User user = call.user;
        user.verificationCode = String.format("%06d", StandInServer.RANDOM.nextInt(1000000));
        user.verificationExpires = System.currentTimeMillis() + SMS_CODE_LIFETIME_MS;
        user.verification = map("id", server.nextId(), "status", "pending", "mode", "sms", "phone", phone);
        // The stand-in sends no SMS: the code goes to its outbox (StandInServer.lastSmsCode) and to the log.
        smsOutbox.put(digits(phone), user.verificationCode);
        System.out.println("Stand-in SMS to " + phone + ": verification code " + user.verificationCode);
        return map("verification", user.verification);
    }

    private Object verifySms(Call call) {
        User user = call.user;
        if (user.verification == null) {
            throw fail(404, "no_verification", "No SMS verification was sent");
        }
        String code = text(call.object("verification").get("code"));
        if ("pending".equals(user.verification.get("status"))) {
            if (System.currentTimeMillis() > user.verificationExpires) {
                user.verification.put("status", "expired");
            } else if (user.verificationCode.equals(code)) {
                user.verification.put("status", "valid");
            } else {
                throw fail(400, "invalid_code", "The verification code is not correct")
                        .with("verification", map("code", Arrays.asList("is invalid")));
            }
        }
        if ("expired".equals(user.verification.get("status"))) {
            throw fail(400, "expired_code", "The verification code has expired")
                    .with("verification", map("code", Arrays.asList("has expired")));
        }
        return map("verification", user.verification);
    }

    private Object smsStatus(Call call) {
        User user = call.user;
        if (user.verification == null) {
            throw fail(404, "no_verification", "No SMS verification was sent");
        }
        if ("pending".equals(user.verification.get("status")) && System.currentTimeMillis() > user.verificationExpires) {
            user.verification.put("status", "expired");
        }
        return map("verification", user.verification);
    }

    // ---------------------------------------------------------------- tags

    private Map<String, Object> tagsJson(User user) {
        long now = System.currentTimeMillis();
        Map<String, Object> json = new LinkedHashMap<>();
        for (Map.Entry<String, long[]> tag : new ArrayList<>(user.tags.entrySet())) {
            long[] times = tag.getValue();
            if (times[1] > 0 && times[1] <= now) {
                user.tags.remove(tag.getKey());
            } else {
                json.put(tag.getKey(), map("created_at", time(times[0]), "expires_at", times[1] > 0 ? time(times[1]) : null));
            }
        }
        return json;
    }

    private Object addTags(Call call) {
        Object given = call.body.get("tags");
        if (!(given instanceof List) || ((List) given).isEmpty()) {
            throw fail(400, "invalid_tags", "tags must be a non-empty list");
        }
        long ttl = (long) StandInServer.number(call.body.get("ttl"), 0);
        long now = System.currentTimeMillis();
        for (Object tag : (List) given) {
            if (blank(text(tag))) {
                throw fail(400, "invalid_tags", "A tag can't be blank");
            }
        }
        for (Object tag : (List) given) {
            call.user.tags.put(text(tag), new long[]{now, ttl > 0 ? now + ttl * 1000 : 0});
        }
        return map("tags", tagsJson(call.user));
    }

    // ---------------------------------------------------------------- points ledger

    /** Adds points to a user and records the credit. */
    Map<String, Object> credit(User user, int points, String source, String type, String description, String modelId, String recordId) {
        user.points += points;
        user.earned += points;
        return record(user, points, "credit", source, type, description, modelId, recordId);
    }

    /** Takes points from a user who has them, or fails with insufficient_points. */
    void debit(User user, int points, String type, String description, String modelId, String recordId, String errorField) {
        if (points > user.points) {
            Failure failure = fail(400, "insufficient_points", "Needs " + points + " points, the user has " + user.points);
            throw errorField == null ? failure : failure.with(errorField, map("base", "Not enough points", "user_id",
                    "has " + user.points + " points"));
        }
        user.points -= points;
        record(user, points, "debit", "used", type, description, modelId, recordId);
    }

    private Map<String, Object> record(User user, int points, String direction, String source, String type,
                                       String description, String modelId, String recordId) {
        Map<String, Object> entry = map("id", server.nextId(), "points", points, "transaction", direction, "source", source,
                "type", type, "description", description, "record_model_id", modelId, "record_id", recordId,
                "balance", user.points, "date", time(System.currentTimeMillis()));
        user.ledger.add(entry);
        return entry;
    }

    private Object transactions(Call call) {
        String start = dateBound(call, "start_date", 0);
        String end = dateBound(call, "end_date", 1);
        List<Map<String, Object>> matching = new ArrayList<>();
        for (Map<String, Object> entry : StandInServer.newestFirst(call.user.ledger)) {
            String date = (String) entry.get("date");
            if ((start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) < 0)) {
                matching.add(entry);
            }
        }
        int from = 0;
        String cursor = call.query.get("cursor");
        if (cursor != null) {
            from = -1;
            for (int i = 0; i < matching.size(); i++) {
                if (cursor.equals(matching.get(i).get("id"))) {
                    from = i + 1;
                }
            }
            if (from < 0) {
                throw fail(400, "invalid_cursor", "Unknown cursor " + cursor);
            }
        }
        int limit = call.intQuery("limit", 25);
        int to = Math.min(matching.size(), from + (limit > 0 ? limit : 25));
        List<Map<String, Object>> page = matching.subList(from, to);
        return map("transactions", new ArrayList<>(page),
                "cursor", to < matching.size() ? page.get(page.size() - 1).get("id") : null);
    }

    /** A yyyy-MM-dd query bound as the first instant of that day (plus `days`) in the ledger's date text. */
    private static String dateBound(Call call, String name, int days) {
        String value = call.query.get(name);
        if (value == null) {
            return null;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        format.setLenient(false);
        try {
            return time(format.parse(value).getTime() + days * 24L * 60 * 60 * 1000);
        } catch (ParseException e) {
            throw fail(400, "invalid_date", name + " must be yyyy-MM-dd: " + value);
        }
    }
}
