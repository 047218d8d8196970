/*
 * Binds a custom panel view. bind checks that the expand button, its card, the panel card and the
 * slider area all exist under the root, then casts the root to PanelCustom and keeps it as the
 * panel field. StyleDetailBinding calls this bind on its nested panel view, so a missing child
 * here also stops that screen's binding.
 */
package app.ui.binding;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.views.ArrowAnim;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;
import com.evrelix.volumepanem.service.ui.panels.extensions.MyCardView;
import com.evrelix.volumepanem.service.ui.views.SliderArea;

public final class PanelBinding {
  public final PanelCustom panel;

  public PanelBinding(PanelCustom panel, ArrowAnim expandBtn,
      CardView expandBtnCard, MyCardView panelCard,
      SliderArea sliderArea) {
      this.panel = panel;
  }

  /**
   * Checks run in code order and only the first missing view is named. For example, a root that
   * lacks slider_area but has the other three throws NullPointerException with "Missing required
   * view with ID: sliderArea". The final cast throws ClassCastException if the root is not a
   * PanelCustom.
   */
  public static PanelBinding bind(View rootView) {
    String missingId;
    missingId: {
      ArrowAnim expandBtn = rootView.findViewById(R.id.expand_btn);
      if (expandBtn == null) {
        missingId = "expandBtn";
        break missingId;
      }

      CardView expandBtnCard = rootView.findViewById(R.id.expand_btn_card);
      if (expandBtnCard == null) {
        missingId = "expandBtnCard";
        break missingId;
      }

      MyCardView panelCard = rootView.findViewById(R.id.panel_card);
      if (panelCard == null) {
        missingId = "panelCard";
        break missingId;
      }

      SliderArea sliderArea = rootView.findViewById(R.id.slider_area);
      if (sliderArea == null) {
        missingId = "sliderArea";
        break missingId;
      }

      return new PanelBinding((PanelCustom) rootView, expandBtn, expandBtnCard, panelCard, sliderArea);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
