package app.ui.overlay;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import l.t.l_2;

import s.p.c.j;

public interface OverlayPreference {
    public static final OverlayLockUtils DEFAULT_HELPER = OverlayLockUtils.INSTANCE;

    final class OverlayLockUtils {
        public static final OverlayLockUtils INSTANCE = new OverlayLockUtils();

        // Applies the lock state to every overlay preference in the group, descending into categories.
        public final void setLockedRecursive(boolean locked, PreferenceGroup preferenceGroup) {
            int count = preferenceGroup.t();
            for (int i = 0; i < count; i++) {
                Preference preference = preferenceGroup.d(i);
                if (preference instanceof PreferenceCategory) {
                    setLockedRecursive(locked, (PreferenceGroup) preference);
                }
                if (preference instanceof OverlayPreference) {
                    ((OverlayPreference) preference).setIsLocked(locked);
                }
            }
        }
    }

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

    void bindViewHolder(l_2 viewHolder);

    void unbindViewHolder(l_2 viewHolder);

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
                    if (this.isLocked != overlayData.isLocked || !j.a(this.rootView, overlayData.rootView) || !j.a(this.overlayType, overlayData.overlayType)) {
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
            StringBuilder builder = f.c.b.a.a.a("OverlayData(isLocked=");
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
