/*
 * Shows a titled seek bar with optional plus/minus buttons as an AndroidX Preference, storing its
 * value as a persisted int. Attributes read once in init configure the bound AdvancedSeekBarLayout
 * on every onBindViewHolder. The bound layout is kept in layout so setValueSilently can move it
 * later. Layout callbacks persist each progress change before passing it to seekBarListener. A
 * shared fromClick flag and the suppressCallbacks field decide what that listener hears.
 */
package com.evrelix.preferences

import android.content.Context
import android.util.AttributeSet
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.evrelix.volumepanem.R
import com.evrelix.preferences.AdvancedSeekBarLayout.AdjustClickListener
import com.evrelix.preferences.AdvancedSeekBarLayout.SeekBarChangeListener

class AdvancedSeekBarPreference : Preference {

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs, defStyleAttr)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int,
        defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes) {
        init(context, attrs, defStyleAttr, defStyleRes)
    }

    /**
     * Holds the view from the latest bind and is null before the first one, so setValueSilently
     * called earlier only persists the value.
     */
    var layout: AdvancedSeekBarLayout? = null

    var seekBarListener: SeekBarChangeListener? = null
    var adjustClickListener: AdjustClickListener? = null
    var defaultProgress = 0
    var showPlusMinus = false
    var seekBarMin = 0
    private var title: String? = null
    private var summary: String? = null

    /**
     * Set only inside setValueSilently; while true, the layout callbacks still persist progress
     * but stop forwarding to seekBarListener.
     */
    private var suppressCallbacks = false

    var valueMult = 1f
    var valueSuffix = ""
    var plusMinusAmount = 1
    var seekBarMax = 100

    /**
     * Runs from every constructor, so the layout resource and styled attributes are applied
     * whichever constructor the inflater picks.
     */
    private fun init(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0) {
        layoutResource = R.layout.preference_advanced_seekbar_layout

        context.obtainStyledAttributes(attrs, R.styleable.AdvancedSeekBarPreference, defStyleAttr, defStyleRes).apply {
            showPlusMinus = getBoolean(R.styleable.AdvancedSeekBarPreference_attr_showPlusMinus, showPlusMinus)
            plusMinusAmount = getInt(R.styleable.AdvancedSeekBarPreference_attr_plusMinusAmount, plusMinusAmount)
            valueMult = getFloat(R.styleable.AdvancedSeekBarPreference_attr_valueMult, valueMult)
            // getString returns null for an unset attribute, so the empty suffix is kept.
            valueSuffix = getString(R.styleable.AdvancedSeekBarPreference_attr_valueSuffix) ?: valueSuffix

            seekBarMin = getInt(R.styleable.AdvancedSeekBarPreference_attr_seekbar_min, seekBarMin)
            seekBarMax = getInt(R.styleable.AdvancedSeekBarPreference_attr_seekbar_max, seekBarMax)

            title = getString(R.styleable.AdvancedSeekBarPreference_attr_title)
            summary = getString(R.styleable.AdvancedSeekBarPreference_attr_summary)
        }.recycle()

        // The default progress is read from the library's defaultValue first and from the android:
        // one second, so the library attribute wins when both are set.
        context.obtainStyledAttributes(attrs, R.styleable.Preference, defStyleAttr, defStyleRes).apply {
            try {
                defaultProgress = when {
                    hasValue(androidx.preference.R.styleable.Preference_defaultValue) -> getInt(androidx.preference.R.styleable.Preference_defaultValue, defaultProgress)
                    hasValue(androidx.preference.R.styleable.Preference_android_defaultValue) -> getInt(androidx.preference.R.styleable.Preference_android_defaultValue, defaultProgress)
                    else -> defaultProgress
                }
            } catch (e: Exception) {
                // If the default value is not an int, the exception is only printed and
                // defaultProgress keeps its earlier value, 0.
                e.printStackTrace()
            }

        }.recycle()

    }

    override fun onBindViewHolder(viewHolder: PreferenceViewHolder) {
        super.onBindViewHolder(viewHolder)

        var fromClick = false

        (viewHolder.itemView as AdvancedSeekBarLayout).apply {
            // Listeners are detached first so the setup calls below, above all the progress
            // restore, cannot reach the callbacks from an earlier bind.
            seekBarChangeListener = null
            adjustClickListener = null
            setTitle(this@AdvancedSeekBarPreference.title)
            setSummary(this@AdvancedSeekBarPreference.summary)
            setValueMult(this@AdvancedSeekBarPreference.valueMult)
            setValueSuffix(this@AdvancedSeekBarPreference.valueSuffix)
            setShowPlusMinus(this@AdvancedSeekBarPreference.showPlusMinus)
            plusMinusAmount = this@AdvancedSeekBarPreference.plusMinusAmount
            setSeekBarMin(this@AdvancedSeekBarPreference.seekBarMin)
            setSeekBarMax(this@AdvancedSeekBarPreference.seekBarMax)
            // Restores the stored value, falling back to defaultProgress when nothing was
            // persisted yet; the range has already been set just above.
            progress = getPersistedInt(defaultProgress)
            this.adjustClickListener = this@AdvancedSeekBarPreference.adjustClickListener

            this.seekBarChangeListener = object : SeekBarChangeListener {
                override fun onProgressChanged2(progress: Int, fromUser: Boolean) {
                    // Persisting happens before the suppress check, so a silent update is still
                    // stored.
                    persistInt(progress)
                    if (suppressCallbacks) return

                    // A change made while a plus/minus click is being forwarded is reported as
                    // user-made even if the layout passed false.
                    seekBarListener?.onProgressChanged2(progress, fromUser || fromClick)
                }

                override fun onStartTrackingTouch2() {
                    if (suppressCallbacks) return

                    seekBarListener?.onStartTrackingTouch2()
                }

                override fun onStopTrackingTouch2(progress: Int) {
                    if (suppressCallbacks) return

                    seekBarListener?.onStopTrackingTouch2(progress)
                }
            }


            adjustClickListener = object: AdjustClickListener {
                override fun onIncrement(delta: Int) {
                    // fromClick is true only during this call, so it marks only a progress change
                    // that the forwarded listener makes synchronously.
                    fromClick = true
                    this@AdvancedSeekBarPreference.adjustClickListener?.onIncrement(delta)
                    fromClick = false
                }

                override fun onDecrement(delta: Int) {
                    fromClick = true
                    this@AdvancedSeekBarPreference.adjustClickListener?.onDecrement(delta)
                    fromClick = false
                }
            }

        }.also { layout = it }

    }

    /**
     * With the default isSilent = false this behaves like a normal update; passing true stores and
     * shows the value without notifying seekBarListener.
     */
    fun setValueSilently(value: Int, isSilent: Boolean = false) {
        suppressCallbacks = isSilent
        persistInt(value)
        layout?.progress = value
        // Cleared at once so later user changes are reported again.
        suppressCallbacks = false
    }

}
