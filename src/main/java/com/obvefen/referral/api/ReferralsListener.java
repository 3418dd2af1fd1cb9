package com.obvefen.referral.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.referral.api.data.Referral;
import com.obvefen.referral.api.data.ReferralError;

import java.util.List;

/**
 * Listener the app registers to receive referral results for requests made without a per-call
 * callback. ReferralsManager delivers these calls through its handler.
 */
public interface ReferralsListener extends BaseManager.CallbackFromManager {
    /**
     * OnFailure Call back - will be called if a referral request failed.
     * @param error error object with type, kind, code and message
     */
    @Override
    void onFailure(ObveFenError error);

    /**
     * In order to get referrals, app needs to call <code>fetchReferrals</code> method.
     * When it returns success, <code>onReferralsFetched</code> listener method will be called.
     * @param referrals a list of referral object that app requested
     */
    void onReferralsFetched(List<Referral> referrals);

    /**
     * Once referrals are sent by the SDK, the application will be notified through this method.
     * This method will return the list of successfully sent <code>Referral</code>,
     * the list of failed <code>ReferralError</code> along with the corresponding error
     *
     * @param success successful referral lists
     * @param failure failed referral lists with errors
     * @param error webservice error object
     */
    void onReferralsSent(List<Referral> success, List<ReferralError> failure, ObveFenError error);
}
