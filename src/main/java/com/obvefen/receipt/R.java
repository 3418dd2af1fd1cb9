package com.obvefen.receipt;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int adSize = 0x7f040022;
        public static final int adSizes = 0x7f040023;
        public static final int adUnitId = 0x7f040024;
        public static final int buttonSize = 0x7f040051;
        public static final int circleCrop = 0x7f04005f;
        public static final int colorScheme = 0x7f040070;
        public static final int imageAspectRatio = 0x7f0400d8;
        public static final int imageAspectRatioAdjust = 0x7f0400d9;
        public static final int scopeUris = 0x7f04017d;
    }

    public static final class color {
        private color() {}

        public static final int common_google_signin_btn_text_dark = 0x7f060051;
        public static final int common_google_signin_btn_text_dark_default = 0x7f060052;
        public static final int common_google_signin_btn_text_dark_disabled = 0x7f060053;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f060054;
        public static final int common_google_signin_btn_text_dark_pressed = 0x7f060055;
        public static final int common_google_signin_btn_text_light = 0x7f060056;
        public static final int common_google_signin_btn_text_light_default = 0x7f060057;
        public static final int common_google_signin_btn_text_light_disabled = 0x7f060058;
        public static final int common_google_signin_btn_text_light_focused = 0x7f060059;
        public static final int common_google_signin_btn_text_light_pressed = 0x7f06005a;
        public static final int common_google_signin_btn_tint = 0x7f06005b;
    }

    public static final class drawable {
        private drawable() {}

        public static final int common_full_open_on_phone = 0x7f0800c9;
        public static final int common_google_signin_btn_icon_dark = 0x7f0800ca;
        public static final int common_google_signin_btn_icon_dark_focused = 0x7f0800cb;
        public static final int common_google_signin_btn_icon_dark_normal = 0x7f0800cc;
        public static final int common_google_signin_btn_icon_dark_normal_background = 0x7f0800cd;
        public static final int common_google_signin_btn_icon_disabled = 0x7f0800ce;
        public static final int common_google_signin_btn_icon_light = 0x7f0800cf;
        public static final int common_google_signin_btn_icon_light_focused = 0x7f0800d0;
        public static final int common_google_signin_btn_icon_light_normal = 0x7f0800d1;
        public static final int common_google_signin_btn_icon_light_normal_background = 0x7f0800d2;
        public static final int common_google_signin_btn_text_dark = 0x7f0800d3;
        public static final int common_google_signin_btn_text_dark_focused = 0x7f0800d4;
        public static final int common_google_signin_btn_text_dark_normal = 0x7f0800d5;
        public static final int common_google_signin_btn_text_dark_normal_background = 0x7f0800d6;
        public static final int common_google_signin_btn_text_disabled = 0x7f0800d7;
        public static final int common_google_signin_btn_text_light = 0x7f0800d8;
        public static final int common_google_signin_btn_text_light_focused = 0x7f0800d9;
        public static final int common_google_signin_btn_text_light_normal = 0x7f0800da;
        public static final int common_google_signin_btn_text_light_normal_background = 0x7f0800db;
        public static final int googleg_disabled_color_18 = 0x7f08011c;
        public static final int googleg_standard_color_18 = 0x7f08011d;
    }

    public static final class id {
        private id() {}

        public static final int adjust_height = 0x7f0a0030;
        public static final int adjust_width = 0x7f0a0031;
        public static final int auto = 0x7f0a0043;
        public static final int button = 0x7f0a005e;
        public static final int center = 0x7f0a0076;
        public static final int dark = 0x7f0a00a4;
        public static final int icon_only = 0x7f0a0141;
        public static final int light = 0x7f0a016a;
        public static final int none = 0x7f0a019f;
        public static final int normal = 0x7f0a01a0;
        public static final int radio = 0x7f0a01c8;
        public static final int standard = 0x7f0a022f;
        public static final int text = 0x7f0a0246;
        public static final int text2 = 0x7f0a0247;
        public static final int toolbar = 0x7f0a025e;
        public static final int wide = 0x7f0a02ae;
        public static final int wrap_content = 0x7f0a02b3;
    }

    public static final class integer {
        private integer() {}

        public static final int google_play_services_version = 0x7f0b000b;
    }

    public static final class raw {
        private raw() {}

        public static final int feedmessages_bad_json = 0x7f100006;
        public static final int feedmessages_ok = 0x7f100007;
        public static final int receipt_fetch_error = 0x7f100015;
        public static final int receipt_fetch_success = 0x7f100016;
        public static final int receipt_upload_error = 0x7f100017;
        public static final int receipt_upload_ids_error = 0x7f100018;
        public static final int receipt_upload_multiple_success = 0x7f100019;
        public static final int receipt_upload_success = 0x7f10001a;
        public static final int remoteconfig_error_response = 0x7f10001b;
        public static final int remoteconfig_ok_response = 0x7f10001c;
        public static final int tiny_s_png = 0x7f100020;
        public static final int tiny_obvefen_png = 0x7f100021;
    }

    public static final class string {
        private string() {}

        public static final int add_more = 0x7f110033;
        public static final int app_name = 0x7f11003f;
        public static final int badRequest = 0x7f110041;
        public static final int badResponseException = 0x7f110042;
        public static final int bad_response_exception = 0x7f110043;
        public static final int cannot_connect = 0x7f1100c6;
        public static final int cannot_find_redirect_uri = 0x7f1100c7;
        public static final int code_not_present = 0x7f1100d4;
        public static final int common_google_play_services_enable_button = 0x7f1100ef;
        public static final int common_google_play_services_enable_text = 0x7f1100f0;
        public static final int common_google_play_services_enable_title = 0x7f1100f1;
        public static final int common_google_play_services_install_button = 0x7f1100f2;
        public static final int common_google_play_services_install_text = 0x7f1100f3;
        public static final int common_google_play_services_install_title = 0x7f1100f4;
        public static final int common_google_play_services_notification_channel_name = 0x7f1100f5;
        public static final int common_google_play_services_notification_ticker = 0x7f1100f6;
        public static final int common_google_play_services_unknown_issue = 0x7f1100f7;
        public static final int common_google_play_services_unsupported_text = 0x7f1100f8;
        public static final int common_google_play_services_update_button = 0x7f1100f9;
        public static final int common_google_play_services_update_text = 0x7f1100fa;
        public static final int common_google_play_services_update_title = 0x7f1100fb;
        public static final int common_google_play_services_updating_text = 0x7f1100fc;
        public static final int common_google_play_services_wear_update_text = 0x7f1100fd;
        public static final int common_open_on_phone = 0x7f1100fe;
        public static final int common_signin_button_text = 0x7f1100ff;
        public static final int common_signin_button_text_long = 0x7f110100;
        public static final int config_not_loaded = 0x7f110101;
        public static final int content_no_content_id = 0x7f110106;
        public static final int failed_request = 0x7f110152;
        public static final int incomplete_receipt_not_uploaded = 0x7f110165;
        public static final int invalid_answer = 0x7f110169;
        public static final int invalid_card_number = 0x7f11016a;
        public static final int invalid_group_id = 0x7f11016c;
        public static final int invalid_http_method = 0x7f11016d;
        public static final int invalid_limit = 0x7f11016e;
        public static final int invalid_offer_id = 0x7f11016f;
        public static final int invalid_page = 0x7f110170;
        public static final int invalid_provider = 0x7f110171;
        public static final int invalid_question_id = 0x7f110172;
        public static final int invalid_referral_id = 0x7f110173;
        public static final int invalid_retailer_id = 0x7f110174;
        public static final int invalid_token = 0x7f110175;
        public static final int invalid_zip_code = 0x7f110176;
        public static final int loading = 0x7f110181;
        public static final int malformed_json = 0x7f110186;
        public static final int missing_location_permission = 0x7f110188;
        public static final int missing_message_action_or_url = 0x7f110189;
        public static final int networkError = 0x7f11019c;
        public static final int noNetwork = 0x7f11019e;
        public static final int no_incomplete_receipts = 0x7f11019f;
        public static final int no_location_specified = 0x7f1101a0;
        public static final int no_network_connection = 0x7f1101a1;
        public static final int no_order_request = 0x7f1101a3;
        public static final int no_provider = 0x7f1101a4;
        public static final int no_receipts_manager = 0x7f1101a5;
        public static final int no_referral_request = 0x7f1101a6;
        public static final int no_referrals_manager = 0x7f1101a7;
        public static final int no_request = 0x7f1101a8;
        public static final int no_response_result = 0x7f1101a9;
        public static final int no_rewards_controller = 0x7f1101aa;
        public static final int no_user = 0x7f1101ab;
        public static final int notAcceptable = 0x7f1101ad;
        public static final int notAuthorized = 0x7f1101ae;
        public static final int null_message = 0x7f1101b8;
        public static final int okay = 0x7f1101b9;
        public static final int only_post_put_get_delete = 0x7f1101ba;
        public static final int only_post_put_have_body = 0x7f1101bb;
        public static final int pathNotFound = 0x7f1101be;
        public static final int phone_number_invalid = 0x7f1101c4;
        public static final int phone_number_not_present = 0x7f1101c5;
        public static final int problem_building_http_request = 0x7f1101c9;
        public static final int radius_too_small = 0x7f1101e4;
        public static final int request_processor_exception = 0x7f1101ea;
        public static final int retry = 0x7f1101ee;
        public static final int s1 = 0x7f1101fc;
        public static final int s2 = 0x7f1101fd;
        public static final int s3 = 0x7f1101fe;
        public static final int s4 = 0x7f1101ff;
        public static final int s5 = 0x7f110200;
        public static final int s6 = 0x7f110201;
        public static final int s7 = 0x7f110202;
        public static final int serverError = 0x7f11020a;
        public static final int serverTimeout = 0x7f11020b;
        public static final int server_not_configured_for_oauth = 0x7f11020d;
        public static final int tagmanager_preview_dialog_button = 0x7f11021c;
        public static final int tagmanager_preview_dialog_message = 0x7f11021d;
        public static final int tagmanager_preview_dialog_title = 0x7f11021e;
        public static final int temporarily_unavailable = 0x7f11021f;
        public static final int thank_you = 0x7f110221;
        public static final int to_many_retries = 0x7f110288;
        public static final int try_again_later = 0x7f11028a;
        public static final int unknownRequestError = 0x7f11029e;
        public static final int unknown_code = 0x7f11029f;
        public static final int unknown_message = 0x7f1102a1;
        public static final int upload_receipt = 0x7f1102a3;
        public static final int uploading = 0x7f1102a4;
        public static final int url_required_for_request = 0x7f1102a5;
        public static final int use_photo = 0x7f1102a8;
        public static final int validation_invalid_email = 0x7f1102ac;
        public static final int validation_no_create = 0x7f1102ad;
        public static final int validation_no_password = 0x7f1102ae;
        public static final int we_are_sorry = 0x7f1102b0;
        public static final int welcome = 0x7f1102b1;
        public static final int your_receipt_has_been_uploaded = 0x7f1102c1;
    }

    public static final class style {
        private style() {}

        public static final int Theme_IAPTheme = 0x7f12018b;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] AdsAttrs = {
            0x7f040022, 0x7f040023, 0x7f040024
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            0x7f04005f, 0x7f0400d8, 0x7f0400d9
        };
        public static final int LoadingImageView_circleCrop = 0;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 2;
        public static final int[] SignInButton = {
            0x7f040051, 0x7f040070, 0x7f04017d
        };
        public static final int SignInButton_buttonSize = 0;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_scopeUris = 2;
    }
}
