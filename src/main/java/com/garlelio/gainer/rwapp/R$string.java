/*
 * Holds one int constant per string resource of the app, each an identifier of the kind Android's
 * Resources.getString(int) and TextView.setText(int) accept, so callers can name a string by field
 * instead of by raw number. The class holds only static fields, a private constructor and no
 * logic, so it acts as a namespace and is never instantiated. Every field is a compile-time
 * constant, which javac copies into each class that reads it; a changed value reaches only callers
 * recompiled against it. The 755 values share the upper bits 0x7f11 and climb with field order,
 * with one jump.
 */
package com.garlelio.gainer.rwapp;

/**
 * Declared final and given only a private constructor, so it can be neither subclassed nor
 * instantiated. Every use is a static field read, and no member of the class changes at run time.
 */
public final class R$string {
  /**
   * Base entry with low part 0: 0x7f110000 is 127 × 16777216 + 17 × 65536 = 2131820544 in decimal,
   * and every later value is this base plus its own low 16 bits. The top byte 0x7f is below 0x80,
   * so the sign bit is clear. That makes every value here a positive int, and no field in the
   * class equals 0.
   */
  public static final int abc_action_bar_home_description = 0x7f110000;

  public static final int abc_action_bar_up_description = 0x7f110001;

  public static final int abc_action_menu_overflow_description = 0x7f110002;

  public static final int abc_action_mode_done = 0x7f110003;

  public static final int abc_activity_chooser_view_see_all = 0x7f110004;

  public static final int abc_activitychooserview_choose_application = 0x7f110005;

  public static final int abc_capital_off = 0x7f110006;

  public static final int abc_capital_on = 0x7f110007;

  public static final int abc_menu_alt_shortcut_label = 0x7f110008;

  public static final int abc_menu_ctrl_shortcut_label = 0x7f110009;

  public static final int abc_menu_delete_shortcut_label = 0x7f11000a;

  public static final int abc_menu_enter_shortcut_label = 0x7f11000b;

  public static final int abc_menu_function_shortcut_label = 0x7f11000c;

  public static final int abc_menu_meta_shortcut_label = 0x7f11000d;

  public static final int abc_menu_shift_shortcut_label = 0x7f11000e;

  public static final int abc_menu_space_shortcut_label = 0x7f11000f;

  public static final int abc_menu_sym_shortcut_label = 0x7f110010;

  public static final int abc_prepend_shortcut_label = 0x7f110011;

  public static final int abc_search_hint = 0x7f110012;

  public static final int abc_searchview_description_clear = 0x7f110013;

  public static final int abc_searchview_description_query = 0x7f110014;

  public static final int abc_searchview_description_search = 0x7f110015;

  public static final int abc_searchview_description_submit = 0x7f110016;

  public static final int abc_searchview_description_voice = 0x7f110017;

  public static final int abc_shareactionprovider_share_with = 0x7f110018;

  public static final int abc_shareactionprovider_share_with_application = 0x7f110019;

  /**
   * Closes the abc_ run of 27 fields, low parts 0x00 through 0x1a (0 to 26). Inserting one more
   * entry anywhere above would push every later value up by one. A caller compiled earlier would
   * not see that shift, since the old numbers are already copied into it.
   */
  public static final int abc_toolbar_collapse_description = 0x7f11001a;

  /**
   * Low part 0x1b is 27, equal to the number of fields declared above this one. Up to
   * tt_request_pb_error, the low part of each value equals how many fields come before it. That
   * gives a quick way to match a hex id read from a log or debugger back to its field.
   */
  public static final int ad = 0x7f11001b;

  public static final int add_account_button_label = 0x7f11001c;

  /**
   * A group of six fields with low parts 0x1d to 0x22 (29 to 34) sits between
   * add_account_button_label and agentweb_camera. The numbers follow the order of the
   * declarations, not the alphabetical order of the names, so a field's value can't be worked out
   * from its name alone.
   */
  public static final int fenreria_app_no_install_tips = 0x7f11001d;

  public static final int fenreria_interstitial_time_tips = 0x7f11001e;

  public static final int fenreria_nativead_video_replay = 0x7f11001f;

  public static final int fenreria_network_error_setting = 0x7f110020;

  public static final int fenreria_network_error_text = 0x7f110021;

  public static final int fenreria_rewardedvideo_time_tips = 0x7f110022;

  /**
   * The agentweb_ run holds 27 fields, 0x23 (35) to 0x3d (61). Entries such as agentweb_cancel and
   * agentweb_loading reuse words found under other prefixes but carry their own numbers. Code that
   * compares an id must test for the exact field a view or dialog was given, not a similarly named
   * one.
   */
  public static final int agentweb_camera = 0x7f110023;

  public static final int agentweb_cancel = 0x7f110024;

  public static final int agentweb_click_open = 0x7f110025;

  public static final int agentweb_coming_soon_download = 0x7f110026;

  public static final int agentweb_continue = 0x7f110027;

  public static final int agentweb_current_downloaded_length = 0x7f110028;

  public static final int agentweb_current_downloading_progress = 0x7f110029;

  public static final int agentweb_default_page_error = 0x7f11002a;

  public static final int agentweb_download = 0x7f11002b;

  public static final int agentweb_download_fail = 0x7f11002c;

  public static final int agentweb_download_task_has_been_exist = 0x7f11002d;

  public static final int agentweb_file_chooser = 0x7f11002e;

  public static final int agentweb_file_download = 0x7f11002f;

  public static final int agentweb_honeycomblow = 0x7f110030;

  public static final int agentweb_leave = 0x7f110031;

  public static final int agentweb_leave_app_and_go_other_page = 0x7f110032;

  public static final int agentweb_loading = 0x7f110033;

  public static final int agentweb_max_file_length_limit = 0x7f110034;

  public static final int agentweb_message_show_continue = 0x7f110035;

  public static final int agentweb_message_show_ssl_error = 0x7f110036;

  public static final int agentweb_message_show_ssl_expired = 0x7f110037;

  public static final int agentweb_message_show_ssl_hostname_mismatch = 0x7f110038;

  public static final int agentweb_message_show_ssl_not_yet_valid = 0x7f110039;

  public static final int agentweb_message_show_ssl_untrusted = 0x7f11003a;

  public static final int agentweb_tips = 0x7f11003b;

  public static final int agentweb_title_ssl_error = 0x7f11003c;

  public static final int agentweb_trickter = 0x7f11003d;

  public static final int androidx_startup = 0x7f11003e;

  /**
   * Low part 0x3f is 63, matching the 63 fields declared before it. In decimal the full value is
   * 2131820544 + 63 = 2131820607. That is the form that appears when an id is printed with
   * Integer.toString or string concatenation rather than Integer.toHexString.
   */
  public static final int app_name = 0x7f11003f;

  public static final int appbar_scrolling_view_behavior = 0x7f110040;

  public static final int applovin_list_item_image_description = 0x7f110041;

  public static final int banner_adapter_null_error = 0x7f110042;

  /**
   * Ten basepopup_ fields follow in one unbroken block, 0x43 to 0x4c (67 to 76). The first is 67
   * because 67 fields precede it, which again matches the position rule that holds up to the jump
   * further down.
   */
  public static final int basepopup_error_decorview = 0x7f110043;

  public static final int basepopup_error_destroyed = 0x7f110044;

  public static final int basepopup_error_non_act_context = 0x7f110045;

  public static final int basepopup_error_thread = 0x7f110046;

  public static final int basepopup_has_been_shown = 0x7f110047;

  public static final int basepopup_host = 0x7f110048;

  public static final int basepopup_host_destroyed = 0x7f110049;

  public static final int basepopup_shown_successful = 0x7f11004a;

  public static final int basepopup_window_not_prepare = 0x7f11004b;

  public static final int basepopup_window_prepared = 0x7f11004c;

  public static final int bottom_sheet_behavior = 0x7f11004d;

  public static final int bottomsheet_action_expand_halfway = 0x7f11004e;

  /**
   * Four brvah_ fields, 0x4f to 0x52 (79 to 82), sit next to each other. They are still separate
   * constants: a lookup with 0x7f11004f and one with 0x7f110050 name two different resource
   * entries.
   */
  public static final int brvah_load_complete = 0x7f11004f;

  public static final int brvah_load_end = 0x7f110050;

  public static final int brvah_load_failed = 0x7f110051;

  public static final int brvah_loading = 0x7f110052;

  public static final int btn_login = 0x7f110053;

  /**
   * Plain cancel is 0x7f110054 (low part 84), while text_cancel is 0x7f11016b (363) and tt_cancel
   * is 0x7f11020f (527). Each is a separate resource entry, so swapping one field for another
   * changes which entry is looked up, whatever text those entries hold.
   */
  public static final int cancel = 0x7f110054;

  public static final int cant_login_fb = 0x7f110055;

  public static final int cant_login_gg = 0x7f110056;

  public static final int cant_login_zalo = 0x7f110057;

  public static final int character_counter_content_description = 0x7f110058;

  public static final int character_counter_overflowed_content_description = 0x7f110059;

  public static final int character_counter_pattern = 0x7f11005a;

  public static final int chip_text = 0x7f11005b;

  public static final int clear_text_end_icon_content_description = 0x7f11005c;

  public static final int com_crashlytics_android_build_id = 0x7f11005d;

  public static final int com_facebook_choose_friends = 0x7f11005e;

  public static final int com_facebook_device_auth_instructions = 0x7f11005f;

  public static final int com_facebook_dialogloginactivity_ok_button = 0x7f110060;

  public static final int com_facebook_image_download_unknown_error = 0x7f110061;

  public static final int com_facebook_internet_permission_error_message = 0x7f110062;

  public static final int com_facebook_internet_permission_error_title = 0x7f110063;

  public static final int com_facebook_like_button_liked = 0x7f110064;

  public static final int com_facebook_like_button_not_liked = 0x7f110065;

  public static final int com_facebook_loading = 0x7f110066;

  public static final int com_facebook_loginview_cancel_action = 0x7f110067;

  public static final int com_facebook_loginview_log_in_button = 0x7f110068;

  public static final int com_facebook_loginview_log_in_button_continue = 0x7f110069;

  public static final int com_facebook_loginview_log_in_button_long = 0x7f11006a;

  public static final int com_facebook_loginview_log_out_action = 0x7f11006b;

  public static final int com_facebook_loginview_log_out_button = 0x7f11006c;

  public static final int com_facebook_loginview_logged_in_as = 0x7f11006d;

  public static final int com_facebook_loginview_logged_in_using_facebook = 0x7f11006e;

  public static final int com_facebook_logo_content_description = 0x7f11006f;

  public static final int com_facebook_nearby = 0x7f110070;

  public static final int com_facebook_picker_done_button_text = 0x7f110071;

  public static final int com_facebook_placepicker_subtitle_catetory_only_format = 0x7f110072;

  public static final int com_facebook_placepicker_subtitle_format = 0x7f110073;

  public static final int com_facebook_placepicker_subtitle_were_here_only_format = 0x7f110074;

  public static final int com_facebook_requesterror_password_changed = 0x7f110075;

  public static final int com_facebook_requesterror_permissions = 0x7f110076;

  public static final int com_facebook_requesterror_reconnect = 0x7f110077;

  public static final int com_facebook_requesterror_relogin = 0x7f110078;

  public static final int com_facebook_requesterror_web_login = 0x7f110079;

  public static final int com_facebook_send_button_text = 0x7f11007a;

  public static final int com_facebook_share_button_text = 0x7f11007b;

  public static final int com_facebook_smart_device_instructions = 0x7f11007c;

  public static final int com_facebook_smart_device_instructions_or = 0x7f11007d;

  public static final int com_facebook_smart_login_confirmation_cancel = 0x7f11007e;

  public static final int com_facebook_smart_login_confirmation_continue_as = 0x7f11007f;

  public static final int com_facebook_smart_login_confirmation_title = 0x7f110080;

  public static final int com_facebook_tooltip_default = 0x7f110081;

  public static final int com_facebook_usersettingsfragment_log_in_button = 0x7f110082;

  public static final int com_facebook_usersettingsfragment_logged_in = 0x7f110083;

  public static final int com_facebook_usersettingsfragment_not_logged_in = 0x7f110084;

  public static final int common_google_play_services_enable_button = 0x7f110085;

  public static final int common_google_play_services_enable_text = 0x7f110086;

  public static final int common_google_play_services_enable_title = 0x7f110087;

  public static final int common_google_play_services_install_button = 0x7f110088;

  public static final int common_google_play_services_install_text = 0x7f110089;

  public static final int common_google_play_services_install_title = 0x7f11008a;

  public static final int common_google_play_services_notification_channel_name = 0x7f11008b;

  public static final int common_google_play_services_notification_ticker = 0x7f11008c;

  public static final int common_google_play_services_unknown_issue = 0x7f11008d;

  public static final int common_google_play_services_unsupported_text = 0x7f11008e;

  public static final int common_google_play_services_update_button = 0x7f11008f;

  public static final int common_google_play_services_update_text = 0x7f110090;

  public static final int common_google_play_services_update_title = 0x7f110091;

  public static final int common_google_play_services_updating_text = 0x7f110092;

  public static final int common_google_play_services_wear_update_text = 0x7f110093;

  public static final int common_open_on_phone = 0x7f110094;

  public static final int common_signin_button_text = 0x7f110095;

  public static final int common_signin_button_text_long = 0x7f110096;

  public static final int confirm_regis = 0x7f110097;

  /**
   * copy_toast_msg is 0x7f110098 (152) and toast_copy_success is 0x7f1101eb (491). Fields with
   * related names can sit hundreds of positions apart, so searching by prefix may not find every
   * field that belongs to one screen or feature.
   */
  public static final int copy_toast_msg = 0x7f110098;

  public static final int count_activecode = 0x7f110099;

  public static final int create_password = 0x7f11009a;

  public static final int create_password_caution = 0x7f11009b;

  public static final int create_pasword_done = 0x7f11009c;

  public static final int date_format_month_day = 0x7f11009d;

  public static final int date_format_year_month_day = 0x7f11009e;

  /**
   * Like every field here, this holds only the lookup number 0x7f11009f (159), not any client id
   * text. Whatever text belongs to it must be read at run time through a resource lookup with this
   * number; the int itself carries none of it.
   */
  public static final int default_web_client_id = 0x7f11009f;

  public static final int download_click_open = 0x7f1100a0;

  public static final int download_coming_soon_download = 0x7f1100a1;

  public static final int download_current_downloaded_length = 0x7f1100a2;

  public static final int download_current_downloading_progress = 0x7f1100a3;

  public static final int download_download_fail = 0x7f1100a4;

  public static final int download_file_download = 0x7f1100a5;

  public static final int download_paused = 0x7f1100a6;

  public static final int download_tips = 0x7f1100a7;

  public static final int download_trickter = 0x7f1100a8;

  /**
   * The name does not affect the value: empty is 0x7f1100a9 (169), an ordinary nonzero id like its
   * neighbours. Code must not treat it as a sentinel or as the absence of a string.
   */
  public static final int empty = 0x7f1100a9;

  public static final int error_icon_content_description = 0x7f1100aa;

  public static final int exposed_dropdown_menu_content_description = 0x7f1100ab;

  public static final int fab_transformation_scrim_behavior = 0x7f1100ac;

  public static final int fab_transformation_sheet_behavior = 0x7f1100ad;

  public static final int facebook_app_id = 0x7f1100ae;

  public static final int failed_to_get_more = 0x7f1100af;

  public static final int failed_to_load = 0x7f1100b0;

  public static final int failed_to_refresh = 0x7f1100b1;

  public static final int fallback_menu_item_copy_link = 0x7f1100b2;

  public static final int fallback_menu_item_open_in_browser = 0x7f1100b3;

  public static final int fallback_menu_item_share_link = 0x7f1100b4;

  public static final int fb_login_protocol_scheme = 0x7f1100b5;

  public static final int fcm_fallback_notification_channel_label = 0x7f1100b6;

  public static final int fiverocks_app_id = 0x7f1100b7;

  public static final int fiverocks_app_key = 0x7f1100b8;

  public static final int gcm_defaultSenderId = 0x7f1100b9;

  public static final int getting_more = 0x7f1100ba;

  public static final int google_api_key = 0x7f1100bb;

  public static final int google_app_id = 0x7f1100bc;

  public static final int google_crash_reporting_api_key = 0x7f1100bd;

  public static final int google_storage_bucket = 0x7f1100be;

  public static final int hide_bottom_view_on_scroll_behavior = 0x7f1100bf;

  public static final int hint_nhap_ma_kick_hoat = 0x7f1100c0;

  public static final int hint_password = 0x7f1100c1;

  public static final int hint_zing_id = 0x7f1100c2;

  public static final int ia_str_video_error = 0x7f1100c3;

  public static final int ia_video_before_skip_format = 0x7f1100c4;

  public static final int ia_video_install_now_text = 0x7f1100c5;

  public static final int ia_video_skip_text = 0x7f1100c6;

  public static final int icon_content_description = 0x7f1100c7;

  public static final int indicator_color_error = 0x7f1100c8;

  public static final int info_text_activecode = 0x7f1100c9;

  public static final int item_view_role_description = 0x7f1100ca;

  public static final int just_before = 0x7f1100cb;

  /**
   * Worked reverse lookup: the id 0x7f1100cc has low part 0xcc = 12 × 16 + 12 = 204. Counting 204
   * fields from the top of the class lands here on loading. The same count works for any id whose
   * low part is at most 0x25b.
   */
  public static final int loading = 0x7f1100cc;

  /**
   * Start of 25 m3_ fields, 0xcd to 0xe5 (205 to 229). They are followed directly by 20 material_
   * fields that end at 0xf9 (249), so the two prefixes share one contiguous stretch of numbers.
   */
  public static final int m3_ref_typeface_brand_display_regular = 0x7f1100cd;

  public static final int m3_ref_typeface_brand_medium = 0x7f1100ce;

  public static final int m3_ref_typeface_brand_regular = 0x7f1100cf;

  public static final int m3_ref_typeface_plain_medium = 0x7f1100d0;

  public static final int m3_ref_typeface_plain_regular = 0x7f1100d1;

  public static final int m3_sys_motion_easing_accelerated = 0x7f1100d2;

  public static final int m3_sys_motion_easing_decelerated = 0x7f1100d3;

  public static final int m3_sys_motion_easing_emphasized = 0x7f1100d4;

  public static final int m3_sys_motion_easing_linear = 0x7f1100d5;

  public static final int m3_sys_motion_easing_standard = 0x7f1100d6;

  public static final int m3_sys_typescale_body_large_font = 0x7f1100d7;

  public static final int m3_sys_typescale_body_medium_font = 0x7f1100d8;

  public static final int m3_sys_typescale_body_small_font = 0x7f1100d9;

  public static final int m3_sys_typescale_display_large_font = 0x7f1100da;

  public static final int m3_sys_typescale_display_medium_font = 0x7f1100db;

  public static final int m3_sys_typescale_display_small_font = 0x7f1100dc;

  public static final int m3_sys_typescale_headline_large_font = 0x7f1100dd;

  public static final int m3_sys_typescale_headline_medium_font = 0x7f1100de;

  public static final int m3_sys_typescale_headline_small_font = 0x7f1100df;

  public static final int m3_sys_typescale_label_large_font = 0x7f1100e0;

  public static final int m3_sys_typescale_label_medium_font = 0x7f1100e1;

  public static final int m3_sys_typescale_label_small_font = 0x7f1100e2;

  public static final int m3_sys_typescale_title_large_font = 0x7f1100e3;

  public static final int m3_sys_typescale_title_medium_font = 0x7f1100e4;

  public static final int m3_sys_typescale_title_small_font = 0x7f1100e5;

  public static final int material_clock_display_divider = 0x7f1100e6;

  public static final int material_clock_toggle_content_description = 0x7f1100e7;

  public static final int material_hour_selection = 0x7f1100e8;

  public static final int material_hour_suffix = 0x7f1100e9;

  public static final int material_minute_selection = 0x7f1100ea;

  public static final int material_minute_suffix = 0x7f1100eb;

  public static final int material_motion_easing_accelerated = 0x7f1100ec;

  public static final int material_motion_easing_decelerated = 0x7f1100ed;

  public static final int material_motion_easing_emphasized = 0x7f1100ee;

  public static final int material_motion_easing_linear = 0x7f1100ef;

  public static final int material_motion_easing_standard = 0x7f1100f0;

  public static final int material_slider_range_end = 0x7f1100f1;

  public static final int material_slider_range_start = 0x7f1100f2;

  public static final int material_timepicker_am = 0x7f1100f3;

  public static final int material_timepicker_clock_mode_description = 0x7f1100f4;

  public static final int material_timepicker_hour = 0x7f1100f5;

  public static final int material_timepicker_minute = 0x7f1100f6;

  public static final int material_timepicker_pm = 0x7f1100f7;

  public static final int material_timepicker_select_time = 0x7f1100f8;

  public static final int material_timepicker_text_input_mode_description = 0x7f1100f9;

  public static final int mbridge_cm_feedback_btn_text = 0x7f1100fa;

  public static final int mbridge_cm_feedback_dialog_close_close = 0x7f1100fb;

  public static final int mbridge_cm_feedback_dialog_close_submit = 0x7f1100fc;

  public static final int mbridge_cm_feedback_dialog_content_balck_screen = 0x7f1100fd;

  public static final int mbridge_cm_feedback_dialog_content_cnr = 0x7f1100fe;

  /**
   * Low part 0xff (255); the next field is the first whose low part needs a ninth bit. None of
   * these ids fit a byte or short. A cast such as (short) id keeps only the low 16 bits and drops
   * the shared 0x7f11 prefix, so the result no longer equals the field.
   */
  public static final int mbridge_cm_feedback_dialog_content_other = 0x7f1100ff;

  public static final int mbridge_cm_feedback_dialog_content_stuck = 0x7f110100;

  public static final int mbridge_cm_feedback_dialog_title = 0x7f110101;

  public static final int mbridge_reward_appdesc = 0x7f110102;

  public static final int mbridge_reward_apptitle = 0x7f110103;

  public static final int mbridge_reward_clickable_cta_btntext = 0x7f110104;

  public static final int mbridge_reward_endcard_ad = 0x7f110105;

  public static final int mbridge_reward_endcard_vast_notice = 0x7f110106;

  public static final int mbridge_reward_install = 0x7f110107;

  public static final int mbridge_reward_video_view_reward_time_complete = 0x7f110108;

  public static final int mbridge_reward_video_view_reward_time_left = 0x7f110109;

  /**
   * Start of 36 mtrl_ fields, 0x10a to 0x12d (266 to 301), all adjacent. The last of them,
   * mtrl_timepicker_confirm, is 0x7f11012d, which is 2131820544 + 301 = 2131820845 in decimal.
   */
  public static final int mtrl_badge_numberless_content_description = 0x7f11010a;

  public static final int mtrl_chip_close_icon_content_description = 0x7f11010b;

  public static final int mtrl_exceed_max_badge_number_content_description = 0x7f11010c;

  public static final int mtrl_exceed_max_badge_number_suffix = 0x7f11010d;

  public static final int mtrl_picker_a11y_next_month = 0x7f11010e;

  public static final int mtrl_picker_a11y_prev_month = 0x7f11010f;

  public static final int mtrl_picker_announce_current_selection = 0x7f110110;

  public static final int mtrl_picker_cancel = 0x7f110111;

  public static final int mtrl_picker_confirm = 0x7f110112;

  public static final int mtrl_picker_date_header_selected = 0x7f110113;

  public static final int mtrl_picker_date_header_title = 0x7f110114;

  public static final int mtrl_picker_date_header_unselected = 0x7f110115;

  public static final int mtrl_picker_day_of_week_column_header = 0x7f110116;

  public static final int mtrl_picker_invalid_format = 0x7f110117;

  public static final int mtrl_picker_invalid_format_example = 0x7f110118;

  public static final int mtrl_picker_invalid_format_use = 0x7f110119;

  public static final int mtrl_picker_invalid_range = 0x7f11011a;

  public static final int mtrl_picker_navigate_to_year_description = 0x7f11011b;

  public static final int mtrl_picker_out_of_range = 0x7f11011c;

  public static final int mtrl_picker_range_header_only_end_selected = 0x7f11011d;

  public static final int mtrl_picker_range_header_only_start_selected = 0x7f11011e;

  public static final int mtrl_picker_range_header_selected = 0x7f11011f;

  public static final int mtrl_picker_range_header_title = 0x7f110120;

  public static final int mtrl_picker_range_header_unselected = 0x7f110121;

  public static final int mtrl_picker_save = 0x7f110122;

  public static final int mtrl_picker_text_input_date_hint = 0x7f110123;

  public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110124;

  public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110125;

  public static final int mtrl_picker_text_input_day_abbr = 0x7f110126;

  public static final int mtrl_picker_text_input_month_abbr = 0x7f110127;

  public static final int mtrl_picker_text_input_year_abbr = 0x7f110128;

  public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110129;

  public static final int mtrl_picker_toggle_to_day_selection = 0x7f11012a;

  public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f11012b;

  public static final int mtrl_picker_toggle_to_year_selection = 0x7f11012c;

  public static final int mtrl_timepicker_confirm = 0x7f11012d;

  public static final int next_step = 0x7f11012e;

  /**
   * no is 0x7f11012f (low part 303) and ok, a few entries later, is 0x7f110132 (306). yes, much
   * further down, is 0x7f1102a5 (677), so short names that read as a set are not numbered
   * together.
   */
  public static final int no = 0x7f11012f;

  public static final int no_network = 0x7f110130;

  public static final int no_thank_you = 0x7f110131;

  public static final int ok = 0x7f110132;

  public static final int password_toggle_content_description = 0x7f110133;

  public static final int path_password_eye = 0x7f110134;

  public static final int path_password_eye_mask_strike_through = 0x7f110135;

  public static final int path_password_eye_mask_visible = 0x7f110136;

  public static final int path_password_strike_through = 0x7f110137;

  public static final int please_wait = 0x7f110138;

  /**
   * project_id is 0x7f110139 (313) and server_client_id, further on, is 0x7f110145 (325). Both are
   * lookup numbers only; the values they stand for exist only in the resource entry each number
   * selects.
   */
  public static final int project_id = 0x7f110139;

  public static final int pull_down_to_load = 0x7f11013a;

  public static final int pull_down_to_refresh = 0x7f11013b;

  public static final int pull_up_to_get_more = 0x7f11013c;

  public static final int refresh = 0x7f11013d;

  public static final int refresh_token_not_guest_channel = 0x7f11013e;

  public static final int regis_send = 0x7f11013f;

  public static final int release_to_get_more = 0x7f110140;

  public static final int release_to_load = 0x7f110141;

  public static final int release_to_refresh = 0x7f110142;

  public static final int search_hint = 0x7f110143;

  public static final int search_menu_title = 0x7f110144;

  public static final int server_client_id = 0x7f110145;

  public static final int settings = 0x7f110146;

  public static final int sign_in = 0x7f110147;

  public static final int sign_out = 0x7f110148;

  public static final int sign_up = 0x7f110149;

  /**
   * Seventeen srl_ fields follow, 0x14a to 0x15a (330 to 346). Header and footer entries with
   * matching suffixes, such as srl_footer_loading and srl_header_loading, are distinct ids: 0x14e
   * (334) and 0x155 (341).
   */
  public static final int srl_component_falsify = 0x7f11014a;

  public static final int srl_content_empty = 0x7f11014b;

  public static final int srl_footer_failed = 0x7f11014c;

  public static final int srl_footer_finish = 0x7f11014d;

  public static final int srl_footer_loading = 0x7f11014e;

  public static final int srl_footer_nothing = 0x7f11014f;

  public static final int srl_footer_pulling = 0x7f110150;

  public static final int srl_footer_refreshing = 0x7f110151;

  public static final int srl_footer_release = 0x7f110152;

  public static final int srl_header_failed = 0x7f110153;

  public static final int srl_header_finish = 0x7f110154;

  public static final int srl_header_loading = 0x7f110155;

  public static final int srl_header_pulling = 0x7f110156;

  public static final int srl_header_refreshing = 0x7f110157;

  public static final int srl_header_release = 0x7f110158;

  public static final int srl_header_secondary = 0x7f110159;

  public static final int srl_header_update = 0x7f11015a;

  /**
   * star_4_8 is 0x7f11015b (347); it is numbered by its position like any other field. Its digits
   * play no part in its value.
   */
  public static final int star_4_8 = 0x7f11015b;

  public static final int status_bar_notification_info_overflow = 0x7f11015c;

  public static final int term_regis = 0x7f11015d;

  /**
   * test holds 0x7f11015e (350) and takes part in the numbering like every other field. Removing
   * it would lower every later value by one, which callers compiled against the old numbers would
   * not see.
   */
  public static final int test = 0x7f11015e;

  /**
   * Start of 111 text_ fields, 0x15f to 0x1cd (351 to 461). Their first and last values differ by
   * 110, one less than the count, which shows the run has no gaps.
   */
  public static final int text_about_game = 0x7f11015f;

  public static final int text_about_game_content = 0x7f110160;

  public static final int text_about_video = 0x7f110161;

  public static final int text_about_video_content = 0x7f110162;

  public static final int text_about_video_countdown_com = 0x7f110163;

  public static final int text_about_video_countdown_in = 0x7f110164;

  public static final int text_all_quest = 0x7f110165;

  public static final int text_announcement = 0x7f110166;

  public static final int text_app_permission = 0x7f110167;

  public static final int text_app_permission_need = 0x7f110168;

  public static final int text_app_permission_unauthorized = 0x7f110169;

  public static final int text_bind = 0x7f11016a;

  public static final int text_cancel = 0x7f11016b;

  public static final int text_clear_app_cache = 0x7f11016c;

  public static final int text_clear_cache_content = 0x7f11016d;

  public static final int text_coin_name = 0x7f11016e;

  public static final int text_confirm = 0x7f11016f;

  public static final int text_culture_game = 0x7f110170;

  public static final int text_culture_lucky = 0x7f110171;

  public static final int text_culture_share = 0x7f110172;

  public static final int text_culture_tapjoy = 0x7f110173;

  public static final int text_daily_attendance = 0x7f110174;

  public static final int text_daily_signed = 0x7f110175;

  public static final int text_daily_task = 0x7f110176;

  public static final int text_data_empty = 0x7f110177;

  public static final int text_data_error_net = 0x7f110178;

  public static final int text_data_no_net = 0x7f110179;

  public static final int text_done_task = 0x7f11017a;

  public static final int text_empty = 0x7f11017b;

  public static final int text_feedback = 0x7f11017c;

  public static final int text_feedback_connection = 0x7f11017d;

  public static final int text_feedback_option1 = 0x7f11017e;

  public static final int text_feedback_option2 = 0x7f11017f;

  public static final int text_feedback_option3 = 0x7f110180;

  public static final int text_feedback_option4 = 0x7f110181;

  public static final int text_feedback_suggestion = 0x7f110182;

  public static final int text_guide_complete = 0x7f110183;

  public static final int text_guide_next = 0x7f110184;

  public static final int text_guide_step_one = 0x7f110185;

  public static final int text_guide_step_three = 0x7f110186;

  public static final int text_guide_step_two = 0x7f110187;

  public static final int text_hint_feedback = 0x7f110188;

  public static final int text_hint_input_code = 0x7f110189;

  public static final int text_hint_input_contact = 0x7f11018a;

  public static final int text_hint_input_invite_code = 0x7f11018b;

  public static final int text_hint_input_phone = 0x7f11018c;

  public static final int text_input_invite_code = 0x7f11018d;

  public static final int text_invite = 0x7f11018e;

  public static final int text_invite_code = 0x7f11018f;

  public static final int text_invite_download = 0x7f110190;

  public static final int text_invite_obtain = 0x7f110191;

  public static final int text_koc_apply = 0x7f110192;

  public static final int text_koc_receive_task = 0x7f110193;

  public static final int text_link = 0x7f110194;

  public static final int text_login_facebook = 0x7f110195;

  public static final int text_login_google = 0x7f110196;

  public static final int text_login_skip = 0x7f110197;

  public static final int text_login_un = 0x7f110198;

  public static final int text_logout = 0x7f110199;

  public static final int text_logout_content = 0x7f11019a;

  public static final int text_my_koc_clicks = 0x7f11019b;

  public static final int text_my_koc_coins = 0x7f11019c;

  public static final int text_my_koc_counts = 0x7f11019d;

  public static final int text_my_koc_target = 0x7f11019e;

  public static final int text_my_koc_tasks = 0x7f11019f;

  public static final int text_my_offer = 0x7f1101a0;

  public static final int text_newbie_task = 0x7f1101a1;

  public static final int text_next_question = 0x7f1101a2;

  public static final int text_offer_award = 0x7f1101a3;

  public static final int text_offer_award_condition = 0x7f1101a4;

  public static final int text_offer_deadline = 0x7f1101a5;

  public static final int text_offer_introduce = 0x7f1101a6;

  public static final int text_offer_list = 0x7f1101a7;

  public static final int text_offer_wall_coin = 0x7f1101a8;

  public static final int text_pj_b = 0x7f1101a9;

  public static final int text_pj_g = 0x7f1101aa;

  public static final int text_privacy_agreement = 0x7f1101ab;

  public static final int text_privacy_agreement_agree = 0x7f1101ac;

  public static final int text_qr = 0x7f1101ad;

  public static final int text_receive_offer = 0x7f1101ae;

  public static final int text_receive_task = 0x7f1101af;

  public static final int text_satisfied = 0x7f1101b0;

  public static final int text_satisfied_not = 0x7f1101b1;

  public static final int text_send_code = 0x7f1101b2;

  public static final int text_share = 0x7f1101b3;

  public static final int text_share_check_guide = 0x7f1101b4;

  public static final int text_share_facebook = 0x7f1101b5;

  public static final int text_share_invite_code = 0x7f1101b6;

  public static final int text_share_link = 0x7f1101b7;

  public static final int text_share_messenger = 0x7f1101b8;

  public static final int text_share_qr = 0x7f1101b9;

  public static final int text_share_telegram = 0x7f1101ba;

  public static final int text_share_timer = 0x7f1101bb;

  public static final int text_share_zalo = 0x7f1101bc;

  public static final int text_share_zalo_group = 0x7f1101bd;

  /**
   * Being a constant expression, a field such as this one (0x7f1101be) can serve as a case label
   * in a switch over an id. javac rejects duplicate labels, and labels taken from this class stay
   * distinct because the numbering climbs from field to field.
   */
  public static final int text_submit = 0x7f1101be;

  public static final int text_talent_user = 0x7f1101bf;

  public static final int text_task_completed = 0x7f1101c0;

  public static final int text_task_progress = 0x7f1101c1;

  public static final int text_upload_image = 0x7f1101c2;

  public static final int text_user_country = 0x7f1101c3;

  public static final int text_user_email = 0x7f1101c4;

  public static final int text_user_id = 0x7f1101c5;

  public static final int text_user_phone = 0x7f1101c6;

  public static final int text_user_privacy_agreement = 0x7f1101c7;

  public static final int text_user_register_time = 0x7f1101c8;

  public static final int text_user_unbind = 0x7f1101c9;

  public static final int text_view_talent_benefits = 0x7f1101ca;

  public static final int text_welcome_slogan = 0x7f1101cb;

  public static final int text_withdraw = 0x7f1101cc;

  public static final int text_withdraw_record = 0x7f1101cd;

  public static final int tips_open_app_again = 0x7f1101ce;

  public static final int tips_pj_content = 0x7f1101cf;

  public static final int tips_share_content1 = 0x7f1101d0;

  public static final int tips_share_content2 = 0x7f1101d1;

  public static final int tips_share_content3 = 0x7f1101d2;

  public static final int tips_talent_content1 = 0x7f1101d3;

  /**
   * Start of 21 title_ fields, 0x1d4 to 0x1e8 (468 to 488). The 21 toast_ fields that follow,
   * 0x1e9 to 0x1fd (489 to 509), continue the count without a break.
   */
  public static final int title_activity_zing_card = 0x7f1101d4;

  public static final int title_feedback = 0x7f1101d5;

  public static final int title_guide_step_one = 0x7f1101d6;

  public static final int title_guide_step_three = 0x7f1101d7;

  public static final int title_guide_step_two = 0x7f1101d8;

  public static final int title_input_invite = 0x7f1101d9;

  public static final int title_koc_offer_record = 0x7f1101da;

  public static final int title_main_attendance = 0x7f1101db;

  public static final int title_main_game = 0x7f1101dc;

  public static final int title_main_home = 0x7f1101dd;

  public static final int title_main_mine = 0x7f1101de;

  public static final int title_novice_question = 0x7f1101df;

  public static final int title_offer_wall = 0x7f1101e0;

  public static final int title_phone = 0x7f1101e1;

  public static final int title_profile = 0x7f1101e2;

  public static final int title_sent_email_confirm = 0x7f1101e3;

  public static final int title_setting = 0x7f1101e4;

  public static final int title_task_doing = 0x7f1101e5;

  public static final int title_task_done = 0x7f1101e6;

  public static final int title_task_record = 0x7f1101e7;

  public static final int title_tips = 0x7f1101e8;

  public static final int toast_bind_phone_failed = 0x7f1101e9;

  public static final int toast_bind_success = 0x7f1101ea;

  public static final int toast_copy_success = 0x7f1101eb;

  public static final int toast_data_un_loaded = 0x7f1101ec;

  public static final int toast_exit_app = 0x7f1101ed;

  public static final int toast_feedback_failed = 0x7f1101ee;

  public static final int toast_feedback_success = 0x7f1101ef;

  public static final int toast_generate_qr_failed = 0x7f1101f0;

  public static final int toast_generate_share_failed = 0x7f1101f1;

  public static final int toast_input_correct_invite_code = 0x7f1101f2;

  public static final int toast_login_cancel = 0x7f1101f3;

  public static final int toast_login_failed = 0x7f1101f4;

  public static final int toast_net_error = 0x7f1101f5;

  public static final int toast_receive_task_failed = 0x7f1101f6;

  public static final int toast_save_failed = 0x7f1101f7;

  public static final int toast_save_permission_unauthorized = 0x7f1101f8;

  public static final int toast_save_success = 0x7f1101f9;

  public static final int toast_send_sms_failed = 0x7f1101fa;

  public static final int toast_send_sms_success = 0x7f1101fb;

  public static final int toast_share_permission_unauthorized = 0x7f1101fc;

  public static final int toast_video_un_loaded = 0x7f1101fd;

  /**
   * today is 0x7f1101fe (510) and yesterday is 0x7f1102a7 (679). Related names don't imply
   * neighbouring ids, so an offset between them is not a reliable relation to compute with.
   */
  public static final int today = 0x7f1101fe;

  /**
   * Start of 133 tt_ fields running to tt_will_play at 0x286. Their span 0x1ff to 0x286 covers 136
   * numbers (511 to 646), three more than the field count, because of the jump inside this run.
   */
  public static final int tt_00_00 = 0x7f1101ff;

  public static final int tt_ad = 0x7f110200;

  public static final int tt_ad_clicked_text = 0x7f110201;

  public static final int tt_ad_close_text = 0x7f110202;

  public static final int tt_ad_data_error = 0x7f110203;

  public static final int tt_ad_is_closed = 0x7f110204;

  public static final int tt_ad_logo_txt = 0x7f110205;

  public static final int tt_ad_showed_text = 0x7f110206;

  public static final int tt_adslot_empty = 0x7f110207;

  public static final int tt_adslot_id_error = 0x7f110208;

  public static final int tt_adslot_size_empty = 0x7f110209;

  public static final int tt_adtype_not_match_rit = 0x7f11020a;

  public static final int tt_app_empty = 0x7f11020b;

  public static final int tt_app_name = 0x7f11020c;

  public static final int tt_auto_play_cancel_text = 0x7f11020d;

  public static final int tt_banner_ad_load_image_error = 0x7f11020e;

  public static final int tt_cancel = 0x7f11020f;

  public static final int tt_choose_language = 0x7f110210;

  public static final int tt_click_to_replay = 0x7f110211;

  public static final int tt_comment_num = 0x7f110212;

  public static final int tt_comment_num_backup = 0x7f110213;

  public static final int tt_comment_score = 0x7f110214;

  public static final int tt_confirm_download = 0x7f110215;

  public static final int tt_confirm_download_have_app_name = 0x7f110216;

  public static final int tt_content_type = 0x7f110217;

  public static final int tt_continue_login = 0x7f110218;

  public static final int tt_continue_login_login_form = 0x7f110219;

  public static final int tt_count_down_view = 0x7f11021a;

  public static final int tt_dislike_header_tv_back = 0x7f11021b;

  public static final int tt_dislike_header_tv_title = 0x7f11021c;

  public static final int tt_error_access_method_pass = 0x7f11021d;

  public static final int tt_error_ad_able_false_msg = 0x7f11021e;

  public static final int tt_error_ad_sec_false_msg = 0x7f11021f;

  public static final int tt_error_ad_type = 0x7f110220;

  public static final int tt_error_adtype_differ = 0x7f110221;

  public static final int tt_error_apk_sign_check_error = 0x7f110222;

  public static final int tt_error_code_adcount_error = 0x7f110223;

  public static final int tt_error_code_click_event_error = 0x7f110224;

  public static final int tt_error_image_size = 0x7f110225;

  public static final int tt_error_media_id = 0x7f110226;

  public static final int tt_error_media_type = 0x7f110227;

  public static final int tt_error_new_register_limit = 0x7f110228;

  public static final int tt_error_origin_ad_error = 0x7f110229;

  public static final int tt_error_package_name = 0x7f11022a;

  public static final int tt_error_redirect = 0x7f11022b;

  public static final int tt_error_request_invalid = 0x7f11022c;

  public static final int tt_error_slot_id_app_id_differ = 0x7f11022d;

  public static final int tt_error_splash_ad_type = 0x7f11022e;

  public static final int tt_error_union_os_error = 0x7f11022f;

  public static final int tt_error_union_sdk_too_old = 0x7f110230;

  public static final int tt_error_unknow = 0x7f110231;

  public static final int tt_error_verify_reward = 0x7f110232;

  public static final int tt_feedback_experience_text = 0x7f110233;

  public static final int tt_feedback_submit_text = 0x7f110234;

  public static final int tt_feedback_thank_text = 0x7f110235;

  public static final int tt_frequent_call_erroe = 0x7f110236;

  public static final int tt_full_screen_skip_tx = 0x7f110237;

  public static final int tt_get_reward = 0x7f110238;

  public static final int tt_init_setting_config_not_complete = 0x7f110239;

  public static final int tt_insert_ad_load_image_error = 0x7f11023a;

  public static final int tt_label_cancel = 0x7f11023b;

  public static final int tt_label_ok = 0x7f11023c;

  public static final int tt_lack_android_manifest_configuration = 0x7f11023d;

  public static final int tt_load_creative_icon_error = 0x7f11023e;

  public static final int tt_load_creative_icon_response_error = 0x7f11023f;

  public static final int tt_load_failed_text = 0x7f110240;

  public static final int tt_load_success_text = 0x7f110241;

  public static final int tt_loading_language = 0x7f110242;

  public static final int tt_logo_cn = 0x7f110243;

  public static final int tt_logo_en = 0x7f110244;

  public static final int tt_msgPlayable = 0x7f110245;

  public static final int tt_negtiveBtnBtnText = 0x7f110246;

  public static final int tt_negtive_txt = 0x7f110247;

  public static final int tt_net_error = 0x7f110248;

  public static final int tt_no_ad = 0x7f110249;

  public static final int tt_no_ad_parse = 0x7f11024a;

  public static final int tt_no_network = 0x7f11024b;

  public static final int tt_parse_fail = 0x7f11024c;

  public static final int tt_permission_denied = 0x7f11024d;

  public static final int tt_playable_btn_play = 0x7f11024e;

  public static final int tt_postiveBtnText = 0x7f11024f;

  public static final int tt_postiveBtnTextPlayable = 0x7f110250;

  public static final int tt_postive_txt = 0x7f110251;

  public static final int tt_reder_ad_load_timeout = 0x7f110252;

  public static final int tt_render_diff_template_invalid = 0x7f110253;

  public static final int tt_render_fail_meta_invalid = 0x7f110254;

  public static final int tt_render_fail_template_parse_error = 0x7f110255;

  public static final int tt_render_fail_timeout = 0x7f110256;

  public static final int tt_render_fail_unknown = 0x7f110257;

  public static final int tt_render_main_template_invalid = 0x7f110258;

  public static final int tt_render_render_parse_error = 0x7f110259;

  public static final int tt_request_body_error = 0x7f11025a;

  /**
   * Last field whose low part equals the number of fields above it: 603 fields precede it, and
   * 0x25b = 2 × 256 + 5 × 16 + 11 = 603.
   */
  public static final int tt_request_pb_error = 0x7f11025b;

  /**
   * The numbering jumps here from 0x25b to 0x25f, so 0x25c, 0x25d and 0x25e belong to no field in
   * this class. From this field on, the low part is the count of preceding fields plus 3: 604 + 3
   * = 607 = 0x25f. Code must not derive one id from another by adding an offset across this point.
   */
  public static final int tt_reward_feedback = 0x7f11025f;

  public static final int tt_reward_msg = 0x7f110260;

  public static final int tt_reward_screen_skip_tx = 0x7f110261;

  public static final int tt_reward_video_show_error = 0x7f110262;

  public static final int tt_ror_code_show_event_error = 0x7f110263;

  public static final int tt_skip_ad_time_text = 0x7f110264;

  public static final int tt_splash_ad_load_image_error = 0x7f110265;

  public static final int tt_splash_cache_expired_error = 0x7f110266;

  public static final int tt_splash_cache_parse_error = 0x7f110267;

  public static final int tt_splash_not_have_cache_error = 0x7f110268;

  public static final int tt_splash_rock_text = 0x7f110269;

  public static final int tt_splash_rock_top_text = 0x7f11026a;

  public static final int tt_splash_skip_tv = 0x7f11026b;

  public static final int tt_splash_wriggle_text = 0x7f11026c;

  public static final int tt_splash_wriggle_top_text = 0x7f11026d;

  public static final int tt_splash_wriggle_top_text_style_17 = 0x7f11026e;

  public static final int tt_sys_error = 0x7f11026f;

  public static final int tt_template_load_fail = 0x7f110270;

  public static final int tt_tip = 0x7f110271;

  public static final int tt_toast_ad_on_rewarded = 0x7f110272;

  public static final int tt_toast_later_download = 0x7f110273;

  public static final int tt_toast_no_ad = 0x7f110274;

  public static final int tt_toast_start_loading = 0x7f110275;

  public static final int tt_toast_tiktok_ad_failed = 0x7f110276;

  public static final int tt_try_now = 0x7f110277;

  public static final int tt_txt_skip = 0x7f110278;

  public static final int tt_unlike = 0x7f110279;

  public static final int tt_video_bytesize = 0x7f11027a;

  public static final int tt_video_bytesize_M = 0x7f11027b;

  public static final int tt_video_bytesize_MB = 0x7f11027c;

  public static final int tt_video_continue_play = 0x7f11027d;

  public static final int tt_video_dial_phone = 0x7f11027e;

  public static final int tt_video_download_apk = 0x7f11027f;

  public static final int tt_video_mobile_go_detail = 0x7f110280;

  public static final int tt_video_retry_des = 0x7f110281;

  public static final int tt_video_retry_des_txt = 0x7f110282;

  public static final int tt_video_without_wifi_tips = 0x7f110283;

  public static final int tt_wap_empty = 0x7f110284;

  public static final int tt_web_title_default = 0x7f110285;

  public static final int tt_will_play = 0x7f110286;

  /**
   * Start of 27 txt_ fields, 0x287 to 0x2a1 (647 to 673). The position rule now carries the plus-3
   * shift: 644 fields precede this one and 644 + 3 = 647.
   */
  public static final int txt_close = 0x7f110287;

  public static final int txt_condition = 0x7f110288;

  public static final int txt_confirm = 0x7f110289;

  public static final int txt_confirm_change = 0x7f11028a;

  public static final int txt_confirm_pass = 0x7f11028b;

  public static final int txt_confirm_upper = 0x7f11028c;

  public static final int txt_continue_upper_case = 0x7f11028d;

  public static final int txt_create_pass = 0x7f11028e;

  public static final int txt_default_select_country = 0x7f11028f;

  public static final int txt_enter_activecode = 0x7f110290;

  public static final int txt_input_female = 0x7f110291;

  public static final int txt_input_male = 0x7f110292;

  public static final int txt_input_name = 0x7f110293;

  public static final int txt_input_phone_number = 0x7f110294;

  public static final int txt_kich_hoat = 0x7f110295;

  public static final int txt_lost_pass = 0x7f110296;

  public static final int txt_password_regis = 0x7f110297;

  public static final int txt_password_regis_confirm = 0x7f110298;

  public static final int txt_regis_acc = 0x7f110299;

  public static final int txt_retry_error = 0x7f11029a;

  public static final int txt_select_camera = 0x7f11029b;

  public static final int txt_select_country = 0x7f11029c;

  public static final int txt_select_library = 0x7f11029d;

  public static final int txt_thong_bao_upper = 0x7f11029e;

  public static final int txt_title_condition = 0x7f11029f;

  public static final int txt_title_login_zalo = 0x7f1102a0;

  public static final int txt_update_info = 0x7f1102a1;

  public static final int unknown_error = 0x7f1102a2;

  public static final int update_profile_done = 0x7f1102a3;

  public static final int updating = 0x7f1102a4;

  /**
   * The shifted rule checked again: 674 fields precede yes, and 674 + 3 = 677 = 0x2a5.
   */
  public static final int yes = 0x7f1102a5;

  public static final int yes_i_agree = 0x7f1102a6;

  public static final int yesterday = 0x7f1102a7;

  public static final int z_share_feed = 0x7f1102a8;

  public static final int z_share_zalo = 0x7f1102a9;

  public static final int zal_sdk_app_name = 0x7f1102aa;

  public static final int zalo_app_not_installed = 0x7f1102ab;

  public static final int zalo_app_out_of_date = 0x7f1102ac;

  /**
   * A run of 73 fields sharing one prefix starts here at 0x2ad (685) and fills the rest of the
   * class through 0x2f5 (757). Digits in these names, like those in other names above, play no
   * part in the values.
   */
  public static final int zalosdk_15_000 = 0x7f1102ad;

  public static final int zalosdk_15_000_d = 0x7f1102ae;

  public static final int zalosdk_1900_561_558 = 0x7f1102af;

  public static final int zalosdk_activity_payment = 0x7f1102b0;

  public static final int zalosdk_amount_not_support = 0x7f1102b1;

  public static final int zalosdk_app_name = 0x7f1102b2;

  public static final int zalosdk_atm_card_code = 0x7f1102b3;

  public static final int zalosdk_atm_card_ex = 0x7f1102b4;

  public static final int zalosdk_atm_card_holder_name = 0x7f1102b5;

  public static final int zalosdk_atm_card_holder_name_ex = 0x7f1102b6;

  public static final int zalosdk_atm_card_publish_date = 0x7f1102b7;

  public static final int zalosdk_atm_vcb_acc_name = 0x7f1102b8;

  public static final int zalosdk_atm_vcb_acc_name_ex = 0x7f1102b9;

  public static final int zalosdk_atm_vcb_acc_password = 0x7f1102ba;

  public static final int zalosdk_atmacc = 0x7f1102bb;

  public static final int zalosdk_billdes = 0x7f1102bc;

  public static final int zalosdk_billinfo = 0x7f1102bd;

  public static final int zalosdk_billno = 0x7f1102be;

  public static final int zalosdk_cancel = 0x7f1102bf;

  public static final int zalosdk_captchar_inputing = 0x7f1102c0;

  public static final int zalosdk_card_info = 0x7f1102c1;

  public static final int zalosdk_card_password = 0x7f1102c2;

  public static final int zalosdk_card_password_ex = 0x7f1102c3;

  public static final int zalosdk_cardcode = 0x7f1102c4;

  public static final int zalosdk_cardseri = 0x7f1102c5;

  public static final int zalosdk_close = 0x7f1102c6;

  public static final int zalosdk_coin_unit = 0x7f1102c7;

  public static final int zalosdk_dongapay = 0x7f1102c8;

  public static final int zalosdk_hint_donganame = 0x7f1102c9;

  public static final int zalosdk_hint_donganame2 = 0x7f1102ca;

  public static final int zalosdk_hint_dongapass = 0x7f1102cb;

  public static final int zalosdk_hint_dongapass2 = 0x7f1102cc;

  public static final int zalosdk_hotline = 0x7f1102cd;

  public static final int zalosdk_lk_mbc48374652 = 0x7f1102ce;

  public static final int zalosdk_login_protocol_schema = 0x7f1102cf;

  public static final int zalosdk_mobi = 0x7f1102d0;

  public static final int zalosdk_mobile_card = 0x7f1102d1;

  public static final int zalosdk_mobileacc = 0x7f1102d2;

  public static final int zalosdk_month = 0x7f1102d3;

  public static final int zalosdk_no_internet = 0x7f1102d4;

  public static final int zalosdk_notification = 0x7f1102d5;

  public static final int zalosdk_ok = 0x7f1102d6;

  public static final int zalosdk_otp = 0x7f1102d7;

  public static final int zalosdk_otp_note = 0x7f1102d8;

  public static final int zalosdk_otp_note_atm = 0x7f1102d9;

  public static final int zalosdk_pay = 0x7f1102da;

  public static final int zalosdk_pay_amount = 0x7f1102db;

  public static final int zalosdk_pay_info = 0x7f1102dc;

  public static final int zalosdk_payment_choosing = 0x7f1102dd;

  public static final int zalosdk_payment_maintenance_mobile_card = 0x7f1102de;

  public static final int zalosdk_payment_missing_app_user = 0x7f1102df;

  public static final int zalosdk_peter_pan = 0x7f1102e0;

  public static final int zalosdk_phone_number = 0x7f1102e1;

  public static final int zalosdk_price_choosing = 0x7f1102e2;

  public static final int zalosdk_processing = 0x7f1102e3;

  public static final int zalosdk_provider_info = 0x7f1102e4;

  public static final int zalosdk_provider_name = 0x7f1102e5;

  public static final int zalosdk_redeem_hint = 0x7f1102e6;

  public static final int zalosdk_select_bank = 0x7f1102e7;

  public static final int zalosdk_send = 0x7f1102e8;

  public static final int zalosdk_slash = 0x7f1102e9;

  public static final int zalosdk_submit = 0x7f1102ea;

  public static final int zalosdk_success = 0x7f1102eb;

  public static final int zalosdk_time_out = 0x7f1102ec;

  public static final int zalosdk_tracking_missing_app_user = 0x7f1102ed;

  public static final int zalosdk_tracking_missing_login_channel = 0x7f1102ee;

  public static final int zalosdk_unsuccess = 0x7f1102ef;

  public static final int zalosdk_user_phone = 0x7f1102f0;

  public static final int zalosdk_viettel = 0x7f1102f1;

  public static final int zalosdk_vina = 0x7f1102f2;

  public static final int zalosdk_year = 0x7f1102f3;

  public static final int zalosdk_zalo_acc = 0x7f1102f4;

  /**
   * Highest value: 0x7f1102f5 is 2131820544 + 757 = 2131821301. The class holds 755 fields over
   * the 758 low values 0 to 757, which matches 758 minus the three numbers skipped before
   * tt_reward_feedback.
   */
  public static final int zalosdk_zingcard = 0x7f1102f5;

  /**
   * Private and empty: it exists only so that no instance can be created. Nothing in the class
   * depends on instance state, and because the class is final no subclass can reach this
   * constructor either.
   */
  private R$string() {}
}
