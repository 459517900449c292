/*
 * Holds one int constant per named string entry, each a unique identifier that other code passes
 * to a lookup to get text instead of carrying the text itself. The 363 values run from 0x7f110000
 * to 0x7f11016a with no gaps, and the names appear in ascending character-code order, so each
 * value equals 0x7f110000 plus the entry's position in that sorted list, counting from 0. Nothing
 * is computed at run time, the class holds no mutable state, and it cannot be instantiated, so
 * callers only read its fields. Each field is a static final int with a constant initializer, so
 * Java copies the number into every class that reads it at compile time.
 */
package tw.com.fenvavik.evrotix;

/**
 * The class is final and its only constructor is private, so it serves purely as a namespace for
 * the constants below. Because the numbers are inlined into callers rather than read from here at
 * run time, changing any value needs every class that uses it to be recompiled, or those classes
 * keep the old number.
 */
public final class R$string {
    /**
     * This first entry sets the base: its low 16 bits are 0x0000, and each later line adds exactly
     * one, so entry n holds 0x7f110000 + n. If the table is edited by hand, keep the names sorted
     * and the numbers contiguous, because inserting a name in the middle moves every later value
     * up by one.
     */
    public static final int abc_action_bar_home_description = 0x7f110000;
    public static final int abc_action_bar_up_description = 0x7f110001;
    public static final int abc_action_menu_overflow_description = 0x7f110002;
    public static final int abc_action_mode_done = 0x7f110003;
    public static final int abc_activity_chooser_view_see_all = 0x7f110004;
    public static final int abc_activitychooserview_choose_application = 0x7f110005;
    /**
     * The order compares character codes, not whole words: abc_capital_off comes before
     * abc_capital_on because 'f' (0x66) is lower than 'n' (0x6E), which gives them 0x7f110006 and
     * 0x7f110007.
     */
    public static final int abc_capital_off = 0x7f110006;
    public static final int abc_capital_on = 0x7f110007;
    /**
     * The nine abc_menu_ names take 0x7f110008 through 0x7f110010 in a row (0x10 − 0x08 + 1 = 9),
     * and abc_prepend_shortcut_label follows at 0x7f110011 because "menu" sorts before "prepend".
     */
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
    /**
     * abc_search_hint (0x7f110012) comes before the five abc_searchview_ entries because after the
     * shared "search" the '_' (0x5F) is lower than 'v' (0x76).
     */
    public static final int abc_search_hint = 0x7f110012;
    public static final int abc_searchview_description_clear = 0x7f110013;
    public static final int abc_searchview_description_query = 0x7f110014;
    public static final int abc_searchview_description_search = 0x7f110015;
    public static final int abc_searchview_description_submit = 0x7f110016;
    public static final int abc_searchview_description_voice = 0x7f110017;
    public static final int abc_shareactionprovider_share_with = 0x7f110018;
    public static final int abc_shareactionprovider_share_with_application = 0x7f110019;
    public static final int abc_toolbar_collapse_description = 0x7f11001a;
    /**
     * androidx_startup takes 0x7f11001b, right after the last abc_ value 0x7f11001a, so the abc_
     * block holds 0x1a − 0x00 + 1 = 27 constants.
     */
    public static final int androidx_startup = 0x7f11001b;
    /**
     * The app_ block spans 0x7f11001c through 0x7f110048, which is 0x48 − 0x1c + 1 = 45 constants,
     * all adjacent because they share the prefix.
     */
    public static final int app_add = 0x7f11001c;
    public static final int app_at_end = 0x7f11001d;
    public static final int app_at_first = 0x7f11001e;
    public static final int app_cannot_play_video = 0x7f11001f;
    public static final int app_checking = 0x7f110020;
    public static final int app_close_dialog = 0x7f110021;
    public static final int app_confirm_download = 0x7f110022;
    public static final int app_confirm_remove = 0x7f110023;
    public static final int app_connect_code = 0x7f110024;
    /**
     * app_connecting (0x7f110025) follows app_connect_code (0x7f110024): comparing "connect_" with
     * "connecti", the '_' (0x5F) is lower than 'i' (0x69). The same rule puts app_download_failed
     * before app_downloading.
     */
    public static final int app_connecting = 0x7f110025;
    public static final int app_data_error = 0x7f110026;
    public static final int app_disable = 0x7f110027;
    public static final int app_download_failed = 0x7f110028;
    public static final int app_downloading = 0x7f110029;
    public static final int app_enable = 0x7f11002a;
    public static final int app_enter_pwd = 0x7f11002b;
    public static final int app_error_message = 0x7f11002c;
    public static final int app_expiry_date = 0x7f11002d;
    public static final int app_guided_network = 0x7f11002e;
    public static final int app_install_failed = 0x7f11002f;
    public static final int app_install_success = 0x7f110030;
    public static final int app_installing = 0x7f110031;
    public static final int app_load_failed = 0x7f110032;
    public static final int app_mac_sn = 0x7f110033;
    public static final int app_main_failed = 0x7f110034;
    /**
     * app_name is 0x7f110035. Its low half 0x35 is 53, so it is the 54th entry when counting from
     * 1, and every class that reads it has that exact number compiled in.
     */
    public static final int app_name = 0x7f110035;
    public static final int app_post_failed_later = 0x7f110036;
    public static final int app_post_success = 0x7f110037;
    public static final int app_pwd_wrong = 0x7f110038;
    public static final int app_settings_failed = 0x7f110039;
    public static final int app_skip_ad = 0x7f11003a;
    public static final int app_switch_project_fail = 0x7f11003b;
    public static final int app_switching = 0x7f11003c;
    public static final int app_timeout = 0x7f11003d;
    /**
     * The nine app_title_ entries form one run from 0x7f11003e to 0x7f110046 only because their
     * names sort together. A new name that sorts inside the run would push the rest of it up by
     * one, so callers should refer to these entries by name, not by offset from one another.
     */
    public static final int app_title_apply = 0x7f11003e;
    public static final int app_title_customer_service = 0x7f11003f;
    public static final int app_title_home = 0x7f110040;
    public static final int app_title_menu = 0x7f110041;
    public static final int app_title_recharge = 0x7f110042;
    public static final int app_title_settings = 0x7f110043;
    public static final int app_title_teaching = 0x7f110044;
    public static final int app_title_videos = 0x7f110045;
    public static final int app_title_voice = 0x7f110046;
    public static final int app_uninstall_failed = 0x7f110047;
    public static final int app_video_failed = 0x7f110048;
    /**
     * appbar_scrolling_view_behavior (0x7f110049) comes after every app_ name because 'b' (0x62)
     * is higher than '_' (0x5F) at the fourth character.
     */
    public static final int appbar_scrolling_view_behavior = 0x7f110049;
    /**
     * The apply_ block spans 0x7f11004a through 0x7f110058, which is 0x58 − 0x4a + 1 = 15 entries.
     * The apps_ names after it sort later because 's' is higher than 'l'.
     */
    public static final int apply_add = 0x7f11004a;
    public static final int apply_add_app = 0x7f11004b;
    public static final int apply_add_info = 0x7f11004c;
    public static final int apply_all_app = 0x7f11004d;
    public static final int apply_confirm_download = 0x7f11004e;
    public static final int apply_external_storage = 0x7f11004f;
    public static final int apply_file = 0x7f110050;
    public static final int apply_local_media = 0x7f110051;
    public static final int apply_market = 0x7f110052;
    public static final int apply_market_message = 0x7f110053;
    public static final int apply_market_statement = 0x7f110054;
    public static final int apply_market_title = 0x7f110055;
    public static final int apply_no_file_manager = 0x7f110056;
    public static final int apply_popular_apps = 0x7f110057;
    public static final int apply_store_warning = 0x7f110058;
    public static final int apps_confirm_cover = 0x7f110059;
    public static final int apps_confirm_uninstall = 0x7f11005a;
    public static final int apps_confirm_unmark = 0x7f11005b;
    /**
     * auto_start_step (0x7f11005e) comes before auto_start_step1, step2 and step3 (0x7f11005f to
     * 0x7f110061) because a name that is a prefix of another sorts first.
     */
    public static final int auto_start_message = 0x7f11005c;
    public static final int auto_start_status = 0x7f11005d;
    public static final int auto_start_step = 0x7f11005e;
    public static final int auto_start_step1 = 0x7f11005f;
    public static final int auto_start_step2 = 0x7f110060;
    public static final int auto_start_step3 = 0x7f110061;
    public static final int auto_start_title = 0x7f110062;
    /**
     * The seven ayp_ entries take 0x7f110063 through 0x7f110069.
     */
    public static final int ayp_custom_action_left = 0x7f110063;
    public static final int ayp_custom_action_right = 0x7f110064;
    public static final int ayp_full_screen_button = 0x7f110065;
    public static final int ayp_live = 0x7f110066;
    public static final int ayp_null_time = 0x7f110067;
    public static final int ayp_open_video_in_youtube = 0x7f110068;
    public static final int ayp_play_button = 0x7f110069;
    /**
     * bottom_sheet_behavior (0x7f11006a) sorts before the bottomsheet_ names because at the
     * seventh character '_' (0x5F) is lower than 's' (0x73).
     */
    public static final int bottom_sheet_behavior = 0x7f11006a;
    public static final int bottomsheet_action_collapse = 0x7f11006b;
    public static final int bottomsheet_action_expand = 0x7f11006c;
    public static final int bottomsheet_action_expand_halfway = 0x7f11006d;
    public static final int bottomsheet_drag_handle_clicked = 0x7f11006e;
    public static final int bottomsheet_drag_handle_content_description = 0x7f11006f;
    /**
     * The four brvah_ entries take 0x7f110070 through 0x7f110073.
     */
    public static final int brvah_load_complete = 0x7f110070;
    public static final int brvah_load_end = 0x7f110071;
    public static final int brvah_load_failed = 0x7f110072;
    public static final int brvah_loading = 0x7f110073;
    /**
     * The seven call_notification_ entries take 0x7f110074 through 0x7f11007a. cancel follows at
     * 0x7f11007b because "can" sorts after "cal".
     */
    public static final int call_notification_answer_action = 0x7f110074;
    public static final int call_notification_answer_video_action = 0x7f110075;
    public static final int call_notification_decline_action = 0x7f110076;
    public static final int call_notification_hang_up_action = 0x7f110077;
    public static final int call_notification_incoming_text = 0x7f110078;
    public static final int call_notification_ongoing_text = 0x7f110079;
    public static final int call_notification_screening_text = 0x7f11007a;
    public static final int cancel = 0x7f11007b;
    public static final int character_counter_content_description = 0x7f11007c;
    public static final int character_counter_overflowed_content_description = 0x7f11007d;
    public static final int character_counter_pattern = 0x7f11007e;
    public static final int clear_text_end_icon_content_description = 0x7f11007f;
    public static final int copy = 0x7f110080;
    /**
     * The cs_ block holds six entries, 0x7f110081 through 0x7f110086. Inside it, cs_no_remote
     * comes before cs_not_connected because '_' is lower than 't'.
     */
    public static final int cs_confirm_download = 0x7f110081;
    public static final int cs_message = 0x7f110082;
    public static final int cs_no_remote = 0x7f110083;
    public static final int cs_not_connected = 0x7f110084;
    public static final int cs_remote = 0x7f110085;
    public static final int cs_title = 0x7f110086;
    /**
     * The four download_ entries take 0x7f110087 through 0x7f11008a.
     */
    public static final int download_checksum_failed = 0x7f110087;
    public static final int download_network_failed = 0x7f110088;
    public static final int download_retrying = 0x7f110089;
    public static final int download_storage_failed = 0x7f11008a;
    public static final int error_a11y_label = 0x7f11008b;
    public static final int error_icon_content_description = 0x7f11008c;
    public static final int ethernet = 0x7f11008d;
    public static final int expand_button_title = 0x7f11008e;
    public static final int exposed_dropdown_menu_content_description = 0x7f11008f;
    public static final int fab_transformation_scrim_behavior = 0x7f110090;
    public static final int fab_transformation_sheet_behavior = 0x7f110091;
    public static final int hide_bottom_view_on_scroll_behavior = 0x7f110092;
    public static final int home_app_uninstall = 0x7f110093;
    public static final int home_bulletin_more = 0x7f110094;
    public static final int icon_content_description = 0x7f110095;
    /**
     * The info_ block spans 0x7f110096 through 0x7f1100a4, which is 0xa4 − 0x96 + 1 = 15 entries.
     * info_mac_wifi (0x9c) comes before info_machine_sn (0x9d) because '_' is lower than 'h'.
     */
    public static final int info_aid = 0x7f110096;
    public static final int info_android = 0x7f110097;
    public static final int info_check = 0x7f110098;
    public static final int info_expiry_date = 0x7f110099;
    public static final int info_ip = 0x7f11009a;
    public static final int info_mac_eth = 0x7f11009b;
    public static final int info_mac_wifi = 0x7f11009c;
    public static final int info_machine_sn = 0x7f11009d;
    public static final int info_message = 0x7f11009e;
    public static final int info_no_internet = 0x7f11009f;
    public static final int info_states = 0x7f1100a0;
    public static final int info_title = 0x7f1100a1;
    public static final int info_update_already = 0x7f1100a2;
    public static final int info_update_new = 0x7f1100a3;
    public static final int info_version = 0x7f1100a4;
    public static final int item_view_role_description = 0x7f1100a5;
    /**
     * The lb_ block is the largest run from 0x7f1100a6 to 0x7f1100cb, which is 0xcb − 0xa6 + 1 =
     * 38 entries.
     */
    public static final int lb_control_display_fast_forward_multiplier = 0x7f1100a6;
    public static final int lb_control_display_rewind_multiplier = 0x7f1100a7;
    public static final int lb_guidedaction_continue_title = 0x7f1100a8;
    public static final int lb_guidedaction_finish_title = 0x7f1100a9;
    public static final int lb_media_player_error = 0x7f1100aa;
    public static final int lb_navigation_menu_contentDescription = 0x7f1100ab;
    public static final int lb_onboarding_accessibility_next = 0x7f1100ac;
    public static final int lb_onboarding_get_started = 0x7f1100ad;
    /**
     * The lb_playback_controls_ entries fill 0x7f1100ae through 0x7f1100c6, which is 25 values.
     * Within them, shown (0xbe) comes before shuffle_disable (0xbf) because 'o' is lower than 'u'.
     */
    public static final int lb_playback_controls_closed_captioning_disable = 0x7f1100ae;
    public static final int lb_playback_controls_closed_captioning_enable = 0x7f1100af;
    public static final int lb_playback_controls_fast_forward = 0x7f1100b0;
    public static final int lb_playback_controls_fast_forward_multiplier = 0x7f1100b1;
    public static final int lb_playback_controls_hidden = 0x7f1100b2;
    public static final int lb_playback_controls_high_quality_disable = 0x7f1100b3;
    public static final int lb_playback_controls_high_quality_enable = 0x7f1100b4;
    public static final int lb_playback_controls_more_actions = 0x7f1100b5;
    public static final int lb_playback_controls_pause = 0x7f1100b6;
    public static final int lb_playback_controls_picture_in_picture = 0x7f1100b7;
    public static final int lb_playback_controls_play = 0x7f1100b8;
    public static final int lb_playback_controls_repeat_all = 0x7f1100b9;
    public static final int lb_playback_controls_repeat_none = 0x7f1100ba;
    public static final int lb_playback_controls_repeat_one = 0x7f1100bb;
    public static final int lb_playback_controls_rewind = 0x7f1100bc;
    public static final int lb_playback_controls_rewind_multiplier = 0x7f1100bd;
    public static final int lb_playback_controls_shown = 0x7f1100be;
    public static final int lb_playback_controls_shuffle_disable = 0x7f1100bf;
    public static final int lb_playback_controls_shuffle_enable = 0x7f1100c0;
    public static final int lb_playback_controls_skip_next = 0x7f1100c1;
    public static final int lb_playback_controls_skip_previous = 0x7f1100c2;
    public static final int lb_playback_controls_thumb_down = 0x7f1100c3;
    public static final int lb_playback_controls_thumb_down_outline = 0x7f1100c4;
    public static final int lb_playback_controls_thumb_up = 0x7f1100c5;
    public static final int lb_playback_controls_thumb_up_outline = 0x7f1100c6;
    public static final int lb_playback_time_separator = 0x7f1100c7;
    public static final int lb_search_bar_hint = 0x7f1100c8;
    public static final int lb_search_bar_hint_speech = 0x7f1100c9;
    public static final int lb_search_bar_hint_with_title = 0x7f1100ca;
    public static final int lb_search_bar_hint_with_title_speech = 0x7f1100cb;
    /**
     * The four load_more_ entries take 0x7f1100cc through 0x7f1100cf.
     */
    public static final int load_more_complete = 0x7f1100cc;
    public static final int load_more_end = 0x7f1100cd;
    public static final int load_more_failed = 0x7f1100ce;
    public static final int load_more_loading = 0x7f1100cf;
    /**
     * The m3_ names sort before material_ because '3' (0x33) is lower than 'a' (0x61). They fill
     * 0x7f1100d0 through 0x7f1100df, which is 16 entries.
     */
    public static final int m3_exceed_max_badge_text_suffix = 0x7f1100d0;
    public static final int m3_ref_typeface_brand_medium = 0x7f1100d1;
    public static final int m3_ref_typeface_brand_regular = 0x7f1100d2;
    public static final int m3_ref_typeface_plain_medium = 0x7f1100d3;
    public static final int m3_ref_typeface_plain_regular = 0x7f1100d4;
    public static final int m3_sys_motion_easing_emphasized = 0x7f1100d5;
    public static final int m3_sys_motion_easing_emphasized_accelerate = 0x7f1100d6;
    public static final int m3_sys_motion_easing_emphasized_decelerate = 0x7f1100d7;
    public static final int m3_sys_motion_easing_emphasized_path_data = 0x7f1100d8;
    public static final int m3_sys_motion_easing_legacy = 0x7f1100d9;
    public static final int m3_sys_motion_easing_legacy_accelerate = 0x7f1100da;
    public static final int m3_sys_motion_easing_legacy_decelerate = 0x7f1100db;
    public static final int m3_sys_motion_easing_linear = 0x7f1100dc;
    public static final int m3_sys_motion_easing_standard = 0x7f1100dd;
    public static final int m3_sys_motion_easing_standard_accelerate = 0x7f1100de;
    public static final int m3_sys_motion_easing_standard_decelerate = 0x7f1100df;
    /**
     * The material_ block spans 0x7f1100e0 through 0x7f1100f5, which is 22 entries. msg_wait then
     * sits alone at 0x7f1100f6 between it and the mtrl_ names.
     */
    public static final int material_clock_display_divider = 0x7f1100e0;
    public static final int material_clock_toggle_content_description = 0x7f1100e1;
    public static final int material_hour_24h_suffix = 0x7f1100e2;
    public static final int material_hour_selection = 0x7f1100e3;
    public static final int material_hour_suffix = 0x7f1100e4;
    public static final int material_minute_selection = 0x7f1100e5;
    public static final int material_minute_suffix = 0x7f1100e6;
    public static final int material_motion_easing_accelerated = 0x7f1100e7;
    public static final int material_motion_easing_decelerated = 0x7f1100e8;
    public static final int material_motion_easing_emphasized = 0x7f1100e9;
    public static final int material_motion_easing_linear = 0x7f1100ea;
    public static final int material_motion_easing_standard = 0x7f1100eb;
    public static final int material_slider_range_end = 0x7f1100ec;
    public static final int material_slider_range_start = 0x7f1100ed;
    public static final int material_slider_value = 0x7f1100ee;
    public static final int material_timepicker_am = 0x7f1100ef;
    public static final int material_timepicker_clock_mode_description = 0x7f1100f0;
    public static final int material_timepicker_hour = 0x7f1100f1;
    public static final int material_timepicker_minute = 0x7f1100f2;
    public static final int material_timepicker_pm = 0x7f1100f3;
    public static final int material_timepicker_select_time = 0x7f1100f4;
    public static final int material_timepicker_text_input_mode_description = 0x7f1100f5;
    public static final int msg_wait = 0x7f1100f6;
    /**
     * The mtrl_ block spans 0x7f1100f7 through 0x7f110134, which is 0x134 − 0xf7 + 1 = 62 entries.
     */
    public static final int mtrl_badge_numberless_content_description = 0x7f1100f7;
    public static final int mtrl_checkbox_button_icon_path_checked = 0x7f1100f8;
    public static final int mtrl_checkbox_button_icon_path_group_name = 0x7f1100f9;
    public static final int mtrl_checkbox_button_icon_path_indeterminate = 0x7f1100fa;
    public static final int mtrl_checkbox_button_icon_path_name = 0x7f1100fb;
    public static final int mtrl_checkbox_button_path_checked = 0x7f1100fc;
    public static final int mtrl_checkbox_button_path_group_name = 0x7f1100fd;
    public static final int mtrl_checkbox_button_path_name = 0x7f1100fe;
    public static final int mtrl_checkbox_button_path_unchecked = 0x7f1100ff;
    /**
     * The low half carries from 0x00ff to 0x0100 here, but the sequence stays contiguous:
     * mtrl_checkbox_button_path_unchecked is 0x7f1100ff and this entry is 0x7f110100. Code must
     * not assume that the third byte of every value here is 0x00.
     */
    public static final int mtrl_checkbox_state_description_checked = 0x7f110100;
    public static final int mtrl_checkbox_state_description_indeterminate = 0x7f110101;
    public static final int mtrl_checkbox_state_description_unchecked = 0x7f110102;
    public static final int mtrl_chip_close_icon_content_description = 0x7f110103;
    public static final int mtrl_exceed_max_badge_number_content_description = 0x7f110104;
    public static final int mtrl_exceed_max_badge_number_suffix = 0x7f110105;
    /**
     * The mtrl_picker_ entries fill 0x7f110106 through 0x7f11012a, which is 0x12a − 0x106 + 1 = 37
     * values.
     */
    public static final int mtrl_picker_a11y_next_month = 0x7f110106;
    public static final int mtrl_picker_a11y_prev_month = 0x7f110107;
    public static final int mtrl_picker_announce_current_range_selection = 0x7f110108;
    public static final int mtrl_picker_announce_current_selection = 0x7f110109;
    public static final int mtrl_picker_announce_current_selection_none = 0x7f11010a;
    public static final int mtrl_picker_cancel = 0x7f11010b;
    public static final int mtrl_picker_confirm = 0x7f11010c;
    public static final int mtrl_picker_date_header_selected = 0x7f11010d;
    public static final int mtrl_picker_date_header_title = 0x7f11010e;
    public static final int mtrl_picker_date_header_unselected = 0x7f11010f;
    public static final int mtrl_picker_day_of_week_column_header = 0x7f110110;
    public static final int mtrl_picker_end_date_description = 0x7f110111;
    public static final int mtrl_picker_invalid_format = 0x7f110112;
    public static final int mtrl_picker_invalid_format_example = 0x7f110113;
    public static final int mtrl_picker_invalid_format_use = 0x7f110114;
    public static final int mtrl_picker_invalid_range = 0x7f110115;
    public static final int mtrl_picker_navigate_to_current_year_description = 0x7f110116;
    public static final int mtrl_picker_navigate_to_year_description = 0x7f110117;
    public static final int mtrl_picker_out_of_range = 0x7f110118;
    public static final int mtrl_picker_range_header_only_end_selected = 0x7f110119;
    public static final int mtrl_picker_range_header_only_start_selected = 0x7f11011a;
    public static final int mtrl_picker_range_header_selected = 0x7f11011b;
    public static final int mtrl_picker_range_header_title = 0x7f11011c;
    public static final int mtrl_picker_range_header_unselected = 0x7f11011d;
    public static final int mtrl_picker_save = 0x7f11011e;
    public static final int mtrl_picker_start_date_description = 0x7f11011f;
    public static final int mtrl_picker_text_input_date_hint = 0x7f110120;
    public static final int mtrl_picker_text_input_date_range_end_hint = 0x7f110121;
    public static final int mtrl_picker_text_input_date_range_start_hint = 0x7f110122;
    public static final int mtrl_picker_text_input_day_abbr = 0x7f110123;
    public static final int mtrl_picker_text_input_month_abbr = 0x7f110124;
    public static final int mtrl_picker_text_input_year_abbr = 0x7f110125;
    public static final int mtrl_picker_today_description = 0x7f110126;
    public static final int mtrl_picker_toggle_to_calendar_input_mode = 0x7f110127;
    public static final int mtrl_picker_toggle_to_day_selection = 0x7f110128;
    public static final int mtrl_picker_toggle_to_text_input_mode = 0x7f110129;
    public static final int mtrl_picker_toggle_to_year_selection = 0x7f11012a;
    public static final int mtrl_switch_thumb_group_name = 0x7f11012b;
    public static final int mtrl_switch_thumb_path_checked = 0x7f11012c;
    public static final int mtrl_switch_thumb_path_morphing = 0x7f11012d;
    public static final int mtrl_switch_thumb_path_name = 0x7f11012e;
    public static final int mtrl_switch_thumb_path_pressed = 0x7f11012f;
    public static final int mtrl_switch_thumb_path_unchecked = 0x7f110130;
    public static final int mtrl_switch_track_decoration_path = 0x7f110131;
    public static final int mtrl_switch_track_path = 0x7f110132;
    public static final int mtrl_timepicker_cancel = 0x7f110133;
    public static final int mtrl_timepicker_confirm = 0x7f110134;
    /**
     * not_set (0x7f110135) and ok (0x7f110136) sit between the mtrl_ block and the one_click_
     * block only because of where their names sort.
     */
    public static final int not_set = 0x7f110135;
    public static final int ok = 0x7f110136;
    /**
     * The nine one_click_ entries take 0x7f110137 through 0x7f11013f.
     */
    public static final int one_click_all_cancel = 0x7f110137;
    public static final int one_click_all_exists = 0x7f110138;
    public static final int one_click_confirm_open = 0x7f110139;
    public static final int one_click_ignore = 0x7f11013a;
    public static final int one_click_install = 0x7f11013b;
    public static final int one_click_install_failed = 0x7f11013c;
    public static final int one_click_install_success = 0x7f11013d;
    public static final int one_click_not_now = 0x7f11013e;
    public static final int one_click_title = 0x7f11013f;
    public static final int orb_search_action = 0x7f110140;
    public static final int page_update_fail = 0x7f110141;
    public static final int password_toggle_content_description = 0x7f110142;
    public static final int path_password_eye = 0x7f110143;
    public static final int path_password_eye_mask_strike_through = 0x7f110144;
    public static final int path_password_eye_mask_visible = 0x7f110145;
    public static final int path_password_strike_through = 0x7f110146;
    public static final int popular_confirm_download = 0x7f110147;
    public static final int preference_copied = 0x7f110148;
    /**
     * recharge_ and register_ hold four entries each, 0x7f110149 through 0x7f11014c and 0x7f11014d
     * through 0x7f110150.
     */
    public static final int recharge_expiry_date = 0x7f110149;
    public static final int recharge_pay_title = 0x7f11014a;
    public static final int recharge_service = 0x7f11014b;
    public static final int recharge_subscribe = 0x7f11014c;
    public static final int register_message = 0x7f11014d;
    public static final int register_qr_change = 0x7f11014e;
    public static final int register_success = 0x7f11014f;
    public static final int register_title = 0x7f110150;
    /**
     * search_menu_title (0x7f110151) comes before searchbar_scrolling_view_behavior because '_' is
     * lower than 'b' after the shared "search".
     */
    public static final int search_menu_title = 0x7f110151;
    public static final int searchbar_scrolling_view_behavior = 0x7f110152;
    public static final int searchview_clear_text_content_description = 0x7f110153;
    public static final int searchview_navigation_content_description = 0x7f110154;
    /**
     * The seven setting_ entries take 0x7f110155 through 0x7f11015b.
     */
    public static final int setting_auto_start = 0x7f110155;
    public static final int setting_info = 0x7f110156;
    public static final int setting_instructions = 0x7f110157;
    public static final int setting_message = 0x7f110158;
    public static final int setting_recharge = 0x7f110159;
    public static final int setting_setting = 0x7f11015a;
    public static final int setting_voice = 0x7f11015b;
    public static final int side_sheet_accessibility_pane_title = 0x7f11015c;
    public static final int side_sheet_behavior = 0x7f11015d;
    public static final int status_bar_notification_info_overflow = 0x7f11015e;
    public static final int storage_open_fail = 0x7f11015f;
    public static final int summary_collapsed_preference_list = 0x7f110160;
    public static final int v7_preference_off = 0x7f110161;
    public static final int v7_preference_on = 0x7f110162;
    /**
     * The four video_ entries take 0x7f110163 through 0x7f110166, and the four voice_ entries take
     * 0x7f110167 through 0x7f11016a.
     */
    public static final int video_keyword_failed = 0x7f110163;
    public static final int video_search_empty = 0x7f110164;
    public static final int video_search_fail = 0x7f110165;
    public static final int video_search_keyword = 0x7f110166;
    public static final int voice_button = 0x7f110167;
    public static final int voice_keyword_title = 0x7f110168;
    public static final int voice_no_assistant = 0x7f110169;
    /**
     * This last value has a low half of 0x16a, which is 362, so the table holds 363 constants. A
     * new name sorting after voice_no_data would take 0x7f11016b without disturbing any existing
     * value.
     */
    public static final int voice_no_data = 0x7f11016a;

    /**
     * No code outside the class can create an instance, and nothing inside creates one, so the
     * class is only used through its static fields.
     */
    private R$string() {}
}
