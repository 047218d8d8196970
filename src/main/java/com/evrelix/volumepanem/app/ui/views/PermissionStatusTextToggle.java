/*
 * Frame that inflates two alternative views, one for a granted permission and one for a missing
 * one, and shows at most one of them through setGranted.
 */
package com.evrelix.volumepanem.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.evrelix.volumepanem.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PermissionStatusTextToggle extends FrameLayout {
   public View grantedView;
   public View notGrantedView;

   public PermissionStatusTextToggle(Context context) {
      // Mask 6 sets bits 2 and 4, so attrs is null and defStyleAttr is 0.
      this(context, null, 0, 6, null);
   }

   public PermissionStatusTextToggle(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public PermissionStatusTextToggle(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      LayoutInflater inflater = LayoutInflater.from(context);
      // permission_status_text_toggle must contain both permission view IDs, since both are
      // dereferenced right after lookup.
      inflater.inflate(R.layout.permission_status_text_toggle, this);
      this.grantedView = this.findViewById(R.id.permission_granted_view);
      this.notGrantedView = this.findViewById(R.id.permission_not_granted_view);
      // Both start hidden, so nothing shows until setGranted is first called.
      this.grantedView.setVisibility(GONE);
      this.notGrantedView.setVisibility(GONE);
   }

   // Substitutes defaults for the arguments whose bits are set in mask.
   public PermissionStatusTextToggle(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public final void setGranted(boolean granted) {
      // Exactly one view becomes visible: true shows the granted view, false shows the not-granted
      // one.
      if (granted) {
         this.grantedView.setVisibility(View.VISIBLE);
         this.notGrantedView.setVisibility(GONE);
      } else {
         this.grantedView.setVisibility(GONE);
         this.notGrantedView.setVisibility(View.VISIBLE);
      }

   }
}
