/*
 * Models a skill question with an ID, question text and response, built either locally for an
 * answer or from a parsed JSON map. The JSON path removes the known keys and keeps the pruned rest
 * as read-only extras.
 */
package com.obvefen.reward.core.data.skill;

import com.obvefen.core.util.Util;
import com.obvefen.reward.api.data.skill.SkillQuestion;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * @hide
 */
public class CoreSkillQuestion implements SkillQuestion {

    final private String id;
    final private String response;
    final private String question;
    private final Map extras;


    /**
     * Uses the fixed ID "0". The question number is stored as the question text, and extras start
     * as an empty mutable map.
     */
    CoreSkillQuestion(String questionNumber, String response) {
        this.id = "0";
        this.response = response;
        this.question = questionNumber;
        this.extras = new HashMap();
    }

    private CoreSkillQuestion(Map jsonData) {
        id = Util.makeID(jsonData.remove("id"));
        question = (String)jsonData.remove("question");
        response = (String)jsonData.remove("response");
        extras = Collections.unmodifiableMap(Util.prune(jsonData));
    }

    @Override
    public String getID() {
        return this.id;
    }

    @Override
    public String getQuestion() {
        return this.question;
    }

    /**
     * A null map yields null instead of a question.
     */
    public static SkillQuestion make(Map jsonData) {
        return (jsonData == null ? null : new CoreSkillQuestion(jsonData));
    }
}
