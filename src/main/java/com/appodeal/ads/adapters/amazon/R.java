package com.appodeal.ads.adapters.amazon;

public final class R {
    private R() {
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755308;
        public static final int TextAppearance_Compat_Notification_Info = 2131755309;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755310;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755311;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755312;
        public static final int TextAppearance_Compat_Notification_Media = 2131755313;
        public static final int TextAppearance_Compat_Notification_Time = 2131755314;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755315;
        public static final int TextAppearance_Compat_Notification_Title = 2131755316;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755317;
        public static final int Theme_IAPTheme = 2131755371;
        public static final int Widget_Compat_NotificationActionContainer = 2131755484;
        public static final int Widget_Compat_NotificationActionText = 2131755485;

        private style() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131689809;
        public static final int s1 = 2131689852;
        public static final int s2 = 2131689853;
        public static final int s3 = 2131689854;
        public static final int s4 = 2131689855;
        public static final int s5 = 2131689856;
        public static final int s6 = 2131689857;
        public static final int s7 = 2131689858;
        public static final int status_bar_notification_info_overflow = 2131689878;

        private string() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131492938;
        public static final int notification_action_tombstone = 2131492939;
        public static final int notification_media_action = 2131492940;
        public static final int notification_media_cancel_action = 2131492941;
        public static final int notification_template_big_media = 2131492942;
        public static final int notification_template_big_media_custom = 2131492943;
        public static final int notification_template_big_media_narrow = 2131492944;
        public static final int notification_template_big_media_narrow_custom = 2131492945;
        public static final int notification_template_custom_big = 2131492946;
        public static final int notification_template_icon_group = 2131492947;
        public static final int notification_template_lines_media = 2131492948;
        public static final int notification_template_media = 2131492949;
        public static final int notification_template_media_custom = 2131492950;
        public static final int notification_template_part_chronometer = 2131492951;
        public static final int notification_template_part_time = 2131492952;

        private layout() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361840;
        public static final int google_play_services_version = 2131361844;
        public static final int status_bar_notification_info_maxnum = 2131361851;

        private integer() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296276;
        public static final int action_container = 2131296284;
        public static final int action_divider = 2131296286;
        public static final int action_image = 2131296287;
        public static final int action_text = 2131296293;
        public static final int actions = 2131296294;
        public static final int async = 2131296303;
        public static final int blocking = 2131296307;
        public static final int cancel_action = 2131296335;
        public static final int chronometer = 2131296342;
        public static final int end_padder = 2131296371;
        public static final int forever = 2131296385;
        public static final int icon = 2131296397;
        public static final int icon_group = 2131296398;
        public static final int info = 2131296413;
        public static final int italic = 2131296415;
        public static final int line1 = 2131296423;
        public static final int line3 = 2131296424;
        public static final int media_actions = 2131296429;
        public static final int normal = 2131296453;
        public static final int notification_background = 2131296454;
        public static final int notification_main_column = 2131296455;
        public static final int notification_main_column_container = 2131296456;
        public static final int right_icon = 2131296479;
        public static final int right_side = 2131296480;
        public static final int status_bar_latest_event_content = 2131296537;
        public static final int text = 2131296545;
        public static final int text2 = 2131296546;
        public static final int time = 2131296556;
        public static final int title = 2131296557;

        private id() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131231162;
        public static final int notification_bg = 2131231163;
        public static final int notification_bg_low = 2131231164;
        public static final int notification_bg_low_normal = 2131231165;
        public static final int notification_bg_low_pressed = 2131231166;
        public static final int notification_bg_normal = 2131231167;
        public static final int notification_bg_normal_pressed = 2131231168;
        public static final int notification_icon_background = 2131231169;
        public static final int notification_template_icon_bg = 2131231170;
        public static final int notification_template_icon_low_bg = 2131231171;
        public static final int notification_tile_bg = 2131231172;
        public static final int notify_panel_notification_icon_bg = 2131231173;

        private drawable() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165268;
        public static final int compat_button_inset_vertical_material = 2131165269;
        public static final int compat_button_padding_horizontal_material = 2131165270;
        public static final int compat_button_padding_vertical_material = 2131165271;
        public static final int compat_control_corner_material = 2131165272;
        public static final int notification_action_icon_size = 2131165382;
        public static final int notification_action_text_size = 2131165383;
        public static final int notification_big_circle_margin = 2131165384;
        public static final int notification_content_margin_start = 2131165385;
        public static final int notification_large_icon_height = 2131165386;
        public static final int notification_large_icon_width = 2131165387;
        public static final int notification_main_column_padding_top = 2131165388;
        public static final int notification_media_narrow_margin = 2131165389;
        public static final int notification_right_icon_size = 2131165390;
        public static final int notification_right_side_padding_top = 2131165391;
        public static final int notification_small_icon_background_padding = 2131165392;
        public static final int notification_small_icon_size_as_large = 2131165393;
        public static final int notification_subtext_size = 2131165394;
        public static final int notification_top_pad = 2131165395;
        public static final int notification_top_pad_large_text = 2131165396;

        private dimen() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099777;
        public static final int notification_icon_bg_color = 2131099778;
        public static final int notification_material_background_media_default_color = 2131099779;
        public static final int primary_text_default_material_dark = 2131099784;
        public static final int ripple_material_light = 2131099789;
        public static final int secondary_text_default_material_dark = 2131099790;
        public static final int secondary_text_default_material_light = 2131099791;

        private color() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class attr {
        public static final int adSize = 2130968610;
        public static final int adSizes = 2130968611;
        public static final int adUnitId = 2130968612;
        public static final int font = 2130968797;
        public static final int fontProviderAuthority = 2130968799;
        public static final int fontProviderCerts = 2130968800;
        public static final int fontProviderFetchStrategy = 2130968801;
        public static final int fontProviderFetchTimeout = 2130968802;
        public static final int fontProviderPackage = 2130968803;
        public static final int fontProviderQuery = 2130968804;
        public static final int fontStyle = 2130968805;
        public static final int fontWeight = 2130968807;

        private attr() {
        }
    }

    public static final class styleable {
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] AdsAttrs = {R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int[] FontFamily = {R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int[] FontFamilyFont = {android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, android.R.attr.ttcIndex, android.R.attr.fontVariationSettings, R.attr.font, R.attr.fontStyle, 2130968806, R.attr.fontWeight, 2130969110};

        private styleable() {
        }
    }
}
