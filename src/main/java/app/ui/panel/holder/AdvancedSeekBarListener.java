/*
 * Forwards seek bar progress to a three-argument callback and pauses the style creator's animated
 * layout while a drag is in progress. Touch start turns off app bar corners, the app bar layout
 * transition and the panel's layout transitions. Touch stop first reports the final value and then
 * turns all three back on, so each start must be paired with a stop.
 */
package app.ui.panel.holder;

import com.evrelix.preferences.AdvancedSeekBarLayout;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

import app.ui.binding.StyleCreatorBinding;
import app.appbar.AppBarCornerController;

import kotlin.jvm.functions.Function3;

public final class AdvancedSeekBarListener implements AdvancedSeekBarLayout.SeekBarChangeListener {

    public final StyleCreatorActivity activity;
    public final Function3 callback;

    public AdvancedSeekBarListener(StyleCreatorActivity activity, Function3 callback) {
        this.activity = activity;
        this.callback = callback;
    }

    @Override
    public void onStartTrackingTouch2() {
        AppBarCornerController appBarController = activity.appBarController;
        appBarController.cornersEnabled = false;
        StyleCreatorBinding binding = activity.binding;
        appBarController.setLayoutTransitionEnabled(binding.appBarLayout, false);
        activity.panel.disableLayoutTransitions();
    }

    @Override
    public void onStopTrackingTouch2(int finalProgress) {
        // The final value is sent with FALSE, FALSE, unlike live changes, which pass isUserInput
        // and TRUE. For example, releasing at 12 calls callback(12, false, false).
        callback.invoke(finalProgress, Boolean.FALSE, Boolean.FALSE);
        AppBarCornerController appBarController = activity.appBarController;
        appBarController.cornersEnabled = true;
        StyleCreatorBinding binding = activity.binding;
        appBarController.setLayoutTransitionEnabled(binding.appBarLayout, true);
        activity.panel.enableLayoutTransitions();
    }

    @Override
    public void onProgressChanged2(int progress, boolean isUserInput) {
        callback.invoke(progress, isUserInput, Boolean.TRUE);
    }
}
