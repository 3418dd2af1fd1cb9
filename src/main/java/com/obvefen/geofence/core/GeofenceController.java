package com.obvefen.geofence.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.GeofencingRequest;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.gson.Gson;
import com.google.gson.internal.LinkedHashTreeMap;
import com.google.gson.reflect.TypeToken;
import com.obvefen.core.api.ObveFenError;
import com.obvefen.core.api.generic.GenericRequestManager;
import com.obvefen.core.api.generic.HttpRequestBuilder;
import com.obvefen.core.net.http.HttpClient;
import com.obvefen.core.net.http.HttpRequest;
import com.obvefen.core.net.http.HttpResponse;
import com.obvefen.core.util.JSONObject;
import com.obvefen.core.util.SMPreferences;
import com.obvefen.geofence.api.GeofenceListener;
import com.obvefen.geofence.api.data.GeofenceEvent;
import com.obvefen.geofence.api.data.TriggeredEvent;
import com.obvefen.geofence.service.GeofenceIntentService;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;

/**
 * This controller will do proximity calculations at each step. It takes searching results as initial data source.
 * Then update the data source with current location.
 *
 */
public class GeofenceController implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener,
        ResultCallback<Status>, LocationListener {

    /**
     * Returns the singleton of the GeofenceController
     *
     * @param context to be applied on this controller as current context
     */
    public static GeofenceController getInstance(Context context) {
        // Returns null when Play Services location is unavailable, so callers must check for null.
        // Only the application context from the first successful call is kept.
        if (!LocationHelper.isGpsLocationAvailable()) {
            com.obvefen.core.util.Log.e(TAG, "ObveFen Geofence feature needs Google Play Services, please make sure Google Play Services are in the dependency!");
            return null;
        }
        if (instance == null) {
            instance = new GeofenceController(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Start geofence events updating and monitoring
     */
    public void startGeofenceService(GeofenceListener geofenceListener) {
        // Each call to start gives the empty-list fetch loop a fresh set of retries.
        retries = 0;
        // isStarted is also restored from preferences in the constructor, so this block runs only
        // when the stored flag is false.
        init(geofenceListener);
        if (!isStarted) {
            isStarted = true;
            updateSharedPreferencesStatus(geofence_is_started_key, true);
            startTimestamp = System.currentTimeMillis();
            com.obvefen.core.util.Log.d(TAG, "Geofence service is starting.");
        }
        // When already connected, the current geofences are registered again. Otherwise connect()
        // leads to onConnected, which requests location updates.
        if (_googleApiClient.isConnected()) {
            if (!_geofenceList.isEmpty()) {
                removeGeofencesHandler();
                addGeofencesHandler();
            }
        } else {
            startLocationService();
        }
        notifyStarted();
    }

    /**
     * Stop geofence events updating and monitoring
     */
    public void stopGeofenceService() {
        // This must run before stopLocationService, because removeGeofencesHandler returns early
        // once the client is disconnected.
        removeGeofencesHandler();
        stopLocationService();
        isStarted = false;
        updateSharedPreferencesStatus(geofence_is_started_key, false);
        eventsMap.clear();
        eventsList.clear();
        _geofenceList.clear();
        // A count set through setEventsCount is lost here and has to be set again after a restart.
        eventsCount = DEFAULT_GEOFENCE_SIZE;
        notifyStopped();
    }

    public boolean isStarted() {
        return isStarted;
    }

    public void setIsStarted(boolean isStarted) {
        this.isStarted = isStarted;
        updateSharedPreferencesStatus(geofence_is_started_key, this.isStarted);
    }

    public void setDebugMode(boolean isOn) {
        isDebugMode = isOn;
        updateSharedPreferencesStatus(geofence_is_debug_mode_key, isDebugMode);
    }

    public boolean isDebugMode() {
        return isDebugMode;
    }

    public List<GeofenceEvent> getGeofenceEventsList() {
        if (eventsList.size() > eventsCount) {
            // This returns a view backed by eventsList, capped at eventsCount entries.
            return eventsList.subList(0, eventsCount);
        }
        return eventsList;
    }

    public Map<String, GeofenceEvent> getGeofenceEventsMap() {
        return eventsMap;
    }

    public Location getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(Location location) {
        this.lastLocation = location;
    }

    private void init(GeofenceListener geofenceListener) {
        _geofencePendingIntent = null;
        if (geofenceListener != null) {
            this.listener = geofenceListener;
        }
    }

    /**
     * Set geofence listener to listen update and notification
     *
     * @param geofenceListener you can attach one geofence listener to the controller at
     *                              each time
     */
    public void setGeofenceListener(GeofenceListener geofenceListener) {
        this.listener = geofenceListener;
    }

    private void startLocationService() {
        _googleApiClient.connect();
    }

    private void stopLocationService() {
        _googleApiClient.disconnect();
    }

    /**
     * Asynch fetch events list from server under given payload request
     *
     * @param location used to fetch events list around this location. please put the latest
     *                 location as possible
     * @param range    the range around given location, around this range area will be returned
     * @param limit    the limit of returned events size from server
     * @param payload  url of the geo events request; when null the previously set url is used
     */
    private boolean fetchGeoEventsFromUrl(final Location location, final int range, final int limit, String payload) {
        // A non-null payload replaces geoEventsUrl for all later calls made with a null payload.
        if (payload != null) {
            this.geoEventsUrl = payload;
        }
        if (this.geoEventsUrl == null || this.geoEventsUrl.isEmpty()) {
            com.obvefen.core.util.Log.d(TAG, "This payload for current user is not available!");
            return false;
        }
        String url = this.geoEventsUrl;
        if (location == null) {
            com.obvefen.core.util.Log.d(TAG, "Invalid location!");
            return false;
        }
        HttpRequestBuilder builder = new HttpRequestBuilder(HttpClient.Method.GET, url).params(
                new HashMap<String, Object>() {
                    {
                        put("limit", limit);
                        put("radius", range);
                        // Locale.US keeps the decimal separator a dot whatever the device locale
                        // is. %f writes six decimals, for example "40.712800,-74.006000".
                        put("ll", String.format(Locale.US, "%f,%f", location.getLatitude(), location.getLongitude()));
                        put("accuracy", location.getAccuracy());
                    }
                }
        );
        builder = builder.callback(new GenericRequestManager.OnRequestCompleteListener() {
            @Override
            public void onCompletion(HttpRequest request, HttpResponse response, ObveFenError error) {
                if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
                    com.obvefen.core.util.Log.d(TAG, String.format(Locale.US, "finished geo events request: %s", request.getOriginalURL()));
                }
                if (error != null) {
                    com.obvefen.core.util.Log.e(TAG, "Geofence events request failed! " + error.getMessage());
                } else {
                    if (response.getBodyString() == null) {
                        com.obvefen.core.util.Log.e(TAG, "No json response from geoevents request.");
                    } else {
                        // Only the "events" object of the body is used. Its keys are trigger type
                        // names.
                        geoEventsJSON = JSONObject.create(response.getBodyString()).getJSONObject("events");
                        generateEventsList(geoEventsJSON);
                    }
                }
            }
        });

        genericRequestManager.sendRequest(builder);
        // true means only that the request was handed to the request manager. Failures are
        // reported in the callback.
        return true;
    }

    /**
     * Set the GeofenceList and update the all data according to given events list
     *
     * @param geoEventsJSON The GeofenceEvents Object
     *                      from server
     */
    private void generateEventsList(JSONObject geoEventsJSON) {
        if (context == null) {
            return;
        }
        // reset the latest fetch timestamp
        synchronized (this) {
            // Zero means no fetch is pending, and fetchEventsListFromServer sets it again.
            latestFetchTimestamp = 0l;
        }
        long timestamp = System.currentTimeMillis();
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format("Events list response received from server. Interval from service started: %d ms", timestamp - startTimestamp));
        }
        // Parsing and distance calculation run in doInBackground, and updateCurrentEvents runs in
        // onPostExecute on the main thread.
        new GenerateEventsListTask().execute(geoEventsJSON);
    }

    private List<GeofenceEvent> setGeofenceEventsList(JSONObject eventsListObject) {
        List<GeofenceEvent> tempList = new ArrayList<>();
        if (eventsListObject != null) {
            Iterator<String> iter = eventsListObject.keys();

            while (iter.hasNext()) {
                String triggerTypeString = iter.next();
                // Each key holds an array of event arrays. A key without an array is skipped.
                JSONArray array = eventsListObject.getJSONArray(triggerTypeString);
                if (array == null) {
                    continue;
                }

                for (int i = 0; i < array.length(); i++) {
                    // Each entry is itself an array with latitude at index 0 and longitude at
                    // index 1. Entries that are not arrays are skipped.
                    JSONArray geofenceEventArray = array.optJSONArray(i);
                    if (geofenceEventArray == null) {
                        continue;
                    }
                    float geofenceDistance = getGeofenceDistance(geofenceEventArray);
                    if (shouldAddGeofence(geofenceDistance)) {
                        GeofenceEvent event = new GeofenceEvent(triggerTypeString, geofenceEventArray, geofenceDistance);
                        tempList.add(event);
                    }
                }
            }
            long timestamp = System.currentTimeMillis();
            if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
                com.obvefen.core.util.Log.d(TAG, String.format("All geofence events within distance generated, size: %d. Interval from service started: %d ms", tempList.size(), timestamp - startTimestamp));
            }
            return tempList;
        }
        return tempList;
    }

    private void updateCurrentEvents(List<GeofenceEvent> list) {

        // The sort is ascending by distance, so the last element is the farthest event and the
        // list can be capped from the front.
        Collections.sort(list, new GeofenceEventsComparator()); // sorted in this line
        // A subList view is assigned here, and it is copied into a fresh eventsList on the next
        // lines.
        if (list.size() > DEFAULT_EVENT_LIST_SIZE) {
            list = list.subList(0, DEFAULT_EVENT_LIST_SIZE);
        }

        eventsList = new ArrayList<>();
        eventsList.addAll(list);

        if (!eventsList.isEmpty()) {
            // On an empty result farthestGeofenceEventDistance keeps its previous value.
            farthestGeofenceEventDistance = eventsList.get(eventsList.size() - 1).getDistance();
        }

        long timestamp = System.currentTimeMillis();
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format("Sorted events list generated! Farthest distance: %f m. Interval from service started: %d ms", farthestGeofenceEventDistance, timestamp - startTimestamp));
        }

        // update the inside the service geofence window according to fetched events list
        updateGeofenceEvents(list);
    }

    /**
     * Set an events list with geofence (events list will be sub sampled to the first eventsCount events of the
     * given list), and remove the old geofences that are no longer in it.
     *
     * @param list contains the GeofenceEvent instances only for inside service events update
     */
    private void updateGeofenceEvents(List<GeofenceEvent> list) {

        if (_googleApiClient == null) {
            return;
        }

        // set max events in geofence list. Same events in different list will be considered as unique events
        if (list.size() > eventsCount) {
            list = list.subList(0, eventsCount);
        }

        if (!list.isEmpty()) {
            // cache new events copy
            Set<String> cacheSet = new HashSet<>();
            if (_geofenceList.isEmpty()) {
                eventsMap.clear();
            }
            int totalDistance = 0;
            for (GeofenceEvent event : list) {
                String requestId = event.getID();
                // Events already in eventsMap are not rebuilt. Only new request ids get a
                // Geofence, so _geofenceList and eventsMap have to stay in step.
                if (!eventsMap.containsKey(requestId)) {
                    _geofenceList.add(buildGeofenceWithType(event));
                    eventsMap.put(requestId, event);
                }
                cacheSet.add(requestId);
                totalDistance += event.getDistance();
            }

            // remove olds
            Iterator<Geofence> iterator = _geofenceList.iterator();
            while (iterator.hasNext()) {
                String requestId = iterator.next().getRequestId();
                if (!cacheSet.contains(requestId)) {
                    iterator.remove();
                    eventsMap.remove(requestId);
                }
            }
            // totalDistance is an int, so each += truncates the running sum and the division is
            // integer division. For example, 100.7 m and 250.4 m give 100, then 350, then an
            // average of 175.
            averageGeofenceEventDistance = totalDistance / list.size();
        }
        long timestamp = System.currentTimeMillis();
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format("In service geofence events list updated! size: %d, average distance: %f m. Interval from service started: %d ms", _geofenceList.size(), averageGeofenceEventDistance, timestamp - startTimestamp));
        }

        if (!_geofenceList.isEmpty()) {
            // Removing by PendingIntent clears every geofence registered with that intent, so the
            // whole current list is registered again. This also renews the 12 hour expiration.
            removeGeofencesHandler();
            addGeofencesHandler();
        }

        // save event map to the file
        saveGeofenceEventsMap();

        // notify the update
        notifyUpdated();
    }

    /**
     * distance between this geofence event location with the current location
     */
    private float getGeofenceDistance(JSONArray array) {
        // With no known location every event gets exactly DEFAULT_RANGE_IN_METER, and
        // shouldAddGeofence uses a strict less-than, so every event is dropped until a location
        // arrives.
        if (lastLocation == null) {
            return DEFAULT_RANGE_IN_METER;
        }
        destLocation = new Location("dest");
        destLocation.setLatitude(array.optDouble(0));
        destLocation.setLongitude(array.optDouble(1));
        return destLocation.distanceTo(lastLocation);
    }

    /*
    Check if moved enough distance from the last fetch location. If yes, we need to fetch a new events list based on
    current location the farthest geofence event within the current events list.
     */
    private boolean shouldFetchEventsListFromServer(Location currentLocation) {
        // Refetching starts once the device has moved more than half of the farthest kept event's
        // distance. A farthest event at 4000 m triggers a fetch after moving more than 2000 m from
        // lastFetchLocation.
        return lastFetchLocation != null && currentLocation.distanceTo(lastFetchLocation) > farthestGeofenceEventDistance / 2;
    }

    /*
    Fetch events list from server with the default range and events limit
     */
    private void fetchEventsListFromServer(Location currentLocation) {
        // The default radius is 1000 * 1609 = 1,609,000 m, and the limit is 50 * 20 = 1000, the
        // same as DEFAULT_EVENT_LIST_SIZE.
        fetchEventsListFromServer(currentLocation, DEFAULT_RANGE_IN_METER, DEFAULT_GEOFENCE_SIZE * 20);
    }

    /**
     * Fetch an events list from server with given conditions
     */
    private void fetchEventsListFromServer(Location currentLocation, int radius, int limit) {
        latestFetchTimestamp = System.currentTimeMillis();
        String offlineUrl = this.offlineGeofenceEventsURL;
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format("Offline url: %s", offlineUrl));
        }
        // fetch events list from server
        fetchGeoEventsFromUrl(currentLocation, radius,
                limit, offlineUrl);

    }

    /*
        This situation is the same as above. If athe same time, the user drive too far from current fetch
        events list location and also enough distance from the latest geofence events list location. The app no
        longer needs to pull events list from the server, but only needs to re-sort the in service
        geofence events list.
     */
    private boolean shouldRefreshEventsListWithLatestLocation(Location currentLocation) {
        // The refresh threshold is the smaller of half the average distance and 200 m. An average
        // of 1000 m gives 200 m, and an average of 300 m gives 150 m.
        return lastGeofenceListLocation != null && currentLocation.distanceTo(lastGeofenceListLocation) > Math.min(averageGeofenceEventDistance / 2, MIN_REFRESH_EVENT_LIST_RANGE_IN_METER);
    }

    private void refreshEventsListWithLatestLocation(Location currentLocation) {
        List<GeofenceEvent> list = new ArrayList<>();
        // Distances are updated in place on the existing event objects before re-sorting.
        for (GeofenceEvent event : eventsList) {
            event.setDistance(currentLocation.distanceTo(event.getLocation()));
        }
        list.addAll(eventsList);

        // This re-sorts and re-registers without a network request.
        updateCurrentEvents(list);
    }

    ////////////////////////////////////////////////////////

    private GeofenceController(Context ctx) {
        this.context = ctx;
        loadOfflineStatus();
        if (_googleApiClient == null)
            buildGoogleApiClient();
    }

    /*
       Builds a GoogleApiClient. Uses the addApi() method to request the LocationServices API.
    */
    private synchronized void buildGoogleApiClient() {
        _googleApiClient = new GoogleApiClient.Builder(context)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
    }

    private void createLocationRequest() {
        LocationRequest request = new LocationRequest();
        request.setInterval(locationUpdateInterval);
        request.setFastestInterval(fastestLocationUpdateInterval);
        // Balanced power accuracy uses the interval fields set before connecting.
        request.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        try {
            LocationServices.FusedLocationApi.requestLocationUpdates(_googleApiClient, request, this);
        } catch (SecurityException se) {
            // Without a location permission no updates are requested, and the listener gets a
            // PermissionError.
            logSecurityException(se);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        long timestamp = System.currentTimeMillis();
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format("Connected to GoogleApiClient. Interval from service started: %d ms", timestamp - startTimestamp));
        }

        try {
            // The last known location is kept only when one exists at connect time.
            if (LocationServices.FusedLocationApi.getLastLocation(_googleApiClient) != null) {
                lastLocation = LocationServices.FusedLocationApi.getLastLocation(_googleApiClient);
            }
            createLocationRequest();
        } catch (SecurityException se) {
            logSecurityException(se);
        }
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

        long timestamp = System.currentTimeMillis();
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format("Connection failed: ConnectionResult.getErrorCode() = %d. Interval from service started: %d ms", connectionResult.getErrorCode(), timestamp - startTimestamp));
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        long timestamp = System.currentTimeMillis();
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format("GoogleApiClient service is suspended. Interval from service started: %d ms", timestamp - startTimestamp));
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        if (location == null) {
            com.obvefen.core.util.Log.e(TAG, "Location is null");
            return;
        }

        lastLocation = location;
        long timestamp = System.currentTimeMillis();
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format("OnLocationChanged: latitude: %f, longitude %f. Interval from service started: %d ms", location.getLatitude(), location.getLongitude(), timestamp - startTimestamp));
        }

        if (eventsList.isEmpty()) {
            // retries starts at 0 and only goes up, so a limit of -1 is never matched and fetching
            // repeats without end. A limit of 0 stops the service on the first empty update.
            if (retries == defaultRetryTimes) {
                // give up
                if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
                    com.obvefen.core.util.Log.d(TAG, String.format(Locale.US, "Geofence events list is still empty after %d times, assume either there's no event on server, or user is too far away from any nearby events. Stopping geofence service until restart service.", defaultRetryTimes));
                }
                // stop service, remove pump, and pending intents
                stopGeofenceService();
            } else {
                retries++;
                if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
                    com.obvefen.core.util.Log.d(TAG, String.format(Locale.US, "Geofence events list is empty! Fetch started. %d retry.", retries));
                }
                // The list stays empty until the async parse posts back, so every location update
                // in that window sends another fetch and uses up one more retry.
                fetchEventsListFromServer(lastLocation);
                lastFetchLocation = location;
                lastGeofenceListLocation = location;
            }
            return;
        }

        if (shouldFetchEventsListFromServer(location)) {
            com.obvefen.core.util.Log.d(TAG, "Moved far enough from last fetch location! Starting places fetch request.");
            // Both a fetch and a local refresh may run on the same update. The fetched list later
            // replaces the refreshed one.
            fetchEventsListFromServer(lastLocation);
            lastFetchLocation = location;
        }

        if (shouldRefreshEventsListWithLatestLocation(location)) {
            com.obvefen.core.util.Log.d(TAG, "Moved far enough from last refresh geofence events location! Updating in service geofence events.");
            // refreshing distances of in service geofence events list will NOT overlap with fetching events list.
            // For this two operation are all operating on different data source, and all distance await operation
            // will be sorting later in the updateCurrentEvents() so there won't be any problem.
            refreshEventsListWithLatestLocation(location);
            lastGeofenceListLocation = location;
        }

    }

    private GeofencingRequest getGeofencingRequest() {
        GeofencingRequest.Builder builder = new GeofencingRequest.Builder();
        // Geofences that the device is already inside fire an enter transition as soon as they are
        // added.
        builder.setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER);
        builder.addGeofences(_geofenceList);
        return builder.build();
    }

    private void addGeofencesHandler() {
        if (!_googleApiClient.isConnected()) {
            com.obvefen.core.util.Log.e(TAG, "Google Api HttpClient is not connected.");
            return;
        }
        try {
            LocationServices.GeofencingApi.addGeofences(
                    _googleApiClient,
                    getGeofencingRequest(),
                    getGeofencePendingIntent()
            ).setResultCallback(this);
        } catch (SecurityException se) {
            logSecurityException(se);
        }
    }

    private void removeGeofencesHandler() {
        if (!_googleApiClient.isConnected()) {
            com.obvefen.core.util.Log.e(TAG, "Google Api HttpClient is not connected.");
            return;
        }

        try {
            LocationServices.GeofencingApi.removeGeofences(
                    _googleApiClient,
                    getGeofencePendingIntent()
            ).setResultCallback(this);
        } catch (SecurityException se) {
            logSecurityException(se);
        }
    }

    private void logSecurityException(SecurityException se) {
        com.obvefen.core.util.Log.e(TAG, "INVALID location permission. You need to use ACCESS_FINE_LOCATION with geofence", se);
        notifyError(new ObveFenError(ObveFenError.Type.PermissionError, "missing_location_permission", "Please add ACCESS_FINE_LOCATION permission to use geofence service!"));
    }

    @Override
    public void onResult(Status status) {
        if (status.isSuccess()) {
            // One callback serves both add and remove results, so each success flips this flag.
            _geofencesAdded = !_geofencesAdded;
        } else {
            String errorMessage = GeofenceErrorMessages.getErrorString(status.getStatusCode());
            com.obvefen.core.util.Log.e(TAG, "Error on handling geofence intent: " + errorMessage);
            // The listener gets the status message, while the log gets the mapped error string.
            notifyError(new ObveFenError(ObveFenError.Type.Unknown, "add_geofence_events_error", status.getStatusMessage()));
        }
    }

    private PendingIntent getGeofencePendingIntent() {
        if (_geofencePendingIntent != null)
            return _geofencePendingIntent;

        // defaultGeofenceServiceClass is read each time an intent is built, so
        // setCustomGeofenceService affects later add and remove calls.
        Intent intent = new Intent(context, defaultGeofenceServiceClass);
        // FLAG_UPDATE_CURRENT with request code 0 gives back the same PendingIntent for the same
        // service class, so a remove can match an earlier add.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /*
    Build a geofence for specific trigger type
     */
    private Geofence buildGeofenceWithType(GeofenceEvent geofenceEvent) {
        String requestID = geofenceEvent.getID();
        GeofenceEvent.TriggerType triggerType = geofenceEvent.getTriggerType();
        Geofence.Builder builder = new Geofence.Builder();
        builder.setRequestId(requestID).setCircularRegion(
                geofenceEvent.getLatitude(),
                geofenceEvent.getLongitude(),
                ((float) geofenceEvent.getRadius())
        ).setLoiteringDelay(geofenceEvent.getDelay() * 1000).setNotificationResponsiveness(GEOFENCE_RESPONSIVE_NOTIFICATION_TIME).setExpirationDuration(GEOFENCE_EXPIRATION_IN_MILLISECONDS);
        switch (triggerType) {
            case ENTER:
                builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER);
                break;
            case EXIT:
                builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_EXIT);
                break;
            case DWELL:
                builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_DWELL);
                break;
            // Unknown trigger types are registered as enter geofences.
            default:
                builder.setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER);
                break;
        }
        return builder.build();
    }

    private void notifyUpdated() {
        com.obvefen.core.util.Log.d(TAG, "Geofence events list updated!");
        if (listener != null) {
            listener.onGeofenceEventsUpdated(getGeofenceEventsList());
        }
    }

    public void notifyEventTriggered(TriggeredEvent event) {
        com.obvefen.core.util.Log.d(TAG, "Notify geofence event is triggered!");
        if (listener != null) {
            listener.onGeofenceEventTriggered(event);
        }
    }

    private void notifyStarted() {
        com.obvefen.core.util.Log.d(TAG, "Notify geofence service started!");
        if (listener != null) {
            listener.onGeofenceServiceStarted();
        }
    }

    private void notifyStopped() {
        com.obvefen.core.util.Log.d(TAG, "Notify geofence service stopped!");
        if (listener != null) {
            listener.onGeofenceServiceStopped();
        }
    }

    private void notifyError(ObveFenError error) {
        com.obvefen.core.util.Log.d(TAG, "Notify geofence error! " + error.getMessage());
        if (listener != null) {
            listener.onError(error);
        }
    }

    public double getHalfFarthestDistance() {
        // This is the same value that shouldFetchEventsListFromServer compares against.
        return farthestGeofenceEventDistance / 2;
    }

    public double getHalfAverageDistance() {
        // The refresh check uses the smaller of this value and 200 m.
        return averageGeofenceEventDistance / 2;
    }

    private void updateSharedPreferencesStatus(String key, boolean value) {
        SMPreferences pref = SMPreferences.use(SMPreferences.Pools.GeofenceFile);
        pref.setBoolean(key, value);
    }

    private void saveGeofenceEventsMap() {
        // The map is persisted so that the constructor can reload it through loadOfflineStatus.
        String geofenceEventsString = new Gson().toJson(eventsMap);
        SMPreferences pref = SMPreferences.use(SMPreferences.Pools.GeofenceFile);
        pref.setString(GEOFENCE_EVENTS_KEY, geofenceEventsString);
    }

    private void loadOfflineStatus() {
        SMPreferences pref = SMPreferences.use(SMPreferences.Pools.GeofenceFile);
        // When the preferences pool is null, every flag keeps its field default and eventsMap
        // keeps its initial empty map.
        if (pref != null) {
            this.isStarted = pref.getBoolean(geofence_is_started_key, false);
            this.isDebugMode = pref.getBoolean(geofence_is_debug_mode_key, false);
            this.isMockLocationProviderAllowed = pref.getBoolean(geofence_is_mock_location_allowed_key, false);
            this.offlineGeofenceEventsURL = pref.getString(geofence_cache_url_key, null);
            String geofenceEventsString = pref.getString(GEOFENCE_EVENTS_KEY, "");
            Type type = new TypeToken<Map<String, GeofenceEvent>>() {
            }.getType();
            // Gson returns null for the empty default string, and in that case the empty map below
            // is used.
            this.eventsMap = new Gson().fromJson(geofenceEventsString, type);
            if (eventsMap == null)
                this.eventsMap = new LinkedHashTreeMap<>();
        }
    }

    public void resetEventList() {
        eventsList = new ArrayList<>();
    }

    public void setEventsCount(int count) {
        // Zero and negative counts are ignored and the previous count is kept.
        if (count > 0) {
            this.eventsCount = count;
            if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
                com.obvefen.core.util.Log.d(TAG, String.format(Locale.US, "Geofence events count sets to: %d.", eventsCount));
            }
        }
    }

    /*
    Set the automatically location service update interval.
    If you don't specify a new one, the default interval is 3 minutes
     */
    public void setLocationUpdateInterval(long interval) {
        // Values outside 0 to 1 hour are ignored and the previous interval is kept. A new value
        // takes effect only when createLocationRequest runs again in onConnected.
        if (interval >= 0 && interval <= DEFAULT_SLOWEST_LOCATION_UPDATE_INTERVAL) {
            this.locationUpdateInterval = interval;
            if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
                com.obvefen.core.util.Log.d(TAG, String.format(Locale.US, "Geofence location update interval sets to: %d.", locationUpdateInterval));
            }
        } else {
            com.obvefen.core.util.Log.d(TAG, "Geofence location update interval sets failed! Will use system default value.");
        }
    }

    /*
    Set the automatically fastest location service update interval.
    If you don't specify a new one, the default interval is 30 seconds.
     */
    public void setFastestLocationUpdateInterval(long interval) {
        // The same 0 to 1 hour range applies, and values outside it keep the previous fastest
        // interval.
        if (interval >= 0 && interval <= DEFAULT_SLOWEST_LOCATION_UPDATE_INTERVAL) {
            this.fastestLocationUpdateInterval = interval;
            if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
                com.obvefen.core.util.Log.d(TAG, String.format(Locale.US, "Geofence fastest location update interval sets to: %d.", fastestLocationUpdateInterval));
            }
        } else {
            com.obvefen.core.util.Log.d(TAG, "Geofence fastest location update interval sets failed! Will use system default value.");
        }
    }

    /**
     * Set the max times to be retried in case of failure on getting GeoEvents list from server.
     * If you don't specify a new retry times, the default retry times will be used, and that is 50.
     * Values smaller than -1 are ignored.
     * Once reaches the limitation, the geofence service will be stopped.
     * PS: if you set retry times equal to -1. It will retry for infinite times.
     * @param times, input as the max retry times you want to set
     */
    public void setDefaultRetryTimes(int times) {
        // -1 is accepted and means there is no limit, because retries never equals -1.
        if (times < -1) {
            com.obvefen.core.util.Log.d(TAG, "Geofence default retry times sets failed! Will use system default value.");
            return;
        }
        this.defaultRetryTimes = times;
        if (com.obvefen.core.util.Log.isDebugLoggable(TAG)) {
            com.obvefen.core.util.Log.d(TAG, String.format(Locale.US, "Geofence default retry times sets to: %d.", defaultRetryTimes));
        }
    }

    /**
     * Allow mock location provider
     * By default is false
     */
    public void allowMockLocationProvider(boolean allowed) {
        this.isMockLocationProviderAllowed = allowed;
        updateSharedPreferencesStatus(geofence_is_mock_location_allowed_key, this.isMockLocationProviderAllowed);
    }

    public boolean isMockLocationProviderAllowed() {
        return this.isMockLocationProviderAllowed;
    }

    /**
     * Set custom GeofenceIntentService service class
     * Required by calling getGeofencePendingIntent
     *
     * @param customGeofenceServiceClass you need to extend class com.obvefen.api.geofence.service.GeofenceIntentService,
     *                                   if you would like to handle geofence intent by yourself.
     */
    public void setCustomGeofenceService(Class customGeofenceServiceClass) {
        // Only subclasses of GeofenceIntentService are accepted. Otherwise the previous class is
        // kept.
        if (GeofenceIntentService.class.isAssignableFrom(customGeofenceServiceClass)) {
            defaultGeofenceServiceClass = customGeofenceServiceClass;
        } else {
            com.obvefen.core.util.Log.e(TAG, new ObveFenError("please_extend_com.obvefen.api.geofence.service.GeofenceIntentService",
                    "Please set a custom geofence service only extends from com.obvefen.api.geofence.service.GeofenceIntentService!").getMessage());
        }
    }

    /**
     * Get context
     */
    public Context getContext() {
        return context;
    }

    /**
     * Whether should add geofence by given distance and add inside given km radius
     * For now, the valid radius is 1609 km
     */
    private boolean shouldAddGeofence(float distance) {
        return distance < DEFAULT_RANGE_IN_METER;
    }

    private class GeofenceEventsComparator implements Comparator<GeofenceEvent> {
        @Override
        public int compare(GeofenceEvent lhs, GeofenceEvent rhs) {
            // Ascending order by distance. Float.compare places NaN after every number.
            return Float.compare(lhs.getDistance(), rhs.getDistance());
        }
    }

    private class GenerateEventsListTask extends AsyncTask<JSONObject, Integer, List<GeofenceEvent>> {

        @Override
        protected List<GeofenceEvent> doInBackground(JSONObject... params) {
            return setGeofenceEventsList(params[0]);
        }

        @Override
        protected void onPostExecute(List<GeofenceEvent> list) {
            updateCurrentEvents(list);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }
    }

    private static final String geofence_is_started_key = "com.obvefen.geofence.started";
    private static final String geofence_is_debug_mode_key = "com.obvefen.geofence.debugmode";
    private static final String geofence_is_mock_location_allowed_key = "com.obvefen.geofence.mocklocationprovider";
    private static final String geofence_cache_url_key = "com.obvefen.geofence.cache.url";
    public static final String GEOFENCE_EVENTS_KEY = "com.obvefen.geofence.events";

    private static final String TAG = "ObveFen.Geofence";
    private static final float NO_REFRESH_RANGE_IN_METER = 5000;
    private static final int DEFAULT_EVENT_LIST_SIZE = 1000;
    private static final int DEFAULT_GEOFENCE_SIZE = 50;
    private static final int DEFAULT_START_OFFLINE_RETRY_TIMES = 3;
    private static final int MIN_REFRESH_EVENT_LIST_RANGE_IN_METER = 200;
    private static final long GEOFENCE_EXPIRATION_IN_MILLISECONDS = 1000 * 60 * 60 * 12;
    private static final long GEOFENCE_EXPIRATION_IN_HOURS = 12;
    private static final int GEOFENCE_RESPONSIVE_NOTIFICATION_TIME = 1000 * 10; // 10 seconds
    private static final int DEFAULT_RANGE_IN_METER = 1000 * 1609;
    private static final long DEFAULT_LOCATION_UPDATE_INTERVAL = 3 * 60 * 1000; // 3 minutes
    private static final long DEFAULT_SLOWEST_LOCATION_UPDATE_INTERVAL = 60 * 60 * 1000; // 1 hour
    private static final long DEFAULT_FASTEST_LOCATION_UPDATE_INTERVAL = 30 * 1000; // 30 seconds
    private static final int DEFAULT_RETRY_TIMES = 50; // retry 50 times
    private static final long DEFAULT_GEOFENCE_REQUEST_TIME_OUT = 60; // in seconds

    private Context context;

    private PendingIntent _geofencePendingIntent;
    private boolean isStarted;
    private boolean isDebugMode;
    private boolean isMockLocationProviderAllowed;

    private GeofenceListener listener;
    private Location lastLocation;
    private Location destLocation;
    private long startTimestamp;

    // distance in meter. When add one geofence inside the service background, it sets the default range, which is 1609 km.
    private float farthestGeofenceEventDistance;
    private float averageGeofenceEventDistance;

    private GoogleApiClient _googleApiClient;
    private List<Geofence> _geofenceList = new ArrayList<>();
    private boolean _geofencesAdded;

    private List<GeofenceEvent> eventsList = new ArrayList<>();
    private Map<String, GeofenceEvent> eventsMap = new LinkedHashTreeMap<>();

    private String offlineGeofenceEventsURL;
    private String geoEventsUrl;
    private JSONObject geoEventsJSON;
    private Location lastFetchLocation;
    private Location lastGeofenceListLocation;
    private Long latestFetchTimestamp = 0l;

    private static GeofenceController instance;
    private int eventsCount = DEFAULT_GEOFENCE_SIZE;
    private long locationUpdateInterval = DEFAULT_LOCATION_UPDATE_INTERVAL;
    private long fastestLocationUpdateInterval = DEFAULT_FASTEST_LOCATION_UPDATE_INTERVAL;
    private int defaultRetryTimes = DEFAULT_RETRY_TIMES;
    private int retries = 0;
    private Class defaultGeofenceServiceClass = GeofenceIntentService.class;

    private GenericRequestManager genericRequestManager = GenericRequestManager.getInstance();
}
