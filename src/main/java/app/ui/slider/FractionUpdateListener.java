/*
 * Per-frame handler for the thumb press and release animation; it cross-fades the slider's label
 * and point markers as the fraction runs from 0 to 1.
 */
package app.ui.slider;

import android.animation.ValueAnimator;

public final class FractionUpdateListener implements ValueAnimator.AnimatorUpdateListener {
  public final ValueAnimator animator;
  public final ProgressSlider slider;
  public final boolean selected;
  public final float startProgress;

  public FractionUpdateListener(ValueAnimator animator, ProgressSlider slider, boolean selected,
      float startProgress) {
    this.animator = animator;
    this.slider = slider;
    this.selected = selected;
    this.startProgress = startProgress;
  }

  @Override
  public final void onAnimationUpdate(ValueAnimator animation) {
    // A fraction of 0.4 gives alpha 102; the fraction is read from the stored animator, not from
    // the callback argument.
    int alpha = (int) (animator.getAnimatedFraction() * 255);

    if (selected) {
      slider.getPaintMainText().setAlpha((255 - alpha));
      slider.getPaintPoint().setAlpha(alpha);
    } else {
      slider.getPaintMainText().setAlpha(alpha);
      slider.getPaintPoint().setAlpha((255 - alpha));
      // Progress falls linearly from its start value to 0; for example, a start of 0.8 at fraction
      // 0.5 gives 0.4.
      slider.setProgress(startProgress - (animator.getAnimatedFraction() * startProgress));
    }

    slider.invalidate();
  }
}
