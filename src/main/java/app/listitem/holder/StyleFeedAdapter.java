package app.listitem.holder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.Chip;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;
import com.evrelix.volumepanem.service.ui.panels.PanelCustom;

import app.api.response.StyleDataResponse;
import app.panel.style.StreamTypes.StreamType;
import app.ui.binding.PanelBinding;
import app.ui.binding.StyleDetailBinding;

import java.util.ArrayList;
import java.util.LinkedList;

import kotlin.collections.CollectionsKt;

/** The style feed's list: 1 style card, 2 placeholder, 3 loading spinner, 4 sort/filter header, 5 load failed, 6 native ad. */
public final class StyleFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final SortFilterViewHolder.SortModePair[] SORT_MODES = {
            new SortFilterViewHolder.SortModePair("new", "all"),
            new SortFilterViewHolder.SortModePair("popular", "day"),
            new SortFilterViewHolder.SortModePair("popular", "week"),
            new SortFilterViewHolder.SortModePair("popular", "month"),
            new SortFilterViewHolder.SortModePair("popular", "all")
    };
    private static final int[] SORT_MODE_NAMES = {R.string.sort_newest, R.string.sort_top_day, R.string.sort_top_week,
            R.string.sort_top_month, R.string.sort_top_all};

    public LinkedList<ListItemDataStyle> items;
    public SortFilterViewHolder.SortFilterListener sortFilterListener;
    public boolean panelsVisible = true;
    private boolean showSortFilter;

    public StyleFeedAdapter(LinkedList<ListItemDataStyle> items) {
        this.items = items;
    }

    public void setShowSortFilter(boolean show) {
        showSortFilter = show;
        if (!show && !items.isEmpty() && items.getFirst().viewType == 4) {
            items.removeFirst();
            notifyItemRemoved(0);
        }
    }

    /** Shows the sort/filter header (if wanted) with these filters as chips. */
    public void setFilters(ArrayList<String> filters) {
        if (!showSortFilter) return;
        ListItemDataStyle header = new ListItemDataStyle(4, null, new ListItemDataSortFilter(sortFilterListener, filters), null, null, 0);
        if (!items.isEmpty() && items.getFirst().viewType == 4) {
            items.set(0, header);
            notifyItemChanged(0);
        } else {
            items.addFirst(header);
            notifyItemInserted(0);
        }
    }

    /** Adds a page of items, in place of the placeholder, spinner and load-failed items. */
    public void setItems(LinkedList<ListItemDataStyle> page) {
        items.removeIf(it -> it.viewType == 2 || it.viewType == 3 || it.viewType == 5);
        items.addAll(page);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        switch (viewType) {
            case 1:
                return new ListItemViewHolder(StyleDetailBinding.bind(inflater.inflate(R.layout.style_feed_item_style, parent, false)));
            case 2:
                return new PlaceholderViewHolder(inflater.inflate(R.layout.style_feed_item_placeholder, parent, false));
            case 3:
                return new EmptyViewHolder(inflater.inflate(R.layout.style_feed_item_loading, parent, false));
            case 4:
                return new SortFilterViewHolder(inflater.inflate(R.layout.style_feed_item_sort_filter, parent, false));
            case 5:
                return new LoadFailedViewHolder(inflater.inflate(R.layout.style_creator_view_holder_load_failed, parent, false));
            default:
                return new AdViewHolder(inflater.inflate(R.layout.style_feed_item_ad, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItemDataStyle item = items.get(position);
        if (holder instanceof ListItemViewHolder) {
            bindStyle((ListItemViewHolder) holder, item.customStyleListItemData);
        } else if (holder instanceof SortFilterViewHolder) {
            bindSortFilter((SortFilterViewHolder) holder, item.sortFilterListItemData);
        } else if (holder instanceof LoadFailedViewHolder) {
            ((LoadFailedViewHolder) holder).retryButton.setOnClickListener(new RetryButtonClickListener(item.loadFailedListItemData));
        } else if (holder instanceof AdViewHolder && item.adData != null) {
            ((AdViewHolder) holder).adHolder.setNativeAd(item.adData.ad);
        }
    }

    private void bindStyle(ListItemViewHolder holder, ListItemDataCustomStyle data) {
        StyleDataResponse style = data.styleResponse;
        StyleDetailBinding b = holder.binding;
        Context context = b.rootView.getContext();
        holder.customStyle = style;
        b.title.setText(style.name == null || style.name.trim().isEmpty() ? context.getString(R.string.untitled_style) : style.name);
        b.text.setText(style.authorName);
        b.favoriteButton.setFavorited(style.favorited);
        b.favoriteButton.setNumberOfFavorites(style.favoriteCount);
        b.favoriteButton.setOnFavoriteListener(holder.likeCallback);
        b.favoriteButton.setOnClickListener(new LikeButtonClickListener(holder, data));
        b.button.setOnClickListener(new CustomStyleClickListener(data));
        b.rootView.setOnClickListener(new CustomStyleLikeListener(holder, data));

        boolean premium = context instanceof StyleCreatorActivity && ((StyleCreatorActivity) context).getFeedViewModel().hasSynced;
        if (premium || data.premiumType == StyleDataResponse.StylePremiumType.FREE) {
            b.premiumTypeBadge.setVisibility(View.GONE);
        } else {
            b.premiumTypeBadge.setVisibility(View.VISIBLE);
            if (data.premiumType == StyleDataResponse.StylePremiumType.VIDEO_AD) b.premiumTypeBadge.showRewardedAdBadge();
            else b.premiumTypeBadge.showPremiumBadge();
        }

        PanelCustom panel = b.panel.panel;
        holder.panel = panel;
        panel.setIsSettingUpForPreview(true);
        panel.applyStyleData(style.style, false);
        panel.ensureStyleData();
        panel.refreshStyle();
        panel.setTypes(CollectionsKt.arrayListOf(new StreamType[]{StreamType.MEDIA, StreamType.RING, StreamType.ALARM}));
        panel.setUp();
        panel.setAnimateSliderProgressSets(false);
        panel.setSliderProgress(7, 10, StreamType.MEDIA);
        panel.setSliderProgress(4, 10, StreamType.RING);
        panel.setSliderProgress(6, 10, StreamType.ALARM);
        panel.setAnimateSliderProgressSets(true);
        panel.setWrappersShown(panelsVisible);
        panel.setIsSettingUpForPreview(false);
    }

    private void bindSortFilter(SortFilterViewHolder holder, ListItemDataSortFilter data) {
        Context context = holder.itemView.getContext();
        String[] names = new String[SORT_MODES.length];
        for (int i = 0; i < names.length; i++) names[i] = context.getString(SORT_MODE_NAMES[i]);
        holder.sortSpinner.setOnItemSelectedListener(null);
        holder.sortSpinner.setAdapter(new ArrayAdapter<>(context, R.layout.spinner_item, R.id.text, names));
        int selected = CollectionsKt.indexOf(java.util.Arrays.asList(SORT_MODES), data.listener.getSortMode());
        holder.sortSpinner.setSelection(Math.max(selected, 0), false);
        holder.sortSpinner.post(new SpinnerSetupTask(holder, data.listener, SORT_MODES));
        holder.filterButton.setOnClickListener(new FilterButtonClickListener(data.listener));

        holder.chipGroup.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        for (String filter : data.filters) {
            Chip chip = new Chip(context);
            int name = context.getResources().getIdentifier("filter_" + filter, "string", context.getPackageName());
            chip.setText(name != 0 ? context.getString(name) : filter);
            chip.setCloseIconVisible(true);
            chip.setOnCloseIconClickListener(new ClickRunnableDispatcher(new ChipRemoveTask(chip, filter, holder, context, inflater, data.listener)));
            holder.chipGroup.addView(chip);
        }
    }
}
