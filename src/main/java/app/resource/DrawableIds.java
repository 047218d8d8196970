/*
 * Maps drawable names to int ids through public static final fields that other code reads by name,
 * with no methods in use. Most fields have constant initializers, so the compiler copies their
 * values into each class that reads them. The two arrow ids are blank finals set in the static
 * block at the end. Reading either one makes this class initialize first, and the value is fetched
 * at run time. No two fields share a value: as listed, the values rise from 0x7f08004f to
 * 0x7f08034f, and the block sets 0x7f08011f and 0x7f080123.
 */
package app.resource;

/**
 * A class which holds application drawable ids
 */
public final class DrawableIds {

    /**
     * Being static final, of type int and set from a constant expression, this field is a constant
     * variable. A class that reads it stores the number itself when it is compiled, so a change
     * here reaches that class only after it is recompiled too.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f08004f;

    public static final int abc_action_bar_item_background_material = 0x7f080050;

    public static final int abc_btn_borderless_material = 0x7f080051;

    public static final int abc_btn_check_material = 0x7f080052;

    public static final int abc_btn_check_material_anim = 0x7f080053;

    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f080054;

    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f080055;

    public static final int abc_btn_colored_material = 0x7f080056;

    public static final int abc_btn_default_mtrl_shape = 0x7f080057;

    public static final int abc_btn_radio_material = 0x7f080058;

    public static final int abc_btn_radio_material_anim = 0x7f080059;

    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f08005a;

    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f08005b;

    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f08005c;

    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f08005d;

    public static final int abc_cab_background_internal_bg = 0x7f08005e;

    public static final int abc_cab_background_top_material = 0x7f08005f;

    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080060;

    public static final int abc_control_background_material = 0x7f080061;

    public static final int abc_dialog_material_background = 0x7f080062;

    public static final int abc_edit_text_material = 0x7f080063;

    public static final int abc_ic_ab_back_material = 0x7f080064;

    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f080065;

    public static final int abc_ic_clear_material = 0x7f080066;

    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f080067;

    public static final int abc_ic_go_search_api_material = 0x7f080068;

    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080069;

    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f08006a;

    public static final int abc_ic_menu_overflow_material = 0x7f08006b;

    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f08006c;

    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f08006d;

    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f08006e;

    public static final int abc_ic_search_api_material = 0x7f08006f;

    public static final int abc_ic_voice_search_api_material = 0x7f080070;

    public static final int abc_item_background_holo_dark = 0x7f080071;

    public static final int abc_item_background_holo_light = 0x7f080072;

    public static final int abc_list_divider_material = 0x7f080073;

    public static final int abc_list_divider_mtrl_alpha = 0x7f080074;

    public static final int abc_list_focused_holo = 0x7f080075;

    public static final int abc_list_longpressed_holo = 0x7f080076;

    public static final int abc_list_pressed_holo_dark = 0x7f080077;

    public static final int abc_list_pressed_holo_light = 0x7f080078;

    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080079;

    public static final int abc_list_selector_background_transition_holo_light = 0x7f08007a;

    public static final int abc_list_selector_disabled_holo_dark = 0x7f08007b;

    public static final int abc_list_selector_disabled_holo_light = 0x7f08007c;

    public static final int abc_list_selector_holo_dark = 0x7f08007d;

    public static final int abc_list_selector_holo_light = 0x7f08007e;

    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f08007f;

    public static final int abc_popup_background_mtrl_mult = 0x7f080080;

    public static final int abc_ratingbar_indicator_material = 0x7f080081;

    public static final int abc_ratingbar_material = 0x7f080082;

    public static final int abc_ratingbar_small_material = 0x7f080083;

    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f080084;

    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f080085;

    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f080086;

    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f080087;

    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080088;

    public static final int abc_seekbar_thumb_material = 0x7f080089;

    public static final int abc_seekbar_tick_mark_material = 0x7f08008a;

    public static final int abc_seekbar_track_material = 0x7f08008b;

    public static final int abc_spinner_mtrl_am_alpha = 0x7f08008c;

    public static final int abc_spinner_textfield_background_material = 0x7f08008d;

    public static final int abc_star_black_48dp = 0x7f08008e;

    public static final int abc_star_half_black_48dp = 0x7f08008f;

    public static final int abc_switch_thumb_material = 0x7f080090;

    public static final int abc_switch_track_mtrl_alpha = 0x7f080091;

    public static final int abc_tab_indicator_material = 0x7f080092;

    public static final int abc_tab_indicator_mtrl_alpha = 0x7f080093;

    public static final int abc_text_cursor_material = 0x7f080094;

    public static final int abc_text_select_handle_left_mtrl = 0x7f080095;

    public static final int abc_text_select_handle_middle_mtrl = 0x7f080096;

    public static final int abc_text_select_handle_right_mtrl = 0x7f080097;

    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080098;

    public static final int abc_textfield_default_mtrl_alpha = 0x7f080099;

    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f08009a;

    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f08009b;

    public static final int abc_textfield_search_material = 0x7f08009c;

    public static final int abc_vector_test = 0x7f08009d;

    /**
     * The values jump from 0x7f08009d to 0x7f0800c2 here. Gaps like this recur further down, so a
     * name's id cannot be worked out from its neighbours and has to be read from its own field.
     */
    public static final int btn_checkbox_checked_mtrl = 0x7f0800c2;

    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0800c3;

    public static final int btn_checkbox_unchecked_mtrl = 0x7f0800c4;

    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0800c5;

    public static final int btn_radio_off_mtrl = 0x7f0800c6;

    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0800c7;

    public static final int btn_radio_on_mtrl = 0x7f0800c8;

    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0800c9;

    public static final int divider_horizontal = 0x7f0800f8;

    /**
     * This is a blank final with no initializer, so the compiler requires the static block below
     * to assign it exactly once. Removing that assignment, or adding a second one, stops
     * compilation. Because it is not a constant expression, it cannot be used as a switch case
     * label or an annotation argument, unlike the fields above.
     */
    public static final int ic_arrow_down;

    /**
     * The same rule as for ic_arrow_down holds here. Its value is set only when the static block
     * runs, and callers read it from this class at run time instead of keeping a copy.
     */
    public static final int ic_arrow_up;

    /**
     * Constant initializers resume here. At 0x7f08013b, ic_close sorts numerically after both
     * arrow ids, even though those two are assigned further down.
     */
    public static final int ic_close = 0x7f08013b;

    /**
     * The twelve notification ids run without a gap from 0x7f080304 to 0x7f08030f, one per field
     * in the order listed.
     */
    public static final int notification_action_background = 0x7f080304;

    public static final int notification_bg = 0x7f080305;

    public static final int notification_bg_low = 0x7f080306;

    public static final int notification_bg_low_normal = 0x7f080307;

    public static final int notification_bg_low_pressed = 0x7f080308;

    public static final int notification_bg_normal = 0x7f080309;

    public static final int notification_bg_normal_pressed = 0x7f08030a;

    public static final int notification_icon_background = 0x7f08030b;

    public static final int notification_template_icon_bg = 0x7f08030c;

    public static final int notification_template_icon_low_bg = 0x7f08030d;

    public static final int notification_tile_bg = 0x7f08030e;

    public static final int notify_panel_notification_icon_bg = 0x7f08030f;

    /**
     * These two ids, 0x7f08034e and 0x7f08034f, are the highest values in the class.
     */
    public static final int tooltip_frame_dark = 0x7f08034e;

    public static final int tooltip_frame_light = 0x7f08034f;

    // Assigned at class initialization, so these are not compile-time constants
    static {
        // Static initializers run once, in textual order, when the class is first initialized, for
        // example on the first read of either arrow id. Reads of the constant fields above are
        // compiled in as plain numbers and do not trigger initialization.
        ic_arrow_down = 0x7f08011f;
        // Every read of ic_arrow_up from another class passes through this assignment, so it sees
        // 0x7f080123 whatever value the field had when that class was compiled.
        ic_arrow_up = 0x7f080123;
    }
}
