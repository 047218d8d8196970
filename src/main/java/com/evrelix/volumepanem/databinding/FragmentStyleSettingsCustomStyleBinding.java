package com.evrelix.volumepanem.databinding;

import android.view.View;
import android.widget.LinearLayout;

import com.google.android.material.button.MaterialButton;
import com.evrelix.volumepanem.R;

public final class FragmentStyleSettingsCustomStyleBinding {
  public final LinearLayout rootView;

  public final MaterialButton createCustomStyleBtn;

  public final MaterialButton styleFeedBtn;

  private FragmentStyleSettingsCustomStyleBinding(LinearLayout rootView, MaterialButton createCustomStyleBtn, MaterialButton styleFeedBtn) {
    this.rootView = rootView;
    this.createCustomStyleBtn = createCustomStyleBtn;
    this.styleFeedBtn = styleFeedBtn;
  }

  public static FragmentStyleSettingsCustomStyleBinding bind(View view) {
    return new FragmentStyleSettingsCustomStyleBinding((LinearLayout) view,
        view.findViewById(R.id.create_custom_style_btn), view.findViewById(R.id.style_feed_btn));
  }
}
