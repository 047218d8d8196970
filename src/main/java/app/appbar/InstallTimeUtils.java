package app.appbar;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.DeadObjectException;

import java.util.concurrent.TimeUnit;

public final class InstallTimeUtils {
    /**
     * toHours truncates, so 5,399,999 ms gives 1 hour. If the lookup fails, the install time is 0
     * and the result is the number of hours since the epoch.
     */
    public static final long getInstallAgeHours(Context context) {
        long firstInstallTimeMillis = getInstallTimeMillis(context);

        long currentTimeMillis = System.currentTimeMillis();
        long diffMillis = currentTimeMillis - firstInstallTimeMillis;

        return TimeUnit.MILLISECONDS.toHours(diffMillis);
    }

    public static final long getInstallTimeMillis(Context context) {
        try {
            // Lets the compiler accept the DeadObjectException catch below
            if (false) {
                throw (DeadObjectException) null;
            }
            return context.getPackageManager()
                    .getPackageInfo("com.example.volumepanem", 0)
                    .firstInstallTime;
        } catch (PackageManager.NameNotFoundException | DeadObjectException e) {
            // A failed lookup returns 0 rather than throwing to the caller.
            return 0;
        }
    }
}
