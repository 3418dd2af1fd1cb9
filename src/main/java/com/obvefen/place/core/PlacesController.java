package com.obvefen.place.core;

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
import com.obvefen.core.util.Log;
import com.obvefen.core.util.Util;
import com.obvefen.place.R;
import com.obvefen.place.api.data.CheckinResult;
import com.obvefen.place.api.data.Place;
import com.obvefen.place.core.data.CheckInRequest;
import com.obvefen.place.core.data.Coordinates;
import com.obvefen.place.core.data.CorePlace;
import com.obvefen.place.core.results.CoreCheckinResult;
import com.obvefen.place.core.results.PlaceResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Builds the fetch and check-in HTTP requests, parses their responses, caches the last fetched
 * places and reports every outcome to a FromPlacesController.
 */
public class PlacesController extends BaseController {
    private static final String TAG = "ObveFen.Place";

    /**
     * Replaced rather than modified, both on each successful fetch and on deauthentication.
     */
    private List<Place> _latestPlaces = new ArrayList<Place>();

    public PlacesController(CallbackFromController caller) {
        super(caller);
    }

    /**
     * Nothing user-specific is prepared on authentication; the cached places stay as they are.
     */
    @Override
    public void authenticateUser(String userId) {

    }

    @Override
    public void deauthenticateUser() {
        // reset the cache information
        _latestPlaces = new ArrayList<Place>();
        // Also zeroes the refresh time kept by the base controller.
        _lastRefreshedTime = 0;
    }

    /**
     * baseURL reads this to build the check-in path. It holds the ID from the most recent checkIn
     * call.
     */
    private String placeId;

    /**
     * Fetch a list of places based on Location, radius, a limit, and a type.
     * Once fetched, the list can also be read by calling {@link #getPlaces()}.
     *
     * @param location The current location of the user as reported by the device.
     * @param radius   The current radius (in meter) that we use to find nearby Places.
     * @param limit    The maximum number of places to return
     * @param type     The type of places to filter by.
     *                  Leave null to fetch all kinds of places.
     * @param callback called when the list of places has been fetched. see: {@link com.obvefen.place.api.PlacesManager.OnPlacesFetchedListener}
     * @return null if everything goes well, or a {@link ObveFenError} if it fails.
     */
    public ObveFenError fetchPlaces(Location location, int radius, int limit, String type, BaseManager.SingleCallbackPerMethodFromManager callback) {
        ObveFenError error = null;
        // Only the first failing check is reported, and no request is sent when an error is
        // returned. Limit and type are not checked, so zero or negative limits go out as given.
        if (location == null) {
            Log.e(TAG, "Failed! Please make sure to provide valid location.");
            error = new ObveFenError(ObveFenError.Type.ValidationError, "no_location_specified");
        } else if (radius < 1) {
            Log.e(TAG, "Failed! Radius needs to be > 1 to fetch places.");
            error = new ObveFenError(ObveFenError.Type.ValidationError, "radius_too_small");
        } else {
            final HttpRequestBuilder builder;
            Coordinates coord = new Coordinates(location.getLatitude(), location.getLongitude(), radius, location.getAccuracy());
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("limit", String.valueOf(limit));
            if (type != null) {
                params.put("filter_by", type);
            }
            // Locale.US keeps '.' as the decimal separator whatever the device locale. For
            // example, latitude 42.3601 is sent as "42.3601000", where a German default locale
            // would give "42,3601000".
            params.put("location[latitude]", String.format(Locale.US, "%.7f", coord.getLatitude()));
            params.put("location[longitude]", String.format(Locale.US, "%.7f", coord.getLongitude()));
            // %d needs an integral value here; a floating-point radius would throw
            // IllegalFormatConversionException.
            params.put("location[radius]", String.format(Locale.US, "%d", coord.getRadius()));
            params.put("location[accuracy]", String.format(Locale.US, "%.7f", coord.getAccuracy()));
            // The path keeps the :host and :appid placeholders as literal text.
            builder = new HttpRequestBuilder(HttpClient.Method.GET, baseURL(PLACE_KINDS.FETCH_PLACES));
            builder.params(params).callback(callback).callKind(PLACE_KINDS.FETCH_PLACES);
            // Sent asynchronously. callKind tells onComplete which parser to use, and the callback
            // travels with the request to come back from getCallback.
            getHttp(PLACE_KINDS.FETCH_PLACES, builder.build());
        }
        // Null only means the request was queued, not that it succeeded.
        return error;
    }

    /**
     * The base url for a request
     *
     * @param kind The kind of request.
     * @return The base url for a request
     */
    public String baseURL(RequestProcessor.KINDS kind) {
        // Any other kind yields an empty URL.
        String requestURL = "";
        if (kind.equals(PLACE_KINDS.FETCH_PLACES)) {
            requestURL = ":host/api/v1/apps/:appid/places";
        } else if (kind.equals(PLACE_KINDS.CHECKIN)) {
            // Depends on placeId, so checkIn must set it before calling this.
            requestURL = String.format(":host/api/v1/apps/:appid/places/%s/check_ins", placeId);
        }
        return requestURL;
    }

    /**
     * Process the response from the Places Endpoint.
     *
     * @param request  that was processed.
     * @param response to the request.
     */
    @Override
    public void onComplete(HttpRequest request, HttpResponse response) {
        FromPlacesController listener;

        // Assumes only PLACE_KINDS requests are routed to this controller.
        final PLACE_KINDS kind = (PLACE_KINDS) request.getCallKind();

        //get the listener (cast it)
        listener = _managerListener != null && _managerListener.get() != null ?
                (FromPlacesController) _managerListener.get()
                : null;
        // Returning here also skips the cache update, so a fetch that completes after the manager
        // is gone leaves the old places in place.
        if (listener == null) {
            //we don't have the listener we must have been GC'ed : abort
            return;
        }
        try {
            // Gson returns null for empty content, which then takes the malformed-JSON branch.
            Map jsonMap = _gson.fromJson(response.getContent(), Map.class);
            final ResultStatus result = (jsonMap != null) ? new ResultStatus(jsonMap) : null;
            if (jsonMap == null) {
                //failed on json level: malformed response
                String message = String.format(Locale.getDefault(),
                        "Malformed Json returned: [%s]", response.getContent());
                ObveFenError error =
                        new ObveFenError(kind,
                                "malformed_json",
                                message,
                                response);
                listener.onFailure(error, request.getCallback());
            } else if (result.checkStatus()) {
                if (kind == PLACE_KINDS.FETCH_PLACES) {
                    // Build the result object from a successful request:
                    PlaceResult placeResult = PlaceResult.make(jsonMap);

                    if (placeResult != null) {
                        // The cache is updated before notifying, so getPlaces called inside the
                        // callback already sees the new list.
                        _latestPlaces = placeResult.getPlaces();
                        listener.onPlacesFetched(_latestPlaces, request.getCallback());
                    } else {
                        String message = String.format("Didn't get a Result: %s", response.getContent());
                        ObveFenError error =
                                new ObveFenError(kind,
                                        "bad_response_exception",
                                        message,
                                        response);
                        listener.onFailure(error, request.getCallback());
                    }
                } else if (kind == PLACE_KINDS.CHECKIN) {
                    // Build the result object from a successful request:
                    CoreCheckinResult checkinResult = CoreCheckinResult.make(jsonMap);

                    if (checkinResult != null) {
                        // Success is reported first. If the response has no user, onFailure
                        // follows on the same callback, so one check-in can produce both a result
                        // and an error.
                        listener.onCheckedIn(checkinResult, request.getCallback());
                        if (checkinResult.getUser() != null) {
                            checkinResult.getUser().getAvailablePoints();
                        } else {
                            String message = String.format("Cannot get user from result %s", response.getContent());
                            ObveFenError error =
                                    new ObveFenError(kind,
                                            "bad_response_exception",
                                            message,
                                            response);
                            listener.onFailure(error, request.getCallback());
                        }
                    } else {
                        String message = String.format("Didn't get a Result: %s", response.getContent());
                        ObveFenError error =
                                new ObveFenError(kind,
                                        "bad_response_exception",
                                        message,
                                        response);
                        listener.onFailure(error, request.getCallback());
                    }
                }
            } else {
                // The code and message come from the server's error payload; see
                // PlacesErrors.getMessage for the fallback.
                final PlacesErrors errors = new PlacesErrors(result);

                ObveFenError error = new ObveFenError(kind,
                        ObveFenError.Type.ServerError,
                        errors.getCode(),
                        errors.getMessage(),
                        response);
                listener.onFailure(error, request.getCallback());
            }
        } catch (Exception exception) {
            // Any exception thrown while parsing, including a ClassCastException raised inside
            // PlacesErrors, becomes an Unknown error on the same callback.
            ObveFenError error = new ObveFenError(ObveFenError.Type.Unknown,
                    "bad_response_exception",
                    "Places Response Failed",
                    kind,
                    exception,
                    response);
            listener.onFailure(error, request.getCallback());

        }
    }

    /**
     * Called when the HTTP request failed.
     *
     * @param error The details about the failure.
     */
    @Override
    public void onRequestFailed(ObveFenError error, BaseManager.SingleCallbackPerMethodFromManager managerCallback) {
        // The failure is passed on unchanged, and dropped if the manager is no longer held.
        FromPlacesController listener = _managerListener != null && _managerListener.get() != null ?
                (FromPlacesController) _managerListener.get()
                : null;
        if (listener != null) {
            listener.onFailure(error, managerCallback);  //NON-NLS
        }
    }

    /**
     * Always returns null; every failure arrives through the callback or listener. A null place
     * throws NullPointerException at getID.
     */
    public ObveFenError checkIn(CorePlace place, BaseManager.SingleCallbackPerMethodFromManager callback) {
        ObveFenError error = null;

        // process the check in;
        this.placeId = place.getID();

        // Must follow the placeId assignment above, since baseURL reads that field.
        HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.POST, baseURL(PLACE_KINDS.CHECKIN));
        CheckInRequest createBody = new CheckInRequest(place);
        builder.body(createBody).callback(callback).callKind(PLACE_KINDS.CHECKIN);
        postHttp(PLACE_KINDS.CHECKIN, builder.build());

        return error;
    }

    public List<Place> getPlaces() {
        // Returns the internal list itself; PlacesManager wraps it before handing it out.
        return _latestPlaces;
    }

    /**
     * Also passed to ObveFenError as the kind of the failed request.
     */
    public enum PLACE_KINDS implements RequestProcessor.KINDS {
        FETCH_PLACES, CHECKIN
    }

    private static class PlacesErrors extends BaseErrors {
        PlacesErrors(ResultStatus status) {
            super(status);
        }

        @Override
        public String getMessage() {
            String message = null;
            if (errors != null) {
                // A top-level "message" wins over "check_in" details.
                if (errors.get("message") != null) {
                    // Check for message (on PlacesAPI)
                    message = (String) errors.get("message");
                } else if (errors.get("check_in") != null) {
                    // Check for check in message results
                    final StringBuilder retMessage = new StringBuilder();
                    // Assumes "check_in" is a JSON object; any other shape throws
                    // ClassCastException, which onComplete catches.
                    final Map<?, ?> checkInError = (Map<?, ?>) errors.get("check_in");
                    for (Map.Entry<?, ?> cie : checkInError.entrySet()) {
                        // Entries join in the map's iteration order. For example, a→x and b→y give
                        // " a x, b y", with a leading space from the empty first prefix.
                        String pre = retMessage.length() > 0 ? "," : "";
                        retMessage.append(String.format("%s %s %s", pre, cie.getKey(), cie.getValue()));
                    }
                    message = retMessage.toString();
                }
            }
            if (message == null) {
                // Used when there are no errors, or when neither key is present.
                message = Util.getString(R.string.unknown_message);
            }
            return message;

        }
    }

    /**
     * Implemented by PlacesManager, which posts each of these calls onto its handler.
     */
    public interface FromPlacesController extends BaseController.CallbackFromController {

        void onPlacesFetched(List<Place> places, BaseManager.SingleCallbackPerMethodFromManager callback);

        void onCheckedIn(CheckinResult result, BaseManager.SingleCallbackPerMethodFromManager callback);
    }
}
