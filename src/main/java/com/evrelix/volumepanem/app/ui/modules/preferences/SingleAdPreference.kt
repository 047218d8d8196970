/*
 * Shows a single native ad as a preference row and styles it only once both the ad and the bound
 * row view are available. SingleAdController delivers the ad through onAdLoaded, and
 * onAdDataChanged hides the row and drops both references.
 */
package com.evrelix.volumepanem.app.ui.modules.preferences

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.util.TypedValue
import androidx.core.content.ContextCompat
import androidx.preference.Preference
import androidx.preference.PreferenceViewHolder
import com.google.android.gms.ads.nativead.NativeAd
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.controller.ads.NativeAdManager
import com.evrelix.volumepanem.app.controller.ads.nativeads.SingleAdController
import app.ui.ads.nativetemplate.NativeTemplateStyle
import com.evrelix.volumepanem.app.ui.ads.TemplatePreferenceSlim

class SingleAdPreference @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
): Preference(context, attrs, defStyleAttr, defStyleRes),
    SingleAdController.SingleAdListener {

    private var nativeAd: NativeAd? = null
    private var adView: TemplatePreferenceSlim? = null

    init {
        layoutResource = R.layout.preference_ad
    }

    override fun onAdLoaded(ad: NativeAd?) {
        nativeAd = ad
        // The ad may arrive before or after binding, so applyStyles is tried from both places and
        // does nothing until both exist.
        applyStyles()
    }

    override fun onAdDataChanged(adData: NativeAdManager.AdData) {
        this.isVisible = false
        nativeAd = null
        adView?.removeAllViews()
        adView = null
    }

    override fun onBindViewHolder(holder: PreferenceViewHolder) {
        super.onBindViewHolder(holder)
        // The root of the layout must be a TemplatePreferenceSlim, or this cast throws.
        this.adView = holder.itemView as TemplatePreferenceSlim
        applyStyles()
    }

    private fun applyStyles() {
        val adView = adView ?: return
        val nativeAd = nativeAd ?: return

        val textColorValue = TypedValue()
        // The text color comes from the theme attribute colorText, and the primary color is passed
        // as a ColorStateList.
        context.theme.resolveAttribute(R.attr.colorText, textColorValue, true)
        val colorOnBackground = textColorValue.data
        val colorPrimary = ColorStateList.valueOf(ContextCompat.getColor(context, R.color.colorPrimary))
        val styles = NativeTemplateStyle(colorOnBackground, Color.WHITE, colorPrimary)

        adView.setStyles(styles)
        // Styles are set before the ad is populated into the view.
        adView.populateNativeAdView(nativeAd)
    }

}
