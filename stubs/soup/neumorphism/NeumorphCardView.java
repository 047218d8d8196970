package soup.neumorphism;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NeumorphCardView extends FrameLayout {
    public NeumorphCardView(Context context) {
        this(context, null);
    }

    public NeumorphCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(0xFFECF0F3);
        shape.setCornerRadius(12 * density);
        if (getBackground() == null) setBackground(shape);
        setElevation(4 * density);
        int pad = (int) (4 * density);
        setPadding(pad, pad, pad, pad);
    }
}
