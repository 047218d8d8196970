package app.appbar;

import android.content.Intent;

import java.util.Arrays;

public final class PendingResultStore {
    public static final PendingResultStore INSTANCE = new PendingResultStore();

    public static final class ActivityResultData {
        public final int requestCode;
        public final int resultCode;

        public ActivityResultData(int requestCode, int resultCode) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj instanceof ActivityResultData) {
                ActivityResultData otherData = (ActivityResultData)obj;
                return requestCode == otherData.requestCode &&
                        resultCode == otherData.resultCode;
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = requestCode;
            // For example, (requestCode 1, resultCode 2) hashes to 31 * 1 + 2 = 33.
            result = 31 * result + resultCode;
            return result;
        }

        @Override
        public String toString() {
            return "ActivityResultData(requestCode=" + requestCode + ", resultCode=" + resultCode + ")";
        }
    }

    static {
        // This block runs after INSTANCE is set, which the instance method needs. The fields below
        // have no initializers, so nothing overwrites these values.
        accessibilityGrant = INSTANCE.createDefaultGrant();
        notificationGrant = INSTANCE.createDefaultGrant();
    }

    /**
     * The fields are reassignable but each grant is immutable, so a change means storing a new
     * PermissionGrantData.
     */
    public static PermissionGrantData accessibilityGrant;
    public static PermissionGrantData notificationGrant;

    public enum PermissionType {
        ACCESSIBILITY_SVC,
        NOTIFICATION_LISTENER
    }

    public final PermissionGrantData createDefaultGrant() {
        // The default grant: not in progress, start time 0, and no return intents.
        return new PermissionGrantData(false, 0, null);
    }

    public static final class PermissionGrantData {
        public final boolean isUserTryingToGrant;
        public final long timeStarted;
        public final Intent[] returnIntents;

        public PermissionGrantData(boolean isUserTryingToGrant, long timeStarted, Intent[] returnIntents) {
            this.isUserTryingToGrant = isUserTryingToGrant;
            this.timeStarted = timeStarted;
            this.returnIntents = returnIntents;
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) return true;
            if (obj instanceof PermissionGrantData) {
                PermissionGrantData otherData = (PermissionGrantData)obj;
                return isUserTryingToGrant == otherData.isUserTryingToGrant &&
                        timeStarted == otherData.timeStarted &&
                        kotlin.jvm.internal.Intrinsics.areEqual(returnIntents, otherData.returnIntents);
            }
            return false;
        }

        @Override
        public int hashCode() {
            int result = isUserTryingToGrant ? 1 : 0;
            result = 31 * result + Long.valueOf(timeStarted).hashCode();
            // A null intent array adds 0 to the hash.
            result = 31 * result + (returnIntents != null ? Arrays.hashCode(returnIntents) : 0);
            return result;
        }

        @Override
        public String toString() {
            return "PermissionGrantData(isUserTryingToGrant=" + isUserTryingToGrant + ", timeStarted=" + timeStarted + ", returnIntents=" + Arrays.toString(returnIntents) + ")";
        }
    }
}
