/*
 * Holds app-wide constants that other classes read: replacement tokens, web links, JSON key names,
 * intent extra keys, event notification names, activity request codes, animation values and
 * notification payload keys. Each is a static final primitive or String, so it is a compile-time
 * constant that Java copies into every class that uses it, and those classes must be recompiled
 * after a change. CAMERA_REQUEST and GALLERY_REQUEST are matched in
 * AccountInformationActivity.onActivityResult, which launches its camera with CAMERA_REQUEST and
 * its gallery picker with GALLERY_REQUEST.
 */
package com.vellalia.app;

public class Constants {

	// Replacement tokens
	public static final String TITLE_REPLACE = "@N";
	public static final String USER_REPLACE = "{UserName}";

	// URLS
	public static final String shopOnVellaliaURL = "https://www.shop.example";
	/**
	 * A web form link, the same one as supportLiveChat, so it has to be opened as a URL.
	 */
	public static final String supportContactFormURL = "https://www.shop.example/customer-support/contact-us-form#contactus-form";
	/**
	 * Kept as a display string with dashes, not as a dialable URI.
	 */
	public static final String supportNumber = "1-800-555-0100";
	public static final String supportLiveChat = "https://www.shop.example/customer-support/contact-us-form#contactus-form";
	public static final String supportOutsideOfUS = "https://www.shop.example/warranty/warranty_United_States.html";
	public static final String supportProductGuide = "https://www.shop.example/tips-tutorials/how-to-use/owners-how-to-use.html";
	/**
	 * Ends in an open cid= query parameter, so the link is only complete once an id is appended to
	 * it.
	 */
	public static final String exploreArticleURL = "https://www.shop.example/on/demandware.store/Sites-Shop-US-Site/default/Page-Show?cid=";
	public static final String termsOfUseURL = "https://www.shop.example/terms-of-use/customer-service-terms-of-use.html";

	// JSON data names
	public static final String JSONDevices = "devices";
	/**
	 * These are case-sensitive snake_case keys that must match the JSON data exactly; the Java
	 * names do not always mirror them, for example JSONLibraryVideo is "videos", JSONVideosLibrary
	 * is "videos_library" and JSONInstructions is "quickstart".
	 */
	public static final String JSONDevicesColors = "devices_colors";
	public static final String JSONUseRegions = "use_regions";
	public static final String JSONBrushHeads = "brush_heads";
	public static final String JSONCleansers = "cleansers";
	public static final String JSONLibraryVideo = "videos";
	public static final String JSONVideosLibrary = "videos_library";
	public static final String JSONInstructions = "quickstart";
	public static final String JSONFrequentlyAskedQuestions = "frequently_asked_questions";
	public static final String JSONAchievements = "achievements";
	public static final String JSONLoyaltyRewards = "loyalty_rewards";
	public static final String JSONLoyaltyTermsAndConditions = "loyalty_terms_and_conditions";
	public static final String JSONModes = "modes";
	public static final String JSONSkinQuiz = "skin_quiz";
	public static final String JSONSkinQuizResponse = "responses";
	public static final String JSONStores = "stores";
	public static final String JSONSettings = "settings";
	public static final String JSONRoutines = "routines";
	public static final String JSONVellalia = "vellalia";
	public static final String JSONVellaliaBrushHeadsUids = "vellalia_brush_heads_uids";

	// Intent Extra Keys
	public static final String INTENT_EXTRA_ROUTINE_UID = "INTENT_EXTRA_ROUTINE_UID";
	/**
	 * Each extra key's value repeats its own constant name, so keys stay distinct as long as the
	 * names do; sender and receiver must use the same constant.
	 */
	public static final String INTENT_EXTRA_BRUSH_HEAD_UID = "INTENT_EXTRA_BRUSH_HEAD_UID";
	public static final String INTENT_EXTRA_ENABLE_BACK_BUTTON = "INTENT_EXTRA_ENABLE_BACK_BUTTON";
	public static final String INTENT_EXTRA_ACHIEVEMENT_UID = "INTENT_EXTRA_ACHIEVEMENT_UID";
	public static final String INTENT_EXTRA_VIDEO_URL = "INTENT_EXTRA_VIDEO_URL";
	public static final String INTENT_EXTRA_USER_SELFIE_UID = "INTENT_EXTRA_USER_SELFIE_UID";
	public static final String INTENT_EXTRA_FIRST_SELFIE = "INTENT_EXTRA_FIRST_SELFIE";
	public static final String INTENT_EXTRA_FAQ_CATEGORY = "INTENT_EXTRA_FAQ_CATEGORY";
	public static final String INTENT_EXTRA_USER_BRUSH_HEAD_UID = "INTENT_EXTRA_USER_BRUSH_HEAD_UID";
	public static final String INTENT_EXTRA_USER_BRUSH_HEAD_RESULT = "INTENT_EXTRA_USER_BRUSH_HEAD_RESULT";
	public static final String INTENT_EXTRA_USER_CUSTOM_ROUTINE_UID = "INTENT_EXTRA_USER_CUSTOM_ROUTINE_UID";
	public static final String INTENT_EXTRA_USER_REMINDER_UID = "INTENT_EXTRA_USER_REMINDER_UID";
	public static final String INTENT_EXTRA_SKIN_RESULT = "INTENT_EXTRA_SKIN_RESULT";

	// Device Bluetooth
	public static final String NotificationVellaliaStopScanForBluetoothDevices = "vellaliaStopScanForBluetoothDevices";
	/**
	 * Each Bluetooth event has its own distinct string, so anything matching on these names can
	 * tell the events apart.
	 */
	public static final String NotificationVellaliaStartScanForBluetoothDevices = "vellaliaStartScanForBluetoothDevices";
	public static final String NotificationVellaliaBluetoothStateChanged = "vellaliaBluetoothStateChanged";
	public static final String NotificationVellaliaBluetoothGattConnect = "vellaliaBluetoothGattConnect";
	public static final String NotificationVellaliaBluetoothGattSync = "vellaliaBluetoothGattSync";
	public static final String NotificationVellaliaBluetoothGattDeviceReady = "vellaliaBluetoothGattDeviceReady";
	public static final String NotificationVellaliaBluetoothGattUpdateValue = "vellaliaBluetoothGattUpdateValue";
	public static final String NotificationVellaliaBluetoothGattDisconnect = "vellaliaBluetoothGattDisconnect";
	public static final String NotificationVellaliaBluetoothGattNotFound = "vellaliaBluetoothGattNotFound";
	public static final String NotificationVellaliaBluetoothGattFound = "vellaliaBluetoothGattFound";
	public static final String NotificationVellaliaBluetoothGattUpdateFaultLogData = "vellaliaBluetoothGattUpdateFaultLogData";
	public static final String NotificationVellaliaBluetoothGattUpdateUseLogData = "vellaliaBluetoothGattUpdateUseLogData";
	public static final String NotificationVellaliaBluetoothGattUpdateRoutineListData = "vellaliaBluetoothGattUpdateRoutineListData";
	public static final String NotificationVellaliaBluetoothGattCycleComplete = "vellaliaBluetoothGattCycleComplete";

	// User
	public static final String NotificationUserDataUpdated = "userDataUpdated";
	/**
	 * User data event names, kept distinct from the Bluetooth ones above.
	 */
	public static final String NotificationUserSelfieImageDownloaded = "userSelfieImageDownloaded";
	public static final String NotificationUserSelfiesDataUpdated = "userSelfiesDataUpdated";

	public static final String NotificationUserRoutinesDataUpdated = "userRoutinesDataUpdated";
	public static final String NotificationUserBrushHeadsDataUpdated = "userBrushHeadsDataUpdated";

	public static final String NotificationUserAchievementUnlocked = "userAchievementUnlocked";
	public static final String NotificationUserAvatarPhotoChanged = "userAvatarPhotoChanged";

	// Request Code
	public static final int CAMERA_REQUEST = 333; // Profile pic
	public static final int CAMERA_ACHIEVEMENTS_REQUEST = 444; // Achievements
	/**
	 * Handled together with CAMERA_REQUEST in AccountInformationActivity.onActivityResult, where
	 * either one with RESULT_OK and a non-null data intent becomes the new user photo; the codes
	 * in this group must stay distinct from each other for results to be routed by code.
	 */
	public static final int GALLERY_REQUEST = 555; // Profile pic
	public static final int ROUTINE_REMOVE_REQUEST = 111;
	public static final int ROUTINE_REQUEST = 222;
	public static final int USER_BRUSH_HEAD_REQUEST = 666;
	public static final int USER_BRUSH_HEAD_REMOVE_REQUEST = 777;

	/**
	 * Opposite signs with a magnitude of one, so multiplying by one of them flips direction
	 * without scaling.
	 */
	public static final int ANIMATE_FORWARD = 1;
	public static final int ANIMATE_REWIND = -1;

	/**
	 * Increasing durations, with medium twice as long as short.
	 */
	public static final int ANIMATION_SHORT = 333;
	public static final int ANIMATION_MEDIUM = 666;
	public static final int ANIMATION_NORMAL = 1000;

	public static final String NOTIFICATION_ID = "notificationID";
	public static final String NOTIFICATION_UID = "notificationUID";
	public static final String NOTIFICATION_TITLE = "notificationTitle";
	public static final String NOTIFICATION_BODY = "notificationBody";
	public static final String NOTIFICATION_KIND = "notificationKind";
	/**
	 * A value for the NOTIFICATION_KIND key rather than a key itself.
	 */
	public static final String NOTIFICATION_KIND_NEW_ACHIEVEMENT = "new_achievement";

	/**
	 * Count of achievement colours, so a valid zero-based index runs from 0 to 7.
	 */
	public static final int ACHIEVEMENTS_COLORS_COUNT = 8;

	public static final String K_EXTERNAL_CUSTOMER_ID = "externalCustomerId";
}
