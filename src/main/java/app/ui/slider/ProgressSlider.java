/*
 * Draws a slider with a rounded track, a thumb that grows from the track's left edge to the
 * progress position, an optional centered label, evenly spaced point markers and an optional icon
 * at the thumb's end. onSizeChanged stores the size and runs updateBounds, which lays out the
 * track and then the thumb. setProgress clamps to 0..1 and moves the thumb. Pressing the thumb
 * fades the points in and moves progress with the finger; releasing fades them out and animates
 * progress back to 0. onDraw records each point's x position, which onTouchEvent uses to report
 * through DragListener.
 */
package app.ui.slider;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;

import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import kotlin.text.StringsKt;

public class ProgressSlider extends View {
  public final Paint paintBackground;
  public final Paint paintThumb;
  public final Paint paintMainText;
  public final Paint paintPoint;
  public Drawable thumbDrawable;


  public final RectF rectBackground;
  public final RectF rectThumb;
  public final int thumbDrawableSize;
  /**
   * Fraction of the content width reached by the thumb, kept in 0..1 by setProgress.
   */
  public float progress;
  public float sliderWidth;
  public float sliderHeight;
  public float cornerRadius;
  public float pointSize;
  /**
   * Index of the point last reported to the listener, or -1 for none; it is reset to -1 on each
   * release or cancel.
   */
  public int previousSelectedPoint;
  public int numPoints;
  /**
   * Filled in onDraw with each point's x position in pixels. It must hold at least numPoints
   * entries, which setNumPoints ensures; onTouchEvent treats entries of 0 as not yet drawn.
   */
  public int[] pointXCoords;
  public float centerY;
  public String mainText;
  /**
   * True from a press on the thumb until its release; only the thumb color setters read it.
   */
  public boolean draggingThumb;
  public ValueAnimator animator;
  public DragListener dragToPointListener;
  public int thumbSelectedColor;
  public int thumbUnselectedColor;
  public int thumbIconSelectedColor;
  public int thumbIconUnselectedColor;

  /**
   * Drag callbacks; point indices come from pointXCoords, and -1 means the thumb moved back left
   * of every point.
   */
  public interface DragListener {
    void onDragStart();
    void onPointDragged(int pointIndex);
    void onDragEnd();
    void onPointReleased(int pointIndex);
  }

  public ProgressSlider(Context context) {
    this(context, null);
  }

  public ProgressSlider(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ProgressSlider(Context context, AttributeSet attrs, int defStyle) {
    this(context, attrs, defStyle, 0);
  }

  public ProgressSlider(Context context, AttributeSet attrs, int defStyle, int defStyleRes) {
    super(context, attrs, defStyle, defStyleRes);

    paintBackground = new Paint();
    paintBackground.setStyle(Paint.Style.FILL);
    paintBackground.setAntiAlias(true);
    paintBackground.setColor(Color.BLACK);

    paintThumb = new Paint();
    paintThumb.setStyle(Paint.Style.FILL);
    paintThumb.setAntiAlias(true);
    paintThumb.setColor(Color.GRAY);

    paintMainText = new Paint();
    paintMainText.setStyle(Paint.Style.FILL);
    paintMainText.setAntiAlias(true);
    paintMainText.setColor(Color.WHITE);
    paintMainText.setTextSize(
        TypedValue
            .applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                14,
                getResources().getDisplayMetrics()));
    paintMainText.setTextAlign(Paint.Align.CENTER);

    paintPoint = new Paint();
    paintPoint.setStyle(Paint.Style.FILL);
    paintPoint.setAntiAlias(true);
    paintPoint.setColor(Color.WHITE);
    // Points start fully transparent and only appear through the fade that runs while the thumb is
    // pressed.
    paintPoint.setAlpha(0);

    rectBackground = new RectF();
    rectThumb = new RectF();
    thumbDrawableSize = (int) MathKt.roundToInt(
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 22, context.getResources().getDisplayMetrics()));
    progress = 0;
    cornerRadius = 300;
    pointSize = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        3,
        context.getResources().getDisplayMetrics());
    previousSelectedPoint = -1;
    numPoints = 4;
    pointXCoords = new int[0];
    thumbSelectedColor = Color.WHITE;
    thumbUnselectedColor = Color.GRAY;
    thumbIconSelectedColor = Color.WHITE;
    thumbIconUnselectedColor = Color.GRAY;

    setWillNotDraw(false);
  }

  /**
   * Lays out the track as the view minus its padding, gives the thumb the same left, top and
   * bottom, and puts centerY halfway down. It needs sliderWidth and sliderHeight to be current,
   * which is why onSizeChanged calls it.
   */
  public void updateBounds() {
    float l = getPaddingLeft();
    float t = getPaddingTop();
    float r = getPaddingRight();
    float b = getPaddingBottom();

    rectBackground.left = l;
    rectBackground.top = t;
    rectBackground.right = sliderWidth - r;
    rectBackground.bottom = sliderHeight - b;

    rectThumb.left = l;
    rectThumb.top = t;
    rectThumb.bottom = rectBackground.bottom;

    centerY = rectBackground.bottom - (rectBackground.bottom - rectBackground.top) / 2;

    updateThumbPosition();
  }

  /**
   * Puts the thumb's right edge at the left padding plus progress times the content width, but
   * never less than one thumb height from its left edge. For example, with no padding, width 400,
   * height 60 and progress 0.1, x 40 becomes 60.
   */
  public void updateThumbPosition() {
    int leftPadding = getPaddingLeft();
    int rightPadding = getPaddingRight();

    int height = (int) (rectThumb.bottom - rectThumb.top);
    int padding = height / 2;

    float xPos = leftPadding + (sliderWidth - leftPadding - rightPadding) * progress;
    if (xPos - rectThumb.left < height) {
      xPos = rectThumb.left + height;
    }
    rectThumb.right = xPos;
    int iconPadding = thumbDrawableSize / 2;
    // The icon is centered in the rightmost height-by-height square of the thumb, with a side of
    // thumbDrawableSize rounded down to an even number.
    if (thumbDrawable != null) {
      thumbDrawable.setBounds(
          ((int) xPos - padding) - iconPadding,
          ((int) rectThumb.top + padding) - iconPadding,
          ((int) xPos - padding) + iconPadding,
          ((int) rectThumb.bottom - padding) + iconPadding
      );
    }
  }

  /**
   * onTouchEvent calls this on press and deselectThumb on release or cancel.
   */
  public void selectThumb() {
    paintThumb.setColor(thumbSelectedColor);
  }

  public void deselectThumb() {
    paintThumb.setColor(thumbUnselectedColor);
  }

  /**
   * Cancels any running animation so that only one FractionUpdateListener writes the alphas and
   * progress. The new animation runs from 0 to 1 over 300 ms with linear timing, starting from the
   * current progress.
   */
  public void animateThumb(boolean selected) {
    if (animator != null) {
      animator.cancel();
    }

    final float startProgress = progress;

    animator = ValueAnimator.ofFloat(0f, 1f);
    animator.setDuration(300);
    animator.setInterpolator(new LinearInterpolator());
    animator.addUpdateListener(
        new FractionUpdateListener(
            animator,
            this,
            selected,
            startProgress
        )
    );
    animator.start();
  }

  public void drawThumb(Canvas canvas) {
    canvas.drawRoundRect(rectThumb, cornerRadius, cornerRadius, paintThumb);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        // A press outside the thumb returns false, so the view does not accept the gesture and
        // gets none of its later events.
        if (rectThumb.contains(event.getX(), event.getY())) {
          selectThumb();
          animateThumb(true);
          draggingThumb = true;
          if (thumbDrawable != null) {
            thumbDrawable.setTint(thumbIconSelectedColor);
          }
          if (dragToPointListener != null) {
            dragToPointListener.onDragStart();
          }
        } else {
          return false;
        }
        break;
      }

      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL: {
        deselectThumb();
        animateThumb(false);
        draggingThumb = false;
        // Resetting this makes the loop below report the point under the thumb on ACTION_UP, even
        // if it was already reported during the drag.
        previousSelectedPoint = -1;
        if (thumbDrawable != null) {
          thumbDrawable.setTint(thumbIconUnselectedColor);
        }
        if (dragToPointListener != null) {
          dragToPointListener.onDragEnd();
        }
        break;
      }

      default:
        break;
    }

    // Runs for every handled event, including ACTION_DOWN. Progress is the finger's x within the
    // content width: padding of 20 on each side and width 440 give 400, so x 220 gives 0.5. On
    // ACTION_UP, the release animation started above has already captured the previous progress,
    // and its frames then lower progress from that value.
    float progress = sliderWidth - getPaddingLeft() - getPaddingRight();
    setProgress((event.getX() - getPaddingLeft()) / progress);

    if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
      float thumbRightCoord = rectThumb.right;
      // Walk the points from right to left; the first one left of the thumb's edge is the selected one.
      for (int i = pointXCoords.length - 1; i >= 0; i--) {
        int pointCoord = pointXCoords[i];
        // When even the leftmost point is at or right of the thumb's edge, an existing selection
        // is cleared and reported as -1; if there is no selection, the method returns.
        if (pointCoord != 0 && pointCoord >= thumbRightCoord && i == 0) {
          if (previousSelectedPoint != -1) {
            previousSelectedPoint = -1;
            if (dragToPointListener != null) {
              dragToPointListener.onPointDragged(-1);
            }
          } else {
            return true;
          }
        } else if (pointCoord != 0 && !(pointCoord >= thumbRightCoord)) {
          if (i != previousSelectedPoint) {
            previousSelectedPoint = i;
            if (event.getAction() == MotionEvent.ACTION_MOVE && dragToPointListener != null) {
              dragToPointListener.onPointDragged(i);
            } else if (event.getAction() == MotionEvent.ACTION_UP && dragToPointListener != null) {
              dragToPointListener.onPointReleased(i);
            }
          }
          break;
        }
      }
    }

    return true;
  }

  @Override
  public void onDraw(Canvas canvas) {
    canvas.drawRoundRect(rectBackground, cornerRadius, cornerRadius, paintBackground);

    // Here trackWidth is the track's height. For example, with no padding, a track from 0 to 400
    // of height 40, 4 points and pointSize 6, the spacing is 320 / 3 ≈ 106.7 and the points run
    // from x 57 to about 377.
    float trackWidth = rectBackground.bottom - rectBackground.top;
    float distanceBetweenPoints = (rectBackground.right - rectBackground.left - trackWidth - trackWidth)
        / (numPoints - 1);

    // The label is centered on the full view width, with its baseline placed so the
    // ascent-to-descent span is centered vertically.
    if (mainText != null && !StringsKt.isBlank(mainText)) {
      canvas.drawText(
          mainText,
          (sliderWidth / 2),
          ((sliderHeight / 2) - ((paintMainText.descent() + paintMainText.ascent()) / 2)),
          paintMainText);
    }

    for (int i = 0; i < numPoints; i++) {
      float xCoord = (i * distanceBetweenPoints) + (trackWidth / 2 + trackWidth) - (pointSize / 2) + getPaddingLeft();
      // Truncated to int and stored for the hit test in onTouchEvent.
      pointXCoords[i] = (int) xCoord;
      canvas.drawCircle(xCoord, centerY, pointSize, paintPoint);
    }

    // The thumb is drawn after the label and points so it covers anything beneath it, and the icon
    // is drawn on top of the thumb.
    drawThumb(canvas);

    if (thumbDrawable != null) {
      thumbDrawable.draw(canvas);
    }
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);

    // Width and height are stored first because updateBounds reads them.
    sliderWidth = w;
    sliderHeight = h;
    updateBounds();
  }

  public final float getCenterY() {
    return centerY;
  }

  public final float getCornerRadius() {
    return cornerRadius;
  }

  public final DragListener getDragToPointListener() {
    return dragToPointListener;
  }

  public final float getH() {
    return sliderHeight;
  }

  public final String getMainText() {
    return mainText;
  }

  public final int getNumPoints() {
    return numPoints;
  }

  public final ValueAnimator getOnTouchAnimator() {
    return animator;
  }

  public final Paint getPaintBackground() {
    return paintBackground;
  }

  public final Paint getPaintMainText() {
    return paintMainText;
  }

  public final Paint getPaintPoint() {
    return paintPoint;
  }

  public final Paint getPaintThumb() {
    return paintThumb;
  }

  public final float getPointSize() {
    return pointSize;
  }

  public final int[] getPointXCoords() {
    return pointXCoords;
  }

  public final int getPreviousSelectedPoint() {
    return previousSelectedPoint;
  }

  public final float getProgress() {
    return progress;
  }

  public final RectF getRectBackground() {
    return rectBackground;
  }

  public final RectF getRectThumb() {
    return rectThumb;
  }

  public final Drawable getThumbDrawable() {
    return thumbDrawable;
  }

  public final int getThumbDrawableSize() {
    return thumbDrawableSize;
  }

  public final int getThumbIconSelectedColor() {
    return thumbIconSelectedColor;
  }

  public final int getThumbIconUnselectedColor() {
    return thumbIconUnselectedColor;
  }

  public final int getThumbSelectedColor() {
    return thumbSelectedColor;
  }

  public final int getThumbUnselectedColor() {
    return thumbUnselectedColor;
  }

  public final float getW() {
    return sliderWidth;
  }

  /**
   * Colors the track paint instead of the View background.
   */
  @Override
  public void setBackgroundColor(int color) {
    paintBackground.setColor(color);
    invalidate();
  }

  public final void setCenterY(float centerY) {
    this.centerY = centerY;
  }

  public final void setDragToPointListener(DragListener listener) {
    this.dragToPointListener = listener;
  }

  public final void setDraggingThumb(boolean draggingThumb) {
    this.draggingThumb = draggingThumb;
  }

  public final void setH(float sliderHeight) {
    this.sliderHeight = sliderHeight;
  }

  public final void setOnTouchAnimator(ValueAnimator animator) {
    this.animator = animator;
  }

  public final void setPointSize(float pointSize) {
    this.pointSize = pointSize;
  }

  public final void setPointXCoords(int[] pointXCoords) {
    this.pointXCoords = pointXCoords;
  }

  public final void setPreviousSelectedPoint(int previousSelectedPoint) {
    this.previousSelectedPoint = previousSelectedPoint;
  }

  public final void setW(float sliderWidth) {
    this.sliderWidth = sliderWidth;
  }

  public void setProgress(float p) {
    // For example, 1.3 becomes 1 and -0.2 becomes 0; the thumb is then moved at once.
    this.progress = RangesKt.coerceIn(p, 0, 1);
    updateThumbPosition();
    invalidate();
  }

  public void setMainText(String mainText) {
    this.mainText = mainText;
    invalidate();
  }

  public void setMainTextColor(int color) {
    this.paintMainText.setColor(color);
    invalidate();
  }

  public void setTextSize(float textSize) {
    this.paintMainText.setTextSize(textSize);
    invalidate();
  }

  public void setThumbDrawable(Drawable thumbDrawable) {
    this.thumbDrawable = thumbDrawable;

    // Sets the icon bounds at once so the next draw places it correctly.
    updateThumbPosition();

    invalidate();
  }

  public void setNumPoints(int numPoints) {
    // The new all-zero array makes the touch loop ignore every point until the next onDraw fills
    // in their positions.
    this.pointXCoords = new int[numPoints];
    this.numPoints = numPoints;
    invalidate();
  }

  public void setPointColor(int color) {
    this.paintPoint.setColor(color);
    // setColor also replaces the alpha, so alpha is set back to 0 to keep the points hidden until
    // the next press fades them in.
    this.paintPoint.setAlpha(0);
  }

  /**
   * Sets the thumb's color while it is not pressed.
   * @param unselectedColor The thumb's default color
   */
  public void setThumbUnselectedColor(int unselectedColor) {
    this.thumbUnselectedColor = unselectedColor;
    // Repaints at once only while the thumb is not pressed; otherwise deselectThumb applies the
    // color at the next release.
    if (!draggingThumb) {
      paintThumb.setColor(thumbUnselectedColor);
      invalidate();
    }
  }

  /**
   * Used to set the thumb's color while it is pressed.
   * @param selectedColor The thumb's color while it's clicked/selected
   */
  public void setThumbSelectedColor(int selectedColor) {
    this.thumbSelectedColor = selectedColor;
    // Applied at once only during a drag; otherwise selectThumb applies it at the next press.
    if (draggingThumb) {
      paintThumb.setColor(thumbSelectedColor);
      invalidate();
    }
  }

  public void setThumbIconUnselectedColor(int color) {
    this.thumbIconUnselectedColor = color;
    // Tints the icon at once, since an unpressed thumb shows this color.
    if (thumbDrawable != null) {
      thumbDrawable.setTint(thumbIconUnselectedColor);
    }
  }

  public void setThumbIconSelectedColor(int color) {
    // Takes effect at the next press on the thumb.
    this.thumbIconSelectedColor = color;
  }

  public void setDragListener(DragListener listener) {
    // Uses the same slot as setDragToPointListener; CountDownSlider overrides this method to keep
    // its own forwarder.
    this.dragToPointListener = listener;
  }

  public void setCornerRadius(float cornerRadius) {
    // Corner radius for the track and the thumb; CountDownSlider overrides this method to rebuild
    // its clip path.
    this.cornerRadius = cornerRadius;
    invalidate();
  }
}
