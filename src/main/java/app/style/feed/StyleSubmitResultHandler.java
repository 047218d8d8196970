/*
 * Turns each outcome of a style submission into UI, either on the submitting sheet or on a
 * follow-up sheet. StyleSubmitter calls the too-soon, daily-limit, not-unique and reset callbacks
 * directly, while StyleSubmitResponseCallback calls reset or success after the server replies.
 * Success plays an animation and schedules DelayedSubmitRunnable, which reads styleName and the
 * submitter from this object. The sheet's binding is read again and null-checked before each use,
 * so every callback must run while the sheet's view exists.
 */
package app.style.feed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.evrelix.volumepanem.R;

import app.style.creator.sheets.SubmittingStyleSheet;
import app.style.creator.sheets.TooManySubmissionsSheet;
import app.ui.binding.TextInputDialogBinding;
import app.common.CollectionUtils;

import java.util.Arrays;
import java.util.Objects;

public final class StyleSubmitResultHandler implements StyleFeedViewModel.SettingsListener {

  public final StyleSubmitter submitter;
  public final String styleName;

  @Override
  public void onTimestampChanged(long timeRemaining) {
    submitter.view.dismiss();
    // Rounds up to whole minutes: 125000 ms gives 125 seconds, 2.08 minutes, and so 3; any
    // positive remainder shows as at least 1.
    int timeInMinutes = (int) (float) Math.ceil((float) timeRemaining / 1000 / 60);
    String message = String.format(
        submitter.activity.getString(R.string.submitted_too_many_styles_message),
        Arrays.copyOf(new Object[]{Integer.valueOf(timeInMinutes)}, 1));
    TooManySubmissionsSheet sheet = new TooManySubmissionsSheet(message);
    sheet.show(submitter.activity.getSupportFragmentManager(), sheet.getTag());
  }

  @Override
  public void onFilterChanged(int totalCount) {
    submitter.view.dismiss();
    String message = submitter.activity.getString(R.string.submitted_too_many_styles_today_message);
    TooManySubmissionsSheet sheet = new TooManySubmissionsSheet(message);
    sheet.show(submitter.activity.getSupportFragmentManager(), sheet.getTag());
  }

  @Override
  public void onQueryChanged(String currentStyleName) {
    SubmittingStyleSheet sheet = submitter.view;
    TextInputDialogBinding binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.title.animateText(sheet.getString(R.string.style_creator_style_submit_success));
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    LottieAnimationView animationView = binding.animationView;
    ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
    Context context = animationView.getContext();
    // The success animation box is sized to 140 dp, against 50 dp in the failure cases.
    layoutParams.width = CollectionUtils.dpToPx(context, 140);
    ViewGroup.LayoutParams layoutParams1 = animationView.getLayoutParams();
    Context context1 = animationView.getContext();
    layoutParams1.height = CollectionUtils.dpToPx(context1, 140);
    animationView.setVisibility(View.VISIBLE);
    animationView.setAnimation(R.raw.lottie_success_pop);
    animationView.playAnimation();
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    // The loading view and done button are hidden, and the sheet stays up until the delayed
    // runnable dismisses it.
    binding.loadingView.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.doneButton.setVisibility(View.GONE);

    // Open the submitted style after a short delay
    (new Handler()).postDelayed(new DelayedSubmitRunnable(this, currentStyleName), 2700L);
  }

  @Override
  public void onSortChanged(int currentCount) {
    SubmittingStyleSheet sheet = submitter.view;
    TextInputDialogBinding binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.title.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.titleStyleNotUnique.setVisibility(View.VISIBLE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.titleStyleNotUniqueReqs.setVisibility(View.VISIBLE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.titleStyleNotUniqueReqs.setText(String.format(sheet.getString(R.string.submit_style_not_unique_reqs),
        Arrays.copyOf(new Object[]{Integer.valueOf(4), Integer.valueOf(currentCount)}, 2)));
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    LottieAnimationView animationView = binding.animationView;
    ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
    Context context = animationView.getContext();
    layoutParams.width = CollectionUtils.dpToPx(context, 50);
    ViewGroup.LayoutParams layoutParams1 = animationView.getLayoutParams();
    Context context1 = animationView.getContext();
    layoutParams1.height = CollectionUtils.dpToPx(context1, 50);
    animationView.setVisibility(View.VISIBLE);
    animationView.setAnimation(R.raw.lottie_failed);
    animationView.playAnimation();
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.loadingView.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    // The done button is the way out, since StyleSubmitter made the sheet non-cancellable.
    binding.doneButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onReset() {
    SubmittingStyleSheet sheet = submitter.view;
    TextInputDialogBinding binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.title.animateText(sheet.getString(R.string.style_creator_style_submit_failed));
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    LottieAnimationView animationView = binding.animationView;
    ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
    Context context = animationView.getContext();
    layoutParams.width = CollectionUtils.dpToPx(context, 50);
    ViewGroup.LayoutParams layoutParams1 = animationView.getLayoutParams();
    Context context1 = animationView.getContext();
    layoutParams1.height = CollectionUtils.dpToPx(context1, 50);
    animationView.setVisibility(View.VISIBLE);
    animationView.setAnimation(R.raw.lottie_failed);
    animationView.playAnimation();
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.loadingView.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.doneButton.setVisibility(View.VISIBLE);
  }

  public StyleSubmitResultHandler(StyleSubmitter submitter, String styleName) {
    this.submitter = submitter;
    this.styleName = styleName;
  }
}
