/*
 * Builds a read-only offer from a parsed JSON map by taking each known key out of the map, then
 * keeping whatever keys remain as an unmodifiable extras map. Nested offers under "options" are
 * built by the same factory, so an offer can hold a tree of sub-offers. The status string is
 * mapped to an OfferStatus constant on each call, and the options list is copied on each call.
 */
package com.obvefen.reward.core.data.offer;

import com.obvefen.core.util.Util;
import com.obvefen.reward.api.data.offer.Offer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * CoreOffer is the core implementation of {@link Offer}
 */
public class CoreOffer implements Offer {
    private String id;
    private String name;
    private String type;
    private String description;
    private int points;
    /**
     * Start and end times are kept as the raw strings from the JSON; nothing here parses them or
     * checks their format.
     */
    private String start_time;
    private String end_time;
    private int weight;
    private boolean featured;
    private String tier;
    private String status;
    private boolean requires_skills_test;
    private String logo;
    private String terms;
    private Map<String, Object> data;
    private List<Offer> options = new LinkedList<Offer>();
    private final Map extras;

    /**
     * Consumes the map it is given: each Map.remove takes that key out of the caller's map, and
     * Util.prune runs only after all known keys are gone. A value of the wrong type for a String
     * or Map field throws ClassCastException at its cast.
     */
    private CoreOffer(final Map json) {
        // Populate fields.
        id = Util.makeID(json.remove("id"));
        name = (String) json.remove("name");
        type = (String) json.remove("type");
        description = (String) json.remove("description");
        points = Util.intValue(json.remove("points"), 0);

        start_time = (String) json.remove("start_time");
        end_time = (String) json.remove("end_time");
        weight = Util.intValue(json.remove("weight"), 0);
        featured = Util.booleanValue(json.remove("featured"), false);
        tier = (String) json.remove("tier");
        status = (String) json.remove("status");

        requires_skills_test = Util.booleanValue(json.remove("requires_skills_test"), false);
        logo = (String) json.remove("logo");
        terms = (String) json.remove("terms");
        data = (Map) json.remove("data");
        // options is read with remove, like the other known keys, so it does not reach Util.prune.
        if (json.containsKey("options")) {
            List<Map> jsonOptions = (List<Map>) json.remove("options");
            // Each element goes through make, so a null element becomes a null entry in options
            // rather than being skipped.
            for (Map jsonOption : jsonOptions) {
                options.add(CoreOffer.make(jsonOption));
            }
        }

        // store off any additional, unhandled data
        extras = Collections.unmodifiableMap(Util.prune(json));
    }

    @Override
    public String getID() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getPoints() {
        return points;
    }

    @Override
    public String getLogoURL() {
        return logo;
    }

    @Override
    public String getTerms() {
        return terms;
    }

    @Override
    public Map<String, Object> getData() {
        return data;
    }

    @Override
    public List<Offer> getOptions() {
        // Returns a new ArrayList on each call, so callers can change the list without touching
        // this offer; the Offer objects inside are shared, not copied.
        return options != null ? new ArrayList<Offer>(options) : new ArrayList<Offer>();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getDetails() {
        return description;
    }

    @Override
    public String getStartTime() {
        return start_time;
    }

    @Override
    public String getEndTime() {
        return end_time;
    }

    @Override
    public int getWeight() {
        return weight;
    }

    @Override
    public boolean isFeatured() {
        return featured;
    }

    @Override
    public OfferStatus getStatus() {
        // A null status is switched as the empty string, because switching on a null String throws
        // NullPointerException; both end in UNKNOWN. Matching is exact and case-sensitive, so
        // "available" gives AVAILABLE but "Available" gives UNKNOWN.
        switch (status != null ? status : "") {
            case "available":
                return OfferStatus.AVAILABLE;
            case "verification_required":
                return OfferStatus.VERIFICATION_REQUIRED;
            case "not_qualified":
                return OfferStatus.NOT_QUALIFIED;
            case "insufficient_points":
                return OfferStatus.INSUFFICIENT_POINTS;
            case "user_required":
                return OfferStatus.USER_REQUIRED;
            case "registration_required":
                return OfferStatus.REGISTRATION_REQUIRED;
            default:
                return OfferStatus.UNKNOWN;
        }
    }

    @Override
    public boolean isSkillChallengeRequired() {
        return requires_skills_test;
    }

    @Override
    public String getTier() {
        return tier;
    }

    /**
     * Creates a CoreOffer object
     * 
     * @param data Map of the JSON to construct the object from
     * @return {@link CoreOffer}
     */
    public static CoreOffer make(final Map data) {
        // Returns null for a null map instead of failing, so an absent nested object passes
        // straight through.
        return data == null ? null : new CoreOffer(data);
    }
}
