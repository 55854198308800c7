/*
 * Integer constants that give each drawable resource a single numeric ID under one class, so code
 * can name a drawable by field instead of by number. Each value is built as 0xPPTTEEEE: package
 * byte 0x7f, type byte 0x07, then a 16-bit entry index. The entries run upward by exactly one in
 * alphabetical order of the field names, from 0x0006 to 0x00ac, giving 167 contiguous IDs. No
 * state or call order is involved; callers only read the constants.
 */
package com.eldetix.app;

/**
 * The class is final and has only static fields, so callers read IDs as R$drawable.name without
 * creating an instance. Each field is a constant variable with a literal initializer, so javac
 * copies its value into any class that reads it; a changed value reaches callers only once they
 * are recompiled.
 */
public final class R$drawable {
    /**
     * Worked split: 0x7f070006 is package 0x7f, type 0x07, entry 0x0006 = 6, the lowest entry in
     * this class. All values stay below 0x7fffffff, so every ID is a positive int and no sign
     * handling is needed when comparing or masking them.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f070006;
    public static final int abc_action_bar_item_background_material = 0x7f070007;
    public static final int abc_btn_borderless_material = 0x7f070008;
    public static final int abc_btn_check_material = 0x7f070009;
    public static final int abc_btn_check_material_anim = 0x7f07000a;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f07000b;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f07000c;
    public static final int abc_btn_colored_material = 0x7f07000d;
    public static final int abc_btn_default_mtrl_shape = 0x7f07000e;
    public static final int abc_btn_radio_material = 0x7f07000f;
    public static final int abc_btn_radio_material_anim = 0x7f070010;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f070011;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f070012;
    /**
     * The two switch entries are 0x13 and 0x14, adjacent because the names sort next to each
     * other. The index follows name order, not any grouping by widget.
     */
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f070013;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f070014;
    public static final int abc_cab_background_internal_bg = 0x7f070015;
    public static final int abc_cab_background_top_material = 0x7f070016;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f070017;
    public static final int abc_control_background_material = 0x7f070018;
    public static final int abc_dialog_material_background = 0x7f070019;
    public static final int abc_edit_text_material = 0x7f07001a;
    public static final int abc_ic_ab_back_material = 0x7f07001b;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f07001c;
    public static final int abc_ic_clear_material = 0x7f07001d;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f07001e;
    public static final int abc_ic_go_search_api_material = 0x7f07001f;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f070020;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f070021;
    public static final int abc_ic_menu_overflow_material = 0x7f070022;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f070023;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f070024;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f070025;
    public static final int abc_ic_search_api_material = 0x7f070026;
    public static final int abc_ic_voice_search_api_material = 0x7f070027;
    public static final int abc_item_background_holo_dark = 0x7f070028;
    public static final int abc_item_background_holo_light = 0x7f070029;
    public static final int abc_list_divider_material = 0x7f07002a;
    public static final int abc_list_divider_mtrl_alpha = 0x7f07002b;
    public static final int abc_list_focused_holo = 0x7f07002c;
    public static final int abc_list_longpressed_holo = 0x7f07002d;
    public static final int abc_list_pressed_holo_dark = 0x7f07002e;
    public static final int abc_list_pressed_holo_light = 0x7f07002f;
    /**
     * Long names take IDs the same way as short ones: 0x30 here and 0x31 next. Length has no
     * effect on the entry index.
     */
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f070030;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f070031;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f070032;
    public static final int abc_list_selector_disabled_holo_light = 0x7f070033;
    public static final int abc_list_selector_holo_dark = 0x7f070034;
    public static final int abc_list_selector_holo_light = 0x7f070035;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f070036;
    public static final int abc_popup_background_mtrl_mult = 0x7f070037;
    public static final int abc_ratingbar_indicator_material = 0x7f070038;
    public static final int abc_ratingbar_material = 0x7f070039;
    public static final int abc_ratingbar_small_material = 0x7f07003a;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f07003b;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f07003c;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f07003d;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f07003e;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f07003f;
    public static final int abc_seekbar_thumb_material = 0x7f070040;
    public static final int abc_seekbar_tick_mark_material = 0x7f070041;
    public static final int abc_seekbar_track_material = 0x7f070042;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f070043;
    public static final int abc_spinner_textfield_background_material = 0x7f070044;
    public static final int abc_star_black_48dp = 0x7f070045;
    public static final int abc_star_half_black_48dp = 0x7f070046;
    public static final int abc_switch_thumb_material = 0x7f070047;
    public static final int abc_switch_track_mtrl_alpha = 0x7f070048;
    public static final int abc_tab_indicator_material = 0x7f070049;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f07004a;
    public static final int abc_text_cursor_material = 0x7f07004b;
    public static final int abc_text_select_handle_left_mtrl = 0x7f07004c;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f07004d;
    public static final int abc_text_select_handle_right_mtrl = 0x7f07004e;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f07004f;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f070050;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f070051;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f070052;
    public static final int abc_textfield_search_material = 0x7f070053;
    /**
     * Entry 0x54 = 84 is the last name with this prefix. The next field, app_update_bg_button,
     * takes 0x55 because "app" sorts after "abc".
     */
    public static final int abc_vector_test = 0x7f070054;
    public static final int app_update_bg_button = 0x7f070055;
    public static final int app_update_bg_white_radius_6 = 0x7f070056;
    public static final int app_update_dialog_close = 0x7f070057;
    public static final int app_update_dialog_default = 0x7f070058;
    public static final int avd_hide_password = 0x7f070059;
    public static final int avd_show_password = 0x7f07005a;
    /**
     * b_blue is 0x5b = 91, placed between avd_show_password and bg_ed by plain character order.
     * Short names like this one are kept as they stand.
     */
    public static final int b_blue = 0x7f07005b;
    public static final int bg_ed = 0x7f07005c;
    public static final int bg_ed_black = 0x7f07005d;
    public static final int bg_ed_blue = 0x7f07005e;
    public static final int bg_ed_blue2 = 0x7f07005f;
    public static final int bg_phone = 0x7f070060;
    public static final int bg_sheet_round = 0x7f070061;
    public static final int bg_w = 0x7f070062;
    public static final int bg_w2 = 0x7f070063;
    /**
     * Since the entries are contiguous, inserting a name here would push every later entry up by
     * one. Any stored or compiled copy of a later ID would then point at a different drawable.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f070064;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f070065;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f070066;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f070067;
    public static final int btn_radio_off_mtrl = 0x7f070068;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f070069;
    public static final int btn_radio_on_mtrl = 0x7f07006a;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f07006b;
    /**
     * camera_back_default (0x6c) and camera_back_press (0x6d) are separate IDs. Code that wants
     * one per state must pick one of these two fields.
     */
    public static final int camera_back_default = 0x7f07006c;
    public static final int camera_back_press = 0x7f07006d;
    public static final int circle_gay = 0x7f07006e;
    public static final int circle_green_b = 0x7f07006f;
    public static final int circle_red = 0x7f070070;
    public static final int circle_red_b = 0x7f070071;
    public static final int circle_yellow_b = 0x7f070072;
    public static final int custom_progress_drawable = 0x7f070073;
    /**
     * Entries 0x74 to 0x79 share one prefix and are adjacent only because of sorting. Nothing in
     * this class ties them together as a set.
     */
    public static final int design_bottom_navigation_item_background = 0x7f070074;
    public static final int design_fab_background = 0x7f070075;
    public static final int design_ic_visibility = 0x7f070076;
    public static final int design_ic_visibility_off = 0x7f070077;
    public static final int design_password_eye = 0x7f070078;
    public static final int design_snackbar_background = 0x7f070079;
    public static final int gradient_background = 0x7f07007a;
    /**
     * ic_enter is 0x7b = 123; ic_next and ic_prev follow at 0x7f and 0x80 once the three
     * ic_mtrl_chip names sort between them.
     */
    public static final int ic_enter = 0x7f07007b;
    public static final int ic_mtrl_chip_checked_black = 0x7f07007c;
    public static final int ic_mtrl_chip_checked_circle = 0x7f07007d;
    public static final int ic_mtrl_chip_close_circle = 0x7f07007e;
    public static final int ic_next = 0x7f07007f;
    public static final int ic_prev = 0x7f070080;
    public static final int ic_resize = 0x7f070081;
    public static final int ic_rotate = 0x7f070082;
    public static final int l_white_blue = 0x7f070083;
    public static final int l_white_f4 = 0x7f070084;
    public static final int mtrl_snackbar_background = 0x7f070085;
    public static final int mtrl_tabs_default_indicator = 0x7f070086;
    public static final int navigation_empty_icon = 0x7f070087;
    /**
     * The notification group runs from 0x88 to 0x92, eleven IDs. The one after it,
     * notify_panel_notification_icon_bg, is 0x93 because "notify" sorts after "notification".
     */
    public static final int notification_action_background = 0x7f070088;
    public static final int notification_bg = 0x7f070089;
    public static final int notification_bg_low = 0x7f07008a;
    public static final int notification_bg_low_normal = 0x7f07008b;
    public static final int notification_bg_low_pressed = 0x7f07008c;
    public static final int notification_bg_normal = 0x7f07008d;
    public static final int notification_bg_normal_pressed = 0x7f07008e;
    public static final int notification_icon_background = 0x7f07008f;
    public static final int notification_template_icon_bg = 0x7f070090;
    public static final int notification_template_icon_low_bg = 0x7f070091;
    public static final int notification_tile_bg = 0x7f070092;
    public static final int notify_panel_notification_icon_bg = 0x7f070093;
    public static final int progressbar_bg = 0x7f070094;
    /**
     * The five radiobutton IDs run from 0x95 to 0x99. Because they are constant expressions, these
     * fields can serve directly as case labels in a switch over a resource ID.
     */
    public static final int radiobutton_b_g = 0x7f070095;
    public static final int radiobutton_g_r = 0x7f070096;
    public static final int radiobutton_m1 = 0x7f070097;
    public static final int radiobutton_m2 = 0x7f070098;
    public static final int radiobutton_m3 = 0x7f070099;
    public static final int shape_circle = 0x7f07009a;
    public static final int spinner_icon = 0x7f07009b;
    public static final int test_level_drawable = 0x7f07009c;
    /**
     * Two names that differ only in their last word still get distinct, consecutive IDs: 0x9d for
     * dark and 0x9e for light.
     */
    public static final int tooltip_frame_dark = 0x7f07009d;
    public static final int tooltip_frame_light = 0x7f07009e;
    /**
     * The view IDs run from 0x9f to 0xaa. Duplicates cannot occur here, since each field's entry
     * is one more than the one above it.
     */
    public static final int view_b = 0x7f07009f;
    public static final int view_black = 0x7f0700a0;
    public static final int view_black_one = 0x7f0700a1;
    public static final int view_button_b = 0x7f0700a2;
    public static final int view_button_g = 0x7f0700a3;
    public static final int view_button_r1 = 0x7f0700a4;
    public static final int view_button_r2 = 0x7f0700a5;
    public static final int view_f4 = 0x7f0700a6;
    public static final int view_r = 0x7f0700a7;
    public static final int view_w = 0x7f0700a8;
    public static final int view_w2 = 0x7f0700a9;
    public static final int view_w3 = 0x7f0700aa;
    public static final int vip_tip = 0x7f0700ab;
    /**
     * Last and highest entry: 0xac = 172. Worked check: 172 minus 6 plus 1 gives 167, the number
     * of fields, which confirms that no index is skipped or repeated between the first constant
     * and this one.
     */
    public static final int xutil_bg_black_circular_10 = 0x7f0700ac;
}
