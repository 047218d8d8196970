package com.evrelix.volumepanem.app.ui.stylecreator;

import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.await;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.idle;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.names;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.openFeed;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.row;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.shown;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;
import app.model.style.CustomStyleData;
import app.style.creator.sheets.StylePremiumSheet;
import app.style.creator.sheets.StyleSignInSheet;
import app.style.creator.sheets.VideoAdOrPremiumSheet;
import com.evrelix.billing.Billing;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.stylecreator.views.FavoriteButton;
import java.io.IOException;
import java.io.UncheckedIOException;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** E8, E9: apply a feed style (free, premium, video ad with no ad to show) and like one, against the feed server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FeedStyleActionsTest {
    @Rule
    public final StyleFeedTestSupport.FeedServer feed = new StyleFeedTestSupport.FeedServer();
    private StyleCreatorActivity activity;

    @After
    public void tearDown() {
        Billing.setPurchasedForTest("premium", false);
    }

    /** Opens the feed with this one style listed and returns the card of it. */
    private View card(String name, String... fields) {
        feed.server.addPreset(name, style(fields));
        activity = openFeed(null);
        assertTrue(await(() -> names(activity).size() == 1));
        return row(activity, 1);
    }

    private boolean favoritedOnServer(String id) {
        try {
            return activity.getFeedViewModel().feedApi.getStyle(id, "user-1").execute().body().favorited;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Test
    public void freeStyleIsAppliedToThePreviewAndStored() {
        card("Wave", "slider_type", "wave").findViewById(R.id.apply_btn).performClick();
        idle();

        assertEquals("wave", CustomStyleData.fromSharedPreferences(activity).sliderType);
        assertEquals("wave", activity.panel.getCustomStyleData().sliderType);
    }

    @Test
    public void premiumStyleOffersPremiumAndAppliesOnceBought() {
        View apply = card("Gradient", "accent_color_type", "gradient").findViewById(R.id.apply_btn);
        apply.performClick();
        idle();
        assertNotNull(shown(activity, StylePremiumSheet.class));
        assertEquals("solid", CustomStyleData.fromSharedPreferences(activity).accentColorType);

        Billing.setPurchasedForTest("premium", true);
        idle();
        apply.performClick();
        idle();
        assertEquals("gradient", CustomStyleData.fromSharedPreferences(activity).accentColorType);
    }

    @Test
    public void videoAdStyleStaysUnappliedWhenNoAdLoads() {
        card("Dark", "background_color", "#FF000000").findViewById(R.id.apply_btn).performClick();
        idle();
        shown(activity, VideoAdOrPremiumSheet.class).requireView().findViewById(R.id.video_ad_btn).performClick();
        idle();

        assertEquals(activity.getString(R.string.rewarded_ad_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(CustomStyleData.defaultStyle(activity).backgroundColor, CustomStyleData.fromSharedPreferences(activity).backgroundColor);
    }

    @Test
    public void likeWhenSignedInIsCountedAndSentToTheServer() {
        StyleFeedTestSupport.signedInBefore();
        FavoriteButton heart = card("Liked").findViewById(R.id.favorite_button);
        String id = activity.getFeedViewModel().getFeedList().getValue().getFirst().id;
        heart.performClick();

        // Checked at once: a later rebind of the card (the feed's next, empty page) shows the count the server sent
        assertEquals("1", ((TextView) heart.findViewById(R.id.num_favs_text)).getText().toString());
        assertTrue(await(() -> favoritedOnServer(id)));
    }

    @Test
    public void likeWhenSignedOutAsksToSignInFirst() {
        FavoriteButton heart = card("Liked").findViewById(R.id.favorite_button);
        heart.performClick();
        idle();

        assertNotNull(shown(activity, StyleSignInSheet.class));
        assertFalse(heart.binding.likeButton.isLiked());
    }
}
