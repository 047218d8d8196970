package app.model.style;

public final class AppConstants {
    public static final int[] DEFAULT_PANEL_OUTLINE_COLORS = {0xFFFF0000, 0xFFFFFF00, 0xFF00FF00, 0xFF00FFFF, 0xFF0000FF, 0xFFFF00FF};
    // Style key of the panel whose icons a custom slider shows unless another is picked
    public static final String DEFAULT_ICON_STYLE = "custom";

    private AppConstants() {
    }
}
