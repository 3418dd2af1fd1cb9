/*
 * Public entry point for referral work: each request method forwards to a ReferralsController,
 * which checks the input, sends the HTTP request and later reports back through the three callback
 * methods below. Those callbacks post their work to handler and then pick a receiver. A per-call
 * listener passed with the request wins; only when none was given does the registered
 * ReferralsListener get the result. Request methods return an error only when the controller
 * rejects the input. Otherwise they return null and the outcome arrives later through a listener.
 */
package com.obvefen.referral.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.referral.api.data.Referral;
import com.obvefen.referral.api.data.ReferralError;
import com.obvefen.referral.api.data.ReferralRequest;
import com.obvefen.referral.core.ReferralsController;
import com.obvefen.referral.core.data.CoreReferral;
import com.obvefen.referral.core.data.CoreReferralRequest;

import java.util.Collections;
import java.util.List;

/**
 * Implementing FromReferralsController is how the controller hands parsed results and errors back
 * to this class.
 */
public class ReferralsManager extends BaseManager implements ReferralsController.FromReferralsController {
    /**
     * Master tag used for logging by this class
     */
    private static final String TAG = "ObveFen.Referral";
    /**
     * Created lazily by getInstance; nothing resets it afterwards.
     */
    private static ReferralsManager instance = null;
    private final ReferralsController _referralsController;

    /**
     * We want only one instance of this class to be active in the process.
     *
     * @return a singleton instance of the ReferralsManager object.
     */
    public static ReferralsManager getInstance() {
        // The first call builds the manager and its controller; every later call returns that same
        // object.
        if (instance == null) {
            instance = new ReferralsManager();
        }

        return instance;
    }

    private ReferralsManager() {
        // Passing this makes the manager the controller's callback target, so responses come back
        // to onReferralsFetched, onReferralsSent and onFailure below.
        _referralsController = new ReferralsController(this);
    }

    public ObveFenError fetchReferralWithID(String referralID) {
        // A null listener sends the outcome to the developer ReferralsListener instead.
        return fetchReferralWithID(referralID, null);
    }

    public ObveFenError fetchReferralWithID(String referralID, OnReferralsFetchedListener listener) {
        // Returns a validation error for a null referralID without sending anything; otherwise
        // returns null and the referral arrives later.
        return _referralsController.fetchReferralWithID(referralID, listener);
    }

    public ObveFenError fetchReferrals() {
        return fetchReferrals(null);
    }

    public ObveFenError fetchReferrals(OnReferralsFetchedListener listener) {

        return _referralsController.fetchReferrals(listener);
    }

    public List<Referral> getReferrals() {
        // The controller's cache is wrapped read-only, so callers cannot change it through this
        // list.
        return Collections.unmodifiableList(_referralsController.getReferrals());
    }

    public static Referral.Builder referralBuilder() {
        // Callers only see the public Builder interface, while the core implementation does the
        // building.
        return new CoreReferral.Builder();
    }

    public static ReferralRequest.Builder referralRequestBuilder() {
        return new CoreReferralRequest.Builder();
    }

    public ObveFenError sendReferrals(ReferralRequest referralRequest) {
        return sendReferrals(referralRequest, null);
    }

    public ObveFenError sendReferrals(ReferralRequest referralRequest, OnReferralsSentListener listener) {
        // A null request or one whose checkRequest reports a problem yields an error here;
        // otherwise null is returned and the outcome comes through a listener.
        return _referralsController.sendReferrals(referralRequest, listener);
    }

    @Override
    public void onReferralsFetched(final List<Referral> referrals, final SingleCallbackPerMethodFromManager callback) {
        // Delivery is queued on handler rather than run inside the controller's call.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On success the per-call listener gets a null error; the developer listener is
                // used only when no per-call listener was passed.
                if (callback != null) {
                    ((OnReferralsFetchedListener) callback).onFetched(referrals, null);
                } else if (_developerListener != null && _developerListener.get() != null) {
                    ((ReferralsListener) _developerListener.get()).onReferralsFetched(referrals);
                }
            }
        });
    }

    @Override
    public void onReferralsSent(final List<Referral> success, final List<ReferralError> failure, final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Either list may be null, because the controller turns empty lists into null
                // before calling here.
                if (callback != null) {
                    ((OnReferralsSentListener) callback).onSent(success, failure, error);
                } else if (_developerListener != null && _developerListener.get() != null) {
                    ((ReferralsListener) _developerListener.get()).onReferralsSent(success, failure, error);
                }
            }
        });
    }

    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    // The receiving method is chosen by the listener's type: a failed send gets
                    // onSent(null, null, error) and a failed fetch gets onFetched(null, error). A
                    // callback of neither type gets nothing, and the developer listener is not
                    // tried.
                    if (callback instanceof OnReferralsSentListener) {
                        ((OnReferralsSentListener) callback).onSent(null, null, error);
                    } else if (callback instanceof OnReferralsFetchedListener) {
                        ((OnReferralsFetchedListener) callback).onFetched(null, error);
                    }
                } else if (_developerListener != null && _developerListener.get() != null) {
                    ((ReferralsListener) _developerListener.get()).onFailure(error);
                }
            }
        });
    }

    /**
     * One-shot listener for fetchReferrals and fetchReferralWithID: it gets either a list with a
     * null error, or a null list with an error.
     */
    public interface OnReferralsFetchedListener extends SingleCallbackPerMethodFromManager {
        /**
         * In order to get referrals, app needs to call <code>fetchReferrals</code> method.
         * When it returns, <code>onFetched</code> listener method will be called.
         *
         * @param referrals a list of referral object that app requested
         * @param error     returns error object if failed to fetch referral.
         */
        void onFetched(List<Referral> referrals, ObveFenError error);
    }

    /**
     * One-shot listener for sendReferrals; when the whole request fails, both lists are null.
     */
    public interface OnReferralsSentListener extends SingleCallbackPerMethodFromManager {
        /**
         * Once referrals are sent by the SDK, the application will be notified through this method
         * with the successful referrals, the failed referrals and the error, if any.
         */
        void onSent(List<Referral> success, List<ReferralError> failure, ObveFenError error);
    }
}
