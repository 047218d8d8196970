/*
 * Holds fixed int values named after boolean settings.
 */
package app.resources;

public final class BoolResources {

  public static final int is_tablet;
  public static final int abc_action_bar_embed_tabs = 2131034112;
  public static final int abc_config_actionMenuItemAllCaps =
      2131034113;

  static {
    // Set here, so it is not a compile-time constant.
    is_tablet = 2131034135;
  }
}
