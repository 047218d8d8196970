package app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

/** Loads one rewarded ad; a show asked for while it loads waits for the load (showPending / showCallback). */
class AdLoader(private val context: Context, private val adUnitId: String) {
    val handler = Handler(Looper.getMainLooper())
    var showPending = false
    var showCallback: Runnable? = null
    private var ad: RewardedAd? = null
    private var loading = false

    fun load() {
        if (loading || ad != null) return
        loading = true
        RewardedAd.load(context, adUnitId, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(loaded: RewardedAd) {
                loading = false
                ad = loaded
                if (showPending) showCallback?.run()
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loading = false
                if (showPending) showCallback?.run()
            }
        })
    }

    /** Shows the ad (now or once loaded): onRewarded runs if the user earns the reward, onDone(shown) in any case. */
    fun show(activity: Activity, onRewarded: Runnable, onDone: (Boolean) -> Unit) {
        val loaded = ad
        if (loaded != null) {
            ad = null
            showPending = false
            showCallback = null
            loaded.show(activity) { onRewarded.run() }
            onDone(true)
            load()
        } else if (loading) {
            showPending = true
            showCallback = Runnable {
                showPending = false
                showCallback = null
                if (ad != null) show(activity, onRewarded, onDone) else onDone(false)
            }
        } else {
            onDone(false)
            load()
        }
    }
}
