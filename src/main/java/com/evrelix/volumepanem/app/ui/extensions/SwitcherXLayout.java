/*
 * A row with a title and a switch that toggles when the whole row is tapped. The constructor
 * inflates the layout and reads the title attribute, onFinishInflate binds the children and
 * installs the row click handler, and setChecked keeps the checked flag and the switch in step.
 * binding stays null until onFinishInflate runs, so setChecked and setOnCheckedChangeListener must
 * be called after it.
 */
package com.evrelix.volumepanem.app.ui.extensions;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.volumepanem.R;

import app.billing.StyleableAttrs;
import app.ui.binding.SwitcherBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SwitcherXLayout extends ConstraintLayout {

    /**
     * Mirrors the switch state and is inverted by each row click.
     */
    public boolean checked;
    public String titleText;
    public SwitcherBinding binding;

    public SwitcherXLayout(@NonNull Context context) {
        this(context, null, 0);
    }

    public SwitcherXLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwitcherXLayout(
            @NonNull Context context,
            @Nullable AttributeSet attrs,
            int defStyleAttr
    ) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.switcherx_layout, this, true);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.SwitcherXLayout);
        // Reads attribute index 0 of the styleable; the title stays null when the attribute is
        // absent.
        titleText = typedArray.getString(0);
        typedArray.recycle();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        SwitcherXNoTouch switcher = findViewById(R.id.switcherx);
        AppCompatTextView title = findViewById(R.id.title);

        if (switcher != null && title != null) {
            binding = new SwitcherBinding(this, switcher, title);
        } else {
            if (switcher == null) {
                throw new NullPointerException("Missing required view with ID: ".concat("switcherx"));
            } else {
                throw new NullPointerException("Missing required view with ID: ".concat("title"));
            }
        }

        binding.label.setText(titleText);

        // Clicks on the whole row drive the switch. The inner SwitcherXNoTouch returns false from
        // onTouchEvent, so taps on the switch area reach this listener too.
        binding.rootView.setOnClickListener(v -> setChecked(!checked));
    }

    /**
     * Serves both code and row clicks; storing checked here means the next row click inverts this
     * new value.
     */
    public final void setChecked(boolean value) {
        checked = value;
        setValue(value);
    }

    private void setValue(boolean value) {
        binding.switcher.setChecked(value, true);
    }

    public final void setOnCheckedChangeListener(@NonNull Function1<? super Boolean, Unit> listener) {
        binding.switcher.setOnCheckedChangeListener(listener);
    }

}
