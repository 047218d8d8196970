/*
 * Keeps an editable list of colors for one preference key, stored in SharedPreferences as a
 * comma-separated string of ints. Binding finds the color area and widget holder, then
 * refreshColorCards draws one circular card per color plus an add card. Tapping a card records
 * editIndex and opens a ColorPickerDialog whose id is keyHash; updateColor then appends or
 * replaces, saves and redraws. A long press deletes after confirmation, and an optional
 * ColorChangeGuard can block both edits and deletes.
 */
package com.evrelix.volumepanem.app.ui.modules.preferences

import app.common.CollectionUtils
import android.content.Context
import android.content.ContextWrapper
import app.colorpicker.ColorPickerClickListener
import app.colorpicker.RunnableClickListener
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.evrelix.volumepanem.R

open class MultiColorListPreference : Preference {

    companion object {
        fun createColorPickerBuilder(preference: MultiColorListPreference): ColorPickerDialog.Builder {
            // Using keyHash as the dialog id lets updateColor tell which preference a picked color
            // belongs to, so keyHash must already be set.
            return ColorPickerDialog.newBuilder().setColorShape(0).setAllowPresets(true).setDialogId(preference.keyHash!!)
        }

        /**
         * An empty list is saved as an empty string, which loadColors reads back as an empty list
         * rather than the defaults.
         */
        fun saveColors(sharedPrefs: SharedPreferences, key: String?, colors: ArrayList<Int>) {
            sharedPrefs.edit()
                .putString(key, colors.joinToString(","))
                .apply()
        }

        fun loadColors(
            sharedPrefs: SharedPreferences, key: String,
            defaultColors: ArrayList<Int>
        ): ArrayList<Int> {
            // Null means nothing was ever saved, so the defaults apply. For example,
            // "-1,-16777216" loads as [-1, -16777216], and a non-numeric entry throws
            // NumberFormatException.
            val colorString = sharedPrefs.getString(key, null)
            if (colorString != null) {
                return if (colorString.isEmpty()) {
                    arrayListOf()
                } else {
                    ArrayList(colorString.split(",").map { color ->
                        Integer.parseInt(
                            color
                        )
                    })
                }
            }
            return defaultColors
        }
    }

    constructor(context: Context) : super(context) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initialize()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(
        context,
        attrs,
        defStyleAttr,
        defStyleRes
    ) {
        initialize()
    }

    private var colorArea: FlexboxLayout? = null
    private var widgetHolder: FrameLayout? = null

    private var contentView: View? = null
    /**
     * Index of the card being edited; null means the next picked color is appended instead.
     */
    var editIndex: Int? = null
    /**
     * Hash of the key, or 0 when the key is null, matched against the hash passed to updateColor.
     */
    protected var keyHash: Int? = null

    private var colors = ArrayList<Int>()

    // Asked before a color card may be edited or removed
    interface ColorChangeGuard {
        fun canChange(): Boolean
    }
    var changeGuard: ColorChangeGuard? = null

    /**
     * Caps both how many cards are drawn and whether the add card shows. For example, with a cap
     * of 3 and five stored colors, three cards show and there is no add card.
     */
    var maxColors = 99

    private fun initialize() {
        layoutResource = R.layout.preference_multi_color_picker
        keyHash = key.hashCode()
    }

    fun updateColor(color: Int, hash: Int) {
        // Results meant for another preference's dialog are dropped here.
        if (keyHash != hash) return
        if (editIndex == null) {
            colors.add(color)
        } else {
            colors[editIndex!!] = color
        }
        // sharedPreferences must be non-null here, so the preference has to be attached to a
        // preference manager before a result arrives.
        saveColors(sharedPreferences!!, key, colors)
        refreshColorCards()
    }

    fun setColors(colors: ArrayList<Int>, saveColors: Boolean = false) {
        this.colors = colors
        if (saveColors) saveColors(sharedPreferences!!, key, colors)
        refreshColorCards()
    }

    fun setContentView(view: View?) {
        contentView = view
        // Before the first bind the view is only stored, and onBindViewHolder applies it later.
        val widgetHolder = widgetHolder ?: return
        widgetHolder.visibility = if (view == null) View.GONE else View.VISIBLE
        widgetHolder.removeAllViews()

        if (view == null) return

        // A view can have only one parent, so it is detached from any earlier holder before being
        // added.
        if (view.parent != null) {
            (view.parent as ViewGroup).removeView(view)
        }

        widgetHolder.addView(view)
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        val itemView = holder.itemView as ViewGroup

        colorArea = itemView.findViewById(R.id.color_area)
        widgetHolder = itemView.findViewById(R.id.widget_holder)

        refreshColorCards()
        setContentView(contentView)

    }

    private fun createColorCard() : CardView {
        // 36 dp converted to pixels; using half of it as the corner radius makes the card a
        // circle.
        val size = CollectionUtils.dpToPx(context, 36)

        // The square size is applied in a posted SquareSizeRunnable because the card has no layout
        // params until it is added to the color area.
        return CardView(context).apply {
            cardElevation = 0f
            radius = size / 2f

            // Ripple
            val clickAttr = TypedValue()
            context.theme.resolveAttribute(android.R.attr.selectableItemBackground, clickAttr, true)
            foreground = ContextCompat.getDrawable(context, clickAttr.resourceId)

            // Square
            post(SquareSizeRunnable(this, size))
        }

    }

    private fun refreshColorCards() {
        // All cards are rebuilt from colors each time, so each card's captured index matches the
        // list as it was when drawn.
        colorArea?.removeAllViews()
        colors.forEachIndexed { index, color ->
            if (index < maxColors) {
                createColorCard().apply {
                    setOnClickListener { view ->
                        if (changeGuard?.canChange() == false) return@setOnClickListener

                        editIndex = index
                        // The dialog is shown through the FragmentActivity wrapped by the
                        // preference context, which must be a ContextWrapper around one.
                        createColorPickerBuilder(this@MultiColorListPreference).setColor(color)
                            .create().show(
                                ((context as ContextWrapper).baseContext as FragmentActivity).supportFragmentManager, "color-picker-dialog")
                    }
                    setOnLongClickListener { view ->
                        if (changeGuard?.canChange() == false) return@setOnLongClickListener false

                        editIndex = null
                        val onConfirm = Runnable {
                            // Removing by index shifts later colors down, and the redraw then
                            // rebinds the cards to their new indices.
                            colors.removeAt(index)
                            saveColors(sharedPreferences!!, key, colors)
                            refreshColorCards()
                        }

                        AlertDialog.Builder(context)
                            .setPositiveButton(android.R.string.yes, RunnableClickListener(onConfirm))
                            .setNegativeButton(android.R.string.cancel, null)
                            .setMessage(R.string.delete_color_confirm)
                            .show()
                        true
                    }
                    setCardBackgroundColor(color)
                }.also {
                    colorArea?.addView(it)
                }
            }
        }

        // The add card shows only while there is room for another color.
        if (colors.size < maxColors) {
            colorArea?.let { colorArea ->
                // Add new color button at the end
                colorArea.addView(createColorCard().apply {
                    isHapticFeedbackEnabled = true
                    // The add card gets the plus drawable, tinted with the theme's secondary text
                    // color, instead of a card color.
                    background = ContextCompat.getDrawable(context, R.drawable.ic_add)
                    val textColorValue = TypedValue()
                    context.theme.resolveAttribute(R.attr.colorTextSecondary, textColorValue, true)
                    backgroundTintList =
                        ColorStateList.valueOf(textColorValue.data)
                    this.setOnClickListener(ColorPickerClickListener(this@MultiColorListPreference))
                })
            }
        }
    }
}
