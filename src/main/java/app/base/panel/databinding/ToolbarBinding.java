package app.base.panel.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.service.ui.views.MIUISlideTrack;

/** View binding of the MIUI panel's tools card (layout volume_panel_miui_tools). */
public final class ToolbarBinding {
  public final LinearLayout root;
  public final LinearLayout toolsLinearLayout;
  public final CardView toolExpandedVibrateCard;
  public final LinearLayout toolExpandedVibrate;
  public final AppCompatImageView toolExpandedVibrateImage;
  public final TextView toolExpandedVibrateText;
  public final CardView toolExpandedDndCard;
  public final LinearLayout toolExpandedDnd;
  public final AppCompatImageView toolExpandedDndImage;
  public final TextView toolExpandedDndText;
  public final TextView dndTimer;
  public final View expandedDivider;
  public final MIUISlideTrack sliderTrack;
  public final AppCompatImageView iconView;
  public final TextView valueText;
  public final FrameLayout expandBtnContainer;
  public final AppCompatImageView expandBtn;

  private ToolbarBinding(View root) {
    this.root = (LinearLayout) root;
    toolsLinearLayout = root.findViewById(R.id.tools_linear_layout);
    toolExpandedVibrateCard = root.findViewById(R.id.tool_expanded_vibrate_card);
    toolExpandedVibrate = root.findViewById(R.id.tool_expanded_vibrate);
    toolExpandedVibrateImage = root.findViewById(R.id.tool_expanded_vibrate_image);
    toolExpandedVibrateText = root.findViewById(R.id.tool_expanded_vibrate_text);
    toolExpandedDndCard = root.findViewById(R.id.tool_expanded_dnd_card);
    toolExpandedDnd = root.findViewById(R.id.tool_expanded_dnd);
    toolExpandedDndImage = root.findViewById(R.id.tool_expanded_dnd_image);
    toolExpandedDndText = root.findViewById(R.id.tool_expanded_dnd_text);
    dndTimer = root.findViewById(R.id.dnd_timer);
    expandedDivider = root.findViewById(R.id.expanded_divider);
    sliderTrack = root.findViewById(R.id.slider_track);
    iconView = root.findViewById(R.id.icon_view);
    valueText = root.findViewById(R.id.value_text);
    expandBtnContainer = root.findViewById(R.id.expand_btn_container);
    expandBtn = root.findViewById(R.id.expand_btn);
  }

  public static ToolbarBinding bind(View rootView) {
    return new ToolbarBinding(rootView);
  }
}
