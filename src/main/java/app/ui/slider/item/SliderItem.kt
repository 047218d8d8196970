package app.ui.slider.item

import android.view.View
import androidx.annotation.ColorInt
import app.common.CollectionUtils
import app.panel.style.ColorData
import app.panel.style.StreamTypes
import slider.control.SliderCore

interface SliderItem {

    val type: StreamTypes.StreamType?

    val view: View

    val slider: SliderCore?

    fun setWrapperWidth(wrapperWidth: Int) = CollectionUtils.setWrapperWidth(this, wrapperWidth)

    fun setPanelBackgroundColor(@ColorInt panelBgColor: Int)

    fun setAccentColorData(accentColorData: ColorData)

    fun setCornerRadius(cornerRadius: Float)

    fun setSliderHeight(height: Int)

    fun setSliderIcon(icon: Int)

    fun setSliderEnabled(enabled: Boolean) = CollectionUtils.setSliderEnabled(this, enabled)

    fun setSliderValue(value: Int, animate: Boolean) = CollectionUtils.setSliderValue(this, value, animate)
}
