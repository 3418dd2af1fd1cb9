package com.obvefen.place;

/**
 * Wrapper class for resources needed by this package.
 */
public final class R {

  private R() {}

  public static final class styleable {
    static public final int AdsAttrs_adSize = 0;
    static public final int AdsAttrs_adSizes = 1;
    static public final int AdsAttrs_adUnitId = 2;
    static public final int LoadingImageView_circleCrop = 0;
    static public final int LoadingImageView_imageAspectRatio = 1;
    static public final int LoadingImageView_imageAspectRatioAdjust = 2;
    static public final int SignInButton_buttonSize = 0;
    static public final int SignInButton_colorScheme = 1;
    static public final int SignInButton_scopeUris = 2;
    static final public int[] AdsAttrs = new int[]{
        2130968610, // adSize
        2130968611, // adSizes
        2130968612  // adUnitId
    };
    static final public int[] LoadingImageView = new int[]{
        2130968671, // circleCrop
        2130968792, // imageAspectRatio
        2130968793  // imageAspectRatioAdjust
    };
    static final public int[] SignInButton = new int[]{
        2130968657, // buttonSize
        2130968688, // colorScheme
        2130968957  // scopeUris
    };

    private styleable() {}
  }

  public static final class style {
    static public final int Theme_IAPTheme = 2131886475;

    private style() {}
  }

  public static final class string {
    static public final int app_name = 2131820607;
    static public final int badRequest = 2131820609;
    static public final int badResponseException = 2131820610;
    static public final int bad_response_exception = 2131820611;
    static public final int cannot_connect = 2131820742;
    static public final int cannot_find_redirect_uri = 2131820743;
    static public final int code_not_present = 2131820756;
    static public final int common_google_play_services_enable_button = 2131820783;
    static public final int common_google_play_services_enable_text = 2131820784;
    static public final int common_google_play_services_enable_title = 2131820785;
    static public final int common_google_play_services_install_button = 2131820786;
    static public final int common_google_play_services_install_text = 2131820787;
    static public final int common_google_play_services_install_title = 2131820788;
    static public final int common_google_play_services_notification_channel_name = 2131820789;
    static public final int common_google_play_services_notification_ticker = 2131820790;
    static public final int common_google_play_services_unknown_issue = 2131820791;
    static public final int common_google_play_services_unsupported_text = 2131820792;
    static public final int common_google_play_services_update_button = 2131820793;
    static public final int common_google_play_services_update_text = 2131820794;
    static public final int common_google_play_services_update_title = 2131820795;
    static public final int common_google_play_services_updating_text = 2131820796;
    static public final int common_google_play_services_wear_update_text = 2131820797;
    static public final int common_open_on_phone = 2131820798;
    static public final int common_signin_button_text = 2131820799;
    static public final int common_signin_button_text_long = 2131820800;
    static public final int config_not_loaded = 2131820801;
    static public final int content_no_content_id = 2131820806;
    static public final int failed_request = 2131820882;
    static public final int incomplete_receipt_not_uploaded = 2131820901;
    static public final int invalid_answer = 2131820905;
    static public final int invalid_card_number = 2131820906;
    static public final int invalid_group_id = 2131820908;
    static public final int invalid_http_method = 2131820909;
    static public final int invalid_limit = 2131820910;
    static public final int invalid_offer_id = 2131820911;
    static public final int invalid_page = 2131820912;
    static public final int invalid_provider = 2131820913;
    static public final int invalid_question_id = 2131820914;
    static public final int invalid_referral_id = 2131820915;
    static public final int invalid_retailer_id = 2131820916;
    static public final int invalid_token = 2131820917;
    static public final int invalid_zip_code = 2131820918;
    static public final int loading = 2131820929;
    static public final int malformed_json = 2131820934;
    static public final int missing_location_permission = 2131820936;
    static public final int missing_message_action_or_url = 2131820937;
    static public final int networkError = 2131820956;
    static public final int noNetwork = 2131820958;
    static public final int no_incomplete_receipts = 2131820959;
    static public final int no_location_specified = 2131820960;
    static public final int no_network_connection = 2131820961;
    static public final int no_order_request = 2131820963;
    static public final int no_provider = 2131820964;
    static public final int no_receipts_manager = 2131820965;
    static public final int no_referral_request = 2131820966;
    static public final int no_referrals_manager = 2131820967;
    static public final int no_request = 2131820968;
    static public final int no_response_result = 2131820969;
    static public final int no_rewards_controller = 2131820970;
    static public final int no_user = 2131820971;
    static public final int notAcceptable = 2131820973;
    static public final int notAuthorized = 2131820974;
    static public final int null_message = 2131820984;
    static public final int okay = 2131820985;
    static public final int only_post_put_get_delete = 2131820986;
    static public final int only_post_put_have_body = 2131820987;
    static public final int pathNotFound = 2131820990;
    static public final int phone_number_invalid = 2131820996;
    static public final int phone_number_not_present = 2131820997;
    static public final int problem_building_http_request = 2131821001;
    static public final int radius_too_small = 2131821028;
    static public final int request_processor_exception = 2131821034;
    static public final int retry = 2131821038;
    static public final int s1 = 2131821052;
    static public final int s2 = 2131821053;
    static public final int s3 = 2131821054;
    static public final int s4 = 2131821055;
    static public final int s5 = 2131821056;
    static public final int s6 = 2131821057;
    static public final int s7 = 2131821058;
    static public final int serverError = 2131821066;
    static public final int serverTimeout = 2131821067;
    static public final int server_not_configured_for_oauth = 2131821069;
    static public final int tagmanager_preview_dialog_button = 2131821084;
    static public final int tagmanager_preview_dialog_message = 2131821085;
    static public final int tagmanager_preview_dialog_title = 2131821086;
    static public final int temporarily_unavailable = 2131821087;
    static public final int thank_you = 2131821089;
    static public final int to_many_retries = 2131821192;
    static public final int unknownRequestError = 2131821214;
    static public final int unknown_code = 2131821215;
    static public final int unknown_message = 2131821217;
    static public final int upload_receipt = 2131821219;
    static public final int url_required_for_request = 2131821221;
    static public final int validation_invalid_email = 2131821228;
    static public final int validation_no_create = 2131821229;
    static public final int validation_no_password = 2131821230;
    static public final int welcome = 2131821233;

    private string() {}
  }

  public static final class raw {
    static public final int feedmessages_bad_json = 2131755014;
    static public final int feedmessages_ok = 2131755015;
    static public final int remoteconfig_error_response = 2131755035;
    static public final int remoteconfig_ok_response = 2131755036;

    private raw() {}
  }

  public static final class integer {
    static public final int google_play_services_version = 2131427339;

    private integer() {}
  }

  public static final class id {
    static public final int adjust_height = 2131361840;
    static public final int adjust_width = 2131361841;
    static public final int auto = 2131361859;
    static public final int button = 2131361886;
    static public final int center = 2131361910;
    static public final int dark = 2131361956;
    static public final int icon_only = 2131362113;
    static public final int light = 2131362154;
    static public final int none = 2131362207;
    static public final int normal = 2131362208;
    static public final int radio = 2131362248;
    static public final int standard = 2131362351;
    static public final int text = 2131362374;
    static public final int text2 = 2131362375;
    static public final int toolbar = 2131362398;
    static public final int wide = 2131362478;
    static public final int wrap_content = 2131362483;

    private id() {}
  }

  public static final class drawable {
    static public final int common_full_open_on_phone = 2131230921;
    static public final int common_google_signin_btn_icon_dark = 2131230922;
    static public final int common_google_signin_btn_icon_dark_focused = 2131230923;
    static public final int common_google_signin_btn_icon_dark_normal = 2131230924;
    static public final int common_google_signin_btn_icon_dark_normal_background = 2131230925;
    static public final int common_google_signin_btn_icon_disabled = 2131230926;
    static public final int common_google_signin_btn_icon_light = 2131230927;
    static public final int common_google_signin_btn_icon_light_focused = 2131230928;
    static public final int common_google_signin_btn_icon_light_normal = 2131230929;
    static public final int common_google_signin_btn_icon_light_normal_background = 2131230930;
    static public final int common_google_signin_btn_text_dark = 2131230931;
    static public final int common_google_signin_btn_text_dark_focused = 2131230932;
    static public final int common_google_signin_btn_text_dark_normal = 2131230933;
    static public final int common_google_signin_btn_text_dark_normal_background = 2131230934;
    static public final int common_google_signin_btn_text_disabled = 2131230935;
    static public final int common_google_signin_btn_text_light = 2131230936;
    static public final int common_google_signin_btn_text_light_focused = 2131230937;
    static public final int common_google_signin_btn_text_light_normal = 2131230938;
    static public final int common_google_signin_btn_text_light_normal_background = 2131230939;
    static public final int googleg_disabled_color_18 = 2131231004;
    static public final int googleg_standard_color_18 = 2131231005;

    private drawable() {}
  }

  public static final class color {
    static public final int common_google_signin_btn_text_dark = 2131099729;
    static public final int common_google_signin_btn_text_dark_default = 2131099730;
    static public final int common_google_signin_btn_text_dark_disabled = 2131099731;
    static public final int common_google_signin_btn_text_dark_focused = 2131099732;
    static public final int common_google_signin_btn_text_dark_pressed = 2131099733;
    static public final int common_google_signin_btn_text_light = 2131099734;
    static public final int common_google_signin_btn_text_light_default = 2131099735;
    static public final int common_google_signin_btn_text_light_disabled = 2131099736;
    static public final int common_google_signin_btn_text_light_focused = 2131099737;
    static public final int common_google_signin_btn_text_light_pressed = 2131099738;
    static public final int common_google_signin_btn_tint = 2131099739;

    private color() {}
  }

  public static final class attr {
    static public final int adSize = 2130968610;
    static public final int adSizes = 2130968611;
    static public final int adUnitId = 2130968612;
    static public final int buttonSize = 2130968657;
    static public final int circleCrop = 2130968671;
    static public final int colorScheme = 2130968688;
    static public final int imageAspectRatio = 2130968792;
    static public final int imageAspectRatioAdjust = 2130968793;
    static public final int scopeUris = 2130968957;

    private attr() {}
  }
}
