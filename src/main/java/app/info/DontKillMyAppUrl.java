package app.info;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

// dontkillmyapp.com page for this device's maker (how to keep the service from being killed)
public final class DontKillMyAppUrl {

    public static String buildUrl(Context context) {
        return "https://dontkillmyapp.com/" + Build.MANUFACTURER.toLowerCase(Locale.ROOT).replace(' ', '-');
    }
}
