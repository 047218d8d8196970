/*
 * Runs when the user submits a style name from the submitting sheet. It first switches the sheet
 * to its progress layout, then checks the limits in order and reports the first one that fails to
 * a StyleSubmitResultHandler. The limits are at least 200000 ms since the last submission, fewer
 * than 6 submissions today, a signed-in account with an id token, and at least 4 fields changed
 * from the settings map. Only when all of them pass is the style sent to the server, with
 * StyleSubmitResponseCallback handling the reply.
 */
package app.style.feed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.evrelix.volumepanem.R;
import com.evrelix.volumepanem.app.ui.stylecreator.StyleCreatorActivity;

import app.model.style.CustomStyleData;
import app.model.style.StyleApiClient;
import app.prefs.PreferenceStore;
import app.style.creator.sheets.SubmittingStyleSheet;
import app.ui.binding.TextInputDialogBinding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class StyleSubmitter implements SubmittingStyleSheet.SubmitListener {

  public final SubmittingStyleSheet view;
  public final StyleCreatorActivity activity;

  @Override
  public void onCancel() {
    this.view.dismiss();
  }

  @Override
  public void onSubmit(String styleName) {
    SubmittingStyleSheet sheet = this.view;
    TextInputDialogBinding binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.inputLayout.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.titleStyleNotUnique.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.submitButton.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.animationHolder.setVisibility(View.VISIBLE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.title.animateText(sheet.getString(R.string.style_creator_style_submitting));
    // The sheet cannot be cancelled while a request is pending; the done button or the result
    // sheets end it.
    this.view.setCancelable(false);

    StyleFeedViewModel viewModel = this.activity.getFeedViewModel();
    CustomStyleData source = this.activity.panel.getCustomStyleData();
    Context context = this.activity;
    StyleFeedViewModel.SettingsListener callback = new StyleSubmitResultHandler(this, styleName);
    Objects.requireNonNull(viewModel);
    SharedPreferences prefs = context.getSharedPreferences("com.example.volumepanem.private_prefs", 0);
    // A missing timestamp defaults to 0, so a first submission is far past the interval; a
    // submission 50000 ms after the last one reports 150000 ms remaining.
    long lastSubmissionTimeDiff = System.currentTimeMillis() - prefs.getLong("last_submission_time", 0L);
    long minSubmissionInterval = 200000;
    if (lastSubmissionTimeDiff < minSubmissionInterval) {
      callback.onTimestampChanged(minSubmissionInterval - lastSubmissionTimeDiff);
    } else {
      PreferenceStore prefStore = viewModel.filterStore;
      Objects.requireNonNull(prefStore);
      boolean sameDay = Intrinsics.areEqual((Object) new SimpleDateFormat("yyyy-MM-dd").format(new Date()),
          (Object) prefStore.prefs.getString("style_feed_last_submission_date", ""));
      // A count saved on an earlier day is treated as 0.
      int totalNumToday = sameDay ? prefStore.prefs.getInt("style_feed_submissions_today", 0)
          : 0;
      if (totalNumToday >= 6) {
        callback.onFilterChanged(6);
      } else {
        viewModel.refreshIfStale();
        GoogleSignInAccount account = (GoogleSignInAccount) viewModel.getAccountLive().getValue();
        String idToken = account != null ? account.getIdToken() : null;
        if (idToken == null) {
          new Exception("signInIdToken when trying to submit style");
          callback.onReset();
        } else {
          Map settings = viewModel.settingsMap;
          Objects.requireNonNull(settings);
          // Counts the fields that differ from the settings map; with 3 changed, onSortChanged(3)
          // is called and nothing is sent.
          int uniqueCount = source.getChangedFields(settings).size();
          if (uniqueCount < 4) {
            callback.onSortChanged(uniqueCount);
          } else {
            CustomStyleData feedSource = viewModel.feedSource;
            Objects.requireNonNull(feedSource);
            source.applyDefaults(context, feedSource);
            StyleApiClient.StyleDataRequest request = new StyleApiClient.StyleDataRequest(idToken, styleName, source);
            // enqueue returns at once, and the response callback runs later.
            viewModel.feedApi.submitStyle(request).enqueue(new StyleSubmitResponseCallback(viewModel, callback, prefs));
          }
        }
      }
    }
  }

  public StyleSubmitter(StyleCreatorActivity activity, SubmittingStyleSheet view) {
    this.activity = activity;
    this.view = view;
  }
}
