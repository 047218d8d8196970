package app.billing;

import com.evrelix.volumepanem.R;

public final class StyleableAttrs {
    public static final int[] ColorPickerView = R.styleable.ColorPickerView;
    public static final int[] ColorPreferenceGroup = R.styleable.ColorPreferenceGroup;
    public static final int[] FrameLayoutRounded = R.styleable.FrameLayoutRounded;
    public static final int[] Preference = androidx.preference.R.styleable.Preference;
    public static final int[] PremiumTypeBadge = R.styleable.PremiumTypeBadge;
    public static final int[] StyleCreatorData = R.styleable.StyleCreatorData;
    public static final int[] SwitcherXLayout = R.styleable.SwitcherXLayout;
}
