/*
 * Turns the point slider into a timer picker: releasing the thumb over point i starts a countdown
 * of countDownValues[i] milliseconds. A CountDownTicker then updates the remaining millis, the
 * fraction and the label each second and invalidates the view. Meanwhile onDraw replaces the
 * normal slider with a clipped track, a shrinking fill and the time label. While countingDown is
 * true, touches are refused; the ticker's finish or stopCountDown clears the flag and brings back
 * the normal slider. Outside code sees drag events only through the forwarding listener installed
 * in the constructor.
 */
package app.ui.slider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

public class CountDownSlider extends ProgressSlider {
  public interface CountDownTimerListener {
    void onCountDownTick(long t);
    void onCountDownFinished();
  }

  public final Paint paintCountdownProgress;
  public final Paint paintCountdownText;
  public final RectF rectCountDownProgress;
  public final Rect rectCountDownText;
  public final Path clipPath;
  /**
   * Length in milliseconds of the current run, copied from countDownValues when a point is
   * released.
   */
  public long countDownFrom;
  public long countDownMillisLeft;
  /**
   * Remaining fraction of the run, going from 1 toward 0; it scales the fill width and chooses the
   * label color.
   */
  public float countDownProgressPct;
  public String countDownText;
  public boolean countingDown;
  public CountDownTimerListener countDownTimerListener;
  public CountDownTimer countDownTimer;
  public DragListener externalDragListener;
  /**
   * One duration in milliseconds per slider point, indexed by the point the thumb is released
   * over.
   */
  public long[] countDownValues;

  public CountDownSlider(Context context) {
    this(context, null);
  }

  public CountDownSlider(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public CountDownSlider(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, 0);
  }

  public CountDownSlider(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);

    paintCountdownProgress = new Paint();
    paintCountdownProgress.setStyle(Paint.Style.FILL);
    paintCountdownProgress.setAntiAlias(true);
    paintCountdownProgress.setColor(Color.BLACK);

    paintCountdownText = new Paint();
    paintCountdownText.setStyle(Paint.Style.FILL);
    paintCountdownText.setAntiAlias(true);
    paintCountdownText.setColor(Color.BLACK);
    paintCountdownText.setTextSize(
        TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14,
                getResources().getDisplayMetrics()));
    paintCountdownText.setTextAlign(Paint.Align.CENTER);

    rectCountDownProgress = new RectF();
    rectCountDownText = new Rect();
    clipPath = new Path();
    countDownText = "";
    countDownValues = new long[0];

    // This forwarder takes the base listener slot. setDragListener is overridden to put callers'
    // listeners in externalDragListener, so outside code still gets every drag event while a
    // release also starts a countdown.
    setDragToPointListener(
        new DragListener() {
          @Override
          public void onDragStart() {
            if (getExternalDragListener() != null) {
              getExternalDragListener().onDragStart();
            }
          }

          @Override
          public void onPointDragged(int pointIndex) {
            if (getExternalDragListener() != null) {
              getExternalDragListener().onPointDragged(pointIndex);
            }
          }

          @Override
          public void onDragEnd() {
            if (getExternalDragListener() != null) {
              getExternalDragListener().onDragEnd();
            }
          }

          @Override
          public void onPointReleased(int pointIndex) {
            if (getExternalDragListener() != null) {
              getExternalDragListener().onPointReleased(pointIndex);
            }

            if (pointIndex > getCountDownValues().length) {
              return;
            }

            // The release index is also the index into countDownValues, which is why
            // setCountDownValues sets the point count to the array length.
            long countDownFrom = getCountDownValues()[pointIndex];
            CountDownSlider.this.countDownFrom = countDownFrom;
            countDownMillisLeft = countDownFrom;
            // From here on, onDraw draws countdown mode and onTouchEvent ignores touches until the
            // ticker finishes or stopCountDown runs.
            countingDown = true;

            // Reports the full duration at once, before the ticker's first onTick arrives.
            if (countDownTimerListener != null) {
              countDownTimerListener.onCountDownTick(countDownFrom);
            }

            // Cancelling the old timer first keeps a single ticker writing into this view's
            // countdown fields.
            if (countDownTimer != null) {
              countDownTimer.cancel();
            }
            // The total and the duration are both the chosen value; the ticker divides the
            // remaining millis by the total to get the fraction, and it ticks every 1000 ms.
            countDownTimer = new CountDownTicker(CountDownSlider.this, countDownFrom, countDownFrom, 1000);
            countDownTimer.start();
          }
        }
    );
  }

  public void drawCountDownProgress(Canvas canvas) {
    canvas.drawRect(rectCountDownProgress, paintCountdownProgress);
  }

  /**
   * Cancelling a CountDownTimer does not call its onFinish, so the countdown listener is not told
   * here; the redraw returns the view to normal slider drawing.
   */
  public void stopCountDown() {
    countingDown = false;
    if (countDownTimer != null) {
      countDownTimer.cancel();
    }

    invalidate();
  }

  /**
   * Sizes the fill from the track's left edge in proportion to the time left. For example, a track
   * from 0 to 400 with 0.25 left gives a fill ending at 100. Outside countdown mode it returns
   * early and leaves the rectangle unchanged.
   */
  public void updateProgressRect() {
    if (!countingDown) return;

    float sliderWidth = rectBackground.right - rectBackground.left;

    rectCountDownProgress.left = rectBackground.left;
    rectCountDownProgress.right = rectBackground.left + sliderWidth * countDownProgressPct;

    // When the fill covers more than half the track, the label is drawn over the fill and takes
    // the thumb icon's selected color; otherwise it sits on the bare track in the main text color.
    if (countDownProgressPct > 0.5f) {
      paintCountdownText.setColor(getThumbIconSelectedColor());
    } else {
      paintCountdownText.setColor(getPaintMainText().getColor());
    }
  }

  /**
   * After the base class recomputes the track, the fill gets the same top and bottom, and the clip
   * path is rebuilt to fit the new rounded track.
   */
  @Override
  public void updateBounds() {
    super.updateBounds();

    rectCountDownProgress.top = rectBackground.top;
    rectCountDownProgress.bottom = rectBackground.bottom;

    updateProgressRect();
    updateClipPath();
  }

  public final Path getClipPath() {
    return clipPath;
  }

  public final long getCountDownFrom() {
    return countDownFrom;
  }

  public final long getCountDownMillisLeft() {
    return countDownMillisLeft;
  }

  public final float getCountDownProgressPct() {
    return countDownProgressPct;
  }

  public final String getCountDownText() {
    return countDownText;
  }

  public final CountDownTimer getCountDownTimer() {
    return countDownTimer;
  }

  public final CountDownTimerListener getCountDownTimerListener() {
    return countDownTimerListener;
  }

  public final long[] getCountDownValues() {
    return countDownValues;
  }

  public final DragListener getExternalDragListener() {
    return externalDragListener;
  }

  public final Paint getPaintCountdownProgress() {
    return paintCountdownProgress;
  }

  public final Paint getPaintCountdownText() {
    return paintCountdownText;
  }

  public final RectF getRectCountDownProgress() {
    return rectCountDownProgress;
  }

  public final Rect getRectCountDownText() {
    return rectCountDownText;
  }

  @Override
  public void onDraw(Canvas canvas) {
    if (!countingDown) {
      super.onDraw(canvas);
      return;
    }

    // The clip keeps the square-cornered fill inside the rounded track; restoreToCount below
    // removes it again.
    int saveCount = canvas.save();
    canvas.clipPath(clipPath);

    canvas.drawRoundRect(rectBackground, cornerRadius, cornerRadius, paintBackground);
    drawCountDownProgress(canvas);

    // Baseline that centers the text vertically in the view: half the height minus the midpoint of
    // the main text paint's ascent and descent.
    float yPos = (getH() / 2) - ((getPaintMainText().descent() + getPaintMainText().ascent()) / 2);

    // With more than half left, the label is centered in the fill: a fill from 0 to 300 gives x
    // 150. Otherwise it is centered in the bare track to the right of the fill: a fill ending at
    // 100 on a track ending at 400 gives x 250. Both cases subtract half the left offset of the
    // text bounds that CountDownTicker measured.
    if (countDownProgressPct > 0.5f) {
      float sliderWidth = rectCountDownProgress.right - rectCountDownProgress.left;
      canvas.drawText(
          countDownText,
          (rectBackground.left + (sliderWidth / 2) - (rectCountDownText.left / 2)),
          yPos,
          paintCountdownText);
    } else {
      canvas.drawText(
          countDownText,
          (rectBackground.right - rectCountDownProgress.right) / 2 + rectCountDownProgress.right - (rectCountDownText.left / 2),
          yPos,
          paintCountdownText);
    }
    canvas.restoreToCount(saveCount);
  }

  /**
   * Returning false while counting means the view does not accept ACTION_DOWN, so the rest of that
   * gesture goes elsewhere and no new run can start.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (countingDown) {
      return false;
    } else {
      return super.onTouchEvent(event);
    }
  }

  /**
   * Rebuilt from the track and the corner radius whenever either one changes, because onDraw clips
   * to this path.
   */
  public void updateClipPath() {
    clipPath.reset();
    clipPath.addRoundRect(rectBackground, (float) getCornerRadius(), (float) getCornerRadius(), Path.Direction.CW);
  }

  @Override
  public void setCornerRadius(float cornerRadius) {
    super.setCornerRadius(cornerRadius);

    updateClipPath();
  }

  /**
   * The countdown fill uses the thumb's pressed color.
   */
  @Override
  public void setThumbSelectedColor(int selectedColor) {
    super.setThumbSelectedColor(selectedColor);

    paintCountdownProgress.setColor(selectedColor);
  }

  public final void setCountDownFrom(long countDownFrom) {
    this.countDownFrom = countDownFrom;
  }

  public final void setCountDownMillisLeft(long countDownMillisLeft) {
    this.countDownMillisLeft = countDownMillisLeft;
  }

  public final void setCountDownProgressPct(float countDownProgressPct) {
    this.countDownProgressPct = countDownProgressPct;
  }

  public final void setCountDownText(String countDownText) {
    this.countDownText = countDownText;
  }

  public final void setCountDownTimer(CountDownTimer countDownTimer) {
    this.countDownTimer = countDownTimer;
  }

  public final void setCountDownTimerListener(CountDownTimerListener listener) {
    this.countDownTimerListener = listener;
  }

  public final void setCountingDown(boolean countingDown) {
    this.countingDown = countingDown;
  }

  public final void setExternalDragListener(DragListener listener) {
    this.externalDragListener = listener;
  }

  /**
   * Creates one slider point per value and reallocates the point coordinates in the base class;
   * values must not be null.
   */
  public void setCountDownValues(long[] values) {
    this.countDownValues = values;
    setNumPoints(values.length);
    invalidate();
  }

  /**
   * Has the same effect as setCountDownTimerListener.
   */
  public void setCountDownListener(CountDownTimerListener listener) {
    this.countDownTimerListener = listener;
  }

  /**
   * Callers' listeners go to externalDragListener instead of replacing the internal forwarder that
   * starts countdowns.
   */
  @Override
  public void setDragListener(DragListener listener) {
    this.externalDragListener = listener;
  }
}
