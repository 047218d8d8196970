/*
 * Runs one countdown for a CountDownSlider. Each tick writes the remaining millis, the remaining
 * fraction and an HH:MM:SS label into the slider, measures the label, resizes the fill and
 * redraws. On finish it ends countdown mode and notifies the slider's listener.
 */
package app.ui.slider;

import android.os.CountDownTimer;

import java.util.concurrent.TimeUnit;

public final class CountDownTicker extends CountDownTimer {
  public final CountDownSlider owner;
  public final long totalMillis;

  public CountDownTicker(CountDownSlider owner, long totalMillis,
      long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.owner = owner;
    this.totalMillis = totalMillis;
  }

  @Override
  public void onFinish() {
    owner.setCountingDown(false);
    owner.invalidate();

    CountDownSlider.CountDownTimerListener timerListener = owner.getCountDownTimerListener();
    if (timerListener != null) {
      timerListener.onCountDownFinished();
    }
  }

  @Override
  public void onTick(long millis) {
    owner.setCountDownMillisLeft(millis);
    // Remaining fraction; for example, 30,000 ms left of 60,000 gives 0.5.
    owner.setCountDownProgressPct(
        ((float) owner.getCountDownMillisLeft() / totalMillis));
    float countDownProgressPct = owner.getCountDownProgressPct();
    String.valueOf(countDownProgressPct);
    // For example, 3,725,000 ms gives hours 1, minutes 62 % 60 = 2 and seconds 3,725 % 60 = 5, so
    // the label is "01:02:05".
    owner.setCountDownText(
        String.format(
            "%02d:%02d:%02d",
            TimeUnit.MILLISECONDS.toHours(owner.getCountDownMillisLeft()) % 60,
            TimeUnit.MILLISECONDS.toMinutes(owner.getCountDownMillisLeft()) % 60,
            TimeUnit.MILLISECONDS.toSeconds(owner.getCountDownMillisLeft()) % 60));
    // The measured bounds feed the horizontal text offset in onDraw.
    owner.getPaintCountdownText().getTextBounds(owner.getCountDownText(), 0, owner.getCountDownText().length(), owner.getRectCountDownText());
    owner.updateProgressRect();
    owner.invalidate();
  }
}
