package es.dmoral.toasty;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

public final class Toasty {
    private Toasty() {
    }

    public static Toast error(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getText(message), duration, 0xFFD50000);
    }

    public static Toast success(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getText(message), duration, 0xFF388E3C);
    }

    public static Toast info(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getText(message), duration, 0xFF3F51B5);
    }

    public static Toast info(Context context, CharSequence message, int duration) {
        return make(context, message, duration, 0xFF3F51B5);
    }

    public static Toast warning(Context context, int message, int duration, boolean withIcon) {
        return make(context, context.getText(message), duration, 0xFFFFA900);
    }

    private static Toast make(Context context, CharSequence text, int duration, int color) {
        Toast toast = Toast.makeText(context, text, duration);
        View view = toast.getView();
        if (view != null && view.getBackground() != null) view.getBackground().setTint(color);
        return toast;
    }
}
