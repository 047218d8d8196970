/*
 * Handles the server reply to a style submission. A transport failure is logged, and it and a
 * non-2xx reply both reset the submitting UI. On success it records the submission time and raises
 * the per-day counter that StyleSubmitter checks before the next submission. It then passes the
 * returned style id to onQueryChanged, or resets when the id is missing or blank.
 */
package app.style.feed;

import android.content.SharedPreferences;

import app.api.response.SubmitStyleResponse;
import app.permission3.ErrorLogger;
import app.prefs.PreferenceStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StyleSubmitResponseCallback implements Callback<SubmitStyleResponse> {

  public final StyleFeedViewModel viewModel;
  public final StyleFeedViewModel.SettingsListener callback;
  public final SharedPreferences preferences;

  @Override
  public void onFailure(Call<SubmitStyleResponse> call, Throwable t) {
    ErrorLogger.logThrowable(t);
    callback.onReset();
  }

  @Override
  public void onResponse(Call<SubmitStyleResponse> call, Response<SubmitStyleResponse> response) {
    if (!response.isSuccessful()) {
      new Exception("Submitting style received response but was unsuccessful");
      callback.onReset();
    } else {
      // This timestamp feeds StyleSubmitter's minimum-interval check.
      preferences.edit().putLong("last_submission_time", System.currentTimeMillis()).apply();
      PreferenceStore prefStore = viewModel.filterStore;
      Objects.requireNonNull(prefStore);
      Date now = new Date();
      SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
      String today = dateFormat.format(now);
      // Dates are compared as yyyy-MM-dd strings in the default time zone; the empty default never
      // matches, so a first submission starts a new day.
      boolean sameDay = Intrinsics.areEqual((Object) today, (Object) prefStore.prefs.getString("style_feed_last_submission_date", ""));
      SharedPreferences.Editor editor;
      // Count today's submissions, restarting the count on a new day
      if (sameDay) {
        // For example, a stored count of 3 with today's date becomes 4; with an older date, the
        // date is rewritten and the count restarts at 1.
        editor = prefStore.prefs.edit().putInt("style_feed_submissions_today",
            prefStore.prefs.getInt("style_feed_submissions_today", 0) + 1);
      } else {
        prefStore.prefs.edit().putString("style_feed_last_submission_date", today).apply();
        editor = prefStore.prefs.edit().putInt("style_feed_submissions_today", 1);
      }

      editor.apply();
      SubmitStyleResponse body = response.body();
      String styleId = body != null ? body.styleId : null;
      // Counting has already been saved by this point, so a reply without an id still counts
      // toward the daily limit.
      if (styleId == null || StringsKt.isBlank(styleId)) {
        new Exception("Returned styleId from submit was empty");
        callback.onReset();
        return;
      }

      callback.onQueryChanged(styleId);
    }
  }

  public StyleSubmitResponseCallback(StyleFeedViewModel viewModel,
      StyleFeedViewModel.SettingsListener callback, SharedPreferences preferences) {
    this.viewModel = viewModel;
    this.callback = callback;
    this.preferences = preferences;
  }
}
