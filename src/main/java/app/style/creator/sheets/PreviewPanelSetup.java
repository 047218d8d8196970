/*
 * Builds a preview panel once async inflation finishes. The inflated view becomes the sheet's
 * panel and gets the chosen style applied. It then gets three sample streams with fixed slider
 * levels and is added to the sheet's holder. The panel's preview-setup flag is raised before any
 * of this and cleared only at the end, so the whole sequence runs with that flag set.
 */
package app.style.creator.sheets;

import android.view.View;
import android.view.ViewGroup;

import androidx.asynclayoutinflater.view.AsyncLayoutInflater;

import app.ui.binding.StyleCardBinding;
import app.panel.style.StreamTypes.StreamType;
import app.ui.panel.wrapper.PanelView;
import app.model.style.CustomStyleData;

import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import kotlin.collections.CollectionsKt;

public final class PreviewPanelSetup implements AsyncLayoutInflater.OnInflateFinishedListener {
    public final StyleSelectionSheet fragment;
    public final CustomStyleData style;

    public PreviewPanelSetup(StyleSelectionSheet fragment, CustomStyleData style) {
        this.fragment = fragment;
        this.style = style;
    }

    @Override
    public final void onInflateFinished(View v, int position, ViewGroup parent) {
        // The inflated view must be a PanelCustom, or the cast throws ClassCastException. It is
        // stored on the fragment first because the final flag reset reads it back from there.
        this.fragment.panel = (PanelCustom) v;
        this.fragment.panel.setIsSettingUpForPreview(true);
        StyleSelectionSheet fragment = this.fragment;
        PanelCustom it = fragment.panel;
        CustomStyleData style = this.style;
        StyleCardBinding binding = fragment.binding;
        // Hides the loading shimmer now that a real panel exists to show.
        binding.shimmerView.setVisibility(View.GONE);
        // Style data is applied, then ensured, then refreshed, all before stream types and sliders
        // are set up.
        it.applyStyleData(style, false);
        it.ensureStyleData();
        it.refreshStyle();
        it.setTypes(CollectionsKt.arrayListOf(new StreamType[]{StreamType.MEDIA, StreamType.RING, StreamType.ALARM}));
        // Default-argument variant: only the first argument is given
        it.setUp();
        // Slider animation is off while the sample levels are set, so MEDIA shows 7 of 10 at once
        // instead of animating there. Animation is switched back on afterwards for later changes.
        it.setAnimateSliderProgressSets(false);
        it.setSliderProgress(7, 10, StreamType.MEDIA);
        it.setSliderProgress(4, 10, StreamType.RING);
        it.setSliderProgress(6, 10, StreamType.ALARM);
        it.setAnimateSliderProgressSets(true);
        binding = fragment.binding;
        binding.panelHolder.addView(it);
        ViewGroup.LayoutParams params = it.getLayoutParams();
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT and -1 is MATCH_PARENT, and the panel chooses
        // which it wants. The params exist only after addView, so this must follow adding the
        // panel to the holder.
        params.width = it.useWrapContentWidth() ? -2 : -1;
        it.requestLayout();
        this.fragment.panel.setIsSettingUpForPreview(false);
    }
}
