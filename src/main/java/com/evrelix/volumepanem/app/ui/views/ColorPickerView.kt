/*
 * A clickable row that shows a title and a color swatch. Tapping it opens a color picker dialog
 * that starts at the swatch's current color. The title comes from the first styled attribute of
 * StyleableAttrs.ColorPickerView. The color property reads and writes the swatch directly.
 */
package com.evrelix.volumepanem.app.ui.views

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.jaredrummler.android.colorpicker.ColorPanelView
import com.jaredrummler.android.colorpicker.ColorPickerDialog
import com.evrelix.volumepanem.R
import app.billing.StyleableAttrs
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity

class ColorPickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    style: Int = 0
) : ConstraintLayout(context, attrs, style) {

    private val titleView: TextView
    private val colorPreview: ColorPanelView

    init {
        LayoutInflater.from(context).inflate(R.layout.color_picker_view, this)

        val typedValue = TypedValue()
        // Resolves the theme's selectableItemBackground so the row uses the standard touch
        // feedback as its background.
        context.theme.resolveAttribute(R.attr.selectableItemBackground, typedValue, true)
        setBackgroundResource(typedValue.resourceId)

        titleView = findViewById(R.id.title)!!
        colorPreview = findViewById(R.id.color_preview)!!

        setOnClickListener { v: View? ->
            ColorPickerDialog.newBuilder().apply {
                setColor(colorPreview.color)
                // The view's context must be a StyleCreatorActivity, because that activity's
                // fragment manager hosts the dialog under the tag color-picker-dialog.
                create().show((context as StyleCreatorActivity).supportFragmentManager, "color-picker-dialog")
            }
        }

        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.ColorPickerView, style, 0)
        titleView.text = a.getString(0)
        // Releases the TypedArray once the title has been read.
        a.recycle()
    }

    var color: Int
        get() = colorPreview.color
        set(color) {
            colorPreview.color = color
        }

    fun setTitle(title: String?) {
        titleView.text = title
    }

}
