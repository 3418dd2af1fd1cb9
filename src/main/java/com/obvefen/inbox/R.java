package com.obvefen.inbox;

/**
 * Class which contains references to internal Inbox view resources.<br/>
 * Caution, you must never instantiate this class,  nor use the references out of the scope of the sdk
 */

@SuppressWarnings({"all"})
public final class R {
    private R() {
    }

    public static final class id {
        private id() {
        }

        public static final int adjust_height = 2131361840;
        public static final int adjust_width = 2131361841;
        public static final int auto = 2131361859;
        public static final int button = 2131361886;
        public static final int center = 2131361910;
        public static final int dark = 2131361956;
        public static final int icon_only = 2131362113;
        public static final int light = 2131362154;
        public static final int none = 2131362207;
        public static final int normal = 2131362208;
        public static final int radio = 2131362248;
        public static final int standard = 2131362351;
        public static final int text = 2131362374;
        public static final int text2 = 2131362375;
        public static final int toolbar = 2131362398;
        public static final int wide = 2131362478;
        public static final int wrap_content = 2131362483;
    }

    public static final class raw {
        private raw() {
        }

        public static final int feedmessages_bad_json = 2131755014;
        public static final int feedmessages_ok = 2131755015;
        public static final int remoteconfig_error_response = 2131755035;
        public static final int remoteconfig_ok_response = 2131755036;
    }

    public static final class drawable {
        private drawable() {
        }

        public static final int common_full_open_on_phone = 2131230921;
        public static final int common_google_signin_btn_icon_dark = 2131230922;
        public static final int common_google_signin_btn_icon_dark_focused = 2131230923;
        public static final int common_google_signin_btn_icon_dark_normal = 2131230924;
        public static final int common_google_signin_btn_icon_dark_normal_background = 2131230925;
        public static final int common_google_signin_btn_icon_disabled = 2131230926;
        public static final int common_google_signin_btn_icon_light = 2131230927;
        public static final int common_google_signin_btn_icon_light_focused = 2131230928;
        public static final int common_google_signin_btn_icon_light_normal = 2131230929;
        public static final int common_google_signin_btn_icon_light_normal_background = 2131230930;
        public static final int common_google_signin_btn_text_dark = 2131230931;
        public static final int common_google_signin_btn_text_dark_focused = 2131230932;
        public static final int common_google_signin_btn_text_dark_normal = 2131230933;
        public static final int common_google_signin_btn_text_dark_normal_background = 2131230934;
        public static final int common_google_signin_btn_text_disabled = 2131230935;
        public static final int common_google_signin_btn_text_light = 2131230936;
        public static final int common_google_signin_btn_text_light_focused = 2131230937;
        public static final int common_google_signin_btn_text_light_normal = 2131230938;
        public static final int common_google_signin_btn_text_light_normal_background = 2131230939;
        public static final int googleg_disabled_color_18 = 2131231004;
        public static final int googleg_standard_color_18 = 2131231005;
    }

    public static final class style {
        private style() {
        }

        public static final int Theme_IAPTheme = 2131886475;
    }

    public static final class color {
        private color() {
        }

        public static final int common_google_signin_btn_text_dark = 2131099729;
        public static final int common_google_signin_btn_text_dark_default = 2131099730;
        public static final int common_google_signin_btn_text_dark_disabled = 2131099731;
        public static final int common_google_signin_btn_text_dark_focused = 2131099732;
        public static final int common_google_signin_btn_text_dark_pressed = 2131099733;
        public static final int common_google_signin_btn_text_light = 2131099734;
        public static final int common_google_signin_btn_text_light_default = 2131099735;
        public static final int common_google_signin_btn_text_light_disabled = 2131099736;
        public static final int common_google_signin_btn_text_light_focused = 2131099737;
        public static final int common_google_signin_btn_text_light_pressed = 2131099738;
        public static final int common_google_signin_btn_tint = 2131099739;
    }

    public static final class string {
        private string() {
        }

        public static final int app_name = 2131820607;
        public static final int badRequest = 2131820609;
        public static final int badResponseException = 2131820610;
        public static final int bad_response_exception = 2131820611;
        public static final int cannot_connect = 2131820742;
        public static final int cannot_find_redirect_uri = 2131820743;
        public static final int code_not_present = 2131820756;
        public static final int common_google_play_services_enable_button = 2131820783;
        public static final int common_google_play_services_enable_text = 2131820784;
        public static final int common_google_play_services_enable_title = 2131820785;
        public static final int common_google_play_services_install_button = 2131820786;
        public static final int common_google_play_services_install_text = 2131820787;
        public static final int common_google_play_services_install_title = 2131820788;
        public static final int common_google_play_services_notification_channel_name = 2131820789;
        public static final int common_google_play_services_notification_ticker = 2131820790;
        public static final int common_google_play_services_unknown_issue = 2131820791;
        public static final int common_google_play_services_unsupported_text = 2131820792;
        public static final int common_google_play_services_update_button = 2131820793;
        public static final int common_google_play_services_update_text = 2131820794;
        public static final int common_google_play_services_update_title = 2131820795;
        public static final int common_google_play_services_updating_text = 2131820796;
        public static final int common_google_play_services_wear_update_text = 2131820797;
        public static final int common_open_on_phone = 2131820798;
        public static final int common_signin_button_text = 2131820799;
        public static final int common_signin_button_text_long = 2131820800;
        public static final int config_not_loaded = 2131820801;
        public static final int content_no_content_id = 2131820806;
        public static final int failed_request = 2131820882;
        public static final int incomplete_receipt_not_uploaded = 2131820901;
        public static final int invalid_answer = 2131820905;
        public static final int invalid_card_number = 2131820906;
        public static final int invalid_group_id = 2131820908;
        public static final int invalid_http_method = 2131820909;
        public static final int invalid_limit = 2131820910;
        public static final int invalid_offer_id = 2131820911;
        public static final int invalid_page = 2131820912;
        public static final int invalid_provider = 2131820913;
        public static final int invalid_question_id = 2131820914;
        public static final int invalid_referral_id = 2131820915;
        public static final int invalid_retailer_id = 2131820916;
        public static final int invalid_token = 2131820917;
        public static final int invalid_zip_code = 2131820918;
        public static final int loading = 2131820929;
        public static final int malformed_json = 2131820934;
        public static final int missing_location_permission = 2131820936;
        public static final int missing_message_action_or_url = 2131820937;
        public static final int missing_message_id = 2131820938;
        public static final int missing_message_ids = 2131820939;
        public static final int missing_new_message = 2131820940;
        public static final int networkError = 2131820956;
        public static final int noNetwork = 2131820958;
        public static final int no_incomplete_receipts = 2131820959;
        public static final int no_location_specified = 2131820960;
        public static final int no_network_connection = 2131820961;
        public static final int no_order_request = 2131820963;
        public static final int no_provider = 2131820964;
        public static final int no_receipts_manager = 2131820965;
        public static final int no_referral_request = 2131820966;
        public static final int no_referrals_manager = 2131820967;
        public static final int no_request = 2131820968;
        public static final int no_response_result = 2131820969;
        public static final int no_rewards_controller = 2131820970;
        public static final int no_user = 2131820971;
        public static final int notAcceptable = 2131820973;
        public static final int notAuthorized = 2131820974;
        public static final int null_message = 2131820984;
        public static final int okay = 2131820985;
        public static final int only_post_put_get_delete = 2131820986;
        public static final int only_post_put_have_body = 2131820987;
        public static final int pathNotFound = 2131820990;
        public static final int phone_number_invalid = 2131820996;
        public static final int phone_number_not_present = 2131820997;
        public static final int problem_building_http_request = 2131821001;
        public static final int radius_too_small = 2131821028;
        public static final int request_processor_exception = 2131821034;
        public static final int retry = 2131821038;
        public static final int s1 = 2131821052;
        public static final int s2 = 2131821053;
        public static final int s3 = 2131821054;
        public static final int s4 = 2131821055;
        public static final int s5 = 2131821056;
        public static final int s6 = 2131821057;
        public static final int s7 = 2131821058;
        public static final int serverError = 2131821066;
        public static final int serverTimeout = 2131821067;
        public static final int server_not_configured_for_oauth = 2131821069;
        public static final int tagmanager_preview_dialog_button = 2131821084;
        public static final int tagmanager_preview_dialog_message = 2131821085;
        public static final int tagmanager_preview_dialog_title = 2131821086;
        public static final int temporarily_unavailable = 2131821087;
        public static final int thank_you = 2131821089;
        public static final int to_many_retries = 2131821192;
        public static final int unknownRequestError = 2131821214;
        public static final int unknown_code = 2131821215;
        public static final int unknown_message = 2131821217;
        public static final int upload_receipt = 2131821219;
        public static final int url_required_for_request = 2131821221;
        public static final int validation_invalid_email = 2131821228;
        public static final int validation_no_create = 2131821229;
        public static final int validation_no_password = 2131821230;
        public static final int welcome = 2131821233;
    }

    public static final class integer {
        private integer() {
        }

        public static final int google_play_services_version = 2131427339;
    }

    public static final class attr {
        private attr() {
        }

        public static final int adSize = 2130968610;
        public static final int adSizes = 2130968611;
        public static final int adUnitId = 2130968612;
        public static final int buttonSize = 2130968657;
        public static final int circleCrop = 2130968671;
        public static final int colorScheme = 2130968688;
        public static final int imageAspectRatio = 2130968792;
        public static final int imageAspectRatioAdjust = 2130968793;
        public static final int scopeUris = 2130968957;
    }

    public static final class styleable {
        private styleable() {
        }

        public static final int[] AdsAttrs = {2130968610, 2130968611, 2130968612};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {2130968671, 2130968792, 2130968793};
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {2130968657, 2130968688, 2130968957};
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
