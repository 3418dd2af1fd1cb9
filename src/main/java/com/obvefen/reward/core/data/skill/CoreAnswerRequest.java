/*
 * Packs an answer to a skill question, keeping the offer and question IDs readable through
 * getters.
 */
package com.obvefen.reward.core.data.skill;

/**
 * @hide
 */
public class CoreAnswerRequest {

    private String _offerID, _questionID;

    private CoreSkillChallenge challenge;

    public CoreAnswerRequest( String offerID, String questionID, String answer ) {
        _offerID = offerID;
        _questionID = questionID;
        // The offer ID becomes the challenge ID, and the answer text becomes the response of its
        // question.
        challenge = new CoreSkillChallenge( offerID, questionID, answer );
    }

    public String getOfferID() {
        return _offerID;
    }

    public String getQuestionID() {
        return _questionID;
    }
}
