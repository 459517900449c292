/*
 * Maps dimension resource names to integer identifiers, one public static final int per name, with
 * no methods and no instances. Most fields get their value in the declaration, so they are
 * compile-time constants copied into any class that reads them when that class is compiled. A
 * smaller set is declared blank and assigned once in the static initializer near the end. Those
 * values exist only after this class is initialized and are fetched from it at run time. Read in
 * declaration order, the identifiers rise from 0x7f0600b6 up to 0x7f060447.
 */
package androidx.leanback;

/**
 * Final with a private constructor, so it acts only as a holder of static fields: code names a
 * field as R$dimen.field and never creates an instance or subclass of it.
 */
public final class R$dimen {

    /**
     * Each field stores an identifier for a dimension, not the dimension itself, and the size has
     * to be resolved from the app's resources with this number. From here through
     * lb_browse_padding_top the values step by exactly one, 0x7f0600b6 to 0x7f0600db, giving 38
     * consecutive ids.
     */
    public static final int lb_action_1_line_height = 0x7f0600b6;
    public static final int lb_action_2_lines_height = 0x7f0600b7;
    public static final int lb_action_button_corner_radius = 0x7f0600b8;
    public static final int lb_action_icon_margin = 0x7f0600b9;
    public static final int lb_action_padding_horizontal = 0x7f0600ba;
    public static final int lb_action_text_size = 0x7f0600bb;
    public static final int lb_action_with_icon_padding_end = 0x7f0600bc;
    public static final int lb_action_with_icon_padding_start = 0x7f0600bd;
    public static final int lb_basic_card_content_text_size = 0x7f0600be;
    public static final int lb_basic_card_info_badge_margin = 0x7f0600bf;
    public static final int lb_basic_card_info_badge_size = 0x7f0600c0;
    public static final int lb_basic_card_info_height = 0x7f0600c1;
    public static final int lb_basic_card_info_height_no_content = 0x7f0600c2;
    public static final int lb_basic_card_info_padding_bottom = 0x7f0600c3;
    public static final int lb_basic_card_info_padding_horizontal = 0x7f0600c4;
    public static final int lb_basic_card_info_padding_top = 0x7f0600c5;
    public static final int lb_basic_card_info_text_margin = 0x7f0600c6;
    public static final int lb_basic_card_main_height = 0x7f0600c7;
    /**
     * Because lb_basic_card_main_width is written as a literal, a class that reads it has the
     * value 0x7f0600c8 fixed into it when it is compiled. If this number changes, every such
     * reader must be recompiled or it keeps the old id.
     */
    public static final int lb_basic_card_main_width = 0x7f0600c8;
    public static final int lb_basic_card_title_text_size = 0x7f0600c9;
    /**
     * Ids in this class are all distinct, so any two can appear as separate case labels in one
     * switch without a duplicate-label error. For example, lb_browse_header_height (0x7f0600ce)
     * and lb_browse_headers_width (0x7f0600d4) differ by 6.
     */
    public static final int lb_browse_expanded_row_no_hovercard_bottom_padding = 0x7f0600ca;
    public static final int lb_browse_expanded_selected_row_top_padding = 0x7f0600cb;
    public static final int lb_browse_header_description_text_size = 0x7f0600cc;
    public static final int lb_browse_header_fading_length = 0x7f0600cd;
    public static final int lb_browse_header_height = 0x7f0600ce;
    public static final int lb_browse_header_padding_end = 0x7f0600cf;
    public static final int lb_browse_header_select_duration = 0x7f0600d0;
    public static final int lb_browse_header_select_scale = 0x7f0600d1;
    public static final int lb_browse_header_text_size = 0x7f0600d2;
    public static final int lb_browse_headers_vertical_spacing = 0x7f0600d3;
    public static final int lb_browse_headers_width = 0x7f0600d4;
    public static final int lb_browse_headers_z = 0x7f0600d5;
    public static final int lb_browse_item_horizontal_spacing = 0x7f0600d6;
    public static final int lb_browse_item_vertical_spacing = 0x7f0600d7;
    public static final int lb_browse_padding_bottom = 0x7f0600d8;
    public static final int lb_browse_padding_end = 0x7f0600d9;
    public static final int lb_browse_padding_start = 0x7f0600da;
    public static final int lb_browse_padding_top = 0x7f0600db;

    /**
     * Reading a constant such as this one does not by itself cause R$dimen to be initialized,
     * because the Java language treats it as an inlined constant rather than a field read at run
     * time.
     */
    public static final int lb_browse_row_hovercard_description_font_size = 0x7f0600dc;

    public static final int lb_browse_row_hovercard_max_width = 0x7f0600dd;

    public static final int lb_browse_row_hovercard_title_font_size = 0x7f0600de;

    public static final int lb_browse_rows_fading_edge = 0x7f0600df;
    public static final int lb_browse_rows_margin_start = 0x7f0600e0;
    public static final int lb_browse_rows_margin_top = 0x7f0600e1;
    public static final int lb_browse_section_header_text_size = 0x7f0600e2;
    public static final int lb_browse_selected_row_top_padding = 0x7f0600e3;
    public static final int lb_browse_title_height = 0x7f0600e4;
    public static final int lb_browse_title_icon_height = 0x7f0600e5;
    public static final int lb_browse_title_icon_max_width = 0x7f0600e6;
    public static final int lb_browse_title_text_size = 0x7f0600e7;
    /**
     * The control ids run from 0x7f0600e8 to 0x7f0600ee, seven consecutive values directly after
     * lb_browse_title_text_size at 0x7f0600e7.
     */
    public static final int lb_control_button_diameter = 0x7f0600e8;
    public static final int lb_control_button_height = 0x7f0600e9;
    public static final int lb_control_button_secondary_diameter = 0x7f0600ea;
    public static final int lb_control_button_secondary_height = 0x7f0600eb;
    public static final int lb_control_button_text_size = 0x7f0600ec;
    public static final int lb_control_icon_height = 0x7f0600ed;
    public static final int lb_control_icon_width = 0x7f0600ee;
    /**
     * This field opens a run that continues without a break to lb_details_rows_align_top at
     * 0x7f06010d. The blank lines around lb_details_overview_z do not affect the numbering, which
     * comes only from each literal.
     */
    public static final int lb_details_cover_drawable_parallax_movement = 0x7f0600ef;
    public static final int lb_details_description_body_line_spacing = 0x7f0600f0;
    public static final int lb_details_description_body_text_size = 0x7f0600f1;
    public static final int lb_details_description_subtitle_text_size = 0x7f0600f2;
    public static final int lb_details_description_title_baseline = 0x7f0600f3;
    public static final int lb_details_description_title_line_spacing = 0x7f0600f4;
    public static final int lb_details_description_title_padding_adjust_bottom = 0x7f0600f5;
    public static final int lb_details_description_title_padding_adjust_top = 0x7f0600f6;
    public static final int lb_details_description_title_resized_text_size = 0x7f0600f7;
    public static final int lb_details_description_title_text_size = 0x7f0600f8;
    public static final int lb_details_description_under_subtitle_baseline_margin = 0x7f0600f9;
    public static final int lb_details_description_under_title_baseline_margin = 0x7f0600fa;
    public static final int lb_details_overview_action_items_spacing = 0x7f0600fb;
    public static final int lb_details_overview_action_select_duration = 0x7f0600fc;
    public static final int lb_details_overview_actions_fade_size = 0x7f0600fd;
    public static final int lb_details_overview_actions_height = 0x7f0600fe;
    public static final int lb_details_overview_actions_padding_end = 0x7f0600ff;
    public static final int lb_details_overview_actions_padding_start = 0x7f060100;
    public static final int lb_details_overview_description_margin_bottom = 0x7f060101;
    public static final int lb_details_overview_description_margin_end = 0x7f060102;
    public static final int lb_details_overview_description_margin_start = 0x7f060103;
    public static final int lb_details_overview_description_margin_top = 0x7f060104;
    public static final int lb_details_overview_height_large = 0x7f060105;
    public static final int lb_details_overview_height_small = 0x7f060106;
    public static final int lb_details_overview_image_margin_horizontal = 0x7f060107;
    public static final int lb_details_overview_image_margin_vertical = 0x7f060108;
    public static final int lb_details_overview_margin_bottom = 0x7f060109;
    public static final int lb_details_overview_margin_end = 0x7f06010a;
    public static final int lb_details_overview_margin_start = 0x7f06010b;

    public static final int lb_details_overview_z = 0x7f06010c;

    public static final int lb_details_rows_align_top = 0x7f06010d;

    /**
     * These twelve fields take 0x7f06010e through 0x7f060119 in order. Since all are public
     * static, renaming one breaks every class that refers to it by name at compile time.
     */
    public static final int lb_details_v2_actions_height = 0x7f06010e;
    public static final int lb_details_v2_align_pos_for_actions = 0x7f06010f;
    public static final int lb_details_v2_align_pos_for_description = 0x7f060110;
    public static final int lb_details_v2_blank_height = 0x7f060111;
    public static final int lb_details_v2_card_height = 0x7f060112;
    public static final int lb_details_v2_description_margin_end = 0x7f060113;
    public static final int lb_details_v2_description_margin_start = 0x7f060114;
    public static final int lb_details_v2_description_margin_top = 0x7f060115;
    public static final int lb_details_v2_left = 0x7f060116;
    public static final int lb_details_v2_logo_margin_start = 0x7f060117;
    public static final int lb_details_v2_logo_max_height = 0x7f060118;
    public static final int lb_details_v2_logo_max_width = 0x7f060119;

    /**
     * lb_error_image_max_height at 0x7f06011a begins a run of five ids ending at 0x7f06011e, each
     * one more than the field above it.
     */
    public static final int lb_error_image_max_height = 0x7f06011a;

    public static final int lb_error_message_max_width = 0x7f06011b;

    public static final int lb_error_message_text_size = 0x7f06011c;

    public static final int lb_error_under_image_baseline_margin = 0x7f06011d;

    public static final int lb_error_under_message_baseline_margin = 0x7f06011e;

    /**
     * The fields from here to lb_guidedbuttonactions_width_weight hold ids 0x7f06011f to
     * 0x7f06013d, 31 consecutive values. Names that mention alpha or weight are still plain int
     * ids, because this class stores no measured value of any kind.
     */
    public static final int lb_guidedactions_elevation = 0x7f06011f;

    public static final int lb_guidedactions_item_bottom_padding = 0x7f060120;

    public static final int lb_guidedactions_item_checkmark_diameter = 0x7f060121;

    public static final int lb_guidedactions_item_delimiter_padding = 0x7f060122;

    public static final int lb_guidedactions_item_description_font_size = 0x7f060123;

    public static final int lb_guidedactions_item_disabled_chevron_alpha = 0x7f060124;

    public static final int lb_guidedactions_item_disabled_description_text_alpha = 0x7f060125;

    public static final int lb_guidedactions_item_disabled_text_alpha = 0x7f060126;

    public static final int lb_guidedactions_item_enabled_chevron_alpha = 0x7f060127;

    public static final int lb_guidedactions_item_end_padding = 0x7f060128;

    public static final int lb_guidedactions_item_icon_height = 0x7f060129;

    public static final int lb_guidedactions_item_icon_width = 0x7f06012a;

    public static final int lb_guidedactions_item_space_between_title_and_description = 0x7f06012b;

    public static final int lb_guidedactions_item_start_padding = 0x7f06012c;

    public static final int lb_guidedactions_item_text_width = 0x7f06012d;

    public static final int lb_guidedactions_item_text_width_no_icon = 0x7f06012e;

    public static final int lb_guidedactions_item_title_font_size = 0x7f06012f;

    public static final int lb_guidedactions_item_top_padding = 0x7f060130;

    public static final int lb_guidedactions_item_unselected_description_text_alpha = 0x7f060131;

    public static final int lb_guidedactions_item_unselected_text_alpha = 0x7f060132;

    public static final int lb_guidedactions_list_padding_end = 0x7f060133;

    public static final int lb_guidedactions_list_padding_start = 0x7f060134;

    public static final int lb_guidedactions_list_vertical_spacing = 0x7f060135;

    public static final int lb_guidedactions_section_shadow_width = 0x7f060136;

    public static final int lb_guidedactions_sublist_bottom_margin = 0x7f060137;

    public static final int lb_guidedactions_sublist_padding_bottom = 0x7f060138;

    public static final int lb_guidedactions_sublist_padding_top = 0x7f060139;

    public static final int lb_guidedactions_vertical_padding = 0x7f06013a;

    public static final int lb_guidedactions_width_weight = 0x7f06013b;

    public static final int lb_guidedactions_width_weight_two_panels = 0x7f06013c;

    public static final int lb_guidedbuttonactions_width_weight = 0x7f06013d;

    public static final int lb_guidedstep_height_weight = 0x7f06013e;

    public static final int lb_guidedstep_height_weight_translucent = 0x7f06013f;

    public static final int lb_guidedstep_keyline = 0x7f060140;

    public static final int lb_guidedstep_slide_ime_distance = 0x7f060141;

    public static final int lb_list_row_height = 0x7f060142;

    public static final int lb_material_shadow_details_z = 0x7f060143;

    public static final int lb_material_shadow_focused_z = 0x7f060144;

    public static final int lb_material_shadow_normal_z = 0x7f060145;

    /**
     * The onboarding ids 0x7f060146 to 0x7f06014e come just ahead of the page-indicator fields.
     * Those fields' values, 0x7f06014f and up, are not written in their declarations but in the
     * static block.
     */
    public static final int lb_onboarding_content_margin_bottom = 0x7f060146;

    public static final int lb_onboarding_content_margin_top = 0x7f060147;

    public static final int lb_onboarding_content_width = 0x7f060148;

    public static final int lb_onboarding_header_height = 0x7f060149;

    public static final int lb_onboarding_header_margin_top = 0x7f06014a;

    public static final int lb_onboarding_navigation_height = 0x7f06014b;

    public static final int lb_onboarding_start_button_height = 0x7f06014c;

    public static final int lb_onboarding_start_button_margin_bottom = 0x7f06014d;

    public static final int lb_onboarding_start_button_translation_offset = 0x7f06014e;

    /**
     * Declared blank: final requires exactly one assignment before class initialization ends, and
     * the static block supplies it as 0x7f06014f. Without a constant initializer this field is not
     * a compile-time constant, so it cannot serve as a switch case label or annotation value, and
     * reading it triggers initialization of R$dimen.
     */
    public static final int lb_page_indicator_arrow_gap;

    public static final int lb_page_indicator_arrow_radius;

    public static final int lb_page_indicator_arrow_shadow_offset;

    public static final int lb_page_indicator_arrow_shadow_radius;

    public static final int lb_page_indicator_dot_gap;

    public static final int lb_page_indicator_dot_radius;

    /**
     * At 0x7f060155 the literal ids resume right after the six page-indicator values 0x7f06014f to
     * 0x7f060154 assigned in the static block. Sorting all fields by value therefore still follows
     * their declaration order.
     */
    public static final int lb_playback_controls_card_height = 0x7f060155;

    public static final int lb_playback_controls_child_margin_bigger = 0x7f060156;

    public static final int lb_playback_controls_child_margin_biggest = 0x7f060157;

    public static final int lb_playback_controls_child_margin_default = 0x7f060158;

    public static final int lb_playback_controls_margin_bottom = 0x7f060159;

    public static final int lb_playback_controls_margin_end = 0x7f06015a;

    public static final int lb_playback_controls_margin_start = 0x7f06015b;

    public static final int lb_playback_controls_padding_bottom = 0x7f06015c;

    public static final int lb_playback_controls_time_text_size = 0x7f06015d;

    public static final int lb_playback_controls_z = 0x7f06015e;

    public static final int lb_playback_current_time_margin_start = 0x7f06015f;

    public static final int lb_playback_description_margin_end = 0x7f060160;

    public static final int lb_playback_description_margin_start = 0x7f060161;

    public static final int lb_playback_description_margin_top = 0x7f060162;

    public static final int lb_playback_major_fade_translate_y = 0x7f060163;

    public static final int lb_playback_media_item_radio_icon_size = 0x7f060164;

    public static final int lb_playback_media_radio_width_with_padding = 0x7f060165;

    public static final int lb_playback_media_row_details_selector_width = 0x7f060166;

    public static final int lb_playback_media_row_horizontal_padding = 0x7f060167;

    public static final int lb_playback_media_row_radio_selector_width = 0x7f060168;

    public static final int lb_playback_media_row_selector_round_rect_radius = 0x7f060169;

    public static final int lb_playback_media_row_separator_height = 0x7f06016a;

    public static final int lb_playback_minor_fade_translate_y = 0x7f06016b;

    public static final int lb_playback_now_playing_bar_height = 0x7f06016c;

    public static final int lb_playback_now_playing_bar_left_margin = 0x7f06016d;

    public static final int lb_playback_now_playing_bar_margin = 0x7f06016e;

    public static final int lb_playback_now_playing_bar_top_margin = 0x7f06016f;

    public static final int lb_playback_now_playing_bar_width = 0x7f060170;

    public static final int lb_playback_now_playing_view_size = 0x7f060171;

    public static final int lb_playback_other_rows_center_to_bottom = 0x7f060172;

    public static final int lb_playback_play_icon_size = 0x7f060173;

    public static final int lb_playback_time_padding_top = 0x7f060174;

    public static final int lb_playback_total_time_margin_end = 0x7f060175;

    public static final int lb_playback_transport_control_info_margin_bottom = 0x7f060176;

    public static final int lb_playback_transport_control_row_padding_bottom = 0x7f060177;

    public static final int lb_playback_transport_controlbar_margin_start = 0x7f060178;

    /**
     * Like the page-indicator fields, these two are blank finals given 0x7f060179 and 0x7f06017a
     * at class initialization. A class that copies them into a static final of its own gets the
     * value only after R$dimen has initialized.
     */
    public static final int lb_playback_transport_hero_thumbs_height;

    public static final int lb_playback_transport_hero_thumbs_width;

    public static final int lb_playback_transport_image_height = 0x7f06017b;

    public static final int lb_playback_transport_image_margin_end = 0x7f06017c;

    /**
     * Three blank finals in a row, filled in as 0x7f06017d, 0x7f06017e and 0x7f06017f. The literal
     * lb_playback_transport_progressbar_height after them takes 0x7f060180, so the sequence stays
     * unbroken across both kinds of declaration.
     */
    public static final int lb_playback_transport_progressbar_active_bar_height;

    public static final int lb_playback_transport_progressbar_active_radius;

    public static final int lb_playback_transport_progressbar_bar_height;

    public static final int lb_playback_transport_progressbar_height = 0x7f060180;

    public static final int lb_playback_transport_thumbs_bottom_margin = 0x7f060181;

    /**
     * The ids 0x7f060182 through 0x7f060184 are also assigned later in the static block. Any
     * reader of them sees the value fetched at run time rather than one fixed when that reader was
     * compiled.
     */
    public static final int lb_playback_transport_thumbs_height;

    public static final int lb_playback_transport_thumbs_margin;

    public static final int lb_playback_transport_thumbs_width;

    public static final int lb_playback_transport_time_margin = 0x7f060185;

    public static final int lb_playback_transport_time_margin_top = 0x7f060186;

    /**
     * Ids are not contiguous across the whole class. lb_playback_transport_time_margin_top above
     * is 0x7f060186 but this field is 0x7f06019b, a jump of 21, so code must not derive one id by
     * adding an offset to another.
     */
    public static final int lb_rounded_rect_corner_radius = 0x7f06019b;

    public static final int lb_search_bar_edit_text_margin_start = 0x7f06019c;

    /**
     * lb_search_bar_height is blank and receives 0x7f06019d in the static block, between the
     * literal 0x7f06019c above and 0x7f06019e below.
     */
    public static final int lb_search_bar_height;

    public static final int lb_search_bar_hint_margin_start = 0x7f06019e;

    public static final int lb_search_bar_icon_height = 0x7f06019f;

    public static final int lb_search_bar_icon_margin_start = 0x7f0601a0;

    public static final int lb_search_bar_icon_width = 0x7f0601a1;

    public static final int lb_search_bar_inner_margin_bottom = 0x7f0601a2;

    public static final int lb_search_bar_inner_margin_top = 0x7f0601a3;

    public static final int lb_search_bar_items_height = 0x7f0601a4;

    public static final int lb_search_bar_items_layout_margin_top = 0x7f0601a5;

    public static final int lb_search_bar_items_margin_start = 0x7f0601a6;

    public static final int lb_search_bar_items_width = 0x7f0601a7;

    public static final int lb_search_bar_padding_start = 0x7f0601a8;

    public static final int lb_search_bar_padding_top = 0x7f0601a9;

    public static final int lb_search_bar_speech_orb_margin_start = 0x7f0601aa;

    public static final int lb_search_bar_speech_orb_size = 0x7f0601ab;

    public static final int lb_search_bar_text_size = 0x7f0601ac;

    public static final int lb_search_bar_unfocused_text_size = 0x7f0601ad;

    public static final int lb_search_browse_row_padding_start = 0x7f0601ae;

    public static final int lb_search_browse_rows_align_top = 0x7f0601af;

    /**
     * The two orb z fields are blank finals given 0x7f0601b0 and 0x7f0601b6. The literal fields
     * between them use 0x7f0601b1 to 0x7f0601b5.
     */
    public static final int lb_search_orb_focused_z;

    public static final int lb_search_orb_margin_bottom = 0x7f0601b1;

    public static final int lb_search_orb_margin_end = 0x7f0601b2;

    public static final int lb_search_orb_margin_start = 0x7f0601b3;

    public static final int lb_search_orb_margin_top = 0x7f0601b4;

    public static final int lb_search_orb_size = 0x7f0601b5;

    public static final int lb_search_orb_unfocused_z;

    /**
     * The values jump from 0x7f0601b6 to 0x7f0601b8 here, then to 0x7f060443 for the picker fields
     * below. This is another reason ids should only be compared for equality, not stepped through.
     */
    public static final int lb_vertical_grid_padding_bottom = 0x7f0601b8;

    public static final int picker_column_horizontal_padding = 0x7f060443;

    /**
     * picker_item_height is the last blank final, assigned 0x7f060444. It sits between
     * picker_column_horizontal_padding at 0x7f060443 and picker_item_spacing at 0x7f060445.
     */
    public static final int picker_item_height;

    public static final int picker_item_spacing = 0x7f060445;

    public static final int picker_separator_horizontal_padding = 0x7f060446;

    public static final int pinpicker_text_size = 0x7f060447;

    static {
        // Runs once when R$dimen is initialized and gives each blank final its single value. The
        // statements do not depend on each other, so their order has no effect. Removing one
        // leaves its field unassigned and fails compilation, and assigning one twice is also
        // rejected.
        lb_page_indicator_arrow_gap = 0x7f06014f;
        lb_page_indicator_arrow_radius = 0x7f060150;
        lb_page_indicator_arrow_shadow_offset = 0x7f060151;
        lb_page_indicator_arrow_shadow_radius = 0x7f060152;
        lb_page_indicator_dot_gap = 0x7f060153;
        lb_page_indicator_dot_radius = 0x7f060154;
        lb_playback_transport_hero_thumbs_height = 0x7f060179;
        lb_playback_transport_hero_thumbs_width = 0x7f06017a;
        lb_playback_transport_progressbar_active_bar_height = 0x7f06017d;
        lb_playback_transport_progressbar_active_radius = 0x7f06017e;
        lb_playback_transport_progressbar_bar_height = 0x7f06017f;
        lb_playback_transport_thumbs_height = 0x7f060182;
        lb_playback_transport_thumbs_margin = 0x7f060183;
        lb_playback_transport_thumbs_width = 0x7f060184;
        lb_search_bar_height = 0x7f06019d;
        lb_search_orb_focused_z = 0x7f0601b0;
        lb_search_orb_unfocused_z = 0x7f0601b6;
        picker_item_height = 0x7f060444;
    }

    /**
     * Private and empty, so no instance of R$dimen can be created from outside the class; only its
     * static fields are meant to be used.
     */
    private R$dimen() {}

}
