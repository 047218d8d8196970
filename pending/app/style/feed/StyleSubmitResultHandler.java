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
import app.util.Outlines;

import java.util.Arrays;
import java.util.Objects;

public final class StyleSubmitResultHandler implements StyleFeedViewModel.SettingsListener {

  public final StyleSubmitter submitter;
  public final String styleName;

  @Override
  public void onTimestampChanged(long timeRemaining) {
    submitter.view.V();
    int timeInMinutes = (int) (float) Math.ceil((float) timeRemaining / 1000 / 60);
    String message = String.format(
        submitter.activity.getString(R.string.submitted_too_many_styles_message),
        Arrays.copyOf(new Object[]{Integer.valueOf(timeInMinutes)}, 1));
    TooManySubmissionsSheet sheet = new TooManySubmissionsSheet(message);
    sheet.a(submitter.activity.k(), sheet.N);
  }

  @Override
  public void onFilterChanged(int totalCount) {
    submitter.view.V();
    String message = submitter.activity.getString(R.string.submitted_too_many_styles_today_message);
    TooManySubmissionsSheet sheet = new TooManySubmissionsSheet(message);
    sheet.a(submitter.activity.k(), sheet.N);
  }

  @Override
  public void onQueryChanged(String currentStyleName) {
    SubmittingStyleSheet sheet = submitter.view;
    TextInputDialogBinding binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.title.setTitle(sheet.c(R.string.style_creator_style_submit_success));
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    LottieAnimationView animationView = binding.animationView;
    ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
    Context context = animationView.getContext();
    layoutParams.width = Outlines.dpToPx(context, "context", 140, context);
    ViewGroup.LayoutParams layoutParams1 = animationView.getLayoutParams();
    Context context1 = animationView.getContext();
    layoutParams1.height = Outlines.dpToPx(context1, "context", 140, context1);
    animationView.setVisibility(View.VISIBLE);
    animationView.setAnimation(R.raw.lottie_success_pop);
    animationView.g();
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.progressBar.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.actionButton.setVisibility(View.GONE);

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
    binding.notUniqueHeader.setVisibility(View.VISIBLE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.notUniqueInfo.setVisibility(View.VISIBLE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.notUniqueInfo.setText(String.format(sheet.c(R.string.submit_style_not_unique_reqs),
        Arrays.copyOf(new Object[]{Integer.valueOf(4), Integer.valueOf(currentCount)}, 2)));
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    LottieAnimationView animationView = binding.animationView;
    ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
    Context context = animationView.getContext();
    layoutParams.width = Outlines.dpToPx(context, "context", 50, context);
    ViewGroup.LayoutParams layoutParams1 = animationView.getLayoutParams();
    Context context1 = animationView.getContext();
    layoutParams1.height = Outlines.dpToPx(context1, "context", 50, context1);
    animationView.setVisibility(View.VISIBLE);
    animationView.setAnimation(R.raw.lottie_failed);
    animationView.g();
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.progressBar.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.actionButton.setVisibility(View.VISIBLE);
  }

  @Override
  public void onReset() {
    SubmittingStyleSheet sheet = submitter.view;
    TextInputDialogBinding binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.title.setTitle(sheet.c(R.string.style_creator_style_submit_failed));
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    LottieAnimationView animationView = binding.animationView;
    ViewGroup.LayoutParams layoutParams = animationView.getLayoutParams();
    Context context = animationView.getContext();
    layoutParams.width = Outlines.dpToPx(context, "context", 50, context);
    ViewGroup.LayoutParams layoutParams1 = animationView.getLayoutParams();
    Context context1 = animationView.getContext();
    layoutParams1.height = Outlines.dpToPx(context1, "context", 50, context1);
    animationView.setVisibility(View.VISIBLE);
    animationView.setAnimation(R.raw.lottie_failed);
    animationView.g();
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.progressBar.setVisibility(View.GONE);
    binding = sheet.binding;
    Objects.requireNonNull(binding);
    binding.actionButton.setVisibility(View.VISIBLE);
  }

  public StyleSubmitResultHandler(StyleSubmitter submitter, String styleName) {
    this.submitter = submitter;
    this.styleName = styleName;
  }
}
