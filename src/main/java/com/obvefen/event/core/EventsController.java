/*
 * Sends events-API traffic over HTTP and routes the parsed replies back to the manager-side
 * listener. This controller fetches behavior progress itself. Posted events go through the nested
 * EventsProcessor, which queues them and sends each as its own POST_EVENT request while the
 * network is up. Both controllers parse replies the same way: JSON to a Map, then a ResultStatus
 * check, then a per-kind response object or an ObveFenError. Replies reach the manager only
 * through the weakly held _managerListener, so nothing is delivered once that listener has been
 * collected.
 */
package com.obvefen.event.core;

import android.location.Location;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.core.base.BaseController;
import com.obvefen.core.core.base.ResultStatus;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.net.processor.RequestProcessor;
import com.obvefen.core.util.LocationHelper;
import com.obvefen.core.util.Log;
import com.obvefen.event.api.EventsManager;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.ProgressFetchedResponse;
import com.obvefen.event.api.data.events.base.Event;
import com.obvefen.event.core.data.response.CoreEventPostedResponse;
import com.obvefen.event.core.data.response.CoreProgressFetchedResponse;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class EventsController extends BaseController {
	private final static String TAG = "ObveFen.EventsCtrlr";
	/**
	 * Adapter given to EventsProcessor as its listener; it forwards each callback to whatever
	 * _managerListener still refers to.
	 */
	private FromEventController _processorListener;
	private final EventsProcessor _eventsProcessor;

	/**
	 * Keys that baseURL looks for in the aux map to choose a campaign-scoped or permalink-scoped
	 * URL.
	 */
	public static final String kEventCampaignID = "campaignID";
	public static final String kEventPermalink = "permalink";
	
	public EventsController(CallbackFromController listener) {
		super(listener);
		// Must run before the processor is built, because the EventsProcessor constructor passes
		// _processorListener to its own super call; swapping these lines would give the processor
		// a null listener.
		_processorListener = new FromEventControllerImpl(_managerListener);
		_eventsProcessor = new EventsProcessor(this);
	}
	
	@Override
	public void deauthenticateUser() {
		// Only the processor holds per-user state (its pending queue), so deauthentication is
		// delegated there.
		_eventsProcessor.deauthenticateUser();
	}

    public ObveFenError fetchBehaviorProgress(final EventsManager.OnProgressFetchedListener callback) {
        // Sends decorator=campaigns[behaviors] as a parameter; the empty aux map makes baseURL
        // return the app-level events path.
        Map<String, Object> extraParams = new HashMap<String, Object>() {{ put("decorator", "campaigns[behaviors]"); }};
        HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.GET, baseURL(new HashMap<String, Object>()))
		        .params(extraParams)
                .callKind(EVENT_KINDS.FETCH_BEHAVIOR_PROGRESS)
                .callback(callback);

        getHttp(EVENT_KINDS.FETCH_BEHAVIOR_PROGRESS, builder.build());
		// Always returns null; success or failure arrives later through onComplete or
		// onRequestFailed, with the callback carried by the request.
		return null;
    }

	public ObveFenError fetchBehaviorProgress(final String campaignID, final EventsManager.OnProgressFetchedListener callback) {
		// The same map picks the campaign URL and is attached to the request, e.g. campaignID "42"
		// yields :host/api/v1/apps/:appid/campaigns/42/events; unlike the other overload, no
		// decorator parameter is sent.
		Map<String, Object> keepAround = new HashMap<>();
		keepAround.put(kEventCampaignID, campaignID);
		HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.GET, baseURL(keepAround))
		        .keepAround(keepAround)
                .callKind(EVENT_KINDS.FETCH_BEHAVIOR_PROGRESS)
                .callback(callback);
		getHttp(EVENT_KINDS.FETCH_BEHAVIOR_PROGRESS, builder.build());
		return null;

	}

	public ObveFenError postEvent(Event event, EventsManager.WhenToSend when, EventsManager.OnEventPostedListener callback) {
		return _eventsProcessor.postEvent(event, when, callback);
	}

	/**
	 * campaignID is checked before permalink, so a map holding both keys gets the campaign path,
	 * and a map with neither gets the app-level path; :host and :appid stay as literal tokens in
	 * the returned string.
	 */
	public String baseURL(Map aux) {
		if (aux.containsKey(kEventCampaignID)) {
			return String.format(":host/api/v1/apps/:appid/campaigns/%s/events", aux.get(kEventCampaignID));
		} else if (aux.containsKey(kEventPermalink)) {
			return String.format(":host/api/v1/apps/:appid/external/campaigns/%s/events", aux.get(kEventPermalink));
		}
		else {
			return ":host/api/v1/apps/:appid/events";
		}
	}

    public enum EVENT_KINDS implements RequestProcessor.KINDS {
        FETCH_BEHAVIOR_PROGRESS,
        POST_EVENT;
    }

	@Override
	public void authenticateUser(String userID) {
	}

	@Override
	public void onComplete(HttpRequest request, HttpResponse response) {
		// The cast assumes every request completed here was built with an EVENT_KINDS call kind.
		EVENT_KINDS methodName = (EVENT_KINDS)request.getCallKind();
		// The response is dropped if the manager listener was never set or has been garbage
		// collected.
		FromEventController callback = (null != _managerListener && null != _managerListener.get()) ? ((FromEventController) _managerListener.get()) : null;
		if (null == callback) {
			return;
		}
		try {
			Map result = _gson.fromJson(response.getContent(), Map.class);
			// A null parse result, such as from empty content, is reported as malformed_json with
			// the raw body included.
			if (null == result) {
				callback.onFailure(new ObveFenError(methodName, "malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent()), response), request.getCallback());
				return;
			}
			ResultStatus status = new ResultStatus(result);
			if (status.checkStatus()) {
				// Only FETCH_BEHAVIOR_PROGRESS has a case here; a successful reply of another kind
				// produces no callback.
				switch (methodName) {
					case FETCH_BEHAVIOR_PROGRESS: {
                        ProgressFetchedResponse c_result = CoreProgressFetchedResponse.make(result);
                        // A null from make means the body passed the status check but could not be
                        // turned into a progress response.
                        if (null == c_result) {
                            callback.onFailure(new ObveFenError(methodName, "bad_response_exception", String.format("Didn't get a Result: %s", response.getContent())), request.getCallback());
                        } else  {
                            callback.onEventsResult(request, c_result);
                        }
                    }
                    break;
				}
			} else {
				// On a non-success status, the server's error code and message are wrapped as a
				// ServerError.
				BaseErrors errors = new BaseErrors(status);
				callback.onFailure(new ObveFenError(methodName, ObveFenError.Type.ServerError, errors.getCode(),
					errors.getMessage(), response), request.getCallback());
			}
		} catch (Exception e) {
			// Any exception thrown while parsing or dispatching ends in one Unknown failure,
			// including one thrown by the listener's own onEventsResult.
			callback.onFailure(new ObveFenError(methodName, ObveFenError.Type.Unknown, "bad_response_exception", "Event Response Failed", e), request.getCallback());
		}

	}

	@Override
	public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
		// Uses the same weak-reference guard as onComplete: the failure is delivered only while
		// the manager listener is alive.
		FromEventController listener = (null != _managerListener && null != _managerListener.get()) ? ((FromEventController)_managerListener.get()) : null;
		if (null != listener) {
			listener.onFailure(error, callback);
		}
	}

	/**
	 * Manager-side callbacks beyond onFailure: one for fetched progress and one for each posted
	 * event.
	 */
	public interface FromEventController extends CallbackFromController {

		void onEventsResult(HttpRequest request, ProgressFetchedResponse result);
		void onEventPosted(HttpRequest request, EventPostedResponse result);
	}

	/**
	 * Forwards each call to the target of the weak reference. The event callbacks cast that target
	 * to FromEventController, so the manager's listener must implement that interface.
	 */
	private class FromEventControllerImpl implements FromEventController {

		private WeakReference<CallbackFromController> _listener;

		/**
		 * Stores the same WeakReference object the controller holds, so both see the target
		 * disappear at the same time.
		 */
		FromEventControllerImpl(WeakReference<CallbackFromController> listener) {
			_listener = listener;
		}

		@Override
		public void onFailure(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
			CallbackFromController listener = _listener.get();
			if (null != listener) {
				listener.onFailure(error, callback);
			}
		}

		@Override
		public void onEventsResult(HttpRequest request, ProgressFetchedResponse result) {
            CallbackFromController listener = _listener.get();
            if (null != listener) {
                ((FromEventController)listener).onEventsResult(request, result);
            }
		}

		@Override
		public void onEventPosted(HttpRequest request, EventPostedResponse result) {
			CallbackFromController listener = _listener.get();
			if (null != listener) {
				((FromEventController)listener).onEventPosted(request, result);
			}
		}
	}

	/**
	 * Holds events in eventQueue until the network is up, then sends each as its own POST_EVENT
	 * request.
	 */
	private static class EventsProcessor extends BaseController{

		private final String TAG = "ObveFen.EvtProc";
		private final EventsController _controller;
		/**
		 * FIFO of events waiting to be sent; LinkedBlockingQueue allows offer and poll to be
		 * called from different threads.
		 */
		Queue<QueueEvent> eventQueue = new LinkedBlockingQueue<>();

		EventsProcessor(EventsController controller) {
			// The processor's replies go to the outer controller's adapter, not straight to the
			// manager.
			super(controller._processorListener);
			_controller = controller;
		}

		@Override
		public void authenticateUser(String userID) {
		}

		@Override
		public void deauthenticateUser() {
			// Drops the events still waiting for the network, so they are not sent after the user
			// changes.
			eventQueue.clear();
		}

		@Override
		public void onComplete(HttpRequest request, HttpResponse response) {
			EVENT_KINDS methodName = (EVENT_KINDS)request.getCallKind();
			// The adapter is set in the outer constructor and is never reassigned; it skips
			// delivery itself when the manager listener is gone.
			FromEventController callback = _controller._processorListener;
			if (null == callback) {
				return;
			}
			try {
				Map result = _gson.fromJson(response.getContent(), Map.class);
				if (null == result) {
					callback.onFailure(new ObveFenError(methodName, "malformed_json", String.format(Locale.getDefault(), "Malformed Json returned: [%s]", response.getContent())), request.getCallback());
					return;
				}
				ResultStatus status = new ResultStatus(result);
				if (status.checkStatus()) {
					switch (methodName) {
						// Only POST_EVENT is handled; a null from CoreEventPostedResponse.make is
						// reported as bad_response_exception.
						case POST_EVENT: {
                            EventPostedResponse c_result = CoreEventPostedResponse.make(result);
                            if (null == c_result) {
                                callback.onFailure(new ObveFenError(methodName, "bad_response_exception", String.format("Didn't get a Result: %s", response.getContent())), request.getCallback());
                            } else  {
                                callback.onEventPosted(request, c_result);
                            }
                        }
                        break;
					}
				} else {
					BaseErrors errors = new BaseErrors(status);
					callback.onFailure(new ObveFenError(methodName, ObveFenError.Type.ServerError, errors.getCode(),
							errors.getMessage(), response), request.getCallback());
				}
			} catch (Exception e) {
				callback.onFailure(new ObveFenError(methodName, "bad_response_exception", "Event Response Failed", e), request.getCallback());
			}

		}

		@Override
		public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager callback) {
			// Network-level failures take the outer controller's path to the manager listener.
			_controller.onRequestFailed(error, callback);
		}

		public String baseURL(Map aux) {
			// Delegates so that both controllers build URLs from the same rules.
			return _controller.baseURL(aux);
		}


		public ObveFenError postEvent(Event event, EventsManager.WhenToSend when, EventsManager.OnEventPostedListener callback) {
			return addEventToQueue(event, when, callback);
		}

		private ObveFenError addEventToQueue(Event event, EventsManager.WhenToSend when, EventsManager.OnEventPostedListener callback) {
			if (EventsManager.WhenToSend.ASAP == when) {
				eventQueue.offer(new QueueEvent(event, callback));
			} else {
				eventQueue.offer(new QueueEvent(event, callback));
			}
			// Each post tries to drain the whole queue, so events left over from an offline
			// attempt go out with the next post made while the network is up.
			return processEventQueue();

		}

		private ObveFenError processEventQueue() {
			// When offline, the event stays queued and the caller gets a NetworkError at once;
			// nothing in this class retries later on its own.
			if (!RequestProcessor.get().isNetworkUp()) {
				Log.d(TAG, "No Network for Event Queue");
				return new ObveFenError(EVENT_KINDS.POST_EVENT, ObveFenError.Type.NetworkError, "network_error",
						"Network is not available", null);
			}
			while (!eventQueue.isEmpty()) {
				// poll removes the event before its request is built, so a request that later
				// fails is not put back on the queue.
				QueueEvent evt = eventQueue.poll();

				Event event = evt.event;
				// Body shape is {"events": {eventName: items}, "location": locationMap}; for
				// example, an event named visit with one item yields
				// {"events":{"visit":[{...}]},"location":{...}}.
				Map<String, List<Map>> eventsMap = new HashMap<>();
				List<Map> eventItems = event.makeItemsList();
				eventsMap.put(event.getEventName(), eventItems);
				RequestMap request = new RequestMap("events", eventsMap);
				request.put("location", evt.locationMap);
				// The empty aux map makes baseURL return the app-level path, so every posted event
				// uses the same URL.
				Map<String, Object> aux = new HashMap<>();
				Map<String, Object> extraParams = new HashMap<String, Object>() {{ put("decorator", "campaigns[behaviors]"); }};

				HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.POST, baseURL(aux))
						.body(request)
						.params(extraParams)
						.callKind(EVENT_KINDS.POST_EVENT)
						.callback(evt.listener);
				builder.keepAround(event.keepAround());
				RequestProcessor.get().postHttp(EVENT_KINDS.POST_EVENT, this.getClass(),
						new HttpRequest(builder));
			}
			return null;
		}

		/**
		 * Raw HashMap that holds the events map under the given key; the caller adds the location
		 * entry afterwards.
		 */
		private class RequestMap extends HashMap {

			RequestMap(String key, Map<String, List<Map>> eventsMap) {
				put(key, eventsMap);
			}
		}

		/**
		 * One pending post with its listener. The location snapshot is taken when the event is
		 * queued, not when it is sent, so a delayed send reports where the device was at post
		 * time.
		 */
		private class QueueEvent {
			public Event event;
			public Map<String, Object> locationMap;
			private final EventsManager.OnEventPostedListener listener;

			public QueueEvent(Event evt, EventsManager.OnEventPostedListener listener) {
				event = evt;
				this.listener = listener;
				locationMap = getLocationMap();
			}
		}

		/**
		 * Results: permission off gives {location_permission: off}; permission on with no fix
		 * gives an empty last_known_location map; otherwise latitude, longitude and accuracy are
		 * filled in.
		 */
		private Map<String, Object> getLocationMap() {
			Map<String, Object> retval = new HashMap<>();
			if (!LocationHelper.isLocationPermissionGranted()) {
				retval.put("location_permission", "off");
			} else {
				retval.put("location_permission", "on");
				Location location = LocationHelper.getLocation();
				Map<String, Object> locationMap = new HashMap<>();
				if (null == location) {
					retval.put("last_known_location", locationMap);
				} else {
					locationMap.put("latitude", location.getLatitude());
					locationMap.put("longitude", location.getLongitude());
					locationMap.put("accuracy", location.getAccuracy());
					retval.put("last_known_location", locationMap);
				}
			}
			return retval;
		}
	}

}
