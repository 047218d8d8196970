package com.evrelix.volumepanem.app.ui.stylecreator

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Toast
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.preference.PreferenceManager
import app.ads.AdLoader
import app.api.response.StyleDataResponse
import app.appbar.Action
import app.appbar.AppBarCornerController
import app.listitem.holder.ListItemDataCustomStyle
import app.listitem.holder.ListItemViewHolder
import app.model.style.CustomStyleData
import app.model.style.StyleApiClient
import app.panel.PanelController
import app.panel.style.StreamTypes.StreamType
import app.permission3.ThemeManager
import app.premium.preference.PremiumPreference
import app.prefs.PreferenceStore
import app.style.creator.sheets.StyleLoadingSheet
import app.style.creator.sheets.StylePremiumSheet
import app.style.creator.sheets.StyleResetSheet
import app.style.creator.sheets.StyleSelectionSheet
import app.style.creator.sheets.StyleSignInSheet
import app.style.creator.sheets.SubmittingStyleSheet
import app.style.creator.sheets.VideoAdOrPremiumSheet
import app.style.feed.CreateUserCallback
import app.style.feed.StyleCreatorNavListener
import app.style.feed.StyleFeedViewModel
import app.style.feed.StyleSubmitter
import app.style.feed.VoidResponseCallback
import app.ui.base.BaseSlideActivity
import app.ui.binding.StyleCreatorBinding
import app.ui.settings.ThemePickerFragment
import app.ui.panel.holder.StyleCreatorFragment
import app.ui.panel.holder.StyleFeedFragment
import app.ui.panel.holder.StyleSelectionListener
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.VolumeApp
import com.evrelix.volumepanem.app.model.stylecreator.gson.deserializer.LenientTypeAdapterFactory
import com.evrelix.volumepanem.app.ui.premium.PremiumActivity
import com.evrelix.volumepanem.service.ui.panels.PanelCustom
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener
import es.dmoral.toasty.Toasty

/** The style creator (editor tabs over a live preview of the custom panel) and the online style feed. */
class StyleCreatorActivity : BaseSlideActivity(), ColorPickerDialogListener {

    companion object {
        @JvmStatic
        fun getBinding(activity: StyleCreatorActivity): StyleCreatorBinding = activity.binding

        @JvmStatic
        fun showFragment(activity: StyleCreatorActivity, fragmentClass: Class<out Fragment>, tag: String) {
            val manager = activity.supportFragmentManager
            val transaction = manager.beginTransaction()
            for (f in manager.fragments) if (f.id == R.id.fragment_container && f.tag != tag) transaction.hide(f)
            val shown = manager.findFragmentByTag(tag)
            if (shown == null) transaction.add(R.id.fragment_container, fragmentClass.newInstance(), tag)
            else transaction.show(shown)
            transaction.commitNow()
        }

        /** Java form of updatePanel(action, save = true): bit 2 of mask leaves save at its default. */
        @JvmStatic
        fun updatePanel(activity: StyleCreatorActivity, action: (PanelCustom) -> Any?, save: Boolean, mask: Int) =
            activity.updatePanel(action, if (mask and 2 != 0) true else save)
    }

    lateinit var binding: StyleCreatorBinding
    @JvmField val appBarController = AppBarCornerController()
    lateinit var panel: PanelCustom
    val styleData: CustomStyleData get() = panel.customStyleData
    @JvmField var stylePreviewSheet: StyleSelectionSheet? = null
    private val viewModel: StyleFeedViewModel by viewModels()

    fun getFeedViewModel() = viewModel

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = StyleFeedViewModel.ViewModelFactory(VolumeApp.getPurchaseManager(application))

    override fun onCreate(savedInstanceState: Bundle?) {
        // Before super.onCreate: restored editor tabs read the view model and the preview panel while they are created
        ThemeManager.helper.applyThemeNoActionBar(this)
        StyleApiClient.loadBaseUrl(this)
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getRealSize(viewModel.getDisplaySize())

        if (viewModel.signInClient == null) {
            val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.style_feed_web_client_id)).requestEmail().build()
            viewModel.signInClient = GoogleSignIn.getClient(this, options)
            viewModel.filterStore = PreferenceStore(getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE))
            val defaults = CustomStyleData.defaultStyle(this)
            viewModel.settingsMap = CustomStyleData.toMap(defaults, GsonBuilder().registerTypeAdapterFactory(LenientTypeAdapterFactory()).create())
            viewModel.feedSource = defaults
            viewModel.adLoaderPrimary = AdLoader(applicationContext, "ca-app-pub-0000000000000000/0000000004").also { it.load() }
            viewModel.adLoaderSecondary = AdLoader(applicationContext, "ca-app-pub-0000000000000000/0000000005").also { it.load() }
        }
        panel = layoutInflater.inflate(R.layout.volume_panel_custom, null, false) as PanelCustom
        panel.setIsSettingUpForPreview(true)
        panel.applyStyleData(CustomStyleData.fromSharedPreferences(this), false)
        panel.ensureStyleData()
        panel.refreshStyle()
        panel.types = arrayListOf(StreamType.MEDIA, StreamType.RING, StreamType.ALARM)
        panel.setUp()
        panel.setIsSettingUpForPreview(false)
        super.onCreate(savedInstanceState)
        binding = StyleCreatorBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel.refreshSignIn()
        ThemePickerFragment.saveShowCustomStyleItem(this, true)
        setResult(RESULT_OK)
        viewModel.feedAdController.registerLifecycle(this)
        viewModel.topAdController.registerLifecycle(this)
        viewModel.bottomAdController.registerLifecycle(this)
        viewModel.dialogAdController.registerLifecycle(this)

        binding.previewHolder.addView(panel)

        appBarController.bindAppBar(binding.appBarLayout, binding.fragmentContainer)
        binding.toolbar.inflateMenu(R.menu.style_creator)
        binding.toolbar.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menu_submit_style -> whenSignedIn(getString(R.string.sign_in_reason_submit), Runnable { showSubmitSheet() })
                R.id.menu_reset_style -> StyleResetSheet(getString(R.string.reset_dialog_title), getString(R.string.reset_custom_style_message),
                    Runnable { resetStyle() }, null).let { sheet -> sheet.show(supportFragmentManager, sheet.tag) }
                R.id.menu_sign_out -> if (viewModel.isSignedIn()) viewModel.signOut(this, StyleCreatorRunnable(0, this))
            }
            true
        }

        binding.bottomNav.onNavItemSelectedListener = StyleCreatorNavListener(this)
        val feed = intent.getStringExtra("extra_frag_tag") == "style_feed"
        binding.bottomNav.selectTab(if (feed) 1 else 0)
        showFragment(this, if (feed) StyleFeedFragment::class.java else StyleCreatorFragment::class.java,
            if (feed) "style_feed" else "style_creator")

        // A shared style link (https://share.example/style/<id>) opens that style by its id
        val sharedId = intent.data?.takeIf { it.pathSegments.size == 2 && it.pathSegments[0] == "style" }?.lastPathSegment
        if (savedInstanceState == null && sharedId != null) {
            stylePreviewSheet = StyleSelectionSheet(null, listItemListener, null, sharedId, 5).also { it.show(supportFragmentManager, it.tag) }
        }

        VolumeApp.getPurchaseManager(application).observeSku("premium").asLiveData().observe(this) { premium ->
            viewModel.hasSynced = premium
            if (premium) forEachFragment(supportFragmentManager) { (it as? Action)?.execute() }
        }
    }

    /** Applies a change to the preview panel; when save is true, also saves the style and passes the change to the running service. */
    fun updatePanel(action: (PanelCustom) -> Any?) = updatePanel(action, true)

    fun updatePanel(action: (PanelCustom) -> Any?, save: Boolean) {
        action(panel)
        if (!save) return
        styleData.saveToSharedPreferences(this)
        PanelController.instance?.panel?.withPanel { if (it is PanelCustom) action(it) }
    }

    /** Replaces the whole style: the preview, the saved style, the service and every editor tab. */
    fun setCustomStyleData(data: CustomStyleData) {
        panel.applyStyleData(data, false)
        panel.ensureStyleData()
        panel.refreshStyle()
        panel.rebuildLayout()
        notifyStyleChanged()
        forEachFragment(supportFragmentManager) { (it as? StyleSelectionListener)?.onStyleSelected(data) }
    }

    /** Saves the style and hands a copy of it to the running service's custom panel. */
    fun notifyStyleChanged() {
        styleData.saveToSharedPreferences(this)
        PanelController.instance?.panel?.withPanel {
            if (it is PanelCustom) {
                it.applyStyleData(CustomStyleData.fromSharedPreferences(this), false)
                it.ensureStyleData()
                it.refreshStyle()
                it.rebuildLayout()
            }
        }
    }

    private fun resetStyle() {
        PreferenceManager.getDefaultSharedPreferences(this).edit().remove(CustomStyleData.PREF_KEY).apply()
        StyleCreatorRunnable(1, this).run()
    }

    private fun showSubmitSheet() {
        val sheet = SubmittingStyleSheet()
        sheet.listener = StyleSubmitter(this, sheet)
        sheet.show(supportFragmentManager, sheet.tag)
    }

    private fun whenSignedIn(reason: String, action: Runnable) {
        if (viewModel.isSignedIn()) action.run() else signIn(reason, action)
    }

    fun signIn(reason: String, onSignedIn: Runnable) {
        val sheet = StyleSignInSheet(StyleCreatorSignInListener(this, onSignedIn, reason), reason)
        sheet.show(supportFragmentManager, sheet.tag)
    }

    /** After the sign-in sheet: registers the user with the feed server, then goes on with the action; else offers a retry. */
    fun showSnackbar(account: GoogleSignInAccount?, onSignedIn: Runnable, retry: View.OnClickListener) {
        val failed = { Snackbar.make(binding.root, R.string.sign_in_failed, Snackbar.LENGTH_LONG).setAction(R.string.retry, retry).show() }
        val token = account?.idToken ?: return failed()
        viewModel.feedApi.createUser(StyleApiClient.UserRequest(token)).enqueue(CreateUserCallback(object : StyleFeedViewModel.ActionListener {
            override fun onSuccess() = onSignedIn.run()
            override fun onError() = failed()
        }))
    }

    fun onFeatureLocked() {
        val price = getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).getString("sku_cache_price_premium", null)
        val sheet = StylePremiumSheet(price, StylePremiumSheet.PremiumClickListener { it.dismiss(); startPremium() }, StyleCreatorPremiumClickListener())
        sheet.show(supportFragmentManager, sheet.tag)
    }

    private fun startPremium() = startSlideActivity(this, Intent(this, PremiumActivity::class.java), REQUEST_CODE_TO_PREMIUM_ACTIVITY, SLIDE_UP)

    /** A locked editor setting was tapped: premium ones need premium, rewarded ones a video ad (or premium). */
    fun onPremiumPreferenceClick(preference: PremiumPreference, type: PremiumPreference.PremiumType) {
        if (type != PremiumPreference.PremiumType.REWARDED_AD) return onFeatureLocked()
        lateinit var sheet: VideoAdOrPremiumSheet
        val title = getString(R.string.rewarded_ad_title_edit_setting)
        sheet = VideoAdOrPremiumSheet(title, Runnable {
            sheet.dismiss()
            viewModel.adLoaderPrimary?.let { loader ->
                showRewardedAd(title, Runnable { preference.setPremiumType(PremiumPreference.PremiumType.NONE) }, loader)
            }
        }, Runnable { sheet.dismiss(); startPremium() })
        sheet.show(supportFragmentManager, sheet.tag)
    }

    fun showRewardedAd(title: String, onRewarded: Runnable, loader: AdLoader) {
        var waiting: StyleLoadingSheet? = null
        loader.show(this, onRewarded) { shown ->
            waiting?.dismissAllowingStateLoss()
            if (!shown) Toasty.error(this, R.string.rewarded_ad_failed, Toast.LENGTH_SHORT, true).show()
        }
        if (loader.showPending) waiting = StyleLoadingSheet(title).also { it.show(supportFragmentManager, it.tag) }
    }

    @JvmField
    val listItemListener: ListItemViewHolder.ListItemActionListener = object : ListItemViewHolder.ListItemActionListener {
        override fun confirmLike(target: StyleDataResponse, transformedLiked: Boolean): Boolean {
            val token = viewModel.accountLive.value?.idToken
            if (token == null) {
                signIn(getString(R.string.sign_in_reason_favorite), Runnable {})
                return false
            }
            viewModel.feedApi.setFavorite(target.id, StyleApiClient.FavoriteRequest(token, transformedLiked)).enqueue(VoidResponseCallback())
            return true
        }

        override fun onCustomStyleClick(response: StyleDataResponse) = applyFeedStyle(response)

        override fun onItemClick(data: ListItemDataCustomStyle, viewHolder: ListItemViewHolder) {
            val sheet = StyleSelectionSheet(data.styleResponse, this, viewHolder.likeCallback, null, 8)
            stylePreviewSheet = sheet
            sheet.show(supportFragmentManager, sheet.tag)
        }
    }

    /** Applies a feed style: free ones at once, video-ad ones after the ad, premium ones only with premium. */
    private fun applyFeedStyle(response: StyleDataResponse) {
        val style = response.style ?: return
        val apply = Runnable {
            setCustomStyleData(Gson().fromJson(Gson().toJson(style), CustomStyleData::class.java))
            Snackbar.make(binding.root, R.string.style_applied, Snackbar.LENGTH_SHORT).show()
        }
        val type = if (viewModel.hasSynced) StyleDataResponse.StylePremiumType.FREE
        else response.getPremiumType(viewModel.settingsMap, this, viewModel.accountName)
        when (type) {
            StyleDataResponse.StylePremiumType.FREE -> apply.run()
            StyleDataResponse.StylePremiumType.PURCHASE -> onFeatureLocked()
            StyleDataResponse.StylePremiumType.VIDEO_AD -> {
                lateinit var sheet: VideoAdOrPremiumSheet
                val title = getString(R.string.apply_style_by_video_ad)
                sheet = VideoAdOrPremiumSheet(title, Runnable {
                    sheet.dismiss()
                    viewModel.adLoaderSecondary?.let { showRewardedAd(title, apply, it) }
                }, Runnable { sheet.dismiss(); startPremium() })
                sheet.show(supportFragmentManager, sheet.tag)
            }
        }
    }

    override fun onColorSelected(dialogId: Int, color: Int) =
        forEachFragment(supportFragmentManager) { if (it.isResumed) (it as? ColorPickerDialogListener)?.onColorSelected(dialogId, color) }

    override fun onDialogDismissed(dialogId: Int) =
        forEachFragment(supportFragmentManager) { if (it.isResumed) (it as? ColorPickerDialogListener)?.onDialogDismissed(dialogId) }

    private fun forEachFragment(manager: FragmentManager, action: (Fragment) -> Unit) {
        for (f in manager.fragments) {
            action(f)
            if (f.isAdded) forEachFragment(f.childFragmentManager, action)
        }
    }
}
