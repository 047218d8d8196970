/*
 * Runs the app's settings screen: it inflates the preference XML, gives every preference a click
 * listener that calls back into this fragment's dialog and action methods, and keeps the
 * ad-personalization reset entry's visibility current. That visibility combines the
 * activity-scoped consent view model's loaded flag with a stored "is_in_eea" flag. It is computed
 * at creation, and again whenever that key changes while the fragment is resumed. Language choices
 * go from a dialog listing the translations to MainActivity's payload listener, and the donate,
 * licenses and translators dialogs are built fresh on each call.
 */
package app.ui.settings

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.appbar.Action
import app.appbar.LocaleUtils
import app.consent.ConsentStatus
import app.items.ItemListViewModel
import app.permission3.ThemeManager
import app.sheet.ItemSpacingDecoration
import app.ui.languagepicker.adapter.AppLanguageAdapter
import app.common.CollectionUtils
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.VolumeApp
import com.evrelix.volumepanem.app.ui.home.MainActivity
import de.psdev.licensesdialog.LicensesDialog
import de.psdev.licensesdialog.licenses.ApacheSoftwareLicense20
import de.psdev.licensesdialog.licenses.MITLicense
import de.psdev.licensesdialog.model.Notice
import de.psdev.licensesdialog.model.Notices

// The app's translations, offered by the language dialog
val SettingsViewModel.languages: ArrayList<AppLanguageAdapter.Item>
    get() = arrayListOf("en" to "English", "es" to "Español", "it" to "Italiano", "pl" to "Polski",
        "pt-BR" to "Português do Brasil", "ru" to "Русский", "tr" to "Türkçe", "vi" to "Tiếng Việt")
        .mapTo(ArrayList()) { AppLanguageAdapter.Item(0, AppLanguageAdapter.LanguageItem(it.first, it.second)) }

/**
 * As an Action, execute() lets a caller hide the reset entry directly, without rechecking the
 * flags that updateResetPreference reads.
 */
class SettingsFragment : PreferenceFragmentCompat(), SharedPreferences.OnSharedPreferenceChangeListener, Action {

    /**
     * Stays null until onCreate looks it up, and stays null if the XML has no
     * "reset_ad_personalization" key, so every use of it goes through a safe call.
     */
    private var resetAdPreference: Preference? = null

    private val consentViewModel: ItemListViewModel by activityViewModels()
    /**
     * Kept as a Lazy field, so the view model is only created when .value is first read, as
     * showLanguageDialog does.
     */
    @JvmField val languageViewModel: Lazy<SettingsViewModel> = viewModels()

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the registration in onResume, so change callbacks reach this fragment only
        // while it is resumed.
        preferenceManager.sharedPreferences?.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        preferenceManager.sharedPreferences?.registerOnSharedPreferenceChangeListener(this)
    }

    fun updateResetPreference() {
        // Visible only when consent has not loaded and the stored flag is true; for example,
        // loaded=false with is_in_eea=true shows it, and loaded=true hides it whatever the flag
        // says. A missing flag reads as false, which hides the entry.
        resetAdPreference?.isVisible = !consentViewModel.loaded && requireContext().getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
            .getBoolean("is_in_eea", false)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.pref_main_about_app, rootKey)
        // Runs after inflation so the theme reaches every preference that
        // setPreferencesFromResource just added.
        ThemeManager.applyTheme(preferenceScreen)
    }

    /**
     * For example, a string resource of "Small" with extra "1.99" gives "Small - 1.99"; an empty
     * extra still leaves the trailing " - ".
     */
    fun formatTitle(@StringRes title: Int, extra: String) =
        "${resources.getString(title)} - $extra"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val context = requireContext()

        // PreferenceFragmentCompat.onCreate calls onCreatePreferences, so preferenceScreen is
        // already filled in here. Each preference gets its own PreferenceActionListener, built
        // with a new SettingsPreferenceSetup and that preference.
        CollectionUtils.forEachPreference(preferenceScreen) {
            it.onPreferenceClickListener = PreferenceActionListener(SettingsPreferenceSetup(this), it)
        }

        resetAdPreference = findPreference("reset_ad_personalization")
        // Sets the first visibility; later changes come through onSharedPreferenceChanged.
        updateResetPreference()
    }

    override fun execute() {
        resetAdPreference?.isVisible = false
    }

    public override fun onSharedPreferenceChanged(
        sharedPreferences: SharedPreferences?,
        key: String?
    ) {
        // A null key (Android can send one when the preferences are cleared) matches no case, so
        // it returns early.
        if (key == null)
            return
        when (key) {
            "is_in_eea" -> updateResetPreference()
        }
    }

    fun showConsentForm() {
        // The cast throws ClassCastException if this fragment is hosted by any activity other than
        // MainActivity; selectLanguage relies on the same cast.
        val activity = requireActivity() as MainActivity
        activity.requestConsent(ConsentStatus.IN_EAA_OR_UNKNOWN)
    }

    fun selectLanguage(tag : String) : Boolean {
        (requireActivity() as MainActivity).fragmentPayloadListener.onPayload(tag)
        // Returning true reports the event as handled to the caller.
        return true
    }

    fun showDonateDialog(context: Context) {
        // Inflated with no parent; the cast requires the layout's root to be a LinearLayout.
        val root = layoutInflater.inflate(R.layout.donate_dialog, null, false) as LinearLayout
        // Each of the three price views is required, and a missing one fails at once with an
        // exception naming its ID.
        val donate1 = root.findViewById<TextView>(R.id.donate1)
            ?: throw NullPointerException("Missing required view with ID: donate1")
        val donate2 = root.findViewById<TextView>(R.id.donate2)
            ?: throw NullPointerException("Missing required view with ID: donate2")
        val donate3 = root.findViewById<TextView>(R.id.donate3)
            ?: throw NullPointerException("Missing required view with ID: donate3")

        // The purchase manager's prefs hold cached price strings. A price that was never cached
        // reads as an empty string, and orEmpty also turns a null into one, so the title then ends
        // in " - ".
        var prices = VolumeApp.getPurchaseManager(requireActivity().application)
        donate1.text =
            formatTitle(R.string.donate_small, prices.prefs.getString("sku_cache_price_donate_small", "").orEmpty())
        donate2.text =
            formatTitle(R.string.donate_medium, prices.prefs.getString("sku_cache_price_donate_medium", "").orEmpty())
        donate3.text =
            formatTitle(R.string.donate_large, prices.prefs.getString("sku_cache_price_donate_large", "").orEmpty())

        val dialog = AlertDialog.Builder(context)
            .setView(root)
            .show()

        // The listeners are attached after show() because each one takes the dialog instance,
        // which only exists once the builder has produced it.
        donate1.setOnClickListener(DonateSmallClickListener(this, dialog))
        donate2.setOnClickListener(DonateMediumListener(this, dialog))
        donate3.setOnClickListener(DonateLargeListener(this, dialog))
    }

    fun showLanguageDialog() {
        val context = requireActivity()

        val recyclerView = RecyclerView(context)
        // The 8 dp value goes in as the first and third arguments of the decoration, with 0 for
        // the other two.
        val marginSpacing = CollectionUtils.dpToPx(context, 8)
        recyclerView.addItemDecoration(
            ItemSpacingDecoration(
                marginSpacing,
                0,
                marginSpacing,
                0
            )
        )
        recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.VERTICAL,
            false
        )

        // The dialog is created but not shown yet, so the same instance can be given to
        // LanguageDialogListener before the adapter is attached.
        val dialog = AlertDialog.Builder(context).apply {
            setTitle(R.string.app_language)
            setView(recyclerView)
            setNegativeButton(android.R.string.cancel, DismissDialogListener())
            // The neutral button uses the system-theme label and is handled by
            // ResetLanguageListener, which gets this fragment and the activity.
            setNeutralButton(
                R.string.app_theme_system, ResetLanguageListener(this@SettingsFragment, context)
            )
        }.create()

        // Reading languages builds a new list of eight tag-and-name entries on every access, each
        // with type 0, and uses no state from the view model.
        recyclerView.adapter =
            AppLanguageAdapter(
                languageViewModel.value.languages, LanguageDialogListener(
                    this,
                    context,
                    dialog
                )
            )

        // Shown only after the adapter is set, so the list is filled when the dialog first
        // appears.
        dialog.show()
    }

    fun showLicensesDialog(context: Context) {
        // Collects four notices, each pairing a library with its author and license type, for the
        // licenses dialog.
        val license = Notices()

        license.addNotice(
            Notice(
                "Elastic slider (Rubber Picker)",
                "https://github.com/robinsample/RubberPicker", "Robin Sample", MITLicense()
            )
        )
        license.addNotice(
            Notice(
                "Wave slider (MultiWaveHeader)",
                "https://github.com/taylorsample/MultiWaveHeader", "taylorsample", ApacheSoftwareLicense20()
            )
        )
        license.addNotice(
            Notice(
                "Emoji Slider",
                "https://github.com/caseysample/EmojiSlider", "Casey Sample", ApacheSoftwareLicense20()
            )
        )
        license.addNotice(
            Notice(
                "Volume knob (Croller)",
                "https://github.com/jordan-sample/Croller", "Jordan Sample", MITLicense()
            )
        )

        // If the dialog needs a resource that can't be found, the NotFoundException is swallowed
        // and no dialog appears.
        try {
            LicensesDialog.Builder(context).apply {
                setNotices(license)
                // With false, the licenses dialog shows each license's short form rather than its
                // full text.
                setShowFullLicenseText(false)
            }.build().show()
        } catch (ignored: Resources.NotFoundException) {
        }
    }

    fun showTranslatorsDialog(context: Context) {
        AlertDialog.Builder(context).apply {
            setTitle(R.string.translators)

            // trimIndent strips the shared leading indentation from the raw string but keeps the
            // deeper indent of the name lines under each language.
            setMessage(
                """
                Español
                    Lucía Ejemplo

                Italiano
                    Marco Esempio

                Polski
                    Przyklad7

                Português do Brasil
                    Exemplo

                Ру́сский
                    Иван Примеров

                Türk
                    Örnek Kişi, Deneme Kullanıcı

                Tiếng Việt
                    vidu_nguoidung
                """.trimIndent()
            )

            // The positive button is handled by ClearPrefsListener; the negative button has no
            // listener, so it only closes the dialog, as AlertDialog buttons do.
            setPositiveButton(R.string.help_translate, ClearPrefsListener(context))
            setNegativeButton(android.R.string.cancel, null)
        }.show()
    }
}
