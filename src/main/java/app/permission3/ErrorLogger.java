/*
 * Logs exceptions to Logcat at error level under one tag, and skips unknown-host and
 * socket-timeout errors.
 */
package app.permission3;

import android.util.Log;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class ErrorLogger {
    public static final void logException(Exception e) {
        Log.e("VolumeStyles", "", e);
    }

    public static final void logThrowable(Throwable throwable) {
        if ((throwable instanceof UnknownHostException) || (throwable instanceof SocketTimeoutException)) {
            // Network errors are not logged
            String.valueOf(throwable);
        } else {
            // The wrapper Exception carries only the throwable's string form, so its logged stack
            // trace starts here and not at the original throw site.
            logException(new Exception(String.valueOf(throwable)));
        }
    }

}
