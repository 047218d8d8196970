package com.evrelix.volumepanem.app.ui.stylecreator;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import app.listitem.holder.ListItemDataStyle;
import app.listitem.holder.StyleFeedAdapter;
import app.model.style.CustomStyleData;
import app.model.style.server.StyleFeedServer;
import app.ui.panel.holder.StyleFeedFragment;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Shared setup of the style feed tests: the feed server stand-in on 127.0.0.1, the creator opened on it, bounded waits. */
final class StyleFeedTestSupport {
    private StyleFeedTestSupport() {
    }

    /** The feed server on a free loopback port, the app pointed at it; stopped (and any sign-in undone) after the test. */
    static final class FeedServer extends ExternalResource {
        StyleFeedServer server;

        @Override
        protected void before() throws IOException {
            server = new StyleFeedServer(0);
            server.start();
            PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                    .putString("style_feed_base_url", server.getBaseUrl()).commit();
        }

        @Override
        protected void after() {
            server.stop();
            GoogleSignIn.setLocalAccount(null, null, null, null);
        }
    }

    /** The account that signed in with Google on an earlier visit; the activity's silent sign-in finds it. */
    static void signedInBefore() {
        GoogleSignIn.setLocalAccount("user-1", "user@example.com", "Test User", "token-1");
        GoogleSignIn.getSignedInAccountFromIntent(new Intent());
    }

    /** The default custom style with these JSON fields changed (key, value, key, value...). */
    static JsonObject style(String... keyValues) {
        Context context = RuntimeEnvironment.getApplication();
        JsonObject style = JsonParser.parseString(new Gson().toJson(CustomStyleData.defaultStyle(context))).getAsJsonObject();
        for (int i = 0; i < keyValues.length; i += 2) style.addProperty(keyValues[i], keyValues[i + 1]);
        return style;
    }

    /** Opens the style feed, or with a shared style link, the activity as that link does. */
    static StyleCreatorActivity openFeed(Uri link) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StyleCreatorActivity.class).setData(link);
        if (link == null) intent.putExtra("extra_frag_tag", "style_feed");
        StyleCreatorActivity activity = Robolectric.buildActivity(StyleCreatorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds (the feed's callbacks come back on it), for up to 5 s. */
    static boolean await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }

    /** The feed's list, laid out, then laid out again after what that layout posted (the next page's load) has run. */
    static RecyclerView feedList(StyleCreatorActivity activity) {
        RecyclerView list = ((StyleFeedFragment) activity.getSupportFragmentManager().findFragmentByTag("style_feed")).binding.recyclerView;
        for (int pass = 0; pass < 2; pass++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1200);
            if (pass == 0) idle();
        }
        return list;
    }

    /**
     * The names of the styles the feed lists, in order; none while a page loads (a short feed asks for its next, empty
     * page once laid out, and a sort or filter chosen meanwhile would be dropped: StyleFeedViewModel.loadFeed).
     */
    static List<String> names(StyleCreatorActivity activity) {
        List<String> names = new ArrayList<>();
        for (ListItemDataStyle item : ((StyleFeedAdapter) feedList(activity).getAdapter()).items) {
            if (item.viewType == 3 || activity.getFeedViewModel().getLoading()) return new ArrayList<>();
            if (item.viewType == 1) names.add(item.customStyleListItemData.styleResponse.name);
        }
        return names;
    }

    /** The feed's row at this adapter position, scrolled into view. */
    static View row(StyleCreatorActivity activity, int position) {
        feedList(activity).scrollToPosition(position);
        return feedList(activity).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The shown fragment (sheet) of this type, or null. */
    static <T extends Fragment> T shown(StyleCreatorActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }
}
