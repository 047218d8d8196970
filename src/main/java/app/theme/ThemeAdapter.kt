package app.theme

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.common.CollectionUtils
import app.panel.style.PanelStyleManager.PanelStyle
import app.permission3.ThemeManager
import app.slider.types.SliderTypes
import app.ui.panel.wrapper.PanelView
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.controller.ads.NativeAdManager
import com.evrelix.volumepanem.app.ui.views.PanelPreviewHolder
import java.util.LinkedList

// The style list of ThemePickerFragment; the item type of each PreviewData picks its holder
class ThemeAdapter(
    val items: LinkedList<PreviewData>,
    private val clickListener: ThemeClickListener,
    private val cardBg: Int,
    private val adOutline: Int,
    private val background: Int,
    private val backgroundHighlight: Int,
    private val context: Context
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ThemeClickListener {
        fun onItemClick(previewData: PreviewData?, position: Int)
    }

    val panelViews = HashMap<PanelStyle, PanelView>()

    override fun getItemCount() = items.size

    override fun getItemViewType(position: Int) = items[position].itemType

    override fun getItemId(position: Int) = items[position].uniqueId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        fun inflate(res: Int) = inflater.inflate(res, parent, false)
        return when (viewType) {
            0 -> PreviewHolder(inflate(R.layout.theme_item_panel_preview))
            1 -> SummaryViewHolder(inflate(R.layout.theme_item_summary))
            2 -> TitleHolder(inflate(R.layout.theme_item_title))
            3 -> UpgradeHolder(inflate(R.layout.theme_item_upgrade))
            4 -> AdHolder(inflate(R.layout.theme_item_ad) as CardView)
            5 -> StyleButtonsHolder(inflate(R.layout.theme_item_style_buttons))
            else -> PreviewStyleHolder(inflate(R.layout.theme_item_general_style))
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items[position]
        when (holder) {
            is PreviewHolder -> {
                val data = item.data as ThemeData
                holder.previewHolder.apply {
                    setTitle(data.title)
                    setLogo(data.styleLogoData.logo)
                    setLogoColor(if (data.styleLogoData.tintLogo) data.styleLogoData.color else null)
                    setPremiumBadgeVisible(data.requiresPremium)
                    setPreviewView(getPanel(data))
                    getClickableOverlay().setOnClickListener {
                        clickListener.onItemClick(items[holder.adapterPosition], holder.adapterPosition)
                    }
                }
                setHolderSelected(data.isSelected, holder.previewHolder, position)
            }
            is SummaryViewHolder -> {
                val data = item.data as SuggestStyleData
                holder.title.text = data.title
                holder.title.visibility = if (data.title == null) View.GONE else View.VISIBLE
                holder.summary.text = data.summary
                holder.clickable.setOnClickListener(data.clickListener)
            }
            is TitleHolder -> holder.title.text = (item.data as TextData).title
            is UpgradeHolder -> {
                val data = item.data as PremiumData
                holder.clickable.setOnClickListener(data.clickListener)
                holder.upgradeButton.setOnClickListener(data.clickListener)
            }
            is AdHolder -> {
                (holder.itemView as CardView).setCardBackgroundColor(adOutline)
                holder.adHolder.populateNativeAdView((item.data as NativeAdManager.AdData).ad)
            }
            is StyleButtonsHolder -> {
                val data = item.data as CreateCustomStyleData
                holder.createButton.setOnClickListener(CreateCustomClickListener(data))
                holder.feedButton.setOnClickListener(StyleFeedClickListener(data))
            }
            is PreviewStyleHolder -> {
                val data = item.data as GeneralStyleData
                holder.title.text = data.title
                holder.logo.setImageResource(data.titleIconRes)
                holder.previewImage.setImageResource(if (ThemeManager.isDarkTheme(context))
                    data.previewImageResForDarkMode else data.previewImageResForLightMode)
                holder.clickable.setOnClickListener(ViewClickForwarder(data))
            }
        }
    }

    private fun getPanel(data: ThemeData): PanelView {
        val panel = panelViews.getOrPut(data.style) {
            (LayoutInflater.from(context).inflate(data.panelRes, null) as PanelView).apply {
                types = SliderTypes.loadEnabledSliderTypes(context)
                isPreview = true
                setUp()
            }
        }
        (panel.parent as? ViewGroup)?.removeView(panel)
        return panel
    }

    fun setHolderSelected(selected: Boolean, holder: PanelPreviewHolder, position: Int) {
        val stroke = if (selected) CollectionUtils.dpToPx(context, 2) else 0
        holder.getStrokeDrawable().setStroke(stroke, ContextCompat.getColor(context, R.color.colorPrimary))
        holder.setCardBackgroundColor(if (selected) backgroundHighlight else cardBg)
    }

    // Premium was bought: drop the upgrade card and the premium badges
    fun refresh() {
        items.removeAll { it.itemType == 3 }
        items.forEach { (it.data as? ThemeData)?.requiresPremium = false }
        notifyDataSetChanged()
    }
}
