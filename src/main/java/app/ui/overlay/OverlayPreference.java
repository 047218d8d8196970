/*
 * Defines the contract for preferences that draw an overlay over their row. It covers attaching to
 * an activity, binding and unbinding the row's view holder, inflating a layout and reading XML
 * attributes. An OverlayData value holds each preference's locked flag, root view and overlay
 * type. A shared helper walks a preference hierarchy and pushes one lock state into every overlay
 * preference it finds. Callers use it to lock or unlock a whole screen at once.
 */
package app.ui.overlay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import androidx.preference.PreferenceViewHolder;

import kotlin.jvm.internal.Intrinsics;

public interface OverlayPreference {
    /**
     * Gives implementers and callers one shared instance of the lock helper.
     */
    public static final OverlayLockUtils DEFAULT_HELPER = OverlayLockUtils.INSTANCE;

    final class OverlayLockUtils {
        public static final OverlayLockUtils INSTANCE = new OverlayLockUtils();

        // Applies the lock state to every overlay preference in the group, descending into categories.
        public final void setLockedRecursive(boolean locked, PreferenceGroup preferenceGroup) {
            // The count is read once before the loop, so the group must not gain or lose children
            // while the walk runs.
            int count = preferenceGroup.getPreferenceCount();
            for (int i = 0; i < count; i++) {
                Preference preference = preferenceGroup.getPreference(i);
                // Only categories are descended into. Other PreferenceGroup types are not
                // searched, although they are still locked if they are overlay preferences
                // themselves.
                if (preference instanceof PreferenceCategory) {
                    setLockedRecursive(locked, (PreferenceGroup) preference);
                }
                // This check also runs for a category after its children, so a category that is an
                // overlay preference gets the same lock state.
                if (preference instanceof OverlayPreference) {
                    ((OverlayPreference) preference).setIsLocked(locked);
                }
            }
        }
    }

    /**
     * Tells whether the overlay sits in the preference's widget area or in a corner of the row.
     */
    public enum OverlayType {
        PREFERENCE_WIDGET,
        CORNER
    }

    void attachActivity(Activity activity);

    boolean canAttachActivity(Activity activity);

    OverlayData getOverlayData();

    int getOverlayLayout();

    void initAttributes(Context context, AttributeSet attributeSet);

    void setIsLocked(boolean isLocked);

    void setOverlayData(OverlayData overlayData);

    void bindViewHolder(PreferenceViewHolder viewHolder);

    void unbindViewHolder(PreferenceViewHolder viewHolder);

    /**
     * Mutable holder for a preference's overlay state. Two holders are equal only when the locked
     * flag, the root view and the type all match. The root view is compared with its own equals,
     * and either side may be null.
     */
    public static final class OverlayData {
        public boolean isLocked;
        public OverlayType overlayType;
        public ViewGroup rootView;

        public OverlayData(boolean isLocked, ViewGroup viewGroup, OverlayType overlayType) {
            this.isLocked = isLocked;
            this.rootView = viewGroup;
            this.overlayType = overlayType;
        }

        @Override
        public boolean equals(Object obj) {
            if (this != obj) {
                if (obj instanceof OverlayData) {
                    OverlayData overlayData = (OverlayData) obj;
                    // A mismatch in any of the three fields makes the holders unequal.
                    if (this.isLocked != overlayData.isLocked || !Intrinsics.areEqual(this.rootView, overlayData.rootView) || !Intrinsics.areEqual(this.overlayType, overlayData.overlayType)) {
                        return false;
                    }
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            boolean locked = this.isLocked;
            // Uses the standard 31-multiplier mix over the same three fields that equals compares,
            // counting null as 0. Example: locked true, a null view and a null type give (1*31 +
            // 0)*31 + 0 = 961.
            int i = (locked ? 1 : 0) * 31;
            ViewGroup viewGroup = this.rootView;
            int overlayTypeHash = 0;
            int hashCode = (i + (viewGroup != null ? viewGroup.hashCode() : 0)) * 31;
            OverlayType overlayType = this.overlayType;
            if (overlayType != null) {
                overlayTypeHash = overlayType.hashCode();
            }
            return hashCode + overlayTypeHash;
        }

        @Override
        public String toString() {
            StringBuilder builder = new StringBuilder("OverlayData(isLocked=");
            builder.append(this.isLocked);
            builder.append(", rootView=");
            builder.append(this.rootView);
            builder.append(", overlayType=");
            builder.append(this.overlayType);
            builder.append(")");
            return builder.toString();
        }
    }
}
