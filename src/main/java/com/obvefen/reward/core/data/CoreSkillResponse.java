package com.obvefen.reward.core.data;

import com.obvefen.reward.api.data.skill.SkillChallenge;
import com.obvefen.reward.core.data.skill.CoreSkillChallenge;

import java.util.Map;

/**
 * Data model for the skill-challenge REST response from the webservice
 */
public class CoreSkillResponse {
    /** Challenge data */
    public SkillChallenge challenge;

    /**
     * Constructor
     * 
     * @param json Map of the response JSON
     */
    private CoreSkillResponse(final Map json) {
        // The challenge key is removed from the caller's map, so that map is changed by parsing. A
        // non-map value fails the cast.
        challenge = CoreSkillChallenge.make((Map) json.remove("challenge"));
    }

    /**
     * @return Skill Challenge object
     */
    public SkillChallenge getChallenge() {
        return challenge;
    }

    /**
     * Creates a CoreSkillResponse object
     * 
     * @param data Map of the JSON to construct the object from
     * @return {@link CoreSkillResponse}
     */
    public static CoreSkillResponse make(final Map data) {
        // A null map gives a null response, not an empty one.
        return data == null ? null : new CoreSkillResponse(data);
    }
}
