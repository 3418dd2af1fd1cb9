/*
 * Models a skill challenge, built either locally from an answer or from a parsed JSON map, and
 * exposes its ID, status and question. The JSON path takes the known keys out of the map, parses
 * the nested question, and keeps the rest as read-only extras.
 */
package com.obvefen.reward.core.data.skill;

import com.obvefen.core.util.Util;
import com.obvefen.reward.api.data.skill.SkillChallenge;
import com.obvefen.reward.api.data.skill.SkillQuestion;

import java.util.Collections;
import java.util.Map;

/**
 * @hide
 */
public class CoreSkillChallenge implements SkillChallenge {
    private String id;
    private String status;
    private Map extras;
    private SkillQuestion skills_test_question;

    /**
     * Used when answering: status and extras stay null here.
     */
    CoreSkillChallenge(String id, String questionID, String answerText) {
        this.id = id;
        skills_test_question = new CoreSkillQuestion(questionID, answerText);
    }

    public CoreSkillChallenge(String id) {
        this.id = id;
    }

    /**
     * Changes the caller's map. The question entry is read with get rather than remove, so it is
     * still in the map handed to prune.
     */
    private CoreSkillChallenge(Map jsonData) {
        id = Util.makeID(jsonData.remove("id"));
        status = (String)jsonData.remove("status");
        skills_test_question = CoreSkillQuestion.make((Map)jsonData.get("skills_test_question"));
        extras = Collections.unmodifiableMap(Util.prune(jsonData));
    }

    /**
     * A null map yields null instead of a challenge.
     */
    public static SkillChallenge make(Map jsonData) {
        return (jsonData == null ? null : new CoreSkillChallenge(jsonData));
    }

    @Override
    public SkillQuestion getQuestion() {
        return skills_test_question;
    }

    @Override
    public String getStatus() {
        return status;
    }

    @Override
    public String getID() {
        return id;
    }

}
