/*
 * Holds the state of a paged style feed: the Google account, sort and filter settings, ad
 * controllers and the loaded styles. loadFeed sends one request at a time for pageIndex, with the
 * sort settings and the account id. SignInCallback applies defaults from feedSource to each style
 * off the main thread. It then replaces feedList on the first page or appends to it, and calls
 * loadCallback. loadCallback and feedSource are lateinit and must be set before a response
 * arrives, and signInClient must be set before refreshSignIn or signOut. All ads are released when
 * the ViewModel is cleared.
 */
package app.style.feed

import android.content.Context
import android.graphics.Point
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.gson.Gson
import app.ads.AdLoader
import app.api.response.StyleDataResponse
import app.billing.BillingManager
import com.evrelix.volumepanem.app.controller.ads.nativeads.SingleAdController
import com.evrelix.volumepanem.app.controller.ads.nativeads.StyleFeedAdController
import app.model.style.CustomStyleData
import app.model.style.StyleApiClient
import app.permission3.ErrorLogger
import app.prefs.PreferenceStore
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.util.LinkedList

class StyleFeedViewModel(private val appComponent: BillingManager) : ViewModel() {

    interface ActionListener {
        fun onSuccess()
        fun onError()
    }

    interface ItemListener {
        fun onItemSelected(item: StyleDataResponse)
        fun onEmpty()
    }

    interface SettingsListener {
        fun onSortChanged(sort: Int)
        fun onFilterChanged(filter: Int)
        fun onReset()
        fun onTimestampChanged(timestamp: Long)
        fun onQueryChanged(query: String)
    }

    /**
     * Builds a StyleFeedViewModel with the given BillingManager for any class it can be assigned
     * to; any other class throws.
     */
    class ViewModelFactory(private val component: BillingManager): ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            if (modelClass.isAssignableFrom(StyleFeedViewModel::class.java)) {
                @Suppress("UNCHECKED_CAST")
                return StyleFeedViewModel(component) as T
            }
            throw IllegalArgumentException("Unknown ViewModel class")
        }
    }

    companion object {
        private const val MINIMUM_CHECK_INTERVAL: Long = 60
    }

    /**
     * Subtracted from System.currentTimeMillis in refreshIfStale.
     */
    @JvmField var lastCheckTime: Long = 0L

    @JvmField var signInClient: GoogleSignInClient? = null
    val accountLive by lazy { MutableLiveData<GoogleSignInAccount>() }
    val accountName: String
        get() {
            val acc = accountLive.value
            // Gives an empty string when no account is set or the account has no id; loadFeed
            // sends this value as the account argument of listStyles.
            return acc?.id ?: ""
        }

    @JvmField var hasSynced = false

    fun isSignedIn() = accountLive.value != null

    lateinit var settingsMap: Map<String, Any>

    /**
     * feedList returns this same instance, so observers see both whole replacements and the
     * re-posts made after appending.
     */
    private val feedLive by lazy { MutableLiveData<LinkedList<StyleDataResponse>>() }
    val feedList: MutableLiveData<LinkedList<StyleDataResponse>> get() {
        return feedLive
    }

    var feedAdController = StyleFeedAdController()
    var topAdController = SingleAdController("ca-app-pub-0000000000000000/0000000001")
    var bottomAdController = SingleAdController("ca-app-pub-0000000000000000/0000000002")
    var dialogAdController = SingleAdController("ca-app-pub-0000000000000000/0000000003")

    var loading = false
    var hasMore = false
    /**
     * Sent as the page number; when it is 1, the response replaces the list instead of being
     * appended.
     */
    var pageIndex = 1

    interface LoadCallback {
        fun onLoaded(data: List<StyleDataResponse>?)
        fun onError(t: Throwable)
    }

    override fun onCleared() {
        releaseAds()
    }

    fun releaseAds() {
        feedAdController.destroy()
        topAdController.destroy()
        bottomAdController.destroy()
        dialogAdController.destroy()

        adLoaderPrimary?.let {
            // Drops queued handler messages and clears the pending show and its callback, so no
            // queued show runs after release.
            it.handler.removeCallbacksAndMessages(null)
            it.showPending = false
            it.showCallback = null
            adLoaderSecondary?.let { secondary ->
                secondary.handler.removeCallbacksAndMessages(null)
                secondary.showPending = false
                secondary.showCallback = null
            }
        }
    }

    lateinit var loadCallback: LoadCallback

    @JvmField var filterStore: PreferenceStore? = null

    var sortFilterSettings: StyleApiClient.SortFilterData = StyleApiClient.SortFilterData()
    var adLoaderPrimary: AdLoader? = null
    var adLoaderSecondary: AdLoader? = null

    fun updateAccount(account: GoogleSignInAccount?) {
        // A null account is ignored, so this never clears the account; only signOut does.
        if (account == null) return

        accountLive.value = account
    }

    fun refreshIfStale() {
        // If the last check was too recent, don't do anything
        if (System.currentTimeMillis() - lastCheckTime > MINIMUM_CHECK_INTERVAL) {
            refreshSignIn()
        }
    }

    @JvmField val feedApi = StyleApiClient.buildRetrofit().create(StyleApiClient.StyleApi::class.java)

    fun loadFeed(context: Context) {
        // refreshIfStale only starts an asynchronous sign-in, so this request uses the account
        // that is current at call time.
        refreshIfStale()

        // A call made while a request is in flight is dropped, not queued.
        if (loading) return

        loading = true

        val settings = sortFilterSettings
        val call = feedApi.listStyles(
            settings.sortMode,
            accountName,
            settings.sortDuration,
            settings.filters.toTypedArray(),
            pageIndex)
        hasMore = false
        call.enqueue(SignInCallback(this, context))
    }

    class SignInCallback(private val viewModel: StyleFeedViewModel, private val context: Context)
        : Callback<List<StyleDataResponse>> {
        override fun onFailure(call: Call<List<StyleDataResponse>>, t: Throwable) {
            ErrorLogger.logThrowable(t)
            viewModel.loading = false
            viewModel.loadCallback.onError(t)
        }

        override fun onResponse(call: Call<List<StyleDataResponse>>,
                                response: Response<List<StyleDataResponse>>) {
            // loading is cleared before any other step, so both the error path and the success
            // path allow the next loadFeed.
            viewModel.loading = false

            if (!response.isSuccessful) {
                viewModel.loadCallback.onError(Exception("Server response unsuccessful"))
                viewModel.hasMore = true
                return
            }

            val data: List<StyleDataResponse>? = response.body()

            if (data == null || data.isEmpty()) {
                viewModel.hasMore = true
            }

            // Runs on Main so the LiveData value can be set directly; applyDefaults runs in
            // GlobalScope.async on the default dispatcher and is awaited before the list is
            // touched.
            GlobalScope.launch(Dispatchers.Main) {
                GlobalScope.async {
                    data?.forEach {
                        it.style?.applyDefaults(context, viewModel.feedSource)
                    }
                }.await()

                // With pageIndex 1 the list is replaced; with pageIndex 2, an existing list of 20
                // and 10 new items, the same LinkedList grows to 30. Null data leaves the list
                // unchanged, but onLoaded is still called with null.
                if (viewModel.feedList.value == null || viewModel.pageIndex == 1) {
                    data?.let { viewModel.feedList.value = LinkedList(it) }
                } else {
                    data?.let { viewModel.feedList.value!!.addAll(it) }

                    // Push a new value to trigger that the feed list has been updated
                    viewModel.feedList.value = viewModel.feedList.value
                }
                viewModel.loadCallback.onLoaded(data)
            }
        }
    }

    fun signOut(activity: StyleCreatorActivity, callback: Runnable?) {
        // The listener is tied to the activity's lifecycle; the account is cleared only once
        // sign-out completes, and then the optional callback runs.
        signInClient!!.signOut().addOnCompleteListener(activity) {
            accountLive.value = null
            callback?.run()
        }
    }

    lateinit var feedSource: CustomStyleData

    private val displaySize = Point()

    /**
     * Returns the same Point each time, so callers can fill it in place.
     */
    fun getDisplaySize() = displaySize

    fun saveSortSettings(context: Context) {
        // Save user's sort and filter settings
        val prefs = context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
        prefs.edit()
            .putString("style_feed_sort_filter_settings", Gson().toJson(sortFilterSettings))
            .apply()
    }

    fun refreshSignIn() {
        // Starts a sign-in with no UI; both listeners get this ViewModel and handle the result
        // asynchronously.
        val task = signInClient!!.silentSignIn()
        task.addOnSuccessListener(SignInSuccessListener(this))
        task.addOnCompleteListener(SignInCompleteListener(this))
    }
}
