package com.facebook.ads;

public final class R {
    public static final class attr {
        public static final int adSize = 2130772007;
        public static final int adSizes = 2130772008;
        public static final int adUnitId = 2130772009;
        public static final int fastScrollEnabled = 2130772282;
        public static final int fastScrollHorizontalThumbDrawable = 2130772285;
        public static final int fastScrollHorizontalTrackDrawable = 2130772286;
        public static final int fastScrollVerticalThumbDrawable = 2130772283;
        public static final int fastScrollVerticalTrackDrawable = 2130772284;
        public static final int font = 2130772217;
        public static final int fontProviderAuthority = 2130772210;
        public static final int fontProviderCerts = 2130772213;
        public static final int fontProviderFetchStrategy = 2130772214;
        public static final int fontProviderFetchTimeout = 2130772215;
        public static final int fontProviderPackage = 2130772211;
        public static final int fontProviderQuery = 2130772212;
        public static final int fontStyle = 2130772216;
        public static final int fontWeight = 2130772218;
        public static final int layoutManager = 2130772278;
        public static final int reverseLayout = 2130772280;
        public static final int spanCount = 2130772279;
        public static final int stackFromEnd = 2130772281;
    }

    public static final class array {
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131427328;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131558400;
        public static final int notification_icon_bg_color = 2131558481;
        public static final int notification_material_background_media_default_color = 2131558482;
        public static final int primary_text_default_material_dark = 2131558488;
        public static final int ripple_material_light = 2131558493;
        public static final int secondary_text_default_material_dark = 2131558496;
        public static final int secondary_text_default_material_light = 2131558497;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131296349;
        public static final int compat_button_inset_vertical_material = 2131296350;
        public static final int compat_button_padding_horizontal_material = 2131296351;
        public static final int compat_button_padding_vertical_material = 2131296352;
        public static final int compat_control_corner_material = 2131296353;
        public static final int fastscroll_default_thickness = 2131296393;
        public static final int fastscroll_margin = 2131296394;
        public static final int fastscroll_minimum_range = 2131296395;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131296404;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131296405;
        public static final int item_touch_helper_swipe_escape_velocity = 2131296406;
        public static final int notification_action_icon_size = 2131296412;
        public static final int notification_action_text_size = 2131296413;
        public static final int notification_big_circle_margin = 2131296414;
        public static final int notification_content_margin_start = 2131296286;
        public static final int notification_large_icon_height = 2131296415;
        public static final int notification_large_icon_width = 2131296416;
        public static final int notification_main_column_padding_top = 2131296287;
        public static final int notification_media_narrow_margin = 2131296288;
        public static final int notification_right_icon_size = 2131296417;
        public static final int notification_right_side_padding_top = 2131296284;
        public static final int notification_small_icon_background_padding = 2131296418;
        public static final int notification_small_icon_size_as_large = 2131296419;
        public static final int notification_subtext_size = 2131296420;
        public static final int notification_top_pad = 2131296421;
        public static final int notification_top_pad_large_text = 2131296422;
    }

    public static final class drawable {
        public static final int notification_action_background = 2130838199;
        public static final int notification_bg = 2130838200;
        public static final int notification_bg_low = 2130838201;
        public static final int notification_bg_low_normal = 2130838202;
        public static final int notification_bg_low_pressed = 2130838203;
        public static final int notification_bg_normal = 2130838204;
        public static final int notification_bg_normal_pressed = 2130838205;
        public static final int notification_icon_background = 2130838206;
        public static final int notification_template_icon_bg = 2130838647;
        public static final int notification_template_icon_low_bg = 2130838648;
        public static final int notification_tile_bg = 2130838207;
        public static final int notify_panel_notification_icon_bg = 2130838208;
    }

    public static final class id {
        public static final int action0 = 2131624304;
        public static final int action_container = 2131624301;
        public static final int action_divider = 2131624308;
        public static final int action_image = 2131624302;
        public static final int action_text = 2131624303;
        public static final int actions = 2131624317;
        public static final int ad_container = 2131624209;
        public static final int async = 2131624000;
        public static final int auto = 2131623979;
        public static final int blocking = 2131624001;
        public static final int cancel_action = 2131624305;
        public static final int center = 2131623981;
        public static final int chronometer = 2131624313;
        public static final int end_padder = 2131624319;
        public static final int forever = 2131624002;
        public static final int icon = 2131624041;
        public static final int icon_group = 2131624318;
        public static final int info = 2131624314;
        public static final int italic = 2131624003;
        public static final int item_touch_helper_previous_elevation = 2131623941;
        public static final int line1 = 2131623942;
        public static final int line3 = 2131623943;
        public static final int media_actions = 2131624307;
        public static final int none = 2131623962;
        public static final int normal = 2131623958;
        public static final int notification_background = 2131624316;
        public static final int notification_main_column = 2131624310;
        public static final int notification_main_column_container = 2131624309;
        public static final int radio = 2131624060;
        public static final int right_icon = 2131624315;
        public static final int right_side = 2131624311;
        public static final int status_bar_latest_event_content = 2131624306;
        public static final int text = 2131623947;
        public static final int text2 = 2131623948;
        public static final int time = 2131624312;
        public static final int title = 2131623951;
        public static final int toolbar = 2131624121;
        public static final int wrap_content = 2131623978;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131492869;
        public static final int google_play_services_version = 2131492870;
        public static final int status_bar_notification_info_maxnum = 2131492873;
    }

    public static final class layout {
        public static final int notification_action = 2130968687;
        public static final int notification_action_tombstone = 2130968688;
        public static final int notification_media_action = 2130968689;
        public static final int notification_media_cancel_action = 2130968690;
        public static final int notification_template_big_media = 2130968691;
        public static final int notification_template_big_media_custom = 2130968692;
        public static final int notification_template_big_media_narrow = 2130968693;
        public static final int notification_template_big_media_narrow_custom = 2130968694;
        public static final int notification_template_custom_big = 2130968695;
        public static final int notification_template_icon_group = 2130968696;
        public static final int notification_template_lines_media = 2130968697;
        public static final int notification_template_media = 2130968698;
        public static final int notification_template_media_custom = 2130968699;
        public static final int notification_template_part_chronometer = 2130968700;
        public static final int notification_template_part_time = 2130968701;
    }

    public static final class raw {
    }

    public static final class string {
        public static final int accept = 2131230767;
        public static final int common_google_play_services_unknown_issue = 2131230739;
        public static final int create_calendar_message = 2131230783;
        public static final int create_calendar_title = 2131230784;
        public static final int decline = 2131230785;
        public static final int status_bar_notification_info_overflow = 2131230748;
        public static final int store_picture_message = 2131230818;
        public static final int store_picture_title = 2131230819;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131361937;
        public static final int TextAppearance_Compat_Notification_Info = 2131361938;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131361939;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131362090;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131362091;
        public static final int TextAppearance_Compat_Notification_Media = 2131361940;
        public static final int TextAppearance_Compat_Notification_Time = 2131361941;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131361942;
        public static final int TextAppearance_Compat_Notification_Title = 2131361943;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131361944;
        public static final int Theme_IAPTheme = 2131362122;
        public static final int Widget_Compat_NotificationActionContainer = 2131361947;
        public static final int Widget_Compat_NotificationActionText = 2131361948;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = new int[]{R.attr.adSize, R.attr.adSizes, R.attr.adUnitId};
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderPackage, R.attr.fontProviderQuery, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout};
        public static final int[] FontFamilyFont = new int[]{R.attr.fontStyle, R.attr.font, R.attr.fontWeight};
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int[] RecyclerView = new int[]{16842948, 16842993, R.attr.layoutManager, R.attr.spanCount, R.attr.reverseLayout, R.attr.stackFromEnd, R.attr.fastScrollEnabled, R.attr.fastScrollVerticalThumbDrawable, R.attr.fastScrollVerticalTrackDrawable, R.attr.fastScrollHorizontalThumbDrawable, R.attr.fastScrollHorizontalTrackDrawable};
        public static final int RecyclerView_android_descendantFocusability = 1;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 6;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 9;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 10;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 7;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 8;
        public static final int RecyclerView_layoutManager = 2;
        public static final int RecyclerView_reverseLayout = 4;
        public static final int RecyclerView_spanCount = 3;
        public static final int RecyclerView_stackFromEnd = 5;
    }
}
