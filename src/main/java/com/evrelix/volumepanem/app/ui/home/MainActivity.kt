package com.evrelix.volumepanem.app.ui.home

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager
import androidx.viewpager2.adapter.FragmentStateAdapter
import app.appbar.AccessibilityPermissionRunnable
import app.appbar.Action
import app.appbar.AppBarCornerController
import app.appbar.FeedbackPromptRunnable
import app.appbar.InstallTimeUtils
import app.appbar.OpenLinkRunnable
import app.appbar.RatingPromptRunnable
import app.appbar.TouchInterceptListener
import app.apps.ActivityIntents
import app.backup.BackupManager
import app.backup.ImportClickListener
import app.consent.ConsentStatus
import app.items.ItemListViewModel
import app.items.NavItemListener
import app.items.PagePositionListener
import app.items.loadItems
import app.items.removeItem
import app.items.replaceItems
import app.panel.PanelController
import app.panel.style.ActionHelper
import app.panel.style.PanelStyleManager
import app.panel.style.PanelStyleManager.PanelStyle
import app.permission3.ThemeManager
import app.shortcut.ShortcutItemEntity
import app.shortcuts.adapter.ShortcutAdapter
import app.slider.types.SliderTypes
import app.ui.base.BaseSlideActivity
import app.ui.binding.MainBinding
import app.ui.panel.PanelShortcutCallback
import app.ui.panel.wrapper.PanelView
import app.ui.settings.AdvancedSettingsFragment
import app.ui.settings.CustomizeFragment
import app.ui.settings.SettingsFragment
import app.ui.settings.StylePrefsFragment
import app.ui.settings.ThemePickerFragment
import com.evrelix.dropdowntipslist.DropDownList
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.VolumeApp
import com.evrelix.volumepanem.app.controller.ads.InterstitialManager
import com.evrelix.volumepanem.app.ui.premium.PremiumActivity
import com.evrelix.volumepanem.app.ui.shortcutpicker.ActionPickerActivity
import com.evrelix.volumepanem.room.AppDatabase
import com.evrelix.volumepanem.service.MyAccessibilityService
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.LinkedList

class MainActivity : BaseSlideActivity(), ColorPickerDialogListener {

    interface MainActivityCallbacks {
        fun get(): PanelView?
        fun onStyleReset()
        fun onStyleApplied(style: PanelStyle, startPremium: Boolean)
        fun onStyleSelected(style: PanelStyle)
        fun refresh(style: PanelStyle)
        fun update(style: PanelStyle)
    }

    interface PanelPreview : MainActivityCallbacks

    interface PayloadListener {
        fun onPayloadSelected(payload: String)
    }

    interface FragmentPayloadListener : PayloadListener {
        fun onPayload(payload: String)
        fun navigateTo(payload: String)
    }

    interface CallbackRegistrar {
        fun setCallbacks(callbacks: MainActivityCallbacks)
    }

    interface MainActivityCallbackRegistrar : CallbackRegistrar {
        val mainActivityCallbacks: MainActivityCallbacks
    }

    interface StyleChangeListener {
        fun onStyleChanged(style: PanelStyle)
    }

    interface PingableFragment {
        fun onApplyPrefs()
    }

    interface PrefsListenerHost {
        fun setCallbacks(callbacks: PanelPreview)
        fun registerPrefListener()
        fun unregisterPrefListener()
    }

    companion object {
        const val REQUEST_ACTION_PICKER = 5
        const val REQUEST_ROW_PICKER = 8
        const val REQUEST_APP_SHORTCUT = 9

        @JvmStatic
        fun getBinding(activity: MainActivity): MainBinding = activity.binding!!
    }

    var binding: MainBinding? = null
    val touchHelper = AppBarCornerController()
    var panel: PanelView? = null
    private var preview: PanelView? = null
    private val serviceReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            findViewById<SwitchCompat>(R.id.service_switch)?.isChecked = intent.getBooleanExtra("extra_boolean", false)
        }
    }

    private val viewModel: ItemListViewModel by viewModels {
        ItemListViewModel.ViewModelFactory(VolumeApp.getPurchaseManager(application))
    }

    val callbacks: PanelPreview = object : PanelPreview {
        override fun get(): PanelView? = preview
        override fun onStyleReset() = refresh(preview?.style ?: ThemePickerFragment.loadSavedStyle(this@MainActivity))
        override fun onStyleSelected(style: PanelStyle) = refresh(style)
        override fun update(style: PanelStyle) = refresh(style)
        override fun refresh(style: PanelStyle) {
            if (preview?.style == style) showPreview(style)
        }

        override fun onStyleApplied(style: PanelStyle, startPremium: Boolean) {
            showPreview(style)
            if (startPremium) return
            ThemePickerFragment.saveSliderStyle(this@MainActivity, style)
            PanelController.instance?.setOemType(style)
            for (f in supportFragmentManager.fragments) (f as? StyleChangeListener)?.onStyleChanged(style)
        }
    }

    val fragmentPayloadListener: FragmentPayloadListener = object : FragmentPayloadListener {
        override fun onPayloadSelected(payload: String) = onPayload(payload)
        override fun navigateTo(payload: String) = onPayload(payload)
        override fun onPayload(payload: String) {
            if (payload == "premium") {
                startSlideActivity(this@MainActivity, Intent(this@MainActivity, PremiumActivity::class.java),
                    REQUEST_CODE_TO_PREMIUM_ACTIVITY, SLIDE_SIDE)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeManager.helper.applyThemeNoActionBar(this)
        viewModel.database = AppDatabase.getInstance(this)
        super.onCreate(savedInstanceState)
        val b = MainBinding.inflate(layoutInflater)
        binding = b
        setContentView(b.rootView)
        GlobalScope.launch(Dispatchers.Main) { loadItems(viewModel, this@MainActivity) }
        viewModel.items.observe(this) { preview?.setShortcuts(LinkedList(it)) }

        viewModel.themeAdController.registerLifecycle(this)
        viewModel.singleAdController.registerLifecycle(this)
        InterstitialManager.companion.getInstance(this)

        touchHelper.bindAppBar(b.appBar, b.frameLayout)
        findViewById<View>(R.id.preview_holder)!!.setOnTouchListener(TouchInterceptListener(touchHelper))
        b.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount() = 5
            override fun createFragment(position: Int): Fragment = when (position) {
                0 -> ThemePickerFragment()
                1 -> StylePrefsFragment()
                2 -> CustomizeFragment()
                3 -> AdvancedSettingsFragment()
                else -> SettingsFragment()
            }
        }
        b.viewPager.registerOnPageChangeCallback(PagePositionListener(this))
        b.bottomNav.onNavItemSelectedListener = NavItemListener(this)
        b.proButton.setOnClickListener { fragmentPayloadListener.onPayload("premium") }
        showPreview(ThemePickerFragment.loadSavedStyle(this))

        val privatePrefs = getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
        setUpTips(b.dropDownList, privatePrefs)
        showRatePrompt(b, privatePrefs)

        VolumeApp.getPurchaseManager(application).observeSku("premium").asLiveData().observe(this) {
            if (it) onPremiumPurchased()
        }
        if (savedInstanceState == null && privatePrefs.getBoolean("start_on_boot", true)) MyAccessibilityService.companion.checkPermissions(this)
        setUpServiceSwitch(findViewById(R.id.service_switch)!!)
        replayActivityResult(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        replayActivityResult(intent)
    }

    override fun onDestroy() {
        unregisterReceiver(serviceReceiver)
        super.onDestroy()
    }

    // The app bar's on/off switch for the service: follows the service's broadcast
    private fun setUpServiceSwitch(serviceSwitch: SwitchCompat) {
        serviceSwitch.isChecked = MyAccessibilityService.isRunning
        serviceSwitch.setOnClickListener {
            if (serviceSwitch.isChecked) MyAccessibilityService.companion.checkPermissions(this) else MyAccessibilityService.companion.stop(this)
            serviceSwitch.isChecked = MyAccessibilityService.isRunning
        }
        val filter = IntentFilter("ssb_service_changed")
        if (Build.VERSION.SDK_INT >= 33) registerReceiver(serviceReceiver, filter, Context.RECEIVER_NOT_EXPORTED) else registerReceiver(serviceReceiver, filter)
    }

    private fun replayActivityResult(intent: Intent?) {
        if (intent?.getBooleanExtra("extra_call_onactivityresult", false) != true) return
        intent.removeExtra("extra_call_onactivityresult")
        // only the accessibility grant's relaunch (ResultIntentRunnable) asks for a replay, with request code 1
        if (intent.getIntExtra("extra_call_onactivityresult_request_code", 1) != 1) return
        onActivityResult(1, intent.getIntExtra("extra_call_onactivityresult_result", Activity.RESULT_OK), null)
    }

    private fun showPreview(style: PanelStyle) {
        preview = addPanel(R.id.preview_holder, style).apply { showEditableRow(this) }
        panel = addPanel(R.id.panel_holder, style).apply { hide() }
    }

    private fun addPanel(holderId: Int, style: PanelStyle): PanelView {
        val holder = findViewById<FrameLayout>(holderId)!!
        holder.removeAllViews()
        return PanelStyleManager.inflatePanel(style, layoutInflater).also {
            it.types = SliderTypes.loadEnabledSliderTypes(this)
            it.isPreview = true
            if (holderId == R.id.preview_holder) it.customShortcutClickListener = ActionHelper.ActionCallback { s -> if (s.shortcutType == -1) openRowPicker() }
            holder.addView(it, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
            it.setUp()
        }
    }

    /** The preview's shortcut row is the one the user edits: the edit item adds, a drag reorders, a swipe removes. */
    private fun showEditableRow(panelView: PanelView) {
        panelView.panelShortcuts.setEditMode(true)
        panelView.panelShortcuts.setItemOrderChangeListener(object : ShortcutAdapter.ListChangeListener {
            override fun onListChanged(items: LinkedList<ShortcutItemEntity>) {
                val shown = items.filter { it.type != -1 }
                // styles whose preview shows only the first shortcut keep the others after it
                val hidden = viewModel.items.value.orEmpty().filter { item -> shown.none { it.shortcutKey == item.shortcutKey } }
                GlobalScope.launch(Dispatchers.Main) { replaceItems(viewModel, shown + hidden) }
            }
            override fun onItemRemoved(item: ShortcutItemEntity) {
                GlobalScope.launch(Dispatchers.Main) { removeItem(viewModel, item.shortcutKey) }
            }
        })
        viewModel.items.value?.let { panelView.setShortcuts(LinkedList(it)) }
    }

    private fun openRowPicker() {
        startActivityForResult(Intent(this, ActionPickerActivity::class.java)
            .putExtra("extra_style", ThemePickerFragment.loadSavedStyle(this))
            .putExtra("extra_allow_apps_and_shortcuts", true), REQUEST_ROW_PICKER)
        applySlideTransition(SLIDE_SIDE, this)
    }

    /** Stores a picked item with what the panel's shortcut listener reads: the package (4), the intent URI (5, 20). */
    private fun addRowItem(type: Int, packageName: String, intentUri: String) {
        viewModel.addItem(viewModel.createItem(type, (viewModel.items.value?.lastOrNull()?.position ?: -1) + 1, packageName).also { it.intentUri = intentUri })
    }

    private fun onPremiumPurchased() {
        viewModel.loaded = true
        binding?.shimmerLayout?.visibility = View.GONE
        for (f in supportFragmentManager.fragments) {
            (f as? Action)?.execute()
            (f as? PingableFragment)?.onApplyPrefs()
        }
    }

    private fun setUpTips(list: DropDownList, prefs: android.content.SharedPreferences) {
        list.setPreferences(prefs)
        val installTime = InstallTimeUtils.getInstallTimeMillis(this)
        val battery = DropDownList.Item(getString(R.string.tip_battery_title), getString(R.string.tip_battery_desc),
            getString(R.string.tip_open), OpenLinkRunnable(this))
        battery.configure(installTime, 0, "tip_main_dont_kill_my_app")
        val cast = DropDownList.Item(getString(R.string.control_cast_volume), getString(R.string.control_cast_volume_desc),
            getString(R.string.enable), AccessibilityPermissionRunnable(this))
        cast.configure(installTime, 24, "tip_main_cast_volume")
        list.setItems(listOf(battery, cast))
    }

    private fun showRatePrompt(b: MainBinding, prefs: android.content.SharedPreferences) {
        if (prefs.getBoolean("has_shown_rate_dialog", false)) return
        val age = InstallTimeUtils.getInstallAgeHours(this)
        if (age < 24) return
        val bg = ContextCompat.getColor(this, R.color.colorPrimary)
        val icon = ContextCompat.getDrawable(this, R.drawable.ic_star_border)
        b.coordinatorLayout.post(if (age < 48) FeedbackPromptRunnable(b.coordinatorLayout, this, bg, Color.WHITE, Color.WHITE, icon, prefs)
            else RatingPromptRunnable(b.coordinatorLayout, this, bg, Color.WHITE, Color.WHITE, icon, prefs))
    }

    fun onPrefClicked(key: String) {
        startActivityForResult(Intent(this, ActionPickerActivity::class.java)
            .putExtra("extra_payload", key)
            .putExtra("extra_style", ThemePickerFragment.loadSavedStyle(this))
            .putExtra("extra_allow_apps_and_shortcuts", false), REQUEST_ACTION_PICKER)
        applySlideTransition(SLIDE_SIDE, this)
    }

    fun requestConsent(status: ConsentStatus) {
        val prefs = getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
        AlertDialog.Builder(this)
            .setTitle(R.string.reset_ad_personalization)
            .setMessage(R.string.consent_personalized_ads_desc)
            .setPositiveButton(android.R.string.yes) { _, _ -> prefs.edit().putBoolean("personalized_ads_cached", true).apply() }
            .setNegativeButton(android.R.string.no) { _, _ -> prefs.edit().putBoolean("personalized_ads_cached", false).apply() }
            .setCancelable(status == ConsentStatus.NOT_IN_EAA)
            .show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode != Activity.RESULT_OK) return
        when (requestCode) {
            1 -> MyAccessibilityService.companion.checkPermissions(this)
            6 -> recreate()
            ImportClickListener.REQUEST_CODE -> data?.data?.let { BackupManager(this).restoreBackup(contentResolver.openInputStream(it)!!) }
            REQUEST_ACTION_PICKER -> {
                val key = data?.getStringExtra("extra_payload") ?: return
                val type = data.getIntExtra("extra_list_data_item", 0)
                PreferenceManager.getDefaultSharedPreferences(this).edit().putInt(key, type).apply()
                (stylePrefs()?.prefStyleHelper as? PanelShortcutCallback)?.setShortcutForType(this, type, key)
            }
            REQUEST_ROW_PICKER -> when (data?.action) {
                "result_app" -> addRowItem(4, data.getStringExtra("extra_app_package")!!, "")
                "result_activity" -> (data.getSerializableExtra("extra_activity_info") as ActivityIntents.ActivityInfo).let {
                    addRowItem(20, it.packageName, ActivityIntents.toIntent(it).toUri(0))
                }
                else -> when (val type = data?.getIntExtra("extra_list_data_item", 0) ?: return) {
                    5 -> startActivityForResult(Intent(Intent.ACTION_CREATE_SHORTCUT).setPackage(data.getStringExtra("extra_app_package")), REQUEST_APP_SHORTCUT)
                    else -> addRowItem(type, "", "")
                }
            }
            REQUEST_APP_SHORTCUT -> data?.getParcelableExtra<Intent>(Intent.EXTRA_SHORTCUT_INTENT)?.let { addRowItem(5, "", it.toUri(0)) }
        }
    }

    private fun stylePrefs() = supportFragmentManager.fragments.filterIsInstance<StylePrefsFragment>().firstOrNull()

    override fun onColorSelected(dialogId: Int, color: Int) {
        stylePrefs()?.onColorSelected(dialogId, color)
    }

    override fun onDialogDismissed(dialogId: Int) {
        stylePrefs()?.onDialogDismissed(dialogId)
    }
}
