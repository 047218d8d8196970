/*
 * A settings row around a seek bar that shows an absolute value between seekBarMin and seekBarMax,
 * optionally scaled by valueMult and followed by valueSuffix, with a title, a summary, an optional
 * icon and two tap controls that step the value by plusMinusAmount. The constructor inflates the
 * row's layout into this view and reads the XML attributes into fields. onFinishInflate then
 * builds the binding from the child views and applies those fields through the setters. The bar
 * itself runs from 0 to max minus min, and getProgress and setProgress add or subtract seekBarMin
 * to translate, so listeners always receive absolute values.
 */
package com.evrelix.preferences;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.evrelix.volumepanem.R;
import app.ui.binding2.CountDownSliderBinding;

import java.util.Arrays;

import kotlin.text.StringsKt;

public final class AdvancedSeekBarLayout extends ConstraintLayout {

    /**
     * Set in onFinishInflate; every method that reaches a child view goes through it, so all of
     * them need that call to have run.
     */
    public CountDownSliderBinding binding;
    public SeekBarChangeListener seekBarChangeListener;
    public AdjustClickListener adjustClickListener;

    public boolean showIcon;
    public boolean showPlusMinus;
    /**
     * Factor between the absolute value and the shown or scaled value; 1 shows integers as they
     * are, any other value shows two decimals.
     */
    public float valueMult = 1.0F;
    public String valueSuffix = "";
    public int plusMinusAmount = 1;
    public int seekBarMin;
    /**
     * Absolute upper bound; the bar's own max is seekBarMax minus seekBarMin.
     */
    public int seekBarMax = 100;
    public String title;
    public String summary;

    public AdvancedSeekBarLayout(Context context) {
        // Mask 6 passes null attrs and style 0; the two-argument form passes 4 and keeps attrs.
        this(context, null, 0, 6);
    }

    public AdvancedSeekBarLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4);
    }

    public AdvancedSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflates the row layout and attaches it to this view, so the children exist before
        // onFinishInflate looks them up.
        LayoutInflater.from(context).inflate(R.layout.advanced_seekbar_layout, this, true);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdvancedSeekBarLayout);
        // Each read falls back to the field's initial value, so a missing attribute keeps, for
        // example, seekBarMax at 100.
        showPlusMinus = a.getBoolean(R.styleable.AdvancedSeekBarLayout_attr_showPlusMinus, showPlusMinus);
        plusMinusAmount = a.getInt(R.styleable.AdvancedSeekBarLayout_attr_plusMinusAmount, plusMinusAmount);
        valueMult = a.getFloat(R.styleable.AdvancedSeekBarLayout_attr_valueMult, valueMult);
        String suffix = a.getString(R.styleable.AdvancedSeekBarLayout_attr_valueSuffix);
        valueSuffix = suffix == null ? valueSuffix : suffix;
        seekBarMin = a.getInt(R.styleable.AdvancedSeekBarLayout_attr_seekbar_min, seekBarMin);
        seekBarMax = a.getInt(R.styleable.AdvancedSeekBarLayout_attr_seekbar_max, seekBarMax);
        showIcon = a.getBoolean(R.styleable.AdvancedSeekBarLayout_attr_showIcon, showIcon);
        // Title and summary have no default and stay null when absent; their setters then hide the
        // label.
        title = a.getString(R.styleable.AdvancedSeekBarLayout_attr_title);
        summary = a.getString(R.styleable.AdvancedSeekBarLayout_attr_summary);
        a.recycle();
    }

    // Bits of the mask select default values for the omitted arguments
    public AdvancedSeekBarLayout(Context context, AttributeSet attrs, int defStyleAttr, int defaultsMask) {
        this(context, (defaultsMask & 2) != 0 ? null : attrs, (defaultsMask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final void updateValueText(Number pos) {
        TextView valueView = binding.valueLabel;
        String text;
        StringBuilder builder;
        // Picks the format from valueMult and the boxed type: with mult 1, Integer 42 and suffix
        // "%" give "42%"; any other Number with mult 1 gives two decimals; with mult 0.5, 42 gives
        // "21.00%". String.format uses the default locale, so the decimal separator may be a
        // comma.
        if (valueMult == 1.0F && pos instanceof Integer) {
            builder = new StringBuilder();
            builder.append(pos);
            builder.append(valueSuffix);
            text = builder.toString();
        } else if (valueMult == 1.0F && !(pos instanceof Integer)) {
            builder = new StringBuilder();
            builder.append(String.format("%.2f", Arrays.copyOf(new Object[]{pos}, 1)));
            builder.append(valueSuffix);
            text = builder.toString();
        } else {
            builder = new StringBuilder();
            builder.append(String.format("%.2f", Arrays.copyOf(new Object[]{pos.doubleValue() * (double)valueMult}, 1)));
            builder.append(valueSuffix);
            text = builder.toString();
        }

        valueView.setText(text);
    }

    public final void setShowPlusMinus(boolean showPlusMinus) {
        this.showPlusMinus = showPlusMinus;
        int visibility;
        // Visibility 0 is VISIBLE and 8 is GONE; both adjust controls follow the same flag.
        if (showPlusMinus) {
            visibility = 0;
        } else {
            visibility = 8;
        }

        binding.subtitle.setVisibility(visibility);
        binding.title.setVisibility(visibility);
    }

    public final AdjustClickListener getAdjustClickListener() {
        return adjustClickListener;
    }

    public final int getProgress() {
        // Converts the bar's zero-based progress to the absolute value, e.g. min 10 and bar
        // progress 5 give 15.
        return binding.seekBar.getProgress() + seekBarMin;
    }

    public final float getScaledProgress() {
        // Absolute value times valueMult, e.g. 15 with mult 0.5 gives 7.5.
        return (float)this.getProgress() * valueMult;
    }

    public final SeekBarChangeListener getSeekBarChangeListener() {
        return seekBarChangeListener;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Each required child is looked up in turn; the first one missing ends the chain, and its
        // name goes into the exception thrown at the end.
        ConstraintLayout content = (ConstraintLayout)this.findViewById(R.id.content);
        String missingId;
        if (content != null) {
            AppCompatImageView iconView = (AppCompatImageView)this.findViewById(android.R.id.icon);
            if (iconView != null) {
                AppCompatTextView minusView = (AppCompatTextView)this.findViewById(R.id.minus);
                if (minusView != null) {
                    AppCompatTextView plusView = (AppCompatTextView)this.findViewById(R.id.plus);
                    if (plusView != null) {
                        AppCompatSeekBar seekBarView = (AppCompatSeekBar)this.findViewById(R.id.seekbar);
                        if (seekBarView != null) {
                            AppCompatTextView summaryView = (AppCompatTextView)this.findViewById(R.id.summary);
                            if (summaryView != null) {
                                AppCompatTextView titleView = (AppCompatTextView)this.findViewById(R.id.title);
                                if (titleView != null) {
                                    AppCompatTextView valueView = (AppCompatTextView)this.findViewById(R.id.value);
                                    if (valueView != null) {
                                        this.binding = new CountDownSliderBinding(this, content, iconView, minusView, plusView, seekBarView, summaryView, titleView, valueView);
                                        // Applies the attribute values through the setters; min is
                                        // set before max, and each of them recomputes the bar's
                                        // max from both fields.
                                        binding.image.setVisibility(showIcon ? 0 : 8);
                                        setTitle(title);
                                        setSummary(summary);
                                        setSeekBarMin(seekBarMin);
                                        setSeekBarMax(seekBarMax);
                                        this.setShowPlusMinus(showPlusMinus);
                                        binding.title.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View it) {
                                                // Steps the bar down, which the bar clamps at 0,
                                                // then reports the resulting absolute value to the
                                                // adjust listener.
                                                binding.seekBar.incrementProgressBy(-plusMinusAmount);
                                                AdjustClickListener adjustClickListener = AdvancedSeekBarLayout.this.getAdjustClickListener();
                                                if (adjustClickListener != null) {
                                                    adjustClickListener.onDecrement(getProgress());
                                                }

                                            }
                                        });
                                        binding.subtitle.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public final void onClick(View it) {
                                                // The same step upward, clamped at the bar's max.
                                                binding.seekBar.incrementProgressBy(plusMinusAmount);
                                                AdjustClickListener adjustClickListener = AdvancedSeekBarLayout.this.getAdjustClickListener();
                                                if (adjustClickListener != null) {
                                                    adjustClickListener.onIncrement(getProgress());
                                                }

                                            }
                                        });
                                        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                                            @Override
                                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                // Bar progress is shifted by seekBarMin so the label
                                                // and listeners see the absolute value.
                                                int pos = progress + seekBarMin;
                                                updateValueText(pos);
                                                SeekBarChangeListener changeListener = AdvancedSeekBarLayout.this.getSeekBarChangeListener();
                                                if (changeListener != null) {
                                                    changeListener.onProgressChanged2(pos, fromUser);
                                                }

                                            }

                                            @Override
                                            public void onStartTrackingTouch(SeekBar seekBar) {
                                                SeekBarChangeListener changeListener = AdvancedSeekBarLayout.this.getSeekBarChangeListener();
                                                if (changeListener != null) {
                                                    changeListener.onStartTrackingTouch2();
                                                }

                                            }

                                            @Override
                                            public void onStopTrackingTouch(SeekBar seekBar) {
                                                // Reports the final absolute value once the user
                                                // lets go.
                                                int pos = getProgress();
                                                SeekBarChangeListener changeListener = AdvancedSeekBarLayout.this.getSeekBarChangeListener();
                                                if (changeListener != null) {
                                                    changeListener.onStopTrackingTouch2(pos);
                                                }

                                            }
                                        });
                                        // Fills the value label once here, so it shows the
                                        // starting value without waiting for a progress change.
                                        this.updateValueText((Number)getProgress());
                                        return;
                                    }
                                    missingId = "value";
                                } else {
                                    missingId = "title";
                                }
                            } else {
                                missingId = "summary";
                            }
                        } else {
                            missingId = "seekbar";
                        }
                    } else {
                        missingId = "plus";
                    }
                } else {
                    missingId = "minus";
                }
            } else {
                missingId = "icon";
            }
        } else {
            missingId = "content";
        }
        // Example: a layout without the seekbar child throws "Missing required view with ID:
        // seekbar".
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    public final void setAdjustClickListener(AdjustClickListener adjustClickListener) {
        this.adjustClickListener = adjustClickListener;
    }

    public final void setPlusMinusAmount(int plusMinusAmount) {
        this.plusMinusAmount = plusMinusAmount;
    }

    public final void setProgress(int pos) {
        // Takes an absolute value; with min 10, setProgress(25) puts the bar at 15. The bar clamps
        // values outside its range.
        binding.seekBar.setProgress(pos - seekBarMin);
    }

    public final void setScaledValue(float pos) {
        // Divides by valueMult and truncates toward zero: with mult 0.5, 3.3 becomes 6, which
        // setProgress then treats as an absolute value.
        int progress = (int)(pos * 1.0F / valueMult);
        this.setProgress(progress);
    }

    public final void setSeekBarChangeListener(SeekBarChangeListener seekBarChangeListener) {
        this.seekBarChangeListener = seekBarChangeListener;
    }

    public final void setSeekBarMax(int max) {
        seekBarMax = max;
        // The bar is zero-based, so min 10 and max 50 give a bar max of 40.
        binding.seekBar.setMax(max - seekBarMin);
    }

    public final void setSeekBarMin(int min) {
        seekBarMin = min;
        // Reapplies the stored max so the bar's length follows the new offset.
        this.setSeekBarMax(seekBarMax);
    }

    public final void setSummary(String value) {
        TextView summaryView = binding.startLabel;
        summaryView.setText(value);

        // Null or whitespace-only text hides the summary label with GONE (8); any other text shows
        // it.
        boolean blank = value == null || StringsKt.isBlank(value);
        byte visibility = 0;
        boolean hide;
        if (blank) {
            hide = true;
        } else {
            hide = false;
        }

        if (hide) {
            visibility = 8;
        }

        summaryView.setVisibility(visibility);
        summary = value;
    }

    public final void setTitle(String value) {
        // The title goes to endLabel and is hidden the same way when null or blank.
        TextView titleView = binding.endLabel;
        titleView.setText(value);

        boolean blank = value == null || StringsKt.isBlank(value);
        byte visibility = 0;
        boolean emptyTitle;
        if (blank) {
            emptyTitle = true;
        } else {
            emptyTitle = false;
        }

        if (emptyTitle) {
            visibility = 8;
        }

        titleView.setVisibility(visibility);
        title = value;
    }

    public final void setValueMult(float mult) {
        valueMult = mult;
        // Redraws the label at once, so the new factor shows without waiting for a progress
        // change.
        this.updateValueText((Number)this.getProgress());
    }

    public final void setValueSuffix(String value) {
        String suffix = value;
        // A null suffix is stored as an empty string, so updateValueText never appends the text
        // "null".
        if (value == null) {
            suffix = "";
        }

        valueSuffix = suffix;
        this.updateValueText((Number)this.getProgress());
    }

    /**
     * Receives absolute values, meaning bar progress plus seekBarMin; onProgressChanged2 runs for
     * user and programmatic changes, told apart by fromUser.
     */
    public interface SeekBarChangeListener {
        void onProgressChanged2(int progress, boolean fromUser);

        void onStartTrackingTouch2();

        void onStopTrackingTouch2(int progress);
    }

    /**
     * Called after a tap on the decrement or increment control, with the absolute value after the
     * clamped step.
     */
    public interface AdjustClickListener {
        void onIncrement(int progress);
        void onDecrement(int progress);
    }
}
