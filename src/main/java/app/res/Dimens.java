/*
 * Holds a flat table of public static final int constants, one per name, with no methods or state
 * of its own, so callers simply read the fields. Every value in the class shares the upper half
 * 0x7f07, and the values rise strictly from top to bottom, so no two names share a value. Because
 * each field is a compile-time constant, javac copies the literal into any class that reads it, so
 * a changed value here only reaches callers once they are recompiled as well.
 */
package app.res;

/**
 * Class for static constants.
 */
public final class Dimens {
    /**
     * The first run has no gaps from 0x7f070294 through 0x7f0702e1. Since 0x2e1 minus 0x294 is 737
     * minus 660, or 77, this run covers 78 fields, from this line down to
     * abc_text_size_title_material_toolbar. A name inserted into the run must not reuse a value
     * already taken, because nothing in the class checks for duplicates.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f070294;
    public static final int abc_action_bar_content_inset_with_nav = 0x7f070295;
    public static final int abc_action_bar_default_height_material = 0x7f070296;
    public static final int abc_action_bar_default_padding_end_material = 0x7f070297;
    public static final int abc_action_bar_default_padding_start_material = 0x7f070298;
    public static final int abc_action_bar_elevation_material = 0x7f070299;
    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f07029a;
    public static final int abc_action_bar_overflow_padding_end_material = 0x7f07029b;
    public static final int abc_action_bar_overflow_padding_start_material = 0x7f07029c;
    public static final int abc_action_bar_stacked_max_height = 0x7f07029d;
    public static final int abc_action_bar_stacked_tab_max_width = 0x7f07029e;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f07029f;
    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f0702a0;
    public static final int abc_action_button_min_height_material = 0x7f0702a1;
    public static final int abc_action_button_min_width_material = 0x7f0702a2;
    public static final int abc_action_button_min_width_overflow_material = 0x7f0702a3;
    public static final int abc_alert_dialog_button_bar_height = 0x7f0702a4;
    public static final int abc_alert_dialog_button_dimen = 0x7f0702a5;
    public static final int abc_button_inset_horizontal_material = 0x7f0702a6;
    public static final int abc_button_inset_vertical_material = 0x7f0702a7;
    public static final int abc_button_padding_horizontal_material = 0x7f0702a8;
    public static final int abc_button_padding_vertical_material = 0x7f0702a9;
    public static final int abc_cascading_menus_min_smallest_width = 0x7f0702aa;
    public static final int abc_config_prefDialogWidth = 0x7f0702ab;
    public static final int abc_control_corner_material = 0x7f0702ac;
    public static final int abc_control_inset_material = 0x7f0702ad;
    public static final int abc_control_padding_material = 0x7f0702ae;
    public static final int abc_dialog_corner_radius_material = 0x7f0702af;
    public static final int abc_dialog_fixed_height_major = 0x7f0702b0;
    public static final int abc_dialog_fixed_height_minor = 0x7f0702b1;
    public static final int abc_dialog_fixed_width_major = 0x7f0702b2;
    public static final int abc_dialog_fixed_width_minor = 0x7f0702b3;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f0702b4;
    public static final int abc_dialog_list_padding_top_no_title = 0x7f0702b5;
    public static final int abc_dialog_min_width_major = 0x7f0702b6;
    public static final int abc_dialog_min_width_minor = 0x7f0702b7;
    public static final int abc_dialog_padding_material = 0x7f0702b8;
    public static final int abc_dialog_padding_top_material = 0x7f0702b9;
    public static final int abc_dialog_title_divider_material = 0x7f0702ba;
    public static final int abc_disabled_alpha_material_dark = 0x7f0702bb;
    public static final int abc_disabled_alpha_material_light = 0x7f0702bc;
    public static final int abc_dropdownitem_icon_width = 0x7f0702bd;
    public static final int abc_dropdownitem_text_padding_left = 0x7f0702be;
    public static final int abc_dropdownitem_text_padding_right = 0x7f0702bf;
    public static final int abc_edit_text_inset_bottom_material = 0x7f0702c0;
    public static final int abc_edit_text_inset_horizontal_material = 0x7f0702c1;
    public static final int abc_edit_text_inset_top_material = 0x7f0702c2;
    /**
     * This field sits mid-run like its neighbours: its value is exactly one above
     * abc_edit_text_inset_top_material and one below abc_list_item_height_large_material, which is
     * how each entry in this run relates to the next.
     */
    public static final int abc_floating_window_z = 0x7f0702c3;
    public static final int abc_list_item_height_large_material = 0x7f0702c4;
    public static final int abc_list_item_height_material = 0x7f0702c5;
    public static final int abc_list_item_height_small_material = 0x7f0702c6;
    public static final int abc_list_item_padding_horizontal_material = 0x7f0702c7;
    public static final int abc_panel_menu_list_width = 0x7f0702c8;
    public static final int abc_progress_bar_height_material = 0x7f0702c9;
    public static final int abc_search_view_preferred_height = 0x7f0702ca;
    public static final int abc_search_view_preferred_width = 0x7f0702cb;
    public static final int abc_seekbar_track_background_height_material = 0x7f0702cc;
    public static final int abc_seekbar_track_progress_height_material = 0x7f0702cd;
    public static final int abc_select_dialog_padding_start_material = 0x7f0702ce;
    public static final int abc_switch_padding = 0x7f0702cf;
    public static final int abc_text_size_body_1_material = 0x7f0702d0;
    public static final int abc_text_size_body_2_material = 0x7f0702d1;
    public static final int abc_text_size_button_material = 0x7f0702d2;
    public static final int abc_text_size_caption_material = 0x7f0702d3;
    public static final int abc_text_size_display_1_material = 0x7f0702d4;
    public static final int abc_text_size_display_2_material = 0x7f0702d5;
    public static final int abc_text_size_display_3_material = 0x7f0702d6;
    public static final int abc_text_size_display_4_material = 0x7f0702d7;
    public static final int abc_text_size_headline_material = 0x7f0702d8;
    public static final int abc_text_size_large_material = 0x7f0702d9;
    public static final int abc_text_size_medium_material = 0x7f0702da;
    public static final int abc_text_size_menu_header_material = 0x7f0702db;
    public static final int abc_text_size_menu_material = 0x7f0702dc;
    public static final int abc_text_size_small_material = 0x7f0702dd;
    public static final int abc_text_size_subhead_material = 0x7f0702de;
    public static final int abc_text_size_subtitle_material_toolbar = 0x7f0702df;
    public static final int abc_text_size_title_material = 0x7f0702e0;
    public static final int abc_text_size_title_material_toolbar = 0x7f0702e1;
    /**
     * The numbering jumps here from 0x7f0702e1 to 0x7f070309, a step of 40 (777 minus 737), so 39
     * values between the two runs are used by no field in this class. The seven compat_ fields
     * then rise by one each, up to 0x7f07030f.
     */
    public static final int compat_button_inset_horizontal_material = 0x7f070309;
    public static final int compat_button_inset_vertical_material = 0x7f07030a;
    public static final int compat_button_padding_horizontal_material = 0x7f07030b;
    public static final int compat_button_padding_vertical_material = 0x7f07030c;
    public static final int compat_control_corner_material = 0x7f07030d;
    public static final int compat_notification_large_icon_max_height = 0x7f07030e;
    public static final int compat_notification_large_icon_max_width = 0x7f07030f;
    /**
     * The next jump runs from 0x7f07030f (783) to 0x7f07034c (844) and skips 60 values. The two
     * fields here hold adjacent values.
     */
    public static final int disabled_alpha_material_dark = 0x7f07034c;
    public static final int disabled_alpha_material_light = 0x7f07034d;
    /**
     * 0x7f070361 lies 20 past 0x7f07034d (865 minus 845). The seven fields from here through
     * hint_pressed_alpha_material_light fill 0x361 to 0x367 without a hole.
     */
    public static final int highlight_alpha_material_colored = 0x7f070361;
    public static final int highlight_alpha_material_dark = 0x7f070362;
    public static final int highlight_alpha_material_light = 0x7f070363;
    public static final int hint_alpha_material_dark = 0x7f070364;
    public static final int hint_alpha_material_light = 0x7f070365;
    public static final int hint_pressed_alpha_material_dark = 0x7f070366;
    public static final int hint_pressed_alpha_material_light = 0x7f070367;
    /**
     * The widest gap in the class comes here: from 0x7f070367 (871) to 0x7f07045d (1117) is 246.
     * After it, fifteen fields run contiguously to 0x7f07046b, since 0x46b minus 0x45d is 14.
     */
    public static final int notification_action_icon_size = 0x7f07045d;
    public static final int notification_action_text_size = 0x7f07045e;
    public static final int notification_big_circle_margin = 0x7f07045f;
    public static final int notification_content_margin_start = 0x7f070460;
    public static final int notification_large_icon_height = 0x7f070461;
    public static final int notification_large_icon_width = 0x7f070462;
    public static final int notification_main_column_padding_top = 0x7f070463;
    public static final int notification_media_narrow_margin = 0x7f070464;
    public static final int notification_right_icon_size = 0x7f070465;
    public static final int notification_right_side_padding_top = 0x7f070466;
    public static final int notification_small_icon_background_padding = 0x7f070467;
    public static final int notification_small_icon_size_as_large = 0x7f070468;
    public static final int notification_subtext_size = 0x7f070469;
    public static final int notification_top_pad = 0x7f07046a;
    public static final int notification_top_pad_large_text = 0x7f07046b;
    /**
     * After 0x7f07046b (1131) the numbering resumes at 0x7f070487 (1159), 28 further on, and the
     * last eight fields fill 0x487 through 0x48e one apiece.
     */
    public static final int tooltip_corner_radius = 0x7f070487;
    public static final int tooltip_horizontal_padding = 0x7f070488;
    public static final int tooltip_margin = 0x7f070489;
    public static final int tooltip_precise_anchor_extra_offset = 0x7f07048a;
    public static final int tooltip_precise_anchor_threshold = 0x7f07048b;
    public static final int tooltip_vertical_padding = 0x7f07048c;
    public static final int tooltip_y_offset_non_touch = 0x7f07048d;
    /**
     * This last field holds the largest value in the class, 0x7f07048e. A field appended after it
     * keeps the ascending order the rest of the class follows only if its value is higher still.
     */
    public static final int tooltip_y_offset_touch = 0x7f07048e;
}
