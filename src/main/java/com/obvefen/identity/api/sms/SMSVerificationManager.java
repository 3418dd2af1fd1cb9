package com.obvefen.identity.api.sms;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.identity.api.data.SMSVerification;
import com.obvefen.identity.core.SMSVerificationController;

/**
 * This class contains methods to manage the fetch of the SMS verification status, to send an SMS verification code, and to check the SMS verification code.<br/>
 *
 * <p>
 * This is the minimal snippet to send an SMS verification code to a phone number: <br/>
 * <b>IMPORTANT!</b><br/>
 * You MUST have called a successful init() prior to using this class.
 * </p>
 *
 * <pre>
 * {@code
 * SMSVerificationManager.getInstance().
 *     sendSMSVerificationMessage("#########");
 * }
 * </pre>
 */
public class SMSVerificationManager extends BaseManager implements SMSVerificationController.FromSMSVerificationController
{
	/**
	 * Same log tag string as UserTagsManager.
	 */
	private static final String TAG = "ObveFen.Identity";
	
	/**
	 * Created once in the constructor with this manager as its result target, so every request
	 * made through this class reports back through the callback methods at the bottom.
	 */
	private final SMSVerificationController _smsVerificationController;
	/**
	 * Assigned only in getInstance() and kept from then on.
	 */
	private static SMSVerificationManager instance;
	
	// SMS Verification Calls Callbacks
	
	/**
	 * This interface should be implemented when you want to be notified about the result of a ObveFen.Identity.SMSVerificationManager.sendSMSVerificationMessage() or a
	 * ObveFen.Identity.SMSVerificationManager.sendSMSVerificationMessage(String) call.
	 */
	public interface OnSMSVerificationMessageSentListener extends BaseManager.SingleCallbackPerMethodFromManager
	{
		/**
		 * Called when a message has been sent.<br/>
		 *
		 * @param smsVerification The SMSVerification data if the call succeeded, <b>null</b> otherwise
		 * @param error The error if any occurred
		 */
		public void onMessageSent(final SMSVerification smsVerification,
		                          final ObveFenError error);
	}
	
	/**
	 * This interface should be implemented when you want to be notified about the result of a checkSMSVerificationCode() call.
	 */
	public interface OnSMSVerificationCodeCheckedListener extends BaseManager.SingleCallbackPerMethodFromManager
	{
		/**
		 * Called when a verification code has been checked.<br/>
		 *
		 * @param smsVerification The SMSVerification data if the call succeeded, <b>null</b> otherwise
		 * @param error The error if any occurred
		 */
		public void onCodeChecked(final SMSVerification smsVerification,
		                          final ObveFenError error);
	}
	
	/**
	 * This interface should be implemented when you want to be notified about the result of a fetchSMSVerification() call.
	 */
	public interface OnSMSVerificationFetchedListener extends BaseManager.SingleCallbackPerMethodFromManager
	{
		/**
		 * Called when a SMSVerification has been fetched.<br/>
		 *
		 * @param smsVerification The SMSVerification data if the call succeeded, <b>null</b> otherwise
		 * @param error The error if any occurred
		 */
		public void onFetched(final SMSVerification smsVerification,
		                      final ObveFenError error);
	}
	
	/**
	 * Used to retrieve the instance of SMSVerificationManager, creating it on first use<br/>
	 *
	 * @return the instance
	 */
	public static SMSVerificationManager getInstance()
	{
		// Created on the first call and returned unchanged on every later call, so all callers
		// share one controller and one default listener.
		if (null == SMSVerificationManager.instance)
			SMSVerificationManager.instance = new SMSVerificationManager();
		
		return SMSVerificationManager.instance;
	}
	
	/**
	 * Private, so instances come only from getInstance().
	 */
	private SMSVerificationManager()
	{
		// The handler and the default-listener reference used by the callbacks below are inherited
		// from BaseManager, whose constructor runs before the controller is built.
		super();
		
		// Passing this hands the controller the FromSMSVerificationController callbacks. Results
		// arrive through them, not through the return values of the request methods, which carry
		// only an immediate error or null.
		_smsVerificationController = new SMSVerificationController(this);
	}
	
	/**
	 * This method can be used to send an SMS verification message calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * Moreover, please, make sure to have implemented at least the onSMSVerificationMessageSent(SMSVerification smsVerification),
	 * onSMSVerificationCodeChecked(SMSVerification smsVerification), onSMSVerificationFetched(SMSVerification smsVerification) or the onFailure(ObveFenError error) callback.<br/>
	 * As a convenience, you can look at the SMSVerificationListener interface to get all the available callbacks to implement.<br/>
	 * <br/>
	 * Alternatively to implementing a default listener you can provide an OnSMSVerificationMessageSentListener object to be notified about the result of the call.
	 * @param phoneNumber The phone number
	 * @return Error if any, null otherwise
	 */
	public ObveFenError sendSMSVerificationMessage(final String phoneNumber)
	{ return sendSMSVerificationMessage(phoneNumber, null); }
	
	/**
	 * This method can be used to send an SMS verification message calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * Moreover, please, make sure to have implemented at least the onSMSVerificationMessageSent(SMSVerification smsVerification),
	 * onSMSVerificationCodeChecked(SMSVerification smsVerification), onSMSVerificationFetched(SMSVerification smsVerification) or the onFailure(ObveFenError error) callback.<br/>
	 * As a convenience, you can look at the SMSVerificationListener interface to get all the available callbacks to implement.<br/>
	 * <br/>
	 * Alternatively to implementing a default listener you can provide an OnSMSVerificationMessageSentListener object to be notified about the result of the call.
	 * @param phoneNumber The phone number
	 * @param listener The SMSVerification listener
	 * @return Error if any, null otherwise
	 */
	public ObveFenError sendSMSVerificationMessage(final String phoneNumber,
	                                                final OnSMSVerificationMessageSentListener listener)
	{ return _smsVerificationController.sendSMSVerificationMessage(phoneNumber, listener); }
	
	/**
	 * This method can be used to check a verification code calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * Moreover, please, make sure to have implemented at least the onSMSVerificationMessageSent(SMSVerification smsVerification),
	 * onSMSVerificationCodeChecked(SMSVerification smsVerification), onSMSVerificationFetched(SMSVerification smsVerification) or the onFailure(ObveFenError error) callback.<br/>
	 * As a convenience, you can look at the SMSVerificationListener interface to get all the available callbacks to implement.<br/>
	 * <br/>
	 * Alternatively to implementing a default listener you can provide an OnSMSVerificationCodeCheckedListener object to be notified about the result of the call.
	 * @param verificationCode The verification code to check
	 * @return Error if any, null otherwise
	 */
	public ObveFenError checkSMSVerificationCode(final String verificationCode)
	{ return checkSMSVerificationCode(verificationCode, null); }
	
	/**
	 * This method can be used to check a verification code calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * Moreover, please, make sure to have implemented at least the onSMSVerificationMessageSent(SMSVerification smsVerification),
	 * onSMSVerificationCodeChecked(SMSVerification smsVerification), onSMSVerificationFetched(SMSVerification smsVerification) or the onFailure(ObveFenError error) callback.<br/>
	 * As a convenience, you can look at the SMSVerificationListener interface to get all the available callbacks to implement.<br/>
	 * <br/>
	 * Alternatively to implementing a default listener you can provide an OnSMSVerificationCodeCheckedListener object to be notified about the result of the call.
	 * @param verificationCode The verification code to check
	 * @param listener The SMSVerification listener
	 * @return Error if any, null otherwise
	 */
	public ObveFenError checkSMSVerificationCode(final String verificationCode,
	                                              final OnSMSVerificationCodeCheckedListener listener)
	{ return _smsVerificationController.checkSMSVerificationCode(verificationCode, listener); }
	
	/**
	 * This method can be used to fetch the SMSVerification calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * <br/>
	 * Moreover, please, make sure to have implemented at least the onSMSVerificationMessageSent(SMSVerification smsVerification),
	 * onSMSVerificationCodeChecked(SMSVerification smsVerification), onSMSVerificationFetched(SMSVerification smsVerification) or the onFailure(ObveFenError error) callback.<br/>
	 * As a convenience, you can look at the SMSVerificationListener interface to get all the available callbacks to implement.<br/>
	 * <br/>
	 * Alternatively to implementing a default listener you can provide an OnSMSVerificationFetchedListener object to be notified about the result of the call.
	 * @return Error if any, null otherwise
	 */
	public ObveFenError fetchSMSVerification()
	{ return fetchSMSVerification(null); }
	
	/**
	 * This method can be used to fetch the SMSVerification calling the default listener (see class description for more details about the default listener).<br/>
	 * <br/>
	 * Please, make sure to call a successful init() prior to this.<br/>
	 * <br/>
	 * Moreover, please, make sure to have implemented at least the onSMSVerificationMessageSent(SMSVerification smsVerification),
	 * onSMSVerificationCodeChecked(SMSVerification smsVerification), onSMSVerificationFetched(SMSVerification smsVerification) or the onFailure(ObveFenError error) callback.<br/>
	 * As a convenience, you can look at the SMSVerificationListener interface to get all the available callbacks to implement.<br/>
	 * <br/>
	 * Alternatively to implementing a default listener you can provide an OnSMSVerificationFetchedListener object to be notified about the result of the call.
	 * @param listener The SMSVerification listener
	 * @return Error if any, null otherwise
	 */
	public ObveFenError fetchSMSVerification(final OnSMSVerificationFetchedListener listener)
	{ return _smsVerificationController.fetchSMSVerification(listener); }
	
	//Callbacks
	@Override
	public void onSMSVerificationMessageSent(final SMSVerification smsVerification, final SingleCallbackPerMethodFromManager callback)
	{
		this.handler.post(new Runnable() {
			// The listener call is posted to the handler. It runs later on the handler's thread,
			// not on the thread that delivered the result, and only after
			// onSMSVerificationMessageSent has returned.
			@Override
			public void run()
			{
				// Calls the listener passed as parameter (if not null); otherwise the default
				// listener, held through a reference that may itself be null or may return null
				// from get(). Both are checked, and if either is null the result is dropped
				// without notice. The stored listener must implement SMSVerificationListener, or
				// the cast fails inside the posted task.
				if (null != callback)
					((OnSMSVerificationMessageSentListener)callback).onMessageSent(smsVerification, null);
				else if (null != SMSVerificationManager.this._developerListener && null != SMSVerificationManager.this._developerListener.get())
					((SMSVerificationListener)SMSVerificationManager.this._developerListener.get()).onSMSVerificationMessageSent(smsVerification);
			}
		});
	}
	
	/**
	 * Same posting pattern for a checked code: the per-call listener if one was given, else the
	 * default listener.
	 */
	@Override
	public void onSMSVerificationCodeChecked(final SMSVerification smsVerification, final SingleCallbackPerMethodFromManager callback)
	{
		this.handler.post(new Runnable() {
			@Override
			public void run()
			{
				if (null != callback)
					((OnSMSVerificationCodeCheckedListener)callback).onCodeChecked(smsVerification, null);
				else if (null != SMSVerificationManager.this._developerListener && null != SMSVerificationManager.this._developerListener.get())
					((SMSVerificationListener)SMSVerificationManager.this._developerListener.get()).onSMSVerificationCodeChecked(smsVerification);
			}
		});
	}
	
	/**
	 * Same pattern for a fetched verification. If neither listener is there, nothing is called.
	 */
	@Override
	public void onSMSVerificationFetched(final SMSVerification smsVerification, final SingleCallbackPerMethodFromManager callback)
	{
		this.handler.post(new Runnable() {
			@Override
			public void run()
			{
				if (null != callback)
					((OnSMSVerificationFetchedListener)callback).onFetched(smsVerification, null);
				else if (null != SMSVerificationManager.this._developerListener && null != SMSVerificationManager.this._developerListener.get())
					((SMSVerificationListener)SMSVerificationManager.this._developerListener.get()).onSMSVerificationFetched(smsVerification);
			}
		});
	}
	
	/**
	 * A failure goes to the call's own listener, told apart by its type, or else to the default
	 * listener's onFailure. It runs on the handler, like the success paths.
	 */
	@Override
	public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback)
	{
		this.handler.post(new Runnable() {
			@Override
			public void run()
			{
				// Calls the listener passed as parameter (if not null)
				if (callback instanceof OnSMSVerificationMessageSentListener)
					((OnSMSVerificationMessageSentListener)callback).onMessageSent(null, error);
				else if (callback instanceof OnSMSVerificationCodeCheckedListener)
					((OnSMSVerificationCodeCheckedListener)callback).onCodeChecked(null, error);
				else if (callback instanceof OnSMSVerificationFetchedListener)
					((OnSMSVerificationFetchedListener)callback).onFetched(null, error);
				// Same two null checks as the success paths. With no default listener, the failure
				// is not reported anywhere from here.
				else if (null != SMSVerificationManager.this._developerListener && null != SMSVerificationManager.this._developerListener.get())
					((SMSVerificationListener)SMSVerificationManager.this._developerListener.get()).onFailure(error);
			}
		});
	}
}
