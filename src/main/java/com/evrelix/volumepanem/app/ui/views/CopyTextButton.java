/*
 * Card that shows a text label and, once a CopyListener is set, reports the label's current text
 * when the card is tapped. The label is looked up in onFinishInflate, so the card must be inflated
 * from XML with a copy_textview child before setText is called or the card is tapped.
 */
package com.evrelix.volumepanem.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;

import com.evrelix.volumepanem.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class CopyTextButton extends CardView {

   /**
    * Null until onFinishInflate runs; setText and the click handler read it without a check.
    */
   public androidx.appcompat.widget.AppCompatTextView textView;

   public CopyTextButton(Context context) {
      this(context, null, 0, 6, null);
   }

   public CopyTextButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0, 4, null);
   }

   public CopyTextButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
   }

   public void onFinishInflate() {
      super.onFinishInflate();
      this.textView = this.findViewById(R.id.copy_textview);
      AppCompatImageView copyButton = this.findViewById(R.id.copy_btn);
   }

   public final void setOnCopyListener(final CopyListener listener) {
      // The listener is set on the whole card, not on an inner button, so a tap anywhere on the
      // card triggers the copy.
      this.setOnClickListener((OnClickListener)(new OnClickListener() {

         public final void onClick(View it) {
            CopyListener rs = listener;
            androidx.appcompat.widget.AppCompatTextView textView = CopyTextButton.this.textView;
            // Reads the text at tap time, so later setText calls are picked up without registering
            // again.
            rs.onCopy(textView.getText().toString());
         }
      }));
   }

   public final void setText(String text) {
      androidx.appcompat.widget.AppCompatTextView textView = this.textView;
      textView.setText((CharSequence)text);
   }

   // Substitutes defaults for the arguments whose bits are set in mask.
   public CopyTextButton(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
      this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
   }

   public interface CopyListener {
      void onCopy(String text);
   }
}
