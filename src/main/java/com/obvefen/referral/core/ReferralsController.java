/*
 * Builds the HTTP requests for fetching all referrals, fetching one referral by ID, and creating
 * referrals. It hands them to the inherited getHttp or postHttp, and each request carries its call
 * kind and the caller's listener. onComplete parses the response body into a Map, picks a handler
 * by call kind, and reports the result or an error to the manager through FromReferralsController.
 * Two pieces of state are kept between calls: the cached referral list, which only list fetches
 * fill, and the last requested referral ID, which baseURL reads while the single-referral request
 * is built. ReferralsErrors turns the server's error maps into a code and a readable message.
 */
package com.obvefen.referral.core;

import android.text.TextUtils;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;
import com.obvefen.referral.R;
import com.obvefen.referral.api.ReferralsManager;
import com.obvefen.referral.api.data.Referral;
import com.obvefen.referral.api.data.ReferralError;
import com.obvefen.referral.api.data.ReferralRequest;
import com.obvefen.referral.core.data.CoreReferral;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Controller that handles referral operations
 */
public class ReferralsController extends BaseController {
	
	/**
	 * Master tag used for logging by this class.
	 */
	private static final String TAG = "ObveFen.ReferralsCtrlr";

	/**
	 * Each request is tagged with one of these kinds; onComplete reads the kind back to choose a
	 * handler, and baseURL uses it to choose the path.
	 */
	public enum REFERRAL_KINDS implements RequestProcessor.KINDS {
		FETCH_REFERRALS, CREATE_REFERRALS, FETCH_SINGLE_REFERRAL
	}
	/**
	 * Cache of the last successful list fetch. It is refilled in place on each list fetch and replaced on
	 * deauthentication.
	 */
	private List<Referral> _latestReferrals = new ArrayList<>();
	/**
	 * Holds the last ID passed to fetchReferralWithID. baseURL reads it, so it has to be set
	 * before that request's URL is built.
	 */
	private String referralID;

	public ReferralsController(CallbackFromController fromControllerListener) {
		super(fromControllerListener);
	}

    @Override
    public void deauthenticateUser() {
        // A new list is assigned rather than the old one cleared, so read-only views handed out
        // earlier still wrap the old list and its entries. The inherited refresh time is reset to
        // zero.
        _latestReferrals = new ArrayList<>();
        _lastRefreshedTime = 0L;
    }

    /**
     * Nothing to do on login; the cache changes only on list fetches and deauthentication.
     */
    @Override
    public void authenticateUser(String userId) {

    }

    /**
     * Holds one failed referral from a create response, with the server error reported for it.
     */
    public static class CoreReferralError implements ReferralError {
		/**
		 * Reads the "referrals" list inside the given errors map, where each element describes one
		 * failed referral; without that key the result is an empty list, not null.
		 */
		static List<ReferralError> make(Map map, RequestProcessor.KINDS callKind) {
			List<ReferralError> errors = new LinkedList<>();
			if (map.containsKey("referrals")) {
				for (Map error : (List<Map>) map.get("referrals")) {
					errors.add(new CoreReferralError(error, callKind));
				}
			}

			return errors;
		}

		private ObveFenError error;
		private Referral referral;

		CoreReferralError(Map map, RequestProcessor.KINDS callKind) {
			// An error is built only when the entry carries "errors"; otherwise getError returns
			// null. Both error keys are removed first, so CoreReferral.make sees only referral
			// fields.
			if (map.containsKey("errors")) {
				ReferralsErrors referralsErrors = new ReferralsErrors((Map) map.remove("error"), (Map) map.remove("errors"));
				error = new ObveFenError(callKind, ObveFenError.Type.ServerError, referralsErrors.getCode(), referralsErrors.getMessage(), null);
			}

			referral = CoreReferral.make(map);
		}

		@Override
		public ObveFenError getError() {
			return error;
		}

		@Override
		public Referral getReferral() {
			return referral;
		}
	}

	public ObveFenError fetchReferralWithID(String referralID, ReferralsManager.OnReferralsFetchedListener onFetched) {
        // Only null is rejected, and it is rejected immediately: the error is returned and no
        // listener is called.
        if(referralID == null){
            ObveFenError error = new ObveFenError(ObveFenError.Type.ValidationError, "invalid_referral_id", Util.getString(R.string.invalid_referral_id));
            Log.e(TAG, "Failed! Please make sure to provide a valid referral id.");
            return error;
        }

        // Stored before the request is built because baseURL reads it; for an ID "abc" the path
        // becomes ":host/api/v1/apps/:appid/referrals/abc".
        this.referralID = referralID;

		getHttp(REFERRAL_KINDS.FETCH_SINGLE_REFERRAL, new HttpRequestBuilder(HttpClient.Method.GET, baseURL(REFERRAL_KINDS.FETCH_SINGLE_REFERRAL))
				.callback(onFetched).callKind(REFERRAL_KINDS.FETCH_SINGLE_REFERRAL).build());

        // Null means the request was queued; the outcome arrives through onComplete or
        // onRequestFailed.
        return null;
	}

	public ObveFenError fetchReferrals(ReferralsManager.OnReferralsFetchedListener onFetched) {
		getHttp(REFERRAL_KINDS.FETCH_REFERRALS, new HttpRequestBuilder(HttpClient.Method.GET, baseURL(REFERRAL_KINDS.FETCH_REFERRALS))
				.callback(onFetched).callKind(REFERRAL_KINDS.FETCH_REFERRALS).build());

        return null;
	}

    public ObveFenError sendReferrals(ReferralRequest referralRequest, ReferralsManager.OnReferralsSentListener onSent){
        ObveFenError error;
        if(referralRequest == null){
            error =  new ObveFenError(ObveFenError.Type.ValidationError, "invalid_referral_id", Util.getString(R.string.no_referral_request));
            Log.e(TAG, "Failed! Please make sure to create referral request first.");
            return error;
        }

        // checkRequest returns null when the request is valid; any text it returns is only logged
        // and is not put into the returned error.
        String checkResult = referralRequest.checkRequest();
        if(checkResult != null) {
            error =  new ObveFenError(ObveFenError.Type.ValidationError, "bad_response_exception", Util.getString(R.string.failed_request));
            Log.e(TAG, String.format("Failed! %s", checkResult));
            return error;
        }

        if (Log.isDebugLoggable(TAG)) {
            Log.d(TAG, "Send: " + REFERRAL_KINDS.CREATE_REFERRALS);
        }

		// The listener travels on the request so that onComplete can route the response back to
		// this caller.
		postHttp(REFERRAL_KINDS.CREATE_REFERRALS, new HttpRequestBuilder(HttpClient.Method.POST, baseURL(REFERRAL_KINDS.CREATE_REFERRALS))
				.body(referralRequest).callback(onSent).callKind(REFERRAL_KINDS.CREATE_REFERRALS).build());

        return null;
    }

	public List<Referral> getReferrals() {
		// This is the live cache, not a copy; ReferralsManager wraps it read-only before handing
		// it out.
		return _latestReferrals;
	}

    @Override
    public void onComplete(final HttpRequest request, final HttpResponse response) {
        // The kind set when the request was built comes back here; every request this controller
        // builds uses a REFERRAL_KINDS value.
        REFERRAL_KINDS callKind = (REFERRAL_KINDS) request.getCallKind();

        if (Log.isDebugLoggable(TAG)) Log.d(TAG, "OnComplete: " + callKind);

        FromReferralsController referralsController = null;
        // If the manager listener is gone, the response is dropped without any callback.
        if (_managerListener != null && _managerListener.get() != null) {
            referralsController = (FromReferralsController) _managerListener.get();
        }

        if (referralsController == null) {
            return;
        }

        try {
            // Gson returns null for empty content, which is reported as malformed_json together
            // with the raw body.
            Map result = _gson.fromJson(response.getContent(), Map.class);
            if (result == null) {
                ObveFenError error = new ObveFenError(callKind, "malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent()), response);
                referralsController.onFailure(error, request.getCallback());
                return;
            }

            // ResultStatus gets a copy, because the handlers remove keys from result while parsing
            // it.
            ResultStatus status = new ResultStatus(new HashMap<>(result));
            if ((callKind == REFERRAL_KINDS.FETCH_REFERRALS) || (callKind == REFERRAL_KINDS.FETCH_SINGLE_REFERRAL)){
                handleFetchReferral(request, referralsController, result, status, response.getContent());
            } else if (callKind == REFERRAL_KINDS.CREATE_REFERRALS) {
                handleCreateReferrals(request, referralsController, result, status, response.getContent());
            }else {
                ObveFenError error = new ObveFenError(callKind, "bad_response_exception", String.format("Didn't get a Result: %s", response.getContent()), response);
                referralsController.onFailure(error, request.getCallback());
            }
        } catch (Throwable t) {
            // Any exception thrown while parsing or handling, for example a cast failing on an
            // unexpected JSON shape, becomes an Unknown error, so the caller still gets a
            // callback.
            ObveFenError error = new ObveFenError(ObveFenError.Type.Unknown, null, "Referrals Response Failed", callKind, t, response);
            referralsController.onFailure(error, request.getCallback());
        }
    }

    private void handleFetchReferral(HttpRequest request, FromReferralsController referralsController, Map result, ResultStatus status, String content) {
        // When checkStatus is false, the status's error maps go through onfail as a server error.
        if (status.checkStatus()) {
            FetchReferralsResult fetchResult = FetchReferralsResult.make(result);
            if (fetchResult != null) {
                // Filled in place so read-only views from ReferralsManager.getReferrals show the
                // new list. A single-referral fetch also lands here but leaves the cache as it is.
                if (request.getCallKind() == REFERRAL_KINDS.FETCH_REFERRALS) {
                    _latestReferrals.clear();
                    _latestReferrals.addAll(fetchResult.getReferrals());
                }
                // The listener gets its own copy from getReferrals, separate from the cached list.
                referralsController.onReferralsFetched(fetchResult.getReferrals(), request.getCallback());
                return;
            }

            ObveFenError error = new ObveFenError(request.getCallKind(), String.format(Locale.US, "Didn't get a Result: [%s]", content), content);
            referralsController.onFailure(error, request.getCallback());
            return;
        }

        // the server reported an error
        onfail(request, referralsController, status.error, status.errors);
    }

    private void handleCreateReferrals(HttpRequest request, FromReferralsController referralsController, Map map, ResultStatus status,  String content) {
        // Create responses skip the status check, because successes and per-referral failures can
        // arrive together in one body.
        CreateReferralsResult createReferralResult = CreateReferralsResult.make(map, request.getCallKind());

        if (createReferralResult != null) {
            // Empty lists are passed as null. For example, if all three submitted referrals fail,
            // success is null and failure holds three entries. The top-level error is set only
            // when the errors block carried a code.
            referralsController.onReferralsSent((createReferralResult.referrals != null && createReferralResult.referrals.size() > 0) ? createReferralResult.referrals : null,
                    (createReferralResult.errors != null && createReferralResult.errors.size() > 0) ? createReferralResult.errors : null,
                    createReferralResult.error, request.getCallback());
            return;
        }

        ObveFenError error = new ObveFenError(request.getCallKind(), String.format(Locale.US, "Didn't get a Result: [%s]", content), content);
        referralsController.onFailure(error, request.getCallback());
    }

    private void onfail(HttpRequest request, FromReferralsController referralsController, Map<String, Object> error, Map<String, Object> errors) {
        // Combines the top-level error map and the detailed errors map into one code and message.
        ReferralsErrors referralsErrors = new ReferralsErrors(error, errors);
        ObveFenError obveFenError = new ObveFenError(request.getCallKind(), ObveFenError.Type.ServerError, referralsErrors.getCode(), referralsErrors.getMessage(), null);
        referralsController.onFailure(obveFenError, request.getCallback());
    }

    @Override
    public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
        FromReferralsController referralsController = null;
        if (_managerListener != null && _managerListener.get() != null) {
            referralsController = (FromReferralsController) _managerListener.get();
        }

        if (referralsController != null) {
            referralsController.onFailure(error, callback);
        }
    }

	public String baseURL(RequestProcessor.KINDS kind) {
		// Only the single-referral fetch appends the stored ID; list fetch and create share the
		// collection path, and the :host and :appid tokens stay in the returned string.
		if (kind == REFERRAL_KINDS.FETCH_SINGLE_REFERRAL) {
			return String.format(":host/api/v1/apps/:appid/referrals/%s", referralID);
		} else {
			return ":host/api/v1/apps/:appid/referrals";
		}
	}

    /**
     * Parses a create response into created referrals, per-referral failures and an optional
     * top-level error.
     */
    private static class CreateReferralsResult {
        private List<ReferralError> errors = new LinkedList<>();
        private List<Referral> referrals = new LinkedList<>();
        private ObveFenError error;

        CreateReferralsResult(Map map, RequestProcessor.KINDS callKind) {
            // Successful referrals come from the top-level "referrals" list, which is removed once
            // read.
            if (map.containsKey("referrals")) {
                for (Map referral : (List<Map>) map.remove("referrals")) {
                    this.referrals.add(CoreReferral.make(referral));
                }
            }

            if (map.containsKey("errors")) {
                ReferralsErrors rErrors = new ReferralsErrors((Map) map.get("error"), (Map) map.get("errors"));
                // A top-level error is made only when the errors block yields a code; without one,
                // only the per-referral failures are kept.
                if (rErrors.getCode() != null) {
                    this.error = new ObveFenError(callKind, ObveFenError.Type.ServerError, rErrors.getCode(), rErrors.getMessage(), null);
                }

                // Per-referral failures sit under errors.referrals and are parsed by
                // CoreReferralError.make.
                this.errors = CoreReferralError.make((Map) map.remove("errors"), callKind);
            }
        }

        static CreateReferralsResult make(Map map, RequestProcessor.KINDS kind) {
            return (map == null) ? null : new CreateReferralsResult(map, kind);
        }

        public List<Referral> getReferrals() {
            return (referrals != null) ? new ArrayList<>(referrals) : new ArrayList<Referral>();
        }
    }

     private static class ReferralsErrors extends BaseErrors {
        ReferralsErrors(Map<String, Object> error, Map<String, Object> errors) {
            super(error, errors);
        }

        @Override
        public String getMessage() {
            // The server's "message" wins. Otherwise the other entries are joined, skipping "code"
            // and "referrals": {"email": ["is invalid", "is taken"]} gives "email => is invalid,
            // is taken".
            if (errors != null) {
                String result;
                // use the server's message if present, otherwise join the individual errors
                if (errors.get("message") != null) {
                    return (String) errors.get("message");
                } else {
                    List<String> messageLines = new LinkedList<>();
                    for (Map.Entry<String, Object> message : errors.entrySet()) {
                        String messageBody;
                        if (!message.getKey().equalsIgnoreCase("code") && !message.getKey().equalsIgnoreCase("referrals")) {
                            if (message.getValue() instanceof List) {
                                messageBody = String.format("%s => %s", message.getKey(), TextUtils.join(", ", (List<String>) message.getValue()));
                            } else if (message.getValue() instanceof String) {
                                messageBody = String.format("%s => %s", message.getKey(), message.getValue());
                            } else {
                                messageBody = "" + message.getKey() + " => " + message.getValue();
                            }
                            messageLines.add(messageBody);
                        }
                    }
                    if (messageLines.size() > 0) {
                        result = TextUtils.join(", ", messageLines);
                        return result;
                    }
                }
            }
            // Used when there is no errors map or no entry is left to join.
            return Util.getString(R.string.unknown_message);
        }

        @Override
        public Map<String, Object> getRaw() {
            // Only the detailed errors map is returned, not the top-level error map.
            return errors;
        }
    }

    /**
     * Parses a fetch response; single-referral responses are read the same way, from a "referrals"
     * list.
     */
    private static  class FetchReferralsResult {
        private List<CoreReferral> referrals = new LinkedList<>();
        private String cursor;

        FetchReferralsResult(Map map) {
            // A missing "referrals" key makes this loop throw, and onComplete's catch turns that
            // into an Unknown error.
            for (Map referral : (List<Map>) map.remove("referrals")) {
                this.referrals.add(CoreReferral.make(referral));
            }

            cursor = (String) map.remove("cursor");
        }

        public List<Referral> getReferrals() {
            // A fresh copy, widened to the public Referral type.
            return (referrals != null) ? new ArrayList<Referral>(referrals) : new ArrayList<Referral>();
        }

        public String getCursor() {
            return cursor;
        }

        static FetchReferralsResult make(Map map) {
            return (map == null) ? null : new FetchReferralsResult(map);
        }
    }

    /**
     * ReferralsManager implements this; the callback argument is the per-call listener taken from
     * the request, passed through unchanged.
     */
    public interface FromReferralsController extends BaseController.CallbackFromController {
        void onReferralsFetched(List<Referral> referrals, BaseManager.SingleCallbackPerMethodFromManager callback);
        void onReferralsSent(List<Referral> success, List<ReferralError> failure, ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback);
    }
}
