package com.evrelix.volumepanem.app.ui.stylecreator;

import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.await;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.idle;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.names;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.shown;
import static com.evrelix.volumepanem.app.ui.stylecreator.StyleFeedTestSupport.style;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import app.model.style.CustomStyleData;
import app.style.creator.sheets.StyleSelectionSheet;
import app.style.creator.sheets.StyleSignInSheet;
import app.style.creator.sheets.SubmittingStyleSheet;
import app.style.creator.sheets.TooManySubmissionsSheet;
import com.evrelix.volumepanem.R;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** E10, E11: sign in and out for the style feed, and submit one's own style (its rules, and the style listed back). */
@RunWith(RobolectricTestRunner.class)
public class StyleAccountTest {
    /** Five fields changed from the default style: enough to be submitted (four are needed). */
    private static final String[] UNIQUE = {"slider_type", "wave", "panel_position", "left", "expand_btn_position", "outside_wrapper_end",
            "slider_direction", "top_bot", "accent_color_type", "gradient"};

    @Rule
    public final StyleFeedTestSupport.FeedServer feed = new StyleFeedTestSupport.FeedServer();
    private StyleCreatorActivity activity;

    /** Opens the creator on a custom style made earlier: the default one with these JSON fields changed. */
    private void openCreator(String... fields) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(CustomStyleData.PREF_KEY, style(fields).toString()).commit();
        activity = Robolectric.buildActivity(StyleCreatorActivity.class).setup().get();
        idle();
    }

    private void menu(int id) {
        activity.binding.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    /** Menu "submit", then the sheet's submit button with this name; returns the sheet. */
    private SubmittingStyleSheet submit(String name) {
        menu(R.id.menu_submit_style);
        SubmittingStyleSheet sheet = shown(activity, SubmittingStyleSheet.class);
        ((EditText) sheet.requireView().findViewById(R.id.input)).setText(name);
        sheet.requireView().findViewById(R.id.submit_btn).performClick();
        idle();
        return sheet;
    }

    /** Menu "submit" while signed out, then the sign-in sheet's button: returns the Google sign-in screen's intent. */
    private Intent startSignIn() {
        menu(R.id.menu_submit_style);
        shown(activity, StyleSignInSheet.class).requireView().findViewById(R.id.sign_in_button).performClick();
        return Shadows.shadowOf(activity).getNextStartedActivity();
    }

    private String snackbarText() {
        return ((TextView) activity.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    private String tooManyMessage() {
        return ((TextView) shown(activity, TooManySubmissionsSheet.class).requireView().findViewById(R.id.message)).getText().toString();
    }

    @Test
    public void signInFromSubmitRegistersTheUserAndGoesOnThenSignOut() {
        GoogleSignIn.setLocalAccount("user-1", "user@example.com", "Test User", "token-1");
        openCreator();
        Shadows.shadowOf(activity).receiveResult(startSignIn(), Activity.RESULT_OK, new Intent());

        assertTrue(await(() -> shown(activity, SubmittingStyleSheet.class) != null));
        assertTrue(feed.server.isUser("user-1"));
        assertTrue(activity.getFeedViewModel().isSignedIn());
        View sheet = shown(activity, SubmittingStyleSheet.class).requireView();
        assertFalse(sheet.findViewById(R.id.done_btn).isShown() || sheet.findViewById(R.id.loading_view).isShown());
        ((EditText) sheet.findViewById(R.id.input)).setText("abcdefghijklmnopqrstuvwxyz");
        assertEquals("26/25", ((TextView) sheet.findViewById(com.google.android.material.R.id.textinput_counter)).getText().toString());

        shown(activity, SubmittingStyleSheet.class).dismiss();
        menu(R.id.menu_sign_out);
        assertFalse(activity.getFeedViewModel().isSignedIn());
        assertEquals(activity.getString(R.string.sign_out_success_message), snackbarText());
    }

    @Test
    public void cancelledSignInLeavesTheUserSignedOut() {
        GoogleSignIn.setLocalAccount("user-1", "user@example.com", "Test User", "token-1");
        openCreator();
        Shadows.shadowOf(activity).receiveResult(startSignIn(), Activity.RESULT_CANCELED, null);
        idle();

        assertFalse(activity.getFeedViewModel().isSignedIn());
        assertNotNull(shown(activity, StyleSignInSheet.class));
        assertNull(shown(activity, SubmittingStyleSheet.class));
    }

    @Test
    public void signInWithoutAnIdTokenFailsAndOffersRetry() {
        GoogleSignIn.setLocalAccount("user-1", "user@example.com", "Test User", null);
        openCreator();
        Shadows.shadowOf(activity).receiveResult(startSignIn(), Activity.RESULT_OK, new Intent());
        idle();

        assertEquals(activity.getString(R.string.sign_in_failed), snackbarText());
        assertFalse(feed.server.isUser("user-1"));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        idle();
        assertNotNull(shown(activity, StyleSignInSheet.class));
    }

    @Test
    public void submittedStyleOpensAndIsListedBackAndTheNextSubmitMustWait() {
        StyleFeedTestSupport.signedInBefore();
        openCreator(UNIQUE);
        submit("Mine");
        assertTrue(await(() -> feed.server.styleCount() == 1));

        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("Mine", ((TextView) shown(activity, StyleSelectionSheet.class).requireView().findViewById(R.id.style_name)).getText().toString());

        activity.binding.bottomNav.getChildAt(1).performClick();
        assertTrue(await(() -> names(activity).contains("Mine")));

        submit("Again");
        // 200 s must pass between submissions: 4 minutes to wait, 3 if this test ran slow
        assertTrue(tooManyMessage().matches(activity.getString(R.string.submitted_too_many_styles_message, 9).replace("9", "[34]")));
        assertEquals(1, feed.server.styleCount());
    }

    @Test
    public void styleTooCloseToTheDefaultIsNotSent() {
        StyleFeedTestSupport.signedInBefore();
        openCreator("slider_type", "wave");
        View sheet = submit("Plain").requireView();

        assertEquals(View.VISIBLE, sheet.findViewById(R.id.title_style_not_unique).getVisibility());
        assertEquals(0, feed.server.styleCount());
    }

    @Test
    public void seventhSubmissionOfTheDayIsRefused() {
        StyleFeedTestSupport.signedInBefore();
        RuntimeEnvironment.getApplication().getSharedPreferences("com.example.volumepanem.private_prefs", Context.MODE_PRIVATE).edit()
                .putString("style_feed_last_submission_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()))
                .putInt("style_feed_submissions_today", 6).commit();
        openCreator(UNIQUE);
        submit("Seventh");

        assertEquals(activity.getString(R.string.submitted_too_many_styles_today_message), tooManyMessage());
        assertEquals(0, feed.server.styleCount());
    }
}
