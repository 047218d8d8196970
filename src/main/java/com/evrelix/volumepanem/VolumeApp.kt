/*
 * Sets up the application process. onCreate first tries a reflective call into the runtime, then
 * runs one-time settings migrations gated by a stored version code. It then builds the shared
 * AppComponents graph and registers its billing object with the process lifecycle. The migrations
 * must finish writing preferences before AppComponents is created, and getPurchaseManager works
 * only after onCreate has assigned components.
 */
package com.evrelix.volumepanem

import android.app.Application
import android.content.Context
import android.os.Build
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.preference.PreferenceManager
import app.billing.ApplicationHolder
import app.billing.BillingManager
import app.appbar.runShortcutMigration
import app.backup.DispatcherHolder
import app.info.AppKeys
import app.ui.settings.CustomizeFragment
import com.evrelix.billing.Billing
import com.evrelix.volumepanem.room.AppDatabase
import java.lang.reflect.Method
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

@Suppress("UNUSED")
class VolumeApp: Application() {

    companion object {

        /**
         * Casts the given Application to VolumeApp and reads its components, so it fails if called
         * before onCreate has run.
         */
        @JvmStatic fun getPurchaseManager(application: Application): BillingManager {
            return (application as VolumeApp).components.purchaseManager
        }

    }

    /**
     * Properties are initialized in declaration order, so billing and purchaseManager can use the
     * scope, holders and preferences declared above them.
     */
    inner class AppComponents {

        val scope = GlobalScope
        val activityTracker = ApplicationHolder(this@VolumeApp)
        val dispatcher = DispatcherHolder(scope)
        val privatePrefs = getSharedPreferences("com.example.volumepanem.private_prefs", MODE_PRIVATE)
        /**
         * This is the same file that PreferenceManager.getDefaultSharedPreferences uses, so the
         * migrations and the purchase manager share one settings store.
         */
        val defaultPrefs =
                getSharedPreferences("${packageName}_preferences", MODE_PRIVATE)

        val billing = Billing.getInstance(
            this@VolumeApp,
            AppKeys.publicKey
            ,
            scope = scope,
            skus = BillingManager.allSkus,
            consumableSkus = BillingManager.emptySkus,
            subscriptionSkus = BillingManager.donateSkus,
            shouldAutoConsume = true
        )

        /**
         * The purchase manager uses two preference stores: the private one and the user settings
         * one.
         */
        val purchaseManager = BillingManager(
            billing = billing,
            appHost = activityTracker,
            scope = scope,
            prefs = privatePrefs,
            preferences = defaultPrefs,
            cacheStore = dispatcher)

    }

    /**
     * Assigned at the end of onCreate.
     */
    lateinit var components: AppComponents

    override fun onCreate() {
        super.onCreate()

        // Allow reflection for hidden APIs on Android Pie+
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Each step is looked up through reflection on Class's own methods; any failure is
            // only printed, so startup continues without it.
            try {
                val forName: Method = Class::class.java.getDeclaredMethod("forName", String::class.java)
                val getDeclaredMethod: Method = Class::class.java.getDeclaredMethod("getDeclaredMethod", String::class.java, arrayOf<Class<*>>()::class.java)
                val vmRuntimeClass: Class<*> = forName.invoke(null, "dalvik.system.VMRuntime") as Class<*>
                val getRuntime: Method = getDeclaredMethod.invoke(vmRuntimeClass, "getRuntime", null) as Method
                val setHiddenApiExemptions: Method = getDeclaredMethod.invoke(vmRuntimeClass, "setHiddenApiExemptions", arrayOf(arrayOf<String>()::class.java)) as Method
                setHiddenApiExemptions.invoke(getRuntime.invoke(null), arrayOf("L"))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        val context = applicationContext
        val prefs = context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
        // A missing key defaults to the same value written at the end of onCreate, so a fresh
        // install skips every migration below.
        val prevVersionCode = prefs.getInt("app_prev_version_code", 142)

        // Migrate settings stored by older app versions
        if (prevVersionCode < 70) {
            val userPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val key = context.getString(R.string.key_panel_timeout)
            // The timeout used to be stored as seconds in a float
            var timeoutNew = 3000
            try {
                // A stored float of 2.5 seconds becomes 2500 ms; if the key holds a non-float, the
                // ClassCastException leaves 3000.
                timeoutNew = (userPrefs.getFloat(key, 3f) * 1000).toInt()
            } catch (e: ClassCastException) {
            }

            // Removing and putting in one editor lets the int replace the float value; commit
            // writes it synchronously before later steps read settings.
            userPrefs.edit().remove(key).putInt(key, timeoutNew).commit()
        }
        if (prevVersionCode < 117) {
            val privatePrefs = context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
            val database = AppDatabase.getInstance(context)
            // The shortcut migration runs in the background and is not awaited, so onCreate goes
            // on while it runs.
            GlobalScope.launch(Dispatchers.IO) {
                runShortcutMigration(database, privatePrefs)
            }
        }
        if (prevVersionCode < 136) {
            val userPrefs = PreferenceManager.getDefaultSharedPreferences(context)
            val blackList = CustomizeFragment.getAppBlacklist(context)
            val blackListList = blackList.toMutableList()

            val extras = arrayOf(
                    "com.zhiliaoapp.musically",
                    "com.zhiliaoapp.musically.go",
                    "com.ss.android.ugc.trill",
                    "com.ss.android.ugc.trill.go",
                    "com.ss.android.ugc.aweme",
                    "com.ss.android.ugc.aweme.lite"
            )
            // Only missing package names are added, so existing entries and user additions are
            // kept without duplicates.
            for (extra in extras) {
                if (!blackListList.contains(extra)) {
                    blackListList.add(extra)
                }
            }

            userPrefs.edit()
                    .putStringSet(
                            "app_blacklist",
                            blackListList.toSet()
                    )
                    .apply()
        }
        if (prevVersionCode < 137) {
            // Records that this install predates the version gate, so other code can tell older
            // installs apart.
            prefs.edit().putBoolean("user_used_old_backup_location_136", true).apply()
        }
        // Stores the current code, so each migration runs at most once per install.
        prefs.edit().putInt("app_prev_version_code", 142).apply()

        // Created after the migrations so the preference stores it opens already hold migrated
        // values.
        components = AppComponents()
        ProcessLifecycleOwner.get().lifecycle.addObserver(components.billing)
    }

}
