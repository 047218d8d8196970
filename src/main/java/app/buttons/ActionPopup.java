package app.buttons;

import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evrelix.volumepanem.R;

// A message card with two buttons, shown at the bottom of a CoordinatorLayout
public final class ActionPopup {

    public static final class PopupConfig {
        public int backgroundColor;
        public int textColor;
        public int iconColor;
        public Drawable drawable;
        public String message;
        public String positiveText;
        public String negativeText;
        public Runnable positiveAction;
        public Runnable negativeAction;
    }

    public final CoordinatorLayout layout;
    public final PopupConfig config = new PopupConfig();
    public View view;

    public ActionPopup(CoordinatorLayout layout) {
        this.layout = layout;
    }

    public ActionPopup setMessage(String message) {
        config.message = message;
        return this;
    }

    public ActionPopup setPositiveButton(String text, Runnable action) {
        config.positiveText = text;
        config.positiveAction = action;
        return this;
    }

    public ActionPopup setNegativeButton(String text, Runnable action) {
        config.negativeText = text;
        config.negativeAction = action;
        return this;
    }

    public ActionPopup build() {
        view = LayoutInflater.from(layout.getContext()).inflate(R.layout.action_popup, layout, false);
        view.setBackgroundColor(config.backgroundColor);
        TextView message = view.findViewById(R.id.message);
        message.setText(config.message);
        message.setTextColor(config.textColor);
        ImageView icon = view.findViewById(R.id.icon);
        icon.setImageDrawable(config.drawable);
        icon.setImageTintList(ColorStateList.valueOf(config.iconColor));
        Button positive = view.findViewById(R.id.positive);
        positive.setText(config.positiveText);
        positive.setTextColor(config.textColor);
        positive.setOnClickListener(new PositiveClickListener(this, config));
        Button negative = view.findViewById(R.id.negative);
        negative.setText(config.negativeText);
        negative.setTextColor(config.textColor);
        negative.setOnClickListener(new NegativeClickListener(this, config));
        return this;
    }

    public void show() {
        CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.BOTTOM;
        layout.addView(view, params);
    }

    public void dismiss() {
        layout.removeView(view);
    }
}
