/*
 * Builds and manages the settings screen where the user picks a volume panel style from a vertical
 * list of previews. onCreate reads saved preferences and assembles a LinkedList of PreviewData
 * rows tagged by item type (0 theme, 1 suggestion, 2 text, 3 premium card, 4 ad, 5 create-custom
 * card, 6 general style card). It marks the saved style selected and wraps the list in a
 * ThemeAdapter, which onViewCreated attaches to the RecyclerView. Ad rows are inserted, replaced
 * and removed in that same list through the ad controller callbacks, and a theme click applies the
 * style and re-runs updateSelection.
 */
package app.ui.settings

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.fragment.app.createViewModelLazy
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.Action
import app.appbar.InstallTimeUtils
import app.items.ItemListViewModel
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import app.sheet.ItemSpacingDecoration
import app.theme.CreateCustomStyleData
import app.theme.GeneralStyleData
import app.theme.PremiumData
import app.theme.PreviewData
import app.theme.SuggestStyleData
import app.theme.TextData
import app.theme.ThemeAdapter
import app.theme.ThemeData
import app.common.CollectionUtils
import app.permission3.ErrorLogger
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.controller.ads.NativeAdManager
import com.evrelix.volumepanem.app.controller.ads.nativeads.ThemePickerAdController
import com.evrelix.volumepanem.app.ui.home.MainActivity
import com.evrelix.volumepanem.app.ui.views.PanelPreviewHolder
import java.util.LinkedList

/**
 * The adapter, layout manager and item decoration are created in onCreate and used with !! in
 * later lifecycle methods and ad callbacks, so onCreate must run before onViewCreated, onResume,
 * onPause, onStop and any ad event.
 */
class ThemePickerFragment : Fragment(), MainActivity.MainActivityCallbackRegistrar, Action,
    ThemePickerAdController.ThemePickerAdListener {

    companion object {

        /**
         * Adapter indices where ads go: onAdInserted maps the controller's ad slot number to an
         * entry here, so slot 0 lands at row 3 and slot 1 at row 16. Row 16 is counted after the
         * first insert, since that insert shifts every later row down by one.
         */
        @JvmField val AD_POSITIONS = intArrayOf(3, 16)

        /**
         * Stores the style's preference key under slider_style in the package-named preferences
         * file, which is the file PreferenceManager.getDefaultSharedPreferences opens, so
         * loadSavedStyle reads back what this writes.
         */
        fun saveSliderStyle(context: Context, style: PanelStyle) {
            context.getSharedPreferences("${context.packageName}_preferences", Context.MODE_PRIVATE).edit {
                putString(
                    "slider_style",
                    PanelStyleManager.getPrefKey(style, "slider_style")
                )
            }
        }

        /**
         * Persists the flag in the private preferences file; onCreate reads it back with a default
         * that depends on the saved style.
         */
        fun saveAllowStyleCreator(context: Context, allowStyleCreator: Boolean) {
            context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit {
                putBoolean("allow_style_creator", allowStyleCreator)
            }
        }

        /**
         * Shows a cancelable dialog whose only button is OK, wired to
         * DismissClickListener.INSTANCE; requireActivity throws if the fragment is not attached to
         * an activity.
         */
        @JvmStatic
        fun showStyleCreatorDialog(themePickerFragment: ThemePickerFragment) {
            themePickerFragment.apply {
                val activity = requireActivity()
                AlertDialog.Builder(activity).apply {
                    setTitle(R.string.style_custom)
                    setMessage(R.string.dialog_style_creator_try_later_message)
                    setCancelable(true)
                    setNegativeButton(android.R.string.ok, DismissClickListener.INSTANCE)
                }.show()
            }
        }

        /**
         * Resolves the stored slider_style key back to a PanelStyle by comparing it with the key
         * of each style from getAllStyles. A missing preference defaults to the ANDROID key and so
         * resolves to ANDROID; a stored key that matches no style is logged and also yields
         * ANDROID.
         */
        @JvmStatic
        fun loadSavedStyle(context: Context): PanelStyle {
            val panelStyleManager = PanelStyleManager
            val savedStyle = PreferenceManager.getDefaultSharedPreferences(context).getString(
                "slider_style",
                panelStyleManager.getPrefKey(PanelStyle.ANDROID, "slider_style")
            )
            return panelStyleManager.getAllStyles().firstOrNull {
                savedStyle == panelStyleManager.getPrefKey(it, "slider_style")
            } ?: PanelStyle.ANDROID.also {
                ErrorLogger.logException(Exception("Saved style does not exist: $savedStyle"))
            }
        }

        /**
         * Persists whether the custom style row is shown; onCreate reads it with a default of
         * false and adds the row only when true.
         */
        fun saveShowCustomStyleItem(context: Context, showCustomStyleItem: Boolean) {
            context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit {
                putBoolean("show_custom_style_item", showCustomStyleItem)
            }
        }

    }

    /**
     * Set from the activity in onViewCreated or through setCallbacks; the mainActivityCallbacks
     * getter throws while it is null.
     */
    private var mainCallback: MainActivity.MainActivityCallbacks? = null
    /**
     * Payload listener copied from the activity in onViewCreated.
     */
    @JvmField var mainListener: MainActivity.PayloadListener? = null

    private var themeAdapter: ThemeAdapter? = null
    private var layoutManager: LinearLayoutManager? = null
    private var itemDecoration: ItemSpacingDecoration? = null

    /**
     * Starts from the stored flag; becomes true and is persisted the first time the user clicks a
     * style other than the applied one.
     */
    @JvmField var allowStyleCreator = false

    /**
     * Read once in onCreate to decide whether the custom style row goes into the list.
     */
    private var showCustomStyleItem = false
    /**
     * Holds the create-custom row (type 5) that onCreate always adds to the list.
     */
    private var customStyleItem: PreviewData? = null

    /**
     * Resolved lazily through lookups built from this fragment; its loaded flag is read in
     * onCreate and in the theme click listener, and its ad controller in onCreate.
     */
    private val viewModel: ItemListViewModel by createViewModelLazy(
        ItemListViewModel::class,
        ActivityViewModelStoreLookup(this),
        ActivityViewModelFactoryLookup(this)
    )

    /**
     * Turns off preview animation in every panel view the adapter tracks; onResume turns it back
     * on.
     */
    override fun onPause() {
        super.onPause()
        themeAdapter!!.panelViews.values.forEach { it.setAnimationEnabled(false) }
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
        themeAdapter!!.panelViews.values.forEach { it.setAnimationEnabled(false) }
    }

    /**
     * Re-enables animation for all tracked panel views when the fragment resumes; relies on the
     * adapter created in onCreate.
     */
    override fun onResume() {
        super.onResume()
        themeAdapter!!.panelViews.values.forEach { it.setAnimationEnabled(true) }
    }

    /**
     * Non-null view of mainCallback; the !! throws if no callbacks were set yet, which
     * updateSelection avoids by checking mainCallback first.
     */
    override val mainActivityCallbacks: MainActivity.MainActivityCallbacks
        get() = mainCallback!!

    /**
     * Builds the custom style row as a theme row (type 0), so the theme click listener and
     * updateSelection treat it like any other style.
     */
    fun createCustomStyleItem(activity: Activity): PreviewData {
        return PreviewData(
            0,
            createThemeData(
                PanelStyle.CUSTOM,
                R.layout.volume_panel_custom,
                activity
            )
        )
    }

    /**
     * Pairs a style with its preview layout and fills in the name and logo data that
     * PanelStyleManager derives from the style and context.
     */
    fun createThemeData(
        style: PanelStyle,
        layoutId: Int,
        context: Context
    ): ThemeData {
        return PanelStyleManager.run {
            ThemeData(style, layoutId, getStyleName(style, context), getLogoData(style, context))
        }
    }

    /**
     * Inflates without attaching, because the fragment manager adds the returned view to the
     * container itself.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_theme_picker, container, false)
    }

    /**
     * Copies the activity's callbacks and payload listener, then attaches the decoration, layout
     * manager and adapter prepared in onCreate. The cast throws if the host activity is not a
     * MainActivity.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (requireActivity() as MainActivity).run {
            mainCallback = callbacks
            mainListener = fragmentPayloadListener
        }

        view.findViewById<RecyclerView>(R.id.preview_theme_recyclerview)!!.apply {
            addItemDecoration(itemDecoration!!)
            // this@ThemePickerFragment selects the fragment's field, since inside apply a bare
            // layoutManager refers to the RecyclerView's own property.
            layoutManager = this@ThemePickerFragment.layoutManager!!
            adapter = themeAdapter!!
        }
    }

    /**
     * Removes the ad row whose adId matches, scanning only type-4 rows so the cast to AdData
     * holds.
     */
    override fun onAdDestroyed(ad: NativeAdManager.AdData) {
        // Item type 4 holds an ad
        val themeIndex = themeAdapter!!.items.indexOfFirst {
            it.itemType == 4 && (it.data as NativeAdManager.AdData).adId == ad.adId
        }

        // A negative index means no row carries that ad, and the list is left unchanged.
        if (themeIndex >= 0) {
            themeAdapter!!.run {
                items.removeAt(themeIndex)
                notifyItemRemoved(themeIndex)
            }
        } else {
            Exception("This should not happen")
        }
    }

    /**
     * position is the controller's ad slot and must index AD_POSITIONS; an out-of-range slot is
     * logged and ignored. Slot 1 becomes adapter index 16, which needs the list to already hold at
     * least 16 rows for the insert.
     */
    override fun onAdInserted(adData: NativeAdManager.AdData, position: Int) {
        if (position < 0 || position >= AD_POSITIONS.size) {
            ErrorLogger.logException(
                Exception(
                    "ThemePicker onAdLoaded position out of bounds. Position=$position"
                )
            )
            return
        }

        val index = AD_POSITIONS[position]
        themeAdapter!!.run {
            // Inserted rather than replaced, so every row from index onward shifts down by one,
            // and notifyItemInserted reports exactly that index.
            items.add(index, PreviewData(4, adData))
            notifyItemInserted(index)
        }
    }

    /**
     * Swaps the ad in place at the row holding the old ad id, keeping the row count and every
     * position unchanged.
     */
    override fun onAdReplaced(oldAdData: NativeAdManager.AdData, newAdData: NativeAdManager.AdData) {
        val themeIndex = themeAdapter!!.items.indexOfFirst {
            it.itemType == 4 && (it.data as NativeAdManager.AdData).adId == oldAdData.adId
        }

        if (themeIndex >= 0) {
            themeAdapter!!.run {
                items[themeIndex] = PreviewData(4, newAdData)
                notifyItemChanged(themeIndex)
            }
        } else {
            Exception("This should not happen")
        }
    }

    public override fun setCallbacks(callbacks: MainActivity.MainActivityCallbacks) {
        mainCallback = callbacks
    }

    /**
     * Marks each theme row selected when its style equals the applied one: the activity's current
     * style if callbacks exist, else the style loaded from preferences. Without animate only the
     * flags change, which suits onCreate before the adapter exists. With animate, a laid-out
     * PanelPreviewHolder is updated directly, while an off-screen row that was selected is rebound
     * with notifyItemChanged.
     */
    public fun updateSelection(items: LinkedList<PreviewData>, animate: Boolean) {
        val context = requireContext()
        val selected = if (mainCallback != null) mainActivityCallbacks.get()!!.style
        else loadSavedStyle(context)

        items.forEachIndexed { index, previewData ->
            if (previewData.data is ThemeData) {
                val item = previewData.data
                val clicked = item.style == selected
                // The old flag is kept so that only a previously selected off-screen row needs a
                // rebind.
                val wasClicked = item.isSelected
                item.isSelected = clicked
                if (animate) {
                    // findViewByPosition returns null for rows not currently laid out.
                    val view = layoutManager!!.findViewByPosition(index)
                    if ((view != null) && (view !is PanelPreviewHolder)) {
                        Exception("Trying to update selection for a non PanelPreviewHolder")
                    } else if (view == null) {
                        if (wasClicked) themeAdapter!!.notifyItemChanged(index)
                    } else {
                        themeAdapter!!.setHolderSelected(
                            clicked,
                            view as PanelPreviewHolder,
                            index
                        )
                    }
                }
            }
        }

    }

    /**
     * Builds all list state once per fragment instance. Order matters: updateSelection needs the
     * full list, the adapter needs the click listener and colours, and ad insertion needs the
     * adapter.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()

        context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).run {
            val loadedStyle = loadSavedStyle(context)
            // Without a stored value the flag defaults to true when the saved style is anything
            // but ANDROID; for example, a user on ONE_UI starts with it true.
            allowStyleCreator = getBoolean("allow_style_creator", loadedStyle != PanelStyle.ANDROID)

            showCustomStyleItem = context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).getBoolean("show_custom_style_item", false)
        }

        // Spacing is passed as 8 dp, 12 dp, 8 dp and 0, in the order ItemSpacingDecoration takes
        // its arguments.
        val startPadding = CollectionUtils.dpToPx(context, 8)
        val topPadding = CollectionUtils.dpToPx(context, 12)
        itemDecoration = ItemSpacingDecoration(startPadding, topPadding, startPadding, 0)

        layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

        val previewDataList: LinkedList<PreviewData> = LinkedList()

        val activity = requireActivity()

        // The description row (type 2) is added only while getInstallAgeHours returns under 48,
        // and it then comes first in the list.
        if (InstallTimeUtils.getInstallAgeHours(activity) < 48) {
            previewDataList.add(
                PreviewData(
                    2,
                    TextData(getString(R.string.panel_theme_preview_desc))
                )
            )
        }

        val styleCreatorCallbacks = StyleCreatorCallbacks(this, activity)

        // The create-custom row is always added, and its reference is kept in customStyleItem.
        customStyleItem = PreviewData(
            5,
            CreateCustomStyleData(styleCreatorCallbacks)
        ).also {
            previewDataList.add(it)
        }

        // The custom style row follows directly when the stored flag is set.
        if (showCustomStyleItem) {
            previewDataList.add(
                createCustomStyleItem(activity)
            )
        }

        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.ANDROID,
                    R.layout.volume_panel_android,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.ANDROID_12,
                    R.layout.volume_panel_android_12,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.IOS,
                    R.layout.volume_panel_ios,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.ONE_UI_3,
                    R.layout.volume_panel_one_ui_3,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.ONE_UI,
                    R.layout.volume_panel_one_ui,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.RGB,
                    R.layout.volume_panel_rgb,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.WAVE,
                    R.layout.volume_panel_wave,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.MIUI,
                    R.layout.volume_panel_miui,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.COLOR_OS_6,
                    R.layout.volume_panel_color_os_6,
                    activity
                )
            )
        )

        // The premium card (type 3) sits between the COLOR_OS_6 and PARANOID_ANDROID rows only
        // while viewModel.loaded is false, so every later row, including where ads land, shifts by
        // one depending on that flag.
        if (!viewModel.loaded) {
            previewDataList.add(PreviewData(3, PremiumData(UpgradeClickListener(this))))
        }

        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.PARANOID_ANDROID,
                    R.layout.volume_panel_paranoid,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.OXYGEN_OS,
                    R.layout.volume_panel_oxygen_os,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.VIVO,
                    R.layout.volume_panel_vivo,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.EMUI,
                    R.layout.volume_panel_emui,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.REALME,
                    R.layout.volume_panel_realme,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.WINDOWS_10,
                    R.layout.volume_panel_windows_10,
                    activity
                )
            )
        )

        // getPackageInfo throws NameNotFoundException when the named package is not installed, and
        // the catch turns that into false.
        val isSuperStatusBarInstalled =
            try {
                activity.packageManager.getPackageInfo("com.example.statusbar", 0)
                true
            } catch (e: PackageManager.NameNotFoundException) {
                false
            }

        // The general style card (type 6) is added only when that package is absent.
        if (!isSuperStatusBarInstalled) {
            previewDataList.add(
                PreviewData(
                    6,
                    GeneralStyleData(
                        SuperStatusBarClickListener(this, activity),
                        getString(R.string.status_bar),
                        R.drawable.ic_super_status_bar,
                        R.drawable.ic_super_status_bar_style_dark,
                        R.drawable.ic_super_status_bar_style_light
                    )
                )
            )
        }

        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.IOS_OVERLAY,
                    R.layout.volume_panel_ios_overlay,
                    activity
                )
            )
        )

        // #################### HORIZONTAL ####################
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.ANDROID_HORIZONTAL,
                    R.layout.volume_panel_horizontal_android,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.ONE_UI_HORIZONTAL,
                    R.layout.volume_panel_horizontal_one_ui,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.IOS_ALT_HORIZONTAL,
                    R.layout.volume_panel_horizontal_ios_alt,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.SMARTISAN,
                    R.layout.volume_panel_horizontal_smartisan,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.WINDOWS_PHONE_HORIZONTAL,
                    R.layout.volume_panel_horizontal_windows_phone,
                    activity
                )
            )
        )
        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.RUBBER_HORIZONTAL,
                    R.layout.volume_panel_horizontal_rubber,
                    activity
                )
            )
        )

        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.EMOJI_HORIZONTAL,
                    R.layout.volume_panel_horizontal_emoji,
                    activity
                )
            )
        )

        previewDataList.add(
            PreviewData(
                0,
                createThemeData(
                    PanelStyle.KNOB_CROLLER,
                    R.layout.volume_panel_knob_croller,
                    activity
                )
            )
        )

        // Trailing suggestion row (type 1), after all theme rows.
        previewDataList.add(
            PreviewData(
                1,
                SuggestStyleData(
                    null, getString(R.string.more_theme_soon_desc),
                    FormsLinkClickListener(this), 1
                )
            )
        )

        // Styles that need premium; each theme row gets requiresPremium from membership in this
        // list, so only RGB is gated.
        val stylesOnlyForDonor =
            listOf(PanelStyle.RGB)

        // Item type 0 holds a theme
        previewDataList.forEach { data ->
            if (data.itemType == 0) {
                with(data.data as ThemeData) { requiresPremium = stylesOnlyForDonor.contains(style) }
            }
        }

        // Flags the saved style before the adapter exists, so animate must be false; the layout
        // manager has no views yet.
        updateSelection(previewDataList, animate = false)

        // Applies the clicked style and refreshes the selection flags. A click on a premium-only
        // style while viewModel.loaded is false still applies it with startPremium set, and also
        // shows a dialog offering unlock or trying the style.
        val themeClickListener = object : ThemeAdapter.ThemeClickListener {
            override fun onItemClick(previewData: PreviewData?, position: Int) {
                // The !! and the cast assume the adapter calls this only for theme rows with
                // non-null data.
                val themeData = previewData!!.data as ThemeData

                val clickedStyle = themeData.style

                // A click on any style other than the applied one enables the style creator and
                // persists it; later clicks skip this because the flag is already true.
                val isStyleSelected = mainActivityCallbacks.get()?.style == clickedStyle
                if (!isStyleSelected && !allowStyleCreator) {
                    val clickActivity = requireActivity()
                    allowStyleCreator = true
                    saveAllowStyleCreator(clickActivity, true)
                }

                val startPremium = themeData.requiresPremium && !viewModel.loaded
                if (startPremium) {
                    val message =
                        if (clickedStyle != PanelStyle.RGB) R.string.style_selected_premium_desc
                        else R.string.style_rgb_selected_premium_desc

                    AlertDialog.Builder(requireContext()).apply {
                        setTitle(R.string.style_selected_premium_title)
                        setMessage(message)
                        setPositiveButton(R.string.unlock, PremiumClickListener(this@ThemePickerFragment))
                        setNeutralButton(R.string.try_style, null)
                    }.show()
                }

                mainActivityCallbacks.onStyleApplied(clickedStyle, startPremium)

                // Recomputes flags over the live adapter list; ad rows and other non-theme rows
                // are skipped by the ThemeData check.
                updateSelection(themeAdapter!!.items, animate = true)
            }
        }

        // Resolves theme attributes into colour ints; TypedValue.data holds the resolved colour
        // when the attribute is a colour value.
        val typedValue = TypedValue()
        context.theme.resolveAttribute(R.attr.colorVerySoft, typedValue, true)
        val cardBg = typedValue.data

        val primary = ContextCompat.getColor(context, R.color.colorPrimary)
        // Primary colour at 75% opacity. From API 26 the float overload takes components from 0 to
        // 1, so each channel is divided by 255; earlier APIs use the int overload, where alpha is
        // (0.75 * 255).toInt() = 191.
        val adOutlineColor =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                Color.argb(
                    0.75f,
                    Color.red(primary) / 255f,
                    Color.green(primary) / 255f,
                    Color.blue(primary) / 255f
                )
            } else {
                Color.argb(
                    (0.75f * 255).toInt(),
                    Color.red(primary),
                    Color.green(primary),
                    Color.blue(primary)
                )
            }

        val typedValueBg = TypedValue()
        context.theme.resolveAttribute(R.attr.colorBackground, typedValueBg, true)
        val background = typedValueBg.data

        val typedValueHighlightBg = TypedValue()
        context.theme.resolveAttribute(R.attr.colorBackgroundHighlight, typedValueHighlightBg, true)
        val backgroundHighlight = typedValueHighlightBg.data

        // setHasStableIds(true) lets RecyclerView match rows by id across inserts and removals,
        // which holds only if the adapter's ids stay fixed for each item.
        themeAdapter = ThemeAdapter(
            previewDataList,
            themeClickListener,
            cardBg,
            adOutlineColor,
            background,
            backgroundHighlight,
            context
        )
            .apply { setHasStableIds(true) }

        // When viewModel.loaded is already true, execute refreshes the adapter immediately.
        if (viewModel.loaded) execute()

        // Registers for later ad events and inserts the ads the controller already holds, slot by
        // slot, so slot 0 goes in before slot 1 and index 16 is counted after the first insert.
        // The !! throws if the controller is absent.
        viewModel.themeAdController!!.apply {
            this.listener = this@ThemePickerFragment
            this.ads.forEachIndexed { index, data ->
                onAdInserted(data, index)
            }
        }
    }

    /**
     * Action entry point; the ?. makes it do nothing until onCreate has created the adapter.
     */
    override fun execute() {
        themeAdapter?.refresh()
    }

}
