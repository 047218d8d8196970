/*
 * Builds an explicit Intent that targets one activity named by package and class, and defines
 * ActivityInfo, the value holder for that pair. Because ActivityInfo is Serializable, it can be
 * put in a Bundle or an Intent extra. Its equals and hashCode compare both strings, so two holders
 * that name the same activity are treated as equal.
 */
package app.apps;

import android.content.ComponentName;
import android.content.Intent;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

public final class ActivityIntents {
    /**
     * The Intent carries only a component, with no action or data, so it can resolve only to the
     * activity named by these two strings.
     */
    public static final Intent toIntent(ActivityInfo activityInfo) {
        return new Intent().setComponent(new ComponentName(activityInfo.packageName, activityInfo.activityName));
    }


    public static final class ActivityInfo implements Serializable {
        public final String activityName;
        public final String packageName;

        public ActivityInfo(String packageName, String activityName) {
            this.packageName = packageName;
            this.activityName = activityName;
        }

        @Override
        public boolean equals(Object other) {
            // Identity returns true at once; otherwise both names must match, and
            // Intrinsics.areEqual treats two nulls as equal.
            if (this != other) {
                if (!(other instanceof ActivityInfo)) {
                    return false;
                }
                ActivityInfo activityInfo = (ActivityInfo) other;
                if (!Intrinsics.areEqual((Object) this.packageName, (Object) activityInfo.packageName) || !Intrinsics.areEqual((Object) this.activityName, (Object) activityInfo.activityName)) {
                    return false;
                }
            }
            return true;
        }

        @Override
        public int hashCode() {
            String str = this.packageName;
            int activityHash = 0;
            // Uses the usual multiply-by-31 combination, with a null name contributing 0; for
            // example, both names null gives 0*31+0 = 0.
            int hashCode = (str != null ? str.hashCode() : 0) * 31;
            String activity = this.activityName;
            if (activity != null) {
                activityHash = activity.hashCode();
            }
            return hashCode + activityHash;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("ActivityInfo(packageName=");
            sb.append(this.packageName);
            sb.append(", activityName=");
            sb.append(this.activityName);
            sb.append(")");
            return sb.toString();
        }
    }
}
