/*
 * Holds fixed int values named after integer settings; the five mr_ names are assigned in the
 * static initializer rather than inline.
 */
package app.resources;

public final class IntegerResources {

  public static final int status_bar_notification_info_maxnum = 2131427420;
  public static final int abc_config_activityDefaultDur = 2131427328;
  public static final int abc_config_activityShortDur = 2131427329;
  public static final int cancel_button_image_alpha = 2131427337;
  public static final int config_tooltipAnimTime = 2131427338;
  /**
   * These are blank finals, so Java requires each to be assigned exactly once, in the static block
   * below.
   */
  public static final int mr_cast_volume_slider_layout_animation_duration_ms;
  public static final int mr_controller_volume_group_list_animation_duration_ms;
  public static final int mr_controller_volume_group_list_fade_in_duration_ms;
  public static final int mr_controller_volume_group_list_fade_out_duration_ms;
  public static final int mr_update_routes_delay_ms;

  static {
    // Values assigned here are not compile-time constants, so code that reads them loads them at
    // run time instead of inlining them.
    mr_cast_volume_slider_layout_animation_duration_ms = 2131427392;
    mr_controller_volume_group_list_animation_duration_ms = 2131427393;
    mr_controller_volume_group_list_fade_in_duration_ms = 2131427394;
    mr_controller_volume_group_list_fade_out_duration_ms = 2131427395;
    mr_update_routes_delay_ms = 2131427396;
  }
}
