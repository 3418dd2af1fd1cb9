package com.obvefen.identity.api.sms;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.identity.api.data.SMSVerification;

/**
 * This interface should be implemented if the developer wants to be informed about the result of the sendSMSVerificationMessage(), checkSMSVerificationCode() and fetchSMSVerification() calls.<br/>
 * This is the default listener registered when the developer registers her/his class as a listener.<br/>
 * If a ObveFen.Identity.OnSMSVerificationMessageSentListener, a ObveFen.Identity.OnSMSVerificationCodeCheckedListener, or a ObveFen.Identity.OnSMSVerificationFetchedListener is provided during the
 * calls above, only the respective callback will be invoked otherwise this default listener will be called.<br/>
 * There is also onFailure() callback which is only intended to notify the generic failure. If a failure occurred during the calls above this will be invoked
 * only if no ObveFen.Identity.SMSVerificationListener/ObveFen.Identity.OnSMSVerificationMessageSentListener/ObveFen.Identity.OnSMSVerificationCodeCheckedListener/ObveFen.Identity.OnSMSVerificationFetchedListener
 * was provided.
 */
public interface SMSVerificationListener extends BaseManager.CallbackFromManager
{
	/**
	 * Called when a message has been sent.<br/>
	 *
	 * @param smsVerification The smsVerification data
	 */
	public void onSMSVerificationMessageSent(SMSVerification smsVerification);
	
	/**
	 * Called when a verification code has been checked.<br/>
	 *
	 * @param smsVerification The smsVerification data
	 */
	public void onSMSVerificationCodeChecked(SMSVerification smsVerification);
	
	/**
	 * Called when a smsVerification has been fetched.<br/>
	 *
	 * @param smsVerification The smsVerification data
	 */
	public void onSMSVerificationFetched(SMSVerification smsVerification);
	
	/**
	 * Called when a generic failure occurred.<br/>
	 *
	 * @param error The SMSVerification error
	 */
	@Override
	public void onFailure(ObveFenError error);
}
