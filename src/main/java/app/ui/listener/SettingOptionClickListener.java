/*
 * Handles a tap on one animation option in the panel's container. A free option becomes the single
 * selected child, and its key is written both to the shared reference and through the key
 * accessor. An option that needs a rewarded ad instead starts the activity's rewarded ad flow. The
 * success callback of that flow only shows a toast and clears the panel's rewarded badges; it does
 * not select the option.
 */
package app.ui.listener;

import android.view.View;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

import java.util.Iterator;

import app.ads.AdLoader;
import app.ui.style.animation.StyleCreatorAnimationItem;

public final class SettingOptionClickListener implements View.OnClickListener {

    public final StyleCreatorAnimationItem optionView;
    public final AnimatorOptionsPanel.AnimatorItem settingHolder;
    public final AnimatorOptionsPanel adapterHost;
    public final kotlin.jvm.internal.Ref.ObjectRef selectedKey;
    public final AnimatorOptionsPanel.AnimatorKeyAccessor onSelected;

    public SettingOptionClickListener(
            StyleCreatorAnimationItem optionView,
            AnimatorOptionsPanel.AnimatorItem settingHolder,
            AnimatorOptionsPanel adapterHost,
            int useless,
            kotlin.jvm.internal.Ref.ObjectRef selectedKey,
            AnimatorOptionsPanel.AnimatorKeyAccessor onSelected) {
        this.optionView = optionView;
        this.settingHolder = settingHolder;
        this.adapterHost = adapterHost;
        this.selectedKey = selectedKey;
        this.onSelected = onSelected;
    }

    @Override
    public final void onClick(View v) {
        // Tapping the option that is already selected does nothing, so the key is not written a
        // second time.
        if (optionView.isSelected()) return;

        if (!settingHolder.requiresRewardedAd) {
            optionView.setSelected(true);
            // The key goes to the shared reference and then to the accessor, after the option has
            // been marked selected.
            selectedKey.element = settingHolder.key;
            onSelected.setKey(settingHolder.key);

            // Unselect others
            for (Iterator<View> iterator = androidx.core.view.ViewGroupKt.getChildren(AnimatorOptionsPanel.getContainer(adapterHost)).iterator(); iterator.hasNext(); ) {
                View child = iterator.next();
                // Every other child in the container loses its selected state, which leaves
                // exactly one option selected.
                if (!kotlin.jvm.internal.Intrinsics.areEqual(child, optionView)) {
                    child.setSelected(false);
                }
            }
        } else {
            // Show Rewarded Ad Setup
            StyleCreatorActivity activity = adapterHost.activity;
            String adTitle = activity.getString(R.string.rewarded_ad_title_edit_setting);
            Runnable successTask = new Runnable() {
                @Override
                public final void run() {
                    es.dmoral.toasty.Toasty.info(
                            adapterHost.activity,
                            adapterHost.activity.getString(R.string.setting_unlocked_temporarily),
                            0
                    ).show();
                    adapterHost.clearRewardedBadges();
                }
            };
            AdLoader listener = adapterHost.activity.getFeedViewModel().getAdLoaderPrimary();
            // When there is no primary ad loader, the tap has no visible effect.
            if (listener != null) {
                activity.showRewardedAd(adTitle, successTask, listener);
            }
        }
    }
}
