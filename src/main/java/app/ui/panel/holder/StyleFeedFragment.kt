/*
 * Shows a paged, filterable feed of styles in a RecyclerView and places native ads in it about
 * eight rows apart. The activity-scoped StyleFeedViewModel holds the sort and filter settings, the
 * page index and the loaded list. Its LoadCallback is set here and turns each result into rows: it
 * replaces the whole list after the first load or a reload, and otherwise passes the page to the
 * adapter's setItems. A scroll listener acts each time the first visible row changes: it places or
 * moves ad rows from two queues of AdPlacement, and it asks for the next page near the end. The ad
 * controller fills and updates those queues through the listener methods registered in
 * onActivityCreated.
 */
package app.ui.panel.holder

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RecyclerBinding
import app.model.style.StyleApiClient
import app.api.response.StyleDataResponse
import app.appbar.Action
import app.style.feed.StyleFeedViewModel
import app.listitem.holder.ListItemDataCustomStyle
import app.listitem.holder.ListItemDataLoadFailed
import app.listitem.holder.ListItemDataStyle
import app.listitem.holder.ListItemViewHolder
import app.listitem.holder.LoadFailedViewHolder
import app.listitem.holder.SortFilterViewHolder
import app.listitem.holder.StyleFeedAdapter
import app.style.creator.sheets.StyleFiltersSheet
import app.permission3.ErrorLogger
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.app.controller.ads.NativeAdManager
import com.evrelix.volumepanem.app.controller.ads.nativeads.StyleFeedAdController
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity
import java.util.LinkedList

/**
 * Must be hosted by StyleCreatorActivity, since onViewCreated casts the activity to it and style
 * rows take its listItemListener. Row kinds are told apart by viewType: 1 style, 2 placeholder, 3
 * loading spinner, 5 load failed, 6 ad, as the code that builds and removes them shows.
 */
class StyleFeedFragment : Fragment(), Action, StyleFeedAdController.StyleFeedAdListener {

    /**
     * Set in onViewCreated; reading it before then throws.
     */
    lateinit var binding: RecyclerBinding
    /**
     * Scoped to the activity, so the loaded list, page index and settings outlive this fragment's
     * view and are reused on recreation.
     */
    private val viewModel by activityViewModels<StyleFeedViewModel>()
    private val feedAdapter = StyleFeedAdapter(LinkedList())
    /**
     * Created in onViewCreated and read by the scroll listener and its posted block to find
     * visible positions.
     */
    lateinit var layoutManager: LinearLayoutManager
    /**
     * Ad placements that have been given a row. The scroll listener treats the first entry as the
     * topmost ad and the last as the bottommost, so it puts new or moved ads at the front when
     * scrolling up and at the back when scrolling down.
     */
    private val pendingAds = LinkedList<AdPlacement>()
    /**
     * Ads from the controller that have no row yet; the scroll listener takes from its head before
     * it reuses a pending ad. A replacing load moves every pending placement back here.
     */
    private val unplacedAds = LinkedList<AdPlacement>()

    /**
     * False while placeholders or the load-failed row are shown; it gates inserting and moving ad
     * rows, so ads are only placed in a loaded feed.
     */
    private var isFeedLoaded = false
    /**
     * Set by reloadFeed so the next onLoaded replaces the whole list instead of going through
     * setItems; cleared when the load ends either way.
     */
    private var isReloading = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflated without attaching; the fragment manager attaches the returned view.
        val layout = inflater.inflate(R.layout.fragment_style_feed, container, false)
        return RecyclerBinding.bind(layout).rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Throws ClassCastException if the host is another activity.
        val context = requireActivity() as StyleCreatorActivity
        binding = RecyclerBinding.bind(view)

        // The sort/filter header row reports its clicks to sortFilterListener, which changes
        // settings and reloads.
        feedAdapter.sortFilterListener = sortFilterListener
        feedAdapter.setShowSortFilter(true)

        // The divider drawable is required; the !! throws if the resource cannot be loaded.
        val drivider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        drivider.setDrawable(
            ContextCompat.getDrawable(context, R.drawable.style_creator_list_divider_inset)!!
        )

        layoutManager = LinearLayoutManager(view.context)

        binding.recyclerView.apply {
            adapter = feedAdapter
            layoutManager = this@StyleFeedFragment.layoutManager
            addItemDecoration(drivider)
            setItemViewCacheSize(10)
            addOnScrollListener(scrollListener)
            setRecyclerListener(RecycledPanelCollapser)
        }

        // =============== LOAD FEED =================

        viewModel.let { model ->
            val prefs = context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE)
            // The empty default means nothing was saved; the blank check then leaves the view
            // model's current settings in place.
            val jsonString = prefs.getString("style_feed_sort_filter_settings", "")

            if (!jsonString.isNullOrBlank()) {
                val gson = Gson()
                try {
                    model.sortFilterSettings =
                            gson.fromJson(jsonString, StyleApiClient.SortFilterData::class.java)
                } catch (e: JsonSyntaxException) {
                    // Bad stored JSON is logged together with the raw text, the settings stay as
                    // they were, and the feed still loads.
                    val ex = Exception("Invalid JSON: $jsonString $e")
                    ErrorLogger.logException(ex)
                }
            }
        }

        // Shows the saved filters as header chips before the first load returns.
        feedAdapter.setFilters(viewModel.sortFilterSettings.filters)

        // Add placeholder items
        feedAdapter.setItems(LinkedList<ListItemDataStyle>().apply {
            // Ten placeholder rows (viewType 2) fill the list until onLoaded replaces them or
            // onError removes them.
            for (i in 0 until 10) {
                add(ListItemDataStyle(2, null, null, null, null, 0))
            }
        })
        isFeedLoaded = false

        // True only until the first onLoaded, so the first result replaces the placeholders even
        // without a reload.
        var loadReplace = true
        binding.swipeRefreshLayout.setOnRefreshListener {
            reloadFeed()
        }

        // Set on each view creation so results reach this view's adapter; the restore path below
        // also calls onLoaded directly.
        viewModel.loadCallback = object : StyleFeedViewModel.LoadCallback {
            override fun onLoaded(list: List<StyleDataResponse>?) {
                // A null list gives an empty page. Each response becomes a style row (viewType 1)
                // with the activity's item listener and a premium type worked out from the view
                // model's settings map and account name.
                val newList = LinkedList<ListItemDataStyle>()
                list?.forEach {
                    newList.add(
                        ListItemDataStyle(
                            1,
                            ListItemDataCustomStyle(
                                it,
                                context.listItemListener,
                                it.getPremiumType(viewModel.settingsMap, context, viewModel.accountName)
                            ), null, null, null, 0
                        )
                    )
                }

                // On the first load or a reload, the result replaces every row, including
                // placeholders and ad rows.
                if (isReloading || loadReplace) {
                    loadReplace = false

                    feedAdapter.items = newList
                    feedAdapter.notifyDataSetChanged()
                    // Filters are reapplied here so the chips match the settings that produced
                    // this result.
                    feedAdapter.setFilters(viewModel.sortFilterSettings.filters)

                    // Detach ads from list items after the list was replaced
                    for (adPlacement in pendingAds) {
                        // Each pending ad's row is looked up in the new list with indexOf and
                        // removed if found. Every placement loses its row either way, and all of
                        // them go back to unplacedAds so the scroll listener can place them in the
                        // new list.
                        val listItemData = adPlacement.listItemData
                        val itemIndex = listItemData?.let { feedAdapter.items.indexOf(it) } ?: -1
                        adPlacement.listItemData = null

                        if (itemIndex != -1 && listItemData != null) {
                            feedAdapter.items.remove(listItemData)
                            feedAdapter.notifyItemRemoved(itemIndex)
                        }
                    }
                    unplacedAds.addAll(pendingAds)
                    pendingAds.clear()
                } else {
                    feedAdapter.setItems(newList)
                }

                isFeedLoaded = true

                // Remove spinner
                val lastItem = feedAdapter.items.lastOrNull()
                // Drops a trailing spinner (viewType 3) left by a load-more. After the removal,
                // items.size equals the spinner's old index: 41 rows with the spinner at 40 leave
                // size 40, so 40 is the position reported.
                if (lastItem != null && lastItem.viewType == 3) {
                    feedAdapter.items.remove(lastItem)
                    feedAdapter.notifyItemRemoved(feedAdapter.items.size)
                }

                isReloading = false
                // Stops the pull-to-refresh indicator whatever started the load.
                binding.swipeRefreshLayout.isRefreshing = false
            }

            override fun onError(e: Throwable) {
                // Remove load failed, placeholder and spinner items
                feedAdapter.items.removeAll {
                    // Style and ad rows already shown stay. Because earlier load-failed rows are
                    // removed too, repeated errors leave exactly one retry row at the end.
                    it.viewType == 5 ||
                            it.viewType == 2 ||
                            it.viewType == 3
                }
                feedAdapter.notifyDataSetChanged()

                feedAdapter.items.add(
                    ListItemDataStyle(
                        5,
                        null, null, ListItemDataLoadFailed(retryListener), null, 0
                    )
                )
                feedAdapter.notifyItemInserted(feedAdapter.items.size - 1)
                // Stops ad insertion until a later load succeeds.
                isFeedLoaded = false

                isReloading = false
                binding.swipeRefreshLayout.isRefreshing = false
            }

        }

        viewModel.let { model ->
            if (savedInstanceState == null) {
                model.pageIndex = 1
                model.loadFeed(context)
            } else {
                model.loadCallback.onLoaded(model.feedList.value)
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Rebinds all rows once the view model reports that it has synced.
        if (viewModel.hasSynced) {
            feedAdapter.notifyDataSetChanged()
        }
        // Registers for ad events and replays the ads the controller already holds into
        // unplacedAds.
        viewModel.feedAdController.apply {
            listener = this@StyleFeedFragment
            for ((i, adData) in ads.withIndex()) {
                onAdInserted(adData, i)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Panels show only while the fragment is resumed and not hidden; pausing, destroying the
        // view and hiding all turn them off.
        updatePanelVisibility(true)
    }

    override fun onPause() {
        super.onPause()
        updatePanelVisibility(false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        updatePanelVisibility(false)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        updatePanelVisibility(!hidden)
    }

    /**
     * Attached to the load-failed row; a retry is a full reload from page 1.
     */
    private val retryListener = object : LoadFailedViewHolder.RetryClickListener {
        override fun onRetry() = reloadFeed()
    }

    /**
     * Starts a full reload: page 1, the swipe indicator on, and isReloading set so onLoaded
     * replaces the list. It needs an attached context.
     */
    private fun reloadFeed() {
        binding.swipeRefreshLayout.isRefreshing = true
        isReloading = true
        viewModel.pageIndex = 1
        viewModel.loadFeed(requireContext())
    }

    private val filterListener = object : StyleFiltersSheet.FilterSelectCallback {
        // Stores the chosen filters, reloads, then persists them; the header chips update when the
        // reload's onLoaded calls setFilters.
        override fun onApply(filters: ArrayList<String>) {
            viewModel.sortFilterSettings.filters = filters

            reloadFeed()

            viewModel.saveSortSettings(context = requireContext())
        }
    }

    private val sortFilterListener = object : SortFilterViewHolder.SortFilterListener {
        override fun onFilterButtonClick() {
            // The sheet gets the current filter list and reports back through filterListener.
            val sheet = StyleFiltersSheet(
                filterListener,
                viewModel.sortFilterSettings.filters
            )
            sheet.show(parentFragmentManager, sheet.tag)
        }

        // Removes the chip's filter from the list in place, then reloads and persists as onApply
        // does.
        override fun onChipRemoved(chip: String) {
            viewModel.sortFilterSettings.apply {
                filters.remove(chip)
            }

            reloadFeed()

            viewModel.saveSortSettings(context = requireContext())
        }

        // Sort mode and duration change together, and the feed reloads from page 1.
        override fun onSortModeSelected(sortModePair: SortFilterViewHolder.SortModePair) {
            viewModel.sortFilterSettings.apply {
                sortMode = sortModePair.sortMode
                sortDuration = sortModePair.duration
            }

            reloadFeed()

            viewModel.saveSortSettings(context = requireContext())
        }

        // Lets the header show the current sort mode and duration.
        override fun getSortMode() = SortFilterViewHolder.SortModePair(
            viewModel.sortFilterSettings.sortMode,
            viewModel.sortFilterSettings.sortDuration
        )
    }

    /**
     * First visible position at the last handled scroll; NO_POSITION before any scroll.
     */
    private var lastFirstItemPos = RecyclerView.NO_POSITION
    private val scrollListener = object : RecyclerView.OnScrollListener() {

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // These counts are taken before the post and used only by the load-more check; the
            // posted block reads its own.
            val visibleItemCount = layoutManager.childCount
            val totalItemCount = layoutManager.itemCount
            val scrollingDown = dy >= 0

            val pastItemPos = layoutManager.findFirstVisibleItemPosition()
            // The work runs only when the first visible row changes, not on every scroll event.
            if (lastFirstItemPos == pastItemPos) return
            lastFirstItemPos = pastItemPos

            // Posted so the list changes happen after the scroll callback returns rather than
            // during it.
            recyclerView.post {

                // Positions at the time the ads are placed
                val visibleCount = layoutManager.childCount
                val itemCount = layoutManager.itemCount
                val firstVisiblePos = layoutManager.findFirstVisibleItemPosition()
                // Nearest slot at or above the first visible row on the grid 3, 11, 19, and so on.
                // For first visible 13: (13-3)%8 = 2, so firstAdPos is 11, lastAdPos 19 and
                // middleAdPos 15. Below 3 the remainder is negative: first visible 1 gives (1-3)%8
                // = -2, so firstAdPos is 3.
                var firstAdPos = firstVisiblePos - (firstVisiblePos - 3) % 8

                var lastAdPos = firstAdPos + 8
                val middleAdPos = firstAdPos + (lastAdPos - firstAdPos) / 2

                val firstAd = pendingAds.firstOrNull()
                val lastAd = pendingAds.lastOrNull()
                // Rows of the topmost and bottommost placed ads, or -1 when there is no such ad or
                // its row is gone.
                val firstAdItemPos =
                        firstAd?.listItemData?.let { feedAdapter.items.indexOf(it) } ?: -1
                val lastAdItemPos =
                        lastAd?.listItemData?.let { feedAdapter.items.indexOf(it) } ?: -1

                // Make sure the user can see the next ad
                val nextAdFound = if ((!scrollingDown && firstAdItemPos == -1)
                    || (scrollingDown && lastAdItemPos == -1)
                    || (pendingAds.size != 1
                            && scrollingDown && lastAdItemPos >= firstVisiblePos + visibleCount)
                    || (pendingAds.size != 1 && !scrollingDown && firstAdItemPos <= firstVisiblePos)) {
                    false
                } else {
                    true
                }

                // With ads already placed, the targets stay 8 rows from them: a top ad at 19 gives
                // firstAdPos 11, and a bottom ad at 19 gives lastAdPos 27.
                if (firstAdItemPos != -1) {
                    firstAdPos = firstAdItemPos - 8
                }
                if (lastAdItemPos != -1) {
                    lastAdPos = lastAdItemPos + 8
                }

                // Peeked, not removed; it is polled only once a valid slot is found.
                val unplacedAd = unplacedAds.peek()
                run placeAd@{
                    // Scrolling up places at firstAdPos and scrolling down at lastAdPos. A slot
                    // below 3, past the end, or already holding the first or last ad is skipped.
                    if (!scrollingDown) {
                        // check that firstAdPos is valid and has no ad
                        if (firstAdPos >= 3 && firstAdPos < itemCount
                            && firstAdPos != firstAdItemPos && firstAdPos != lastAdItemPos) {

                            // Prefers a new ad and otherwise reuses the bottommost pending ad;
                            // with neither, it leaves the block with nothing placed.
                            val adPlacement = unplacedAd ?: pendingAds.lastOrNull() ?: return@placeAd
                            if (unplacedAd != null) {
                                unplacedAds.poll()
                                // Put at the front, since this ad becomes the topmost.
                                pendingAds.add(0, adPlacement)
                            }

                            val adData = adPlacement.adData
                            val listData = adPlacement.listItemData
                            val newListItemData = ListItemDataStyle(
                                6,
                                null, null, null, adData, 0
                            )

                            if (listData != null) {
                                // Move the existing ad if necessary
                                val listItemPos = feedAdapter.items.indexOf(listData)
                                if (nextAdFound && isFeedLoaded && listItemPos != firstAdPos
                                    && firstVisiblePos != middleAdPos
                                    && (listItemPos > firstVisiblePos + visibleCount
                                            && (listItemPos < firstVisiblePos
                                            || listItemPos > firstVisiblePos + visibleCount))) {
                                    if (unplacedAd == null) {
                                        pendingAds.remove(adPlacement) // position will change
                                        pendingAds.add(0, adPlacement)
                                    }

                                    feedAdapter.items.remove(listData)
                                    adPlacement.listItemData = newListItemData
                                    // The old row is removed before the add, so firstAdPos is
                                    // counted in the list without it; notifyItemMoved reports the
                                    // old and new positions.
                                    feedAdapter.items.add(firstAdPos, newListItemData)
                                    feedAdapter.notifyItemMoved(listItemPos, firstAdPos)
                                }
                            } else {
                                // Insert a new one
                                if (unplacedAd == null) {
                                    pendingAds.remove(adPlacement) // position will change
                                    pendingAds.add(0, adPlacement)
                                }
                                // Without a loaded feed the placement stays in pendingAds with no
                                // row.
                                if (isFeedLoaded) {
                                    adPlacement.listItemData = newListItemData
                                    feedAdapter.items.add(firstAdPos, newListItemData)
                                    feedAdapter.notifyItemInserted(firstAdPos)
                                }
                            }
                        }
                    } else {
                        // Checking that lastAdPos is valid and has no ad
                        if (lastAdPos < itemCount && lastAdPos >= 3 &&
                            lastAdPos != firstAdItemPos && lastAdPos != lastAdItemPos &&
                            isFeedLoaded) {

                            // Prefers a new ad and otherwise reuses the topmost pending ad, which
                            // then moves to the back.
                            val adPlacement = unplacedAd ?: pendingAds.firstOrNull() ?: return@placeAd
                            if (unplacedAd != null) {
                                unplacedAds.poll()
                                // Appended, since this ad becomes the bottommost.
                                pendingAds.add(adPlacement)
                            }

                            val adData = adPlacement.adData
                            val listData = adPlacement.listItemData
                            val newListItemData = ListItemDataStyle(
                                6,
                                null, null, null, adData, 0
                            )

                            if (listData != null) {
                                // Move the existing ad if necessary
                                val listItemPos = feedAdapter.items.indexOf(listData)
                                if (nextAdFound && isFeedLoaded && listItemPos != lastAdPos
                                    && firstVisiblePos != middleAdPos
                                    && listItemPos < firstVisiblePos
                                    && (listItemPos < firstVisiblePos
                                            || listItemPos > firstVisiblePos + visibleCount)) {
                                    if (unplacedAd == null) {
                                        // When no new ad was used, poll takes the head, which is
                                        // this adPlacement.
                                        pendingAds.add(pendingAds.poll()) // Re-order ad ads
                                    }

                                    feedAdapter.items.remove(listData)
                                    adPlacement.listItemData = newListItemData
                                    feedAdapter.items.add(lastAdPos, newListItemData)
                                    feedAdapter.notifyItemMoved(listItemPos, lastAdPos)
                                }
                            } else {
                                // Insert a new one
                                if (unplacedAd == null) {
                                    pendingAds.add(pendingAds.poll()) // Re-order ad ads
                                }

                                adPlacement.listItemData = newListItemData
                                feedAdapter.items.add(lastAdPos, newListItemData)
                                feedAdapter.notifyItemInserted(lastAdPos)
                            }
                        }
                    }
                }

                // ========================== LOAD MORE ==========================

                // Checks that the lazy loader has not already run
                if (!viewModel.loading && !viewModel.hasMore) {

                    // Close to the end of the list
                    if (visibleItemCount + pastItemPos >= totalItemCount - 5
                        && pastItemPos >= 0) {

                        // Add loading spinner to end
                        feedAdapter.items.add(
                            feedAdapter.items.size,
                            ListItemDataStyle(3, null, null, null, null, 0)
                        )
                        // The spinner row is removed again by onLoaded or onError, and the next
                        // page index is then requested.
                        feedAdapter.notifyItemInserted(feedAdapter.items.size - 1)

                        // Load more styles
                        viewModel.let { model ->
                            model.pageIndex++
                            model.loadFeed(recyclerView.context)
                        }
                    }
                }
            }
        }
    }

    /**
     * Action callback that rebinds every row.
     */
    override fun execute() {
        feedAdapter.notifyDataSetChanged()
    }

    fun updatePanelVisibility(visible: Boolean) {
        // Sets the adapter flag and updates the wrappers on bound style rows at once.
        // findViewHolderForAdapterPosition gives null for rows without a bound view, and those
        // rows are skipped.
        feedAdapter.panelsVisible = visible
        for ((i, item) in feedAdapter.items.withIndex()) {
            if (item.viewType == 1) {
                (binding.recyclerView.findViewHolderForAdapterPosition(i) as ListItemViewHolder?)
                    ?.panel?.setWrappersShown(visible)
            }
        }
    }

    override fun onAdInserted(adData: NativeAdManager.AdData, index: Int) {
        // New ads wait in unplacedAds until the scroll listener finds a slot; the index is not
        // used.
        unplacedAds.add(AdPlacement(adData, null))
    }

    override fun onAdReplaced(oldAd: NativeAdManager.AdData, newAd: NativeAdManager.AdData) {
        // Swaps the ad data in place. A placed ad also updates its row and rebinds it, an unplaced
        // one only updates its placement, and an unknown ad is ignored.
        val adPlacement = pendingAds.find { it.adData == oldAd }
        if (adPlacement == null) {
            unplacedAds.find { it.adData == oldAd }?.apply {
                adData = newAd
            }
            return
        }
        adPlacement.run {
            adData = newAd

            listItemData?.apply itemData@ {
                adData = newAd

                val itemPos = feedAdapter.items.indexOf(this@itemData)
                feedAdapter.notifyItemChanged(itemPos)
            }
        }
    }

    override fun onAdDestroyed(adData: NativeAdManager.AdData) {
        // Drops the placement from whichever queue holds it. A placed ad also loses its row, an
        // unplaced one returns right after removal, and an unknown ad changes nothing.
        val adPlacement = pendingAds.find { it.adData == adData }
        if (adPlacement != null) {
            pendingAds.remove(adPlacement)
        } else {
            unplacedAds.find { it.adData == adData }?.apply {
                unplacedAds.remove(this)
                return
            }
        }

        adPlacement?.listItemData?.apply itemData@ {
            val itemPos = feedAdapter.items.indexOf(this@itemData)
            feedAdapter.items.removeAt(itemPos)
            feedAdapter.notifyItemRemoved(itemPos)
        }
    }

    /**
     * Pairs an ad with the row that shows it; listItemData is null until the ad is placed and is
     * reset to null when a replacing load clears the list.
     */
    data class AdPlacement(var adData: NativeAdManager.AdData, var listItemData: ListItemDataStyle?)

}
