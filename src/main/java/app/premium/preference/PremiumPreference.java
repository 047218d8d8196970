/*
 * Contract for preferences that can be put behind premium or a rewarded ad, with a shared
 * PreferenceState and a stateless helper. readStyleAttributes must run first so that each state
 * has its key. bindPreferences then walks a preference tree, checks each key against annotated
 * field names of CustomStyleData, and assigns the PremiumType and click listener. PreferenceState
 * later maps the type to an overlay layout and routes clicks to the listener.
 */
package app.premium.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceGroup;

import app.model.style.CustomStyleData;
import app.api.annotation.FieldAlias;
import app.api.annotation.FieldName;
import app.billing.StyleableAttrs;
import com.evrelix.volumepanem.R;

import java.util.ArrayList;
import java.util.Objects;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

public interface PremiumPreference {

    /**
     * Shared singleton, reachable by implementations through the interface.
     */
    PremiumPreferenceHelper HELPER = PremiumPreferenceHelper.INSTANCE;

    void setPremiumType(PremiumType type);

    void refreshState();

    PreferenceState getState();

    interface PreferenceClickListener {
        void onPremiumClick(PremiumPreference preference, PremiumType type);
    }

    public static enum PremiumType {

        PREMIUM,
        REWARDED_AD,
        NONE
    }

    public static final class PreferenceState {

        /**
         * Set from the preference's XML attributes by readStyleAttributes; getKey throws if it was
         * never set.
         */
        public String key;
        public PremiumType type;
        /**
         * Read by LockPreferenceTask, which makes it the current type.
         */
        public PremiumPreference.PremiumType fallbackType;
        /**
         * The no-argument Handler constructor binds to the Looper of the thread that creates the
         * state, so that thread must have one.
         */
        public Handler handler = new Handler();
        public PremiumPreference.PreferenceClickListener clickListener;

        public final String getKey() {
            String key = this.key;
            Objects.requireNonNull(key);

            return key;
        }

        public final void setType(PremiumPreference.PremiumType type) {
            this.type = type;
        }

        /**
         * Both the listener and the type must be set; bindPreferences assigns the listener only
         * for PREMIUM and REWARDED_AD keys, and otherwise this throws NullPointerException.
         */
        public final void onClick(PremiumPreference premiumPreference) {
            PremiumPreference.PreferenceClickListener listener = this.clickListener;
            Objects.requireNonNull(listener);
            PremiumPreference.PremiumType type = this.type;
            Objects.requireNonNull(type);

            listener.onPremiumClick(premiumPreference, type);
        }

        /**
         * Only PREMIUM and REWARDED_AD map to an overlay; NONE throws, so callers must check the
         * type first.
         */
        public final int getLayoutRes() {
            PremiumPreference.PremiumType type = this.type;
            Objects.requireNonNull(type);

            int layoutRes;
            switch (type) {
                case PREMIUM:
                    layoutRes = R.layout.overlay_corner_premium;
                    break;
                case REWARDED_AD:
                    layoutRes = R.layout.overlay_corner_rewarded_ad;
                    break;
                case NONE:
                    throw new RuntimeException("This should not happen");
                default:
                    // Reached only by a constant not listed above.
                    throw new NoWhenBranchMatchedException();
            }

            return layoutRes;
        }
    }

    public static final class PremiumPreferenceHelper {

        public static final PremiumPreferenceHelper INSTANCE = new PremiumPreferenceHelper();

        public final void bindPreferences(final PreferenceGroup group, final PremiumPreference.PreferenceClickListener preferenceClickListener) {
            // The three name lists are rebuilt on every call, recursive ones included: fields with
            // SerializedName, with FieldAlias and with FieldName.
            ArrayList<String> premiumKeys = CustomStyleData.getFieldNamesWithAnnotation(com.google.gson.annotations.SerializedName.class);
            ArrayList<String> rewardedKeys = CustomStyleData.getFieldNamesWithAnnotation(FieldAlias.class);
            ArrayList<String> nameKeys = CustomStyleData.getFieldNamesWithAnnotation(FieldName.class);
            int i = 0;

            // count is read once, so the loop covers the children present when it starts.
            for (int count = group.getPreferenceCount(); i < count; ++i) {
                Preference child = group.getPreference(i);
                if (child instanceof PreferenceCategory) {
                    // A category is walked recursively with the same listener, and the child is
                    // still checked below in case it is also a PremiumPreference.
                    this.bindPreferences((PreferenceGroup) child, preferenceClickListener);
                }

                if (child instanceof PremiumPreference) {
                    PremiumPreference preference = (PremiumPreference) child;
                    PremiumPreference.PreferenceState state = preference.getState();
                    // A key missing from the SerializedName list counts as a configuration error
                    // and stops the whole walk with an exception.
                    boolean valid = premiumKeys.contains(state.getKey());
                    boolean isPremium = nameKeys.contains(state.getKey());
                    boolean isRewardedAd = rewardedKeys.contains(state.getKey());
                    PremiumPreference.PremiumType type;
                    if (!valid) {
                        String message = "\n                            Keys incorrectly configured. Make sure they match.\n                            Key = " + state.getKey() + "\n                        ";

                        throw new RuntimeException(StringsKt.trimIndent(message));
                    }

                    // FieldName is checked before FieldAlias, so a key in both lists becomes
                    // PREMIUM; a key in neither becomes NONE and gets no click listener.
                    if (isPremium) {
                        state.clickListener = preferenceClickListener;
                        type = PremiumPreference.PremiumType.PREMIUM;
                    } else if (isRewardedAd) {
                        state.clickListener = preferenceClickListener;
                        type = PremiumPreference.PremiumType.REWARDED_AD;
                    } else {
                        type = PremiumPreference.PremiumType.NONE;
                    }

                    preference.setPremiumType(type);
                }
            }

        }

        public final void readStyleAttributes(PremiumPreference premiumPreference, Context context, AttributeSet attrs) {
            // Index 0 of the returned array is the first attribute of the StyleCreatorData
            // styleable, read as the key; a missing attribute yields null.
            TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableAttrs.StyleCreatorData);

            PremiumPreference.PreferenceState state = premiumPreference.getState();
            state.key = attributes.getString(0);
            // The TypedArray is recycled right after the read, as the API requires, and must not
            // be used afterward.
            attributes.recycle();
        }
    }
}
