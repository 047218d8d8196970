/*
 * A card that previews a panel, with a logo, a title, an optional premium badge and a container
 * for one PanelView. It also has a clickable overlay whose background serves as the stroke
 * drawable. All child views are found in onFinishInflate, so the card must be inflated from its
 * layout before any setter is used. Until then, reading any lateinit field throws.
 */
package com.evrelix.volumepanem.app.ui.views

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.core.widget.ImageViewCompat
import com.evrelix.volumepanem.R
import app.ui.panel.wrapper.PanelView

class PanelPreviewHolder @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    private lateinit var logoView: AppCompatImageView
    private lateinit var titleView: TextView
    private lateinit var previewContainer: ViewGroup
    private lateinit var premiumBadgeView: AppCompatImageView
    private lateinit var clickableOverlay: ViewGroup
    private lateinit var strokeDrawable: GradientDrawable

    fun getClickableOverlay(): ViewGroup = clickableOverlay
    fun setClickableOverlay(group: ViewGroup) {
        // Replaces only the overlay reference, and strokeDrawable keeps the drawable it already
        // held.
        clickableOverlay = group
    }
    fun getStrokeDrawable(): GradientDrawable = strokeDrawable
    fun setStrokeDrawable(drawable: GradientDrawable) {
        strokeDrawable = drawable
    }
    lateinit var panel: PanelView
    fun setLogo(logoRes: Int?) {
        logoView.visibility = VISIBLE
        if (logoRes == null) {
            // A null resource clears the image by passing resource 0, while the logo stays
            // visible.
            logoView.setImageResource(0)
        } else {
            logoView.setImageResource(logoRes)
        }
    }
    fun setLogoColor(@ColorInt logoColor: Int?) {
        if (logoColor == null) {
            // Clear color
            ImageViewCompat.setImageTintList(logoView, null)
            // The color filter is cleared as well, so neither a tint nor a filter is left on the
            // logo.
            logoView.clearColorFilter()
        } else {
            ImageViewCompat.setImageTintList(logoView, ColorStateList.valueOf(logoColor))
        }
    }

    fun setPremiumBadgeVisible(enable: Boolean) {
        premiumBadgeView.visibility = if (enable) VISIBLE else GONE
    }

    fun setPreviewView(panelView: PanelView) {
        // Removes the previous preview so the container holds exactly one panel, which the panel
        // property then refers to.
        previewContainer.removeAllViews()
        panel = panelView
        previewContainer.addView(panelView)
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        logoView = findViewById(R.id.logo)!!
        titleView = findViewById(R.id.title)!!
        previewContainer = findViewById(R.id.panel_preview_holder)!!
        premiumBadgeView = findViewById(R.id.premium_badge)!!
        clickableOverlay = findViewById(R.id.clickable)!!
        // The overlay's background must be a GradientDrawable, or this cast fails.
        strokeDrawable = clickableOverlay.background as GradientDrawable
    }

}
