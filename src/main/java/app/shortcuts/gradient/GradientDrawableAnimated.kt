/*
 * A GradientDrawable that animates the gradient described by a GradientData. PULSE makes a radial
 * gradient's radius grow and shrink. REFLECT blends each color toward the color before it.
 * setConfig, applyUpdate, setIsSingleLine and refresh all end in restartAnimation. That method
 * applies the colors, picks a linear or radial type, cancels the old animator and starts a new one
 * for these two types. Each animation frame runs updateCallback so the host can redraw.
 * setAnimating stops the animator or rebuilds it.
 */
package app.shortcuts.gradient

import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.view.animation.AccelerateDecelerateInterpolator
import app.panel.style.ColorData
import app.panel.style.PanelStyleManager.FillType as ColorType
import app.panel.style.GradientData
import app.panel.style.GradientType as AccentGradientType

class GradientDrawableAnimated : GradientDrawable() {

  enum class Direction {
    LTR, RTL, BTT, TTB
  }

  @JvmField var config: GradientData? = null
  @JvmField var animator: ValueAnimator? = null
  /**
   * Runs after every animation frame. It has to trigger the redraw itself.
   */
  @JvmField var updateCallback: Runnable? = null

  /**
   * When set, the next restart applies the colors in reverse order.
   */
  @JvmField var reversed = false
  /**
   * Sets the axis used for the pulse center and radius. LTR and RTL give the same result, and so
   * do BTT and TTB.
   */
  var direction = Direction.BTT

  init {
    setDither(true)

    val supportsRadial: Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
    if (!supportsRadial) {
      cornerRadius = 1F
      gradientRadius = 1F
    }

  }

  /**
   * Returns null if there is no data or no colors, or if the type is neither PULSE nor REFLECT.
   */
  private fun createAnimator(data: GradientData?): ValueAnimator? {
    if (data == null) return null
    val colorIntArray = data.colors
    colorIntArray ?: return null
    return when (data.gradientType) {
      AccentGradientType.PULSE -> {
        when (direction) {
          // The center is placed outside the bounds: half a width to the left for horizontal, or
          // 1.4 heights down for vertical.
          Direction.LTR, Direction.RTL -> setGradientCenter(-0.5f, 0.5f)
          Direction.BTT, Direction.TTB -> setGradientCenter(0.5f, 1.4f)
        }
        ValueAnimator.ofFloat(0f, 1f).apply {
          duration = data.animSpeed
          repeatCount = ValueAnimator.INFINITE
          repeatMode = ValueAnimator.REVERSE
          interpolator = AccelerateDecelerateInterpolator()
          addUpdateListener { valueAnimator ->
            val value = valueAnimator.animatedFraction
            val base = when (direction) {
              Direction.LTR, Direction.RTL -> bounds.width() * 1.7f
              Direction.BTT, Direction.TTB -> bounds.height() * 1.7f
            }
            val inc = when (direction) {
              Direction.LTR, Direction.RTL -> bounds.width()
              Direction.BTT, Direction.TTB -> bounds.height()
            }
            // For a vertical pulse with height 100, base is 170 and inc is 100. At fraction 0.5
            // the radius is 170 + 75 = 245, and it ranges from 170 to 320. Empty bounds fall back
            // to 1.
            val radius = base + (value * inc) * 1.5f
            gradientRadius = if (radius > 0) radius else 1f
            updateCallback?.run()
          }
        }
      }
      AccentGradientType.REFLECT -> {
        val colorEvaluator = ArgbEvaluator()

        val sl = colorIntArray.size
        // One buffer is reused on every frame instead of allocating a new array each time.
        val intColor = IntArray(sl)

        // Stops at 0.08 and 0.92, so no color ever fully becomes its neighbor. Index 0 blends
        // toward the last color. For example, at 0.5 both colors of [red, blue] become their
        // midpoint.
        ValueAnimator.ofFloat(0.08f, 0.92f).apply {
          duration = data.animSpeed
          repeatCount = ValueAnimator.INFINITE
          repeatMode = ValueAnimator.REVERSE
          interpolator = AccelerateDecelerateInterpolator()
          addUpdateListener { anim ->
            val frac = anim.animatedValue as Float
            colorIntArray.forEachIndexed { index, color ->
              val prevCol = colorIntArray[if (index == 0) sl - 1 else index - 1]
              intColor[index] = colorEvaluator.evaluate(frac, color, prevCol) as Int
            }
            colors = intColor
            updateCallback?.run()

          }
        }
      }
      else -> null
    }
  }

  fun refresh() = restartAnimation()

  private fun restartAnimation() {
    val config = config ?: return
    // Copies the colors, so reversing them does not reorder config.colors.
    val colorArray = config.colors.toIntArray()

    if (reversed) {
      colorArray.reverse()
    }
    // With fewer than two colors nothing is applied and the current animator keeps running.
    if (colorArray.size < 2) {
      Exception("gradient colors must be >= 2")
      return
    }

    colors = colorArray
    val gradientTypeData = this.config?.gradientType
    // Both animated types need an animator. NONE and other types are left static.
    val isReflect = gradientTypeData == AccentGradientType.REFLECT || gradientTypeData == AccentGradientType.PULSE
    gradientType = when (gradientTypeData) {
      AccentGradientType.NONE, AccentGradientType.REFLECT -> GradientDrawable.LINEAR_GRADIENT
      else -> GradientDrawable.RADIAL_GRADIENT
    }

    // Listeners are removed before cancel so the old animator cannot write colors or radius into
    // the drawable after it is replaced.
    animator?.removeAllUpdateListeners()
    animator?.removeAllListeners()
    animator?.cancel()

    if (isReflect)
      animator = createAnimator(this.config).apply { this?.start() }
  }

  /**
   * Pads config.colors in place to two entries. A single color is duplicated, and an empty list
   * gets two 0 values, which is transparent.
   */
  fun setConfig(config: GradientData) {
    if (config.colors.size == 1) {
      val color = config.colors[0]
      config.colors.add(color)
    } else if (config.colors.size == 0) {
      config.colors.add(0)
      config.colors.add(0)
    }
    this.config = config
    restartAnimation()
  }

  fun applyUpdate(colorData: ColorData) {
    when (colorData.colorType) {
      ColorType.SOLID -> {
        setConfig(
          GradientData(
            arrayListOf(colorData.primaryAccentColor, colorData.primaryAccentColor),
            AccentGradientType.NONE,
            -1L
          )
        )
      }
      ColorType.GRADIENT -> {
        setConfig(colorData.gradientData)
      }
    }
  }

  /** Single-row shortcuts sweep left to right, a grid bottom to top. */
  fun setIsSingleLine(singleLine: Boolean) {
    direction = if (singleLine) Direction.LTR else Direction.BTT
    restartAnimation()
  }

  /**
   * Turning animation on only rebuilds an animator that exists and is stopped. Turning it off
   * cancels the animator but keeps the reference, so a later call with true can restart it.
   */
  fun setAnimating(animating: Boolean) {
    if (animating && animator != null && !animator!!.isRunning) {
      animator?.removeAllUpdateListeners()
      animator?.removeAllListeners()
      animator?.cancel()
      animator = createAnimator(config).apply { this?.start() }
    } else if (!animating) {
      animator?.removeAllUpdateListeners()
      animator?.removeAllListeners()
      animator?.cancel()
    }
  }

}
