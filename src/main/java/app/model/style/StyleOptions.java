package app.model.style;

public final class StyleOptions {
    public static final String[] ORIENTATIONS = {"vertical", "horizontal"};
    public static final String[] ANIMATION_STYLES = {"slide_fade", "slide_scale", "slide_bounce", "slide_scale_bounce"};

    private StyleOptions() {
    }
}
