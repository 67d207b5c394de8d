/*
 * Holds one int constant per drawable resource name, so code in this package can pass a number
 * such as gallery_back to Android resource calls like View.setBackgroundResource or
 * ImageView.setImageResource instead of naming a file. There is no behaviour and no mutable state:
 * every field is static final, the class cannot be instantiated, and nothing has to be called
 * before a constant is read.
 */
package com.lcw.library.imagepicker;

/**
 * Each field is a static final int with a literal initializer, so the Java compiler copies the
 * number into every class that reads it. Editing a value here without recompiling those readers
 * leaves them with the old number. The same property lets the constants serve as case labels in a
 * switch.
 */
public final class R$drawable {
    /**
     * Names appear in alphabetical order and the values rise in the same order, from 2131231021
     * here to 2131233910 at the end, which makes an out-of-place entry easy to spot when comparing
     * with the other R$drawable class.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131231021;
    public static final int abc_action_bar_item_background_material = 2131231022;
    public static final int abc_btn_borderless_material = 2131231023;
    public static final int abc_btn_check_material = 2131231024;
    /**
     * The values are not contiguous: 2131231024 is followed by 2131231026, and later 2131231030 by
     * 2131231032, so an ID must never be computed by adding an offset to a neighbouring constant;
     * refer to each one by name.
     */
    public static final int abc_btn_check_to_on_mtrl_000 = 2131231026;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131231027;
    public static final int abc_btn_colored_material = 2131231028;
    public static final int abc_btn_default_mtrl_shape = 2131231029;
    public static final int abc_btn_radio_material = 2131231030;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131231032;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131231033;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131231034;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131231035;
    public static final int abc_cab_background_internal_bg = 2131231036;
    public static final int abc_cab_background_top_material = 2131231037;
    public static final int abc_cab_background_top_mtrl_alpha = 2131231038;
    public static final int abc_control_background_material = 2131231039;
    public static final int abc_dialog_material_background = 2131231040;
    public static final int abc_edit_text_material = 2131231041;
    public static final int abc_ic_ab_back_material = 2131231042;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131231043;
    public static final int abc_ic_clear_material = 2131231044;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131231045;
    public static final int abc_ic_go_search_api_material = 2131231046;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131231047;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131231048;
    public static final int abc_ic_menu_overflow_material = 2131231049;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131231050;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131231051;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131231052;
    public static final int abc_ic_search_api_material = 2131231053;
    public static final int abc_ic_star_black_16dp = 2131231054;
    public static final int abc_ic_star_black_36dp = 2131231055;
    public static final int abc_ic_star_black_48dp = 2131231056;
    public static final int abc_ic_star_half_black_16dp = 2131231057;
    public static final int abc_ic_star_half_black_36dp = 2131231058;
    public static final int abc_ic_star_half_black_48dp = 2131231059;
    public static final int abc_ic_voice_search_api_material = 2131231060;
    public static final int abc_item_background_holo_dark = 2131231061;
    public static final int abc_item_background_holo_light = 2131231062;
    public static final int abc_list_divider_material = 2131231063;
    public static final int abc_list_divider_mtrl_alpha = 2131231064;
    public static final int abc_list_focused_holo = 2131231065;
    public static final int abc_list_longpressed_holo = 2131231066;
    public static final int abc_list_pressed_holo_dark = 2131231067;
    public static final int abc_list_pressed_holo_light = 2131231068;
    public static final int abc_list_selector_background_transition_holo_dark = 2131231069;
    public static final int abc_list_selector_background_transition_holo_light = 2131231070;
    public static final int abc_list_selector_disabled_holo_dark = 2131231071;
    public static final int abc_list_selector_disabled_holo_light = 2131231072;
    public static final int abc_list_selector_holo_dark = 2131231073;
    public static final int abc_list_selector_holo_light = 2131231074;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131231075;
    public static final int abc_popup_background_mtrl_mult = 2131231076;
    public static final int abc_ratingbar_indicator_material = 2131231077;
    public static final int abc_ratingbar_material = 2131231078;
    public static final int abc_ratingbar_small_material = 2131231079;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131231080;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131231081;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131231082;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131231083;
    public static final int abc_scrubber_track_mtrl_alpha = 2131231084;
    public static final int abc_seekbar_thumb_material = 2131231085;
    public static final int abc_seekbar_tick_mark_material = 2131231086;
    public static final int abc_seekbar_track_material = 2131231087;
    public static final int abc_spinner_mtrl_am_alpha = 2131231088;
    public static final int abc_spinner_textfield_background_material = 2131231089;
    public static final int abc_switch_thumb_material = 2131231090;
    public static final int abc_switch_track_mtrl_alpha = 2131231091;
    public static final int abc_tab_indicator_material = 2131231092;
    public static final int abc_tab_indicator_mtrl_alpha = 2131231093;
    public static final int abc_text_cursor_material = 2131231094;
    public static final int abc_text_select_handle_left_mtrl_dark = 2131231095;
    public static final int abc_text_select_handle_left_mtrl_light = 2131231096;
    public static final int abc_text_select_handle_middle_mtrl_dark = 2131231097;
    public static final int abc_text_select_handle_middle_mtrl_light = 2131231098;
    public static final int abc_text_select_handle_right_mtrl_dark = 2131231099;
    public static final int abc_text_select_handle_right_mtrl_light = 2131231100;
    public static final int abc_textfield_activated_mtrl_alpha = 2131231101;
    public static final int abc_textfield_default_mtrl_alpha = 2131231102;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131231103;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131231104;
    public static final int abc_textfield_search_material = 2131231105;
    public static final int abc_vector_test = 2131231106;
    /**
     * After the abc_ block the numbers jump by hundreds (2131231106 to 2131231898 to 2131232163),
     * so these IDs do not form a dense range that could index an array.
     */
    public static final int cancel_left_top = 2131231898;
    public static final int gallery_back = 2131232163;
    /**
     * This notification_ group, notify_panel_notification_icon_bg and both tooltip_frame_ fields
     * carry the same numbers as the same-named fields in com.renvibex.videorecorder.R$drawable, so
     * either class gives identical results for them; keeping the values equal preserves that.
     */
    public static final int notification_action_background = 2131233657;
    public static final int notification_bg = 2131233658;
    public static final int notification_bg_low = 2131233659;
    public static final int notification_bg_low_normal = 2131233660;
    public static final int notification_bg_low_pressed = 2131233661;
    public static final int notification_bg_normal = 2131233662;
    public static final int notification_bg_normal_pressed = 2131233663;
    /**
     * notification_bg_normal_pressed is 2131233663 and notification_icon_background is 2131233665,
     * one more gap inside an otherwise consecutive run.
     */
    public static final int notification_icon_background = 2131233665;
    public static final int notification_template_icon_bg = 2131233666;
    public static final int notification_template_icon_low_bg = 2131233667;
    public static final int notification_tile_bg = 2131233668;
    public static final int notify_panel_notification_icon_bg = 2131233669;
    public static final int selector_bt_commit = 2131233777;
    public static final int shape_status_bg = 2131233809;
    public static final int tooltip_frame_dark = 2131233892;
    public static final int tooltip_frame_light = 2131233893;
    public static final int tv_main_imagefolders_shape = 2131233895;
    /**
     * unused_original_picture (2131233906) and use_original_picture (2131233910) are distinct IDs
     * four apart, so code that switches between the two states must pass the specific constant
     * rather than derive one from the other.
     */
    public static final int unused_original_picture = 2131233906;
    public static final int use_original_picture = 2131233910;

    /**
     * The constructor is private and empty, so no instance can be made from outside and the class
     * stays a holder of constants; fields are read as R$drawable.name without any object.
     */
    private R$drawable() {
    }
}
