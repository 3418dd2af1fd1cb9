/*
 * Fetches a skill-test question and submits the user's answer to the rewards server, then reports
 * the outcome through listener callbacks. fetchSkillQuestion and answerSkillQuestion build a GET
 * or POST HttpRequest tagged with a Reward_Kinds value and the caller's callback, with the URL
 * from baseURL. onComplete parses the JSON reply, checks its status and uses the tag to choose
 * which listener method to call. No per-user state is kept, so the authentication hooks do
 * nothing. Transport failures are forwarded by onRequestFailed.
 */
package com.obvefen.reward.core;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;
import com.obvefen.reward.R;
import com.obvefen.reward.api.RewardsManager;
import com.obvefen.reward.api.data.skill.SkillChallenge;
import com.obvefen.reward.api.data.skill.SkillQuestion;
import com.obvefen.reward.core.RewardsControllerConstants.Reward_Kinds;
import com.obvefen.reward.core.data.CoreSkillResponse;
import com.obvefen.reward.core.data.skill.CoreAnswerRequest;

import java.util.Locale;
import java.util.Map;

/**
 * @exclude
 * API Core Methods that make up building business objects from server communications.
 * This object holds a referenced to object that has the listener interface to return the information back.
 */
public class SkillsController extends BaseController {

    private static final String TAG = "ObveFen.SkillCtrlr";

    public SkillsController(CallbackFromController listener) {
        super(listener);
    }

    /**
     * Empty because this controller caches nothing that depends on the user.
     */
    @Override
    public void authenticateUser(String userId) {

    }

    @Override
    public void deauthenticateUser() {

    }

    /**
     * This method fetches a skill question for this user.
     */
    public ObveFenError fetchSkillQuestion(RewardsManager.OnSkillQuestionFetchedListener successCallback) {
        // The GET path has no ids to fill in, so no answer request is passed.
        HttpRequest httpRequest = new HttpRequestBuilder(HttpClient.Method.GET, baseURL(HttpClient.Method.GET, null))
                .callback( successCallback )
                .callKind( Reward_Kinds.FETCH_SKILL )
                .build();
        getHttp(Reward_Kinds.FETCH_SKILL, httpRequest);
        // The question arrives later through onSkillsFetched, so null here only means the request
        // was handed off.
        return null;
    }

    public ObveFenError answerSkillQuestion(String offerID,
                                             String questionID,
                                             String skillAnswer,
                                             RewardsManager.OnSkillQuestionAnsweredListener successCallback) {
        // The checks run in order (offer, then question, then answer). The first null or empty
        // value returns its validation error, and no request is sent.
        if (offerID == null || offerID.isEmpty()) {
            Log.e(TAG, "Failed! Please make sure to provide a valid offer ID.");
            return new ObveFenError(
                    ObveFenError.Type.ValidationError,
                    "invalid_offer_id",
                    Util.getString(R.string.invalid_offer_id));
        }
        if (questionID == null || questionID.isEmpty()) {
            Log.e(TAG, "Failed! Please make sure to provide a valid question ID.");
            return new ObveFenError(
                    ObveFenError.Type.ValidationError,
                    "invalid_question_id",
                    Util.getString(R.string.invalid_question_id));
        }
        if (skillAnswer == null || skillAnswer.isEmpty()) {
            Log.e(TAG, "Failed! Please make sure to provide an answer for the question.");
            return new ObveFenError(
                    ObveFenError.Type.ValidationError,
                    "invalid_answer",
                    Util.getString(R.string.invalid_answer));
        }
        // Bundles the three validated values. It serves both as the POST body and as the source of
        // the ids in the URL.
        CoreAnswerRequest coreRequest = new CoreAnswerRequest(offerID, questionID, skillAnswer);
        HttpRequest httpRequest = new HttpRequestBuilder(HttpClient.Method.POST, baseURL(HttpClient.Method.POST, coreRequest))
                .callback(successCallback)
                .callKind(Reward_Kinds.SKILL_ANSWER)
                .body(coreRequest)
                .build();
        postHttp(Reward_Kinds.SKILL_ANSWER, httpRequest);
        return null;
    }

    //----- URL Builders
    public String baseURL(HttpClient.Method method, CoreAnswerRequest rewardAnswer) {
        String urlString = "";
        switch (method) {
            case GET:
                // A fixed path with no ids; only the shared placeholders remain.
                urlString = ":host/api/v1/apps/:appid/challenges/skills_test_question";
                break;
            case POST:
                // Example: offer "12" and question "7" give
                // ":host/api/v1/apps/:appid/offers/12/challenges/skills_test_questions/7".
                // String.replace substitutes every occurrence of each token.
                String curl = ":host/api/v1/apps/:appid/offers/:offerid/challenges/skills_test_questions/:questionid";
                curl = curl.replace(":offerid", rewardAnswer.getOfferID());
                curl = curl.replace(":questionid", rewardAnswer.getQuestionID());
                urlString = curl;
                break;
            // Methods other than GET and POST produce an empty URL.
            default:
                break;
        }

        return urlString;
    }

    @Override
    public void onComplete(HttpRequest request, HttpResponse data) {
        // The tag was set by callKind when the request was built, so this cast holds for requests
        // created here.
        Reward_Kinds kind = (Reward_Kinds) request.getCallKind();
        FromSkillsController parentCallback = null;
        if (_managerListener != null && _managerListener.get() != null) {
            parentCallback = (FromSkillsController) _managerListener.get();
        }
        // No listener means no one to notify, so the reply is ignored.
        if (parentCallback == null) {
            return;
        }
        try {
            // Gson returns null for empty content, and that case is reported as malformed JSON.
            Map jsonObject = _gson.fromJson(data.getContent(), Map.class);
            if (jsonObject == null) {
                parentCallback.onFailure(new ObveFenError(
                        kind,
                        "malformed_json",
                        String.format(Locale.getDefault(), "Malformed Json returned: [%s]", data.getContent()),
                        data), request.getCallback());
                return;
            }

            ResultStatus resultStatus = new ResultStatus(jsonObject);
            if (resultStatus.checkStatus()) {
                switch (kind) {
                    case FETCH_SKILL: {
                        CoreSkillResponse skillResponse = CoreSkillResponse.make(jsonObject);
                        // A fetch needs a challenge in the reply, because only its question is
                        // passed on.
                        if (skillResponse != null && skillResponse.getChallenge() != null) {
                            parentCallback.onSkillsFetched(skillResponse.getChallenge().getQuestion() , request.getCallback());
                        } else {
                            parentCallback.onFailure(new ObveFenError(
                                    kind,
                                    "bad_response_exception",
                                    String.format("Didn't get a Result: %s", data.getContent()),
                                    data), request.getCallback());
                        }
                        break;
                    }
                    case SKILL_ANSWER: {
                        CoreSkillResponse skillResponse = CoreSkillResponse.make(jsonObject);
                        // Only the parsed response must be non-null here. onQuestionAnswered can
                        // therefore receive a null challenge.
                        if (skillResponse != null) {
                            parentCallback.onQuestionAnswered(skillResponse.getChallenge(), request.getCallback());
                        } else {
                            parentCallback.onFailure(new ObveFenError(
                                    kind,
                                    "bad_response_exception",
                                    String.format("Didn't get a Result: %s", data.getContent()),
                                    data), request.getCallback());
                        }
                        break;
                    }
                }

            } else {
                // Uses the base error parsing; this controller adds no skill-specific message
                // rules.
                BaseErrors errors = new BaseErrors(resultStatus);
                parentCallback.onFailure(new ObveFenError(
                        kind,
                        ObveFenError.Type.ServerError,
                        errors.getCode(),
                        errors.getMessage(),
                        errors),
                        request.getCallback());
            }

        } catch (Exception e) {
            // Covers parse errors and any exception thrown by the listener calls above, so a
            // listener that throws also receives onFailure.
            parentCallback.onFailure(new ObveFenError(kind, "bad_response_exception", "Offer Response Failed", e), request.getCallback());
        }
    }

    @Override
    public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
        FromSkillsController parentCallback = null;
        if (_managerListener != null && _managerListener.get() != null) {
            parentCallback = (FromSkillsController) _managerListener.get();
        }
        if (parentCallback != null) {
            parentCallback.onFailure(error, callback);
        }
    }


    /**
     * @exclude
     * API Listener Interface between the API Core Object and any Objects that interact with it.
     */
    public interface FromSkillsController extends CallbackFromController {

        /**
         * Provides the skill question that we can ask for the App to supply an answer.
         * @param question The Question model for the App to display to the user.
         */
        void onSkillsFetched(SkillQuestion question, BaseManager.SingleCallbackPerMethodFromManager callback);

        /**
         * The results of the answering of the skill question.
         * @param challenge The challenge object.
         */
        void onQuestionAnswered(SkillChallenge challenge, BaseManager.SingleCallbackPerMethodFromManager callback);
    }
}
