package com.obvefen.message.api.data;

/**
 * Read-only view of a ObveFen push message.
 */
public interface NotificationMessage
{
    /**
     * Bundle extra that holds the message as a JSON string. MessagesController removes it once the
     * message is parsed, so a bundle gives its message only once.
     */
    String OBVEFEN_MESSAGE_DATA_KEY = "com.obvefen.messagedata";

    /**
     * OPEN_APP and DEEP_LINK messages reach the listener unchanged. FULL_SCREEN messages, and
     * EXTERNAL_LINK ones whose URL was opened, reach it as null.
     */
    enum ActionType
    {
        OPEN_APP,
        DEEP_LINK,
        FULL_SCREEN,
        EXTERNAL_LINK,
        UNKNOWN;
    }

    /**
     * Get the body of the notification message
     *
     * @return String message body, the message itself
     */
    String getBody();

    /**
     * Get the title of the notification message
     *
     * @return String message title
     */
    String getTitle();

    /**
     * Get the sub title of the notification message.
     *
     * @return String message sub title
     */
    String getSubTitle();

    /**
     * Get the image URL of the notification message.
     *
     * @return String message image url
     */
    String getImageURL();

    /**
     * Get the icon URL of the notification message.
     *
     * @return String message icon url
     */
    String getIconURL();

    /**
     * Get the action type enum of the notification message.
     *
     * @return ActionType action type enum
     */
    ActionType getActionType();

    /**
     * Get the action url of the {@link ActionType} enum.
     *
     * @return String action url
     */
    String getActionURL();

    /**
     * Get the action string of the {@link ActionType} type
     *
     * @return String action
     */
    String getAction();

    /**
     * Get the secondary action of the notification message.
     *
     * @return String secondary action
     */
    String getSecondaryAction();

    /**
     * Get the json string representation of this notification message.
     *
     * @return String json message
     */
    String getJsonString();
}
