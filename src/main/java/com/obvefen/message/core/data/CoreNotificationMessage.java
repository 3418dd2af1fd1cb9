package com.obvefen.message.core.data;

import android.os.Bundle;

import com.google.gson.Gson;
import com.obvefen.core.core.ActivitiesManager;
import com.obvefen.core.core.SMPCore;
import com.obvefen.core.util.Util;
import com.obvefen.message.api.data.NotificationMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * Push message built either from a GCM Bundle or from a Map, reporting its tracking URLs as a side
 * effect of construction.
 */
public class CoreNotificationMessage implements NotificationMessage {

    private static final String MESSAGE_TITLE = "title";
    private static final String MESSAGE_SUBTITLE = "subtitle";
    private static final String MESSAGE_BODY = "body";
    private static final String MESSAGE_ACTION = "action";
    private static final String MESSAGE_ACTION_TYPE = "action_type";
    private static final String MESSAGE_ACTION_URL = "url";
    private static final String MESSAGE_ICON_URL = "icon_url";
    private static final String MESSAGE_IMAGE_URL = "image_url";

    private static final String PUSH_TAPPED_TRACKING_URLS = "push_open_tracking_urls";
    private static final String PUSH_IN_APP_TRACKING_URLS = "push_in_app_tracking_urls";
    private static final String PUSH_RECEIVED_TRACKING_URLS = "push_received_tracking_urls";

    private static final String PUSH_ACTION1 = "secondaryAction";

    private String title;
    private String subTitle;
    private String body;
    private String action;
    private String secondaryAction;
    private ActionType actionType;
    private String actionURL;
    private String iconURL;
    private String imageURL;
    private String[] inAppTrackingURLs;
    private String[] receivedTrackingURLs;
    private String[] openTrackingURLs;
    /**
     * Null when built from a Bundle; otherwise a read-only view of the map keys no field consumed.
     */
    private final Map extras;

    /**
     * Make NotificationMessage object from a map of message data.
     *
     * @param extras map of message data
     * @return notification message from map, otherwise null if extras are null.
     */
    static public NotificationMessage make(Map extras) {
        // Passing false means the camelCase keys are read, and the open tracking URLs in the map
        // are reported at once.
        return (extras == null) ? null : new CoreNotificationMessage(extras, false);
    }

    /**
     * Builds a NotificationMessage from push bundle data and reports the received and, when the
     * app is in the foreground, in-app tracking URLs.
     *
     * @param bundle push message data, may be null.
     */
    public CoreNotificationMessage(Bundle bundle) {
        if (bundle != null) {
            this.title = bundle.getString(MESSAGE_TITLE);
            this.subTitle = bundle.getString(MESSAGE_SUBTITLE);
            this.body = bundle.getString(MESSAGE_BODY);
            this.action = bundle.getString(MESSAGE_ACTION);
            this.secondaryAction = bundle.getString(PUSH_ACTION1);
            this.actionType = convertStringToActionType(bundle.getString(MESSAGE_ACTION_TYPE));
            this.actionURL = bundle.getString(MESSAGE_ACTION_URL);
            this.iconURL = bundle.getString(MESSAGE_ICON_URL);
            this.imageURL = bundle.getString(MESSAGE_IMAGE_URL);

            // Received URLs are reported as soon as the message is parsed, whether or not it is
            // ever shown.
            receivedTrackingURLs = createTrackingURLs(bundle.getString(PUSH_RECEIVED_TRACKING_URLS));
            if (receivedTrackingURLs != null) {
                SMPCore.getInstance().trackMessage(receivedTrackingURLs);
            }

            // In-app URLs are parsed and reported only in the foreground; in the background
            // inAppTrackingURLs stays null.
            if (!ActivitiesManager.isAppInBackground()) {
                inAppTrackingURLs = createTrackingURLs(bundle.getString(PUSH_IN_APP_TRACKING_URLS));
                if (inAppTrackingURLs != null) {
                    SMPCore.getInstance().trackMessage(inAppTrackingURLs);
                }
            }

            // Open URLs are only stored here; this constructor never reports them.
            openTrackingURLs = createTrackingURLs(bundle.getString(PUSH_TAPPED_TRACKING_URLS));

        }

        extras = null;
    }

    /**
     * Removes every key it reads from the given map, so the caller's map is changed; a null map
     * throws NullPointerException and a non-String value throws ClassCastException.
     */
    public CoreNotificationMessage(Map extras, boolean isReceivedFromServer) {
        this.title = (String) extras.remove(MESSAGE_TITLE);
        this.subTitle = (String) extras.remove(isReceivedFromServer ? MESSAGE_SUBTITLE : "subTitle");
        this.body = (String) extras.remove(MESSAGE_BODY);
        this.action = (String) extras.remove(MESSAGE_ACTION);

        // Server data uses snake_case keys; otherwise the keys match the field names Gson writes
        // in getJsonString.
        if (isReceivedFromServer) {
            this.secondaryAction = (String) extras.remove(PUSH_ACTION1);
            this.actionType = convertStringToActionType((String) extras.remove(MESSAGE_ACTION_TYPE));
            this.actionURL = (String) extras.remove(MESSAGE_ACTION_URL);
            this.iconURL = (String) extras.remove(MESSAGE_ICON_URL);
            this.imageURL = (String) extras.remove(MESSAGE_IMAGE_URL);

            receivedTrackingURLs = createTrackingURLs((String) extras.remove(PUSH_RECEIVED_TRACKING_URLS));
            if (receivedTrackingURLs != null) {
                SMPCore.getInstance().trackMessage(receivedTrackingURLs);
            }

            // In the background the in-app key is not removed, so it remains in extras.
            if (!ActivitiesManager.isAppInBackground()) {
                inAppTrackingURLs = createTrackingURLs((String) extras.remove(PUSH_IN_APP_TRACKING_URLS));
                if (inAppTrackingURLs != null) {
                    SMPCore.getInstance().trackMessage(inAppTrackingURLs);
                }
            }

            openTrackingURLs = createTrackingURLs((String) extras.remove(PUSH_TAPPED_TRACKING_URLS));
        } else {
            this.secondaryAction = (String) extras.remove(PUSH_ACTION1);
            this.actionType = convertStringToActionType((String) extras.remove("actionType"));
            this.actionURL = (String) extras.remove("actionURL");
            this.iconURL = (String) extras.remove("iconURL");
            this.imageURL = (String) extras.remove("imageURL");

            // The stored form holds open URLs as a list and they are reported on this path, unlike
            // the server path.
            ArrayList openTrackingURLsList = (ArrayList) extras.remove("openTrackingURLs");
            if (openTrackingURLsList != null) {
                openTrackingURLs = (String[]) openTrackingURLsList.toArray(new String[openTrackingURLsList.size()]);
                SMPCore.getInstance().trackMessage(openTrackingURLs);
            }
        }

        // Whatever keys remain after the removals above become the read-only extras.
        this.extras = Collections.unmodifiableMap(Util.prune(extras));
    }

    /**
     * Keeps the text between the first '[' and the last ']', drops quotes and backslashes, and
     * splits on commas: "[\"a\",\"b\"]" gives {"a","b"}; "[]" gives {""}. Null, empty or
     * bracketless input gives null.
     */
    private String[] createTrackingURLs(String trackingUrls) {
        if (trackingUrls != null && !trackingUrls.isEmpty()) {
            int indexOfArrayStart = trackingUrls.indexOf("[");
            int indexOfArrayEnd = trackingUrls.lastIndexOf("]");

            if (indexOfArrayStart == -1 || indexOfArrayEnd == -1) {
                return null;
            }

            String cleanedUrls = trackingUrls.substring(indexOfArrayStart + 1, indexOfArrayEnd)
                    .replace("\"", "")
                    .replace("\\", "");

            return cleanedUrls.split(",");
        } else {
            return null;
        }
    }

    /**
     * Case-insensitive; null or any unlisted value yields UNKNOWN, so the result is never null.
     */
    private ActionType convertStringToActionType(String type) {
        ActionType actionType = ActionType.UNKNOWN;
        if (type != null) {
            switch (type.toLowerCase()) {
                case "deep_link":
                    actionType = ActionType.DEEP_LINK;
                    break;
                case "external_link":
                    actionType = ActionType.EXTERNAL_LINK;
                    break;
                case "full_screen":
                case "open_ad":
                    actionType = ActionType.FULL_SCREEN;
                    break;
                case "landing_page":
                case "open_app":
                    actionType = ActionType.OPEN_APP;
                    break;
            }
        }

        return actionType;
    }

    /**
     * Getter for jsonString of NotificationMessage for sending to receiver via bundle extras.
     *
     * @return jsonString of NotificationMessage object
     */
    @Override
    public String getJsonString() {
        // Serializes every field, including the tracking URL arrays and extras; the services store
        // this under "com.obvefen.messagedata".
        return new Gson().toJson(this);
    }

    /**
     * Getter for title of NotificationMessage.
     *
     * @return title value of NotificationMessage object.
     */
    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Getter for subTitle of NotificationMessage.
     *
     * @return subTitle value of NotificationMessage object.
     */
    @Override
    public String getSubTitle() {
        return subTitle;
    }

    /**
     * Getter for body of NotificationMessage.
     *
     * @return body value of NotificationMessage object.
     */
    @Override
    public String getBody() {
        return body;
    }

    /**
     * Getter for action of NotificationMessage.
     *
     * @return action value of NotificationMessage object.
     */
    @Override
    public String getAction() {
        return action;
    }

    /**
     * Getter for secondary action of NotificationMessage.
     *
     * @return secondary action value of NotificationMessage object.
     */
    @Override
    public String getSecondaryAction() {
        return secondaryAction;
    }

    /**
     * Getter for actionURL of NotificationMessage.
     *
     * @return actionURL value of NotificationMessage object.
     */
    @Override
    public String getActionURL() {
        return actionURL;
    }

    /**
     * Getter for iconURL of NotificationMessage.
     *
     * @return iconURL value of NotificationMessage object.
     */
    @Override
    public String getIconURL() {
        return iconURL;
    }

    /**
     * Getter for imageURL of NotificationMessage.
     *
     * @return imageURL value of NotificationMessage object.
     */
    @Override
    public String getImageURL() {
        return imageURL;
    }

    /**
     * Getter for actionType of NotificationMessage.
     *
     * @return actionType value of NotificationMessage object.
     */
    @Override
    public ActionType getActionType() {
        return actionType;
    }
}
