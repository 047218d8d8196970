package lib.dialog.fancy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.Button;

public final class FancyAlertDialog {
    private final AlertDialog dialog;
    private final int positiveIcon, negativeIcon;

    private FancyAlertDialog(Builder builder) {
        dialog = new AlertDialog.Builder(builder.activity)
                .setTitle(builder.title)
                .setMessage(builder.message)
                .setCancelable(builder.cancelable)
                .setPositiveButton(builder.positiveText, builder.positiveListener)
                .setNegativeButton(builder.negativeText, builder.negativeListener)
                .create();
        positiveIcon = builder.positiveIcon;
        negativeIcon = builder.negativeIcon;
    }

    public void show() {
        dialog.show();
        setIcon(dialog.getButton(DialogInterface.BUTTON_POSITIVE), positiveIcon);
        setIcon(dialog.getButton(DialogInterface.BUTTON_NEGATIVE), negativeIcon);
    }

    private static void setIcon(Button button, int icon) {
        if (button != null && icon != 0) button.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, 0, 0, 0);
    }

    public static final class Builder {
        private final Activity activity;
        private String title, message, positiveText, negativeText;
        private int positiveIcon, negativeIcon;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        public boolean cancelable = true;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String text, int icon, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveIcon = icon;
            positiveListener = listener;
            return this;
        }

        public Builder setNegativeBtnText(String text, int icon, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeIcon = icon;
            negativeListener = listener;
            return this;
        }

        public FancyAlertDialog build() {
            return new FancyAlertDialog(this);
        }
    }
}
