package com.lanlazo.paprika.transfer;

public final class R {
    public static final class attr {
        public static final int buttonSize = 2130772307;
        public static final int circleCrop = 2130772237;
        public static final int colorScheme = 2130772308;
        public static final int imageAspectRatio = 2130772236;
        public static final int imageAspectRatioAdjust = 2130772235;
        public static final int scopeUris = 2130772309;
    }
    public static final class color {
        public static final int common_google_signin_btn_text_dark = 2131624067;
        public static final int common_google_signin_btn_text_dark_default = 2131623973;
        public static final int common_google_signin_btn_text_dark_disabled = 2131623974;
        public static final int common_google_signin_btn_text_dark_focused = 2131623975;
        public static final int common_google_signin_btn_text_dark_pressed = 2131623976;
        public static final int common_google_signin_btn_text_light = 2131624068;
        public static final int common_google_signin_btn_text_light_default = 2131623977;
        public static final int common_google_signin_btn_text_light_disabled = 2131623978;
        public static final int common_google_signin_btn_text_light_focused = 2131623979;
        public static final int common_google_signin_btn_text_light_pressed = 2131623980;
    }
    public static final class drawable {
        public static final int common_full_open_on_phone = 2130837630;
        public static final int common_google_signin_btn_icon_dark = 2130837631;
        public static final int common_google_signin_btn_icon_dark_disabled = 2130837632;
        public static final int common_google_signin_btn_icon_dark_focused = 2130837633;
        public static final int common_google_signin_btn_icon_dark_normal = 2130837634;
        public static final int common_google_signin_btn_icon_dark_pressed = 2130837635;
        public static final int common_google_signin_btn_icon_light = 2130837636;
        public static final int common_google_signin_btn_icon_light_disabled = 2130837637;
        public static final int common_google_signin_btn_icon_light_focused = 2130837638;
        public static final int common_google_signin_btn_icon_light_normal = 2130837639;
        public static final int common_google_signin_btn_icon_light_pressed = 2130837640;
        public static final int common_google_signin_btn_text_dark = 2130837641;
        public static final int common_google_signin_btn_text_dark_disabled = 2130837642;
        public static final int common_google_signin_btn_text_dark_focused = 2130837643;
        public static final int common_google_signin_btn_text_dark_normal = 2130837644;
        public static final int common_google_signin_btn_text_dark_pressed = 2130837645;
        public static final int common_google_signin_btn_text_light = 2130837646;
        public static final int common_google_signin_btn_text_light_disabled = 2130837647;
        public static final int common_google_signin_btn_text_light_focused = 2130837648;
        public static final int common_google_signin_btn_text_light_normal = 2130837649;
        public static final int common_google_signin_btn_text_light_pressed = 2130837650;
    }
    public static final class id {
        public static final int adjust_height = 2131689529;
        public static final int adjust_width = 2131689530;
        public static final int auto = 2131689565;
        public static final int dark = 2131689566;
        public static final int icon_only = 2131689562;
        public static final int light = 2131689567;
        public static final int none = 2131689488;
        public static final int standard = 2131689563;
        public static final int wide = 2131689564;
    }
    public static final class integer {
        public static final int google_play_services_version = 2131492878;
    }
    public static final class raw {
        public static final int gtm_analytics = 2131165184;
    }
    public static final class string {
        public static final int common_google_play_services_enable_button = 2131230740;
        public static final int common_google_play_services_enable_text = 2131230741;
        public static final int common_google_play_services_enable_title = 2131230742;
        public static final int common_google_play_services_install_button = 2131230743;
        public static final int common_google_play_services_install_title = 2131230745;
        public static final int common_google_play_services_notification_ticker = 2131230746;
        public static final int common_google_play_services_unknown_issue = 2131230747;
        public static final int common_google_play_services_unsupported_text = 2131230748;
        public static final int common_google_play_services_update_button = 2131230749;
        public static final int common_google_play_services_update_text = 2131230750;
        public static final int common_google_play_services_update_title = 2131230751;
        public static final int common_google_play_services_updating_text = 2131230752;
        public static final int common_google_play_services_wear_update_text = 2131230753;
        public static final int common_open_on_phone = 2131230754;
        public static final int common_signin_button_text = 2131230755;
        public static final int common_signin_button_text_long = 2131230756;
    }
    public static final class styleable {
        public static final int[] LoadingImageView = {2130772235, 2130772236, 2130772237};
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SignInButton = {2130772307, 2130772308, 2130772309};
        public static final int SignInButton_scopeUris = 2;
        public static final int SignInButton_colorScheme = 1;
        public static final int SignInButton_buttonSize = 0;
    }
}
