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
    public final s.p.c.r_2 selectedKey;
    public final AnimatorOptionsPanel.AnimatorKeyAccessor onSelected;

    public SettingOptionClickListener(
            StyleCreatorAnimationItem optionView,
            AnimatorOptionsPanel.AnimatorItem settingHolder,
            AnimatorOptionsPanel adapterHost,
            int useless,
            s.p.c.r_2 selectedKey,
            AnimatorOptionsPanel.AnimatorKeyAccessor onSelected) {
        this.optionView = optionView;
        this.settingHolder = settingHolder;
        this.adapterHost = adapterHost;
        this.selectedKey = selectedKey;
        this.onSelected = onSelected;
    }

    @Override
    public final void onClick(View v) {
        if (optionView.isSelected()) return;

        if (!settingHolder.requiresRewardedAd) {
            optionView.setSelected(true);
            selectedKey.p = settingHolder.key;
            onSelected.setKey(settingHolder.key);

            // Unselect others
            for (Iterator<View> iterator = l.b.k.r_2.e.a(AnimatorOptionsPanel.getContainer(adapterHost)).iterator(); iterator.hasNext(); ) {
                View child = iterator.next();
                if (!s.p.c.j.a(child, optionView)) {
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
                    p.a.a.e.b(
                            adapterHost.activity,
                            adapterHost.activity.getString(R.string.setting_unlocked_temporarily),
                            0
                    ).show();
                    adapterHost.clearRewardedBadges();
                }
            };
            AdLoader listener = adapterHost.activity.getAdManager().rewardedAdLoader;
            if (listener != null) {
                activity.showRewardedAd(adTitle, successTask, listener);
            }
        }
    }
}
