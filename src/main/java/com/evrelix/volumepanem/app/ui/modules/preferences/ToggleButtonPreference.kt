/*
 * Shows a row of MaterialButton toggles, one per entry of the values attribute, and persists the
 * checked value as a string. Attributes read at construction supply the values, labels, icons,
 * default and layout. Binding builds the buttons once per toggle group and checks the selected,
 * persisted or default value. Button ids equal value indices, which lets checkedListener map a
 * checked button back to its value and save it.
 */
package com.evrelix.volumepanem.app.ui.modules.preferences

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.material.button.MaterialButton
import com.google.android.material.button.MaterialButtonToggleGroup
import com.evrelix.volumepanem.R
import java.util.LinkedList

open class ToggleButtonPreference : Preference {

    constructor(context: Context) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int) : super(context, attrs, defStyleAttr, defStyleRes) {
        readAttributes(context, attrs)
    }

    /**
     * Set from the required values attribute; its order gives each button's id.
     */
    private lateinit var values: Array<String>
    private var labels: Array<String>? = null
    /**
     * Empty unless an icon array is given; when it is non-empty, it needs an entry for every
     * value.
     */
    private var iconResIds = LinkedList<Int>()

    private var defaultValue: String? = null

    private var fullWidth = false
    /**
     * Every flag starts true, and a false flag hides that value's button when the buttons are
     * built.
     */
    private lateinit var enabledFlags: BooleanArray
    private var selectedValue: String? = null

    @JvmField var toggleGroup: MaterialButtonToggleGroup? = null

    fun setValue(value: String, notifyChanged: Boolean) {
        selectedValue = value
        // Persists immediately, then checks the matching button if the group is bound.
        persistString(value)
        selectButton(value, notifyChanged)
    }

    private fun readAttributes(context: Context, set: AttributeSet?) {
        // Indices into R.styleable.ToggleButtonPreference
        context.obtainStyledAttributes(set, R.styleable.ToggleButtonPreference).apply {
            // Styleable indices: 0 is the default value, 1 the labels, 2 the icon array, 3 the
            // values and 4 full width.
            defaultValue = this.getString(0)

            values = getTextArray(3).map { it.toString() }.toTypedArray()
            enabledFlags = BooleanArray(values.size) { true }

            labels = getTextArray(1)?.map { it.toString() }?.toTypedArray()

            val iconResId = getResourceId(2, 0)
            if (iconResId != 0) {
                val linkedList = LinkedList<Int>()
                // The icon attribute names a typed array; each entry's drawable id is copied out,
                // with 0 where missing, and the array is then recycled.
                val iconResIdList = context.resources.obtainTypedArray(iconResId)
                for (i in 0 until iconResIdList.length()) {
                    linkedList.add(iconResIdList.getResourceId(i, 0))
                }
                iconResIdList.recycle()
                this@ToggleButtonPreference.iconResIds = linkedList
            }

            fullWidth = getBoolean(4, fullWidth)

            recycle()
        }

        // fullWidth defaults to false, so the compact layout is used unless the attribute turns it
        // on.
        layoutResource = if (fullWidth)
            R.layout.preference_toggle_button_full_width else R.layout.preference_toggle_button
    }

    fun selectButton(value: String, notifyChanged: Boolean) {
        selectedValue = value
        // For example, values [a, b, c] with value b checks button id 1.
        toggleGroup?.check(values.indexOf(value))
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        this.toggleGroup = holder.itemView.findViewById(R.id.toggle_group)
        buildButtons()
    }

    open fun buildButtons() {
        val toggleGroup = toggleGroup!!

        // Buttons and the listener are added only to an empty group, so rebinding the same view
        // does not duplicate them.
        if (toggleGroup.childCount == 0) {
            val inflater = LayoutInflater.from(context)
            values.forEachIndexed { position, _ ->
                val view = inflater.inflate(R.layout.toggle_button, null)
                val button = view as MaterialButton
                // Using the position as the id lets checkedListener index values directly.
                button.id = position

                if (iconResIds.size > 0) button.icon = ContextCompat.getDrawable(context, iconResIds[position])
                if (labels != null && labels!!.size > position) button.text = labels!![position]

                toggleGroup.addView(button)
                if (!enabledFlags[position]) view.visibility = View.GONE
            }

            toggleGroup.addOnButtonCheckedListener(checkedListener)
        }

        // An earlier selection wins; otherwise the persisted string is used, and failing that the
        // default value from the attributes.
        selectButton(selectedValue ?: getPersistedString(defaultValue), false)
    }

    private val checkedListener = object: MaterialButtonToggleGroup.OnButtonCheckedListener {
        override fun onButtonChecked(group: MaterialButtonToggleGroup, checkedId: Int, isChecked: Boolean) {
            // Unchecks are ignored; only the newly checked button's value is saved.
            if (!isChecked) return

            val value = values[checkedId]
            selectedValue = value
            persistString(value)
        }
    }
}
