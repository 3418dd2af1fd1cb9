package com.obvefen.event.api;

import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.base.BaseManager;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.event.api.data.EventPostedResponse;
import com.obvefen.event.api.data.ProgressFetchedResponse;
import com.obvefen.event.api.data.builders.base.EventBuilder;
import com.obvefen.event.api.data.builders.base.EventItemBuilder;
import com.obvefen.event.api.data.events.base.Event;
import com.obvefen.event.core.EventsController;

/**
 * {@link EventsManager} is a singleton class that posts events and fetches behavior progress for the current user.
 * <p/>
 * You could have something like the following in your {@link android.app.Activity}:
 * <p/>
 * {@code
 * public class YourActivity extends Activity implements EventsListener {
 *
 * EventsManager eventsManagerInstance = EventsManager.getInstance();
 *
 * @Override
 * public void onCreate(Bundle savedInstanceState) {
 * super.onCreate(savedInstanceState);
 *
 * // create the event
 * EventsManager.SimpleEventBuilder onLevelUp = new EventsManager.SimpleEventBuilder("on_level_up")
 * .addAttribute("step", "1");
 *
 * // post the event
 * eventsManagerInstance.postEvent(onLevelUp);
 * }
 *
 * @Override
 * public void onEventPosted(EventPostedResponse response) {
 * //Do what you want with this response
 * }
 *
 * @Override
 * public void onProgressFetched(ProgressFetchedResponse response) {
 * //Do what you want with this response
 * }
 *
 * @Override
 * public void onFailure(ObveFenError error) {
 * // Do what you think is appropriate for this error
 * }
 * <p/>
 * }
 * }
 * <p/>
 * Alternatively, consider using the methods that pass a callback rather than dealing with a default listener.
 */

public class EventsManager extends BaseManager implements EventsController.FromEventController {
    private final static String TAG = "ObveFen.Events";

    /**
     * ASAP is the timing used by every postEvent overload that takes no timing argument.
     */
    public enum WhenToSend {ASAP, OnTic, Whenever}

    private final EventsController _eventsController;
    private static EventsManager instance;

    public static EventsManager getInstance() {
        // The first call creates the instance; every later call returns that same object.
        if (instance == null) {
            instance = new EventsManager();
        }
        return instance;
    }

    private EventsManager() {
        super();
        // Passing this lets the controller report back through onEventsResult, onEventPosted and
        // onFailure.
        _eventsController = new EventsController(this);
    }

// fetchBehaviorProgress

    /**
     * Fetches information, for this user, about the progress in completing behavior-based goals.
     *
     * @return - An instance of {@link ObveFenError} if there was a problem, otherwise null
     */
    public ObveFenError fetchBehaviorProgress() {
        // Without a callback, the result goes to the default listener if one is set, and is
        // dropped otherwise.
        return fetchBehaviorProgress(null);
    }

    /**
     * Fetches information, for this user, about the progress in completing behavior-based goals.
     *
     * @param callback - {@link OnProgressFetchedListener} that will contain the API response (or null if an error is thrown)
     * @return - An instance of {@link ObveFenError} if there was a problem. <b>Note:</b> A return value of null is not an indicator that
     * it was successful. Prefer handling the callback for success.
     */
    public ObveFenError fetchBehaviorProgress(OnProgressFetchedListener callback) {
        return _eventsController.fetchBehaviorProgress(callback);
    }

// postEvent

    /**
     * Send the passed in {@link Event} to the server as soon as possible.
     *
     * @param event - {@link Event} object to post to the server
     * @return - An instance of {@link ObveFenError} if there was a problem, otherwise null
     */
    public ObveFenError postEvent(Event event) {
        // The cast picks the callback overload, because a bare null would match both
        // postEvent(Event, OnEventPostedListener) and postEvent(Event, WhenToSend).
        return postEvent(event, (OnEventPostedListener) null);
    }

    /**
     * Send the passed in {@link Event} to the server as soon as possible.
     *
     * @param event    - {@link Event} object to post to the server
     * @param callback - {@link OnEventPostedListener} that will contain the API response (or null if an error is thrown)
     * @return - An instance of {@link ObveFenError} if there was a problem. <b>Note:</b> A return value of null is not an indicator that
     * it was successful. Prefer handling the callback for success.
     */
    public ObveFenError postEvent(Event event, OnEventPostedListener callback) {
        // Posts with no explicit timing are sent ASAP.
        return postEvent(event, EventsManager.WhenToSend.ASAP, callback);
    }

    /**
     * Send the passed in {@link Event} to the server as soon as possible.
     *
     * @param event - {@link EventBuilder} object representing the event to post to the server
     * @return - An instance of {@link ObveFenError} if there was a problem, otherwise null
     */
    public ObveFenError postEvent(EventBuilder<?> event) {
        // The cast is needed here for the same reason, choosing between the callback and
        // WhenToSend overloads.
        return postEvent(event, (OnEventPostedListener) null);
    }

    /**
     * Send the passed in {@link Event} to the server as soon as possible.
     *
     * @param event    - {@link EventBuilder} object representing the event to post to the server
     * @param callback - {@link OnEventPostedListener} that will contain the API response (or null if an error is thrown)
     * @return - An instance of {@link ObveFenError} if there was a problem. <b>Note:</b> A return value of null is not an indicator that
     * it was successful. Prefer handling the callback for success.
     */
    public ObveFenError postEvent(EventBuilder<?> event, OnEventPostedListener callback) {
        // The builder is built at post time, so a null builder throws NullPointerException before
        // the controller is reached.
        return postEvent(event.build(), EventsManager.WhenToSend.ASAP, callback);
    }

    /**
     * Send the passed in {@link Event} to the server as soon as possible.
     *
     * @param event - {@link SimpleEventBuilder} object representing the event to post to the server
     * @return - An instance of {@link ObveFenError} if there was a problem, otherwise null
     */
    public ObveFenError postEvent(SimpleEventBuilder event) {
        // The cast again chooses the callback overload over the WhenToSend one.
        return postEvent(event, (OnEventPostedListener) null);
    }

    /**
     * Send the passed in {@link Event} to the server as soon as possible.
     *
     * @param event    - {@link SimpleEventBuilder} object representing the event to post to the server
     * @param callback - {@link OnEventPostedListener} that will contain the API response (or null if an error is thrown)
     * @return - An instance of {@link ObveFenError} if there was a problem. <b>Note:</b> A return value of null is not an indicator that
     * it was successful. Prefer handling the callback for success.
     */
    public ObveFenError postEvent(SimpleEventBuilder event, OnEventPostedListener callback) {
        return postEvent(event.build(), WhenToSend.ASAP, callback);
    }

    /**
     * Send the passed in {@link Event} to the server. The time at which the call will be made depends on the passed in value.
     *
     * @param event - {@link Event} object to post to the server
     * @param aWhen - when to make the call
     * @return - An instance of {@link ObveFenError} if there was a problem, otherwise null
     */
    public ObveFenError postEvent(Event event, WhenToSend aWhen) {
        // No cast is needed because only one three-argument overload takes an Event first.
        return postEvent(event, aWhen, null);
    }

    /**
     * Send the passed in {@link Event} to the server. The time at which the call will be made depends on the passed in value.
     *
     * @param event    - {@link Event} object to post to the server
     * @param aWhen    - when to make the call
     * @param callback - {@link OnEventPostedListener} that will contain the API response (or null if an error is thrown)
     * @return - An instance of {@link ObveFenError} if there was a problem. <b>Note:</b> A return value of null is not an indicator that
     * it was successful. Prefer handling the callback for success.
     */
    public ObveFenError postEvent(Event event, WhenToSend aWhen, OnEventPostedListener callback) {
        return _eventsController.postEvent(event, aWhen, callback);
    }

    /**
     * Send the passed in {@link Event} to the server. The time at which the call will be made depends on the passed in value.
     *
     * @param event - {@link EventBuilder} object representing the event to post to the server
     * @param aWhen - when to make the call
     * @return - An instance of {@link ObveFenError} if there was a problem, otherwise null
     */
    public ObveFenError postEvent(EventBuilder<?> event, WhenToSend aWhen) {
        return postEvent(event, aWhen, null);
    }

    /**
     * Send the passed in {@link Event} to the server. The time at which the call will be made depends on the passed in value.
     *
     * @param event    - {@link EventBuilder} object representing the event to post to the server
     * @param aWhen    - when to make the call
     * @param callback - {@link OnEventPostedListener} that will contain the API response (or null if an error is thrown)
     * @return - An instance of {@link ObveFenError} if there was a problem. <b>Note:</b> A return value of null is not an indicator that
     * it was successful. Prefer handling the callback for success.
     */
    public ObveFenError postEvent(EventBuilder<?> event, WhenToSend aWhen, OnEventPostedListener callback) {
        return _eventsController.postEvent(event.build(), aWhen, callback);
    }

    /**
     * Send the passed in {@link Event} to the server. The time at which the call will be made depends on the passed in value.
     *
     * @param event - {@link SimpleEventBuilder} object representing the event to post to the server
     * @param aWhen - when to make the call
     * @return - An instance of {@link ObveFenError} if there was a problem, otherwise null
     */
    public ObveFenError postEvent(SimpleEventBuilder event, WhenToSend aWhen) {
        return postEvent(event, aWhen, null);
    }

    /**
     * Send the passed in {@link Event} to the server. The time at which the call will be made depends on the passed in value.
     *
     * @param event    - {@link SimpleEventBuilder} object representing the event to post to the server
     * @param aWhen    - when to make the call
     * @param callback - {@link OnEventPostedListener} that will contain the API response (or null if an error is thrown)
     * @return - An instance of {@link ObveFenError} if there was a problem. <b>Note:</b> A return value of null is not an indicator that
     * it was successful. Prefer handling the callback for success.
     */
    public ObveFenError postEvent(SimpleEventBuilder event, WhenToSend aWhen, OnEventPostedListener callback) {
        return _eventsController.postEvent(event.build(), aWhen, callback);
    }

// from controller

    @Override
    public void onEventsResult(final HttpRequest request, final ProgressFetchedResponse response) {
        // Results are reposted through the handler, so listeners run on the handler's thread
        // rather than the thread that produced the result.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The request's own callback takes precedence, and the default listener is used
                // only when the request carried none. If neither is present, the response is
                // dropped. The stored callback is assumed to be an OnProgressFetchedListener.
                if (request.getCallback() != null) {
                    ((OnProgressFetchedListener) request.getCallback()).onProgressFetched(response, null);
                } else if (EventsManager.this._developerListener != null && EventsManager.this._developerListener.get() != null) {
                    ((EventsListener) EventsManager.this._developerListener.get()).onProgressFetched(response);
                }
            }
        });
    }

    @Override
    public void onEventPosted(final HttpRequest request, final EventPostedResponse response) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Same precedence as progress results: the request's callback first, then the
                // default listener, and otherwise nothing. The stored callback is cast to
                // OnEventPostedListener.
                if (request.getCallback() != null) {
                    ((OnEventPostedListener) request.getCallback()).onEventPosted(response, null);
                } else if (EventsManager.this._developerListener != null && EventsManager.this._developerListener.get() != null) {
                    ((EventsListener) EventsManager.this._developerListener.get()).onEventPosted(response);
                }
            }
        });
    }

    @Override
    public void onFailure(final ObveFenError error, final SingleCallbackPerMethodFromManager callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On failure a callback receives a null response, so the error argument is what
                // distinguishes failure from success.
                if (callback != null) {
                    // Only this manager's two callback types are recognized. Any other non-null
                    // callback receives nothing, and the default listener is not tried either.
                    if (callback instanceof OnProgressFetchedListener) {
                        ((OnProgressFetchedListener) callback).onProgressFetched(null, error);
                    } else if (callback instanceof OnEventPostedListener) {
                        ((OnEventPostedListener) callback).onEventPosted(null, error);
                    }
                } else if (EventsManager.this._developerListener != null && EventsManager.this._developerListener.get() != null) {
                    ((EventsListener) EventsManager.this._developerListener.get()).onFailure(error);
                }
            }
        });
    }

// public callback interfaces

    /**
     * This interface allows the callback from a {@link #fetchBehaviorProgress()} call, as an alternative to the default
     * {@link EventsListener}.
     */
    public static interface OnProgressFetchedListener extends SingleCallbackPerMethodFromManager {
        /**
         * This manager passes either a response with a null error, or a null response with the
         * error.
         */
        void onProgressFetched(ProgressFetchedResponse response, ObveFenError error);
    }

    /**
     * This interface allows the callback from a {@link #postEvent(Event)} call, as an alternative to the default
     * {@link EventsListener}.
     */
    public static interface OnEventPostedListener extends SingleCallbackPerMethodFromManager {
        /**
         * This manager passes either a response with a null error, or a null response with the
         * error.
         */
        void onEventPosted(EventPostedResponse response, ObveFenError error);
    }

// utility classes

    public static class SimpleEventBuilder {
        private final EventItemBuilder<EventItemBuilder> _item;
        private final String _eventName;

        public SimpleEventBuilder(String eventName) {
            _eventName = eventName;
            // One item builder lives as long as this object, so every added attribute goes onto
            // that single item.
            _item = new EventItemBuilder<>();
        }

        public SimpleEventBuilder addAttribute(String key, String value) {
            _item.setAttribute(key, value);
            return this;
        }

        public Event build() {
            // Each call creates a new EventBuilder with the stored event name and adds this
            // object's one item builder to it.
            return new EventBuilder<>(_eventName).addItemBuilder(_item).build();
        }
    }
}
