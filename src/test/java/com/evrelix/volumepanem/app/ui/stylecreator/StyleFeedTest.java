package com.evrelix.volumepanem.app.ui.stylecreator;

import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.await;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.feedList;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.idle;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.names;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.openFeed;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.row;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.shown;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import app.listitem.holder.SortFilterViewHolder;
import app.model.style.StyleApiClient;
import app.model.style.server.StyleFeedServer;
import app.style.creator.sheets.StyleFiltersSheet;
import app.style.creator.sheets.StyleSelectionSheet;
import com.evrelix.volumepanem.R;
import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import java.util.Arrays;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** E6, E7: the style feed, against the feed server stand-in on 127.0.0.1: list, pages, sort, filter; one style by tap, by link, unknown. */
@RunWith(RobolectricTestRunner.class)
public class StyleFeedTest {
    @Rule
    public final StyleFeedTestSupport.FeedServer feed = new StyleFeedTestSupport.FeedServer();

    private String sortFilterSettings(Context context) {
        return context.getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).getString("style_feed_sort_filter_settings", "");
    }

    private TextView sheetText(StyleCreatorActivity activity, int id) {
        return shown(activity, StyleSelectionSheet.class).requireView().findViewById(id);
    }

    @Test
    public void listsNewestFirstAndLoadsTheNextPageOnScroll() throws Exception {
        for (int i = 0; i < 12; i++) {
            feed.server.addPreset("Style " + i, style());
            Thread.sleep(2);
        }
        StyleCreatorActivity activity = openFeed(null);
        assertTrue(await(() -> names(activity).size() == 10));
        assertEquals("Style 11", names(activity).get(0));

        feedList(activity).scrollBy(0, 100000);
        assertTrue(await(() -> names(activity).size() == 12));
        assertEquals("Style 0", names(activity).get(11));
    }

    @Test
    public void sortByTopPutsTheFavoritedStyleFirstAndIsRemembered() throws Exception {
        String liked = feed.server.addPreset("Liked", style());
        Thread.sleep(2);
        feed.server.addPreset("Newer", style());
        StyleFeedTestSupport.signedInBefore();
        StyleCreatorActivity activity = openFeed(null);
        assertTrue(await(() -> names(activity).equals(Arrays.asList("Newer", "Liked"))));
        activity.getFeedViewModel().feedApi.setFavorite(liked, new StyleApiClient.FavoriteRequest("token-1", true)).execute();

        ((SortFilterViewHolder) feedList(activity).findViewHolderForAdapterPosition(0)).sortSpinner.setSelection(4, false);
        assertTrue(await(() -> names(activity).equals(Arrays.asList("Liked", "Newer"))));
        assertTrue(sortFilterSettings(activity).contains("\"sortMode\":\"popular\""));
    }

    @Test
    public void filterListsOnlyMatchingStylesUntilItsChipIsRemoved() {
        feed.server.addPreset("Wave", style("slider_type", "wave"));
        feed.server.addPreset("Track", style());
        StyleCreatorActivity activity = openFeed(null);
        assertTrue(await(() -> names(activity).size() == 2));

        row(activity, 0).findViewById(R.id.filter_btn).performClick();
        idle();
        View sheet = shown(activity, StyleFiltersSheet.class).requireView();
        sheet.findViewById(R.id.filter_wave).performClick();
        sheet.findViewById(R.id.apply_filters_btn).performClick();
        assertTrue(await(() -> names(activity).equals(Arrays.asList("Wave"))));
        assertTrue(sortFilterSettings(activity).contains("wave"));

        ChipGroup chips = row(activity, 0).findViewById(R.id.filter_chip_group);
        assertEquals(1, chips.getChildCount());
        ((Chip) chips.getChildAt(0)).performCloseIconClick();
        assertTrue(await(() -> names(activity).size() == 2));
    }

    @Test
    public void failedLoadShowsRetryWhichLoadsAgain() throws Exception {
        int port = Uri.parse(feed.server.getBaseUrl()).getPort();
        feed.server.stop();
        StyleCreatorActivity activity = openFeed(null);
        assertTrue(await(() -> feedList(activity).getAdapter().getItemViewType(feedList(activity).getAdapter().getItemCount() - 1) == 5));

        feed.server = new StyleFeedServer(port);
        feed.server.start();
        feed.server.addPreset("Back", style());
        row(activity, feedList(activity).getAdapter().getItemCount() - 1).findViewById(R.id.retry_btn).performClick();
        assertTrue(await(() -> names(activity).equals(Arrays.asList("Back"))));
    }

    @Test
    public void tappedStyleOpensInItsSheet() {
        feed.server.addPreset("Tapped", style());
        StyleCreatorActivity activity = openFeed(null);
        assertTrue(await(() -> names(activity).size() == 1));

        row(activity, 1).performClick();
        idle();
        assertEquals("Tapped", sheetText(activity, R.id.style_name).getText().toString());
        assertEquals("Volume Styles", sheetText(activity, R.id.author_name).getText().toString());
    }

    @Test
    public void sharedLinkOpensThatStyleById() {
        String id = feed.server.addPreset("Shared", style());
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://share.example/style/" + id)).addCategory(Intent.CATEGORY_BROWSABLE);
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(StyleCreatorActivity.class.getName(), context.getPackageManager().resolveActivity(link, 0).activityInfo.name);

        StyleCreatorActivity activity = openFeed(link.getData());
        assertTrue(await(() -> "Shared".contentEquals(sheetText(activity, R.id.style_name).getText())));
    }

    @Test
    public void unknownIdShowsTheRetryView() {
        StyleCreatorActivity activity = openFeed(Uri.parse("https://share.example/style/unknown"));
        assertTrue(await(() -> sheetText(activity, R.id.retry_btn) != null));
        assertEquals(View.GONE, shown(activity, StyleSelectionSheet.class).binding.shimmerView.getVisibility());
        assertEquals(View.GONE, sheetText(activity, R.id.apply_btn).getVisibility());
    }
}
