/*
 * Switches the panel between its icon and its value text while the slider is dragged. On drag
 * start the icon fades out and the text fades in showing the off label; on drag end the reverse
 * happens. Each dragged index is looked up in durations and shown as a count and a unit. The
 * visibility runnables run at animation start for fade-ins and at animation end for fade-outs, so
 * a view stays visible for its whole fade.
 */
package com.evrelix.volumepanem.service.ui.panels

import app.ui.slider.ProgressSlider
import com.evrelix.volumepanem.R
import com.evrelix.volumepanem.service.ui.views.MIUISlideTrack
import java.util.concurrent.TimeUnit

class PanelDragListener(
    val track: MIUISlideTrack,
    val panel: PanelMIUI,
    val durations: LongArray,
    val hourMillis: Long,
    val minuteMillis: Long,
    val secondMillis: Long
) :
    ProgressSlider.DragListener {
    override fun onDragStart() {
        panel.binding.iconView.animate().alpha(0f).withEndAction(ViewVisibilityReverseRunnable(0, this)).start()
        panel.binding.valueText.text = track.context.getString(R.string.off)
        panel.binding.valueText.animate()
            .alpha(1f).withStartAction(ViewVisibilityReverseRunnable(1, this)).start()
    }

    override fun onDragEnd() {
        panel.binding.iconView.animate().alpha(1f).withStartAction(ViewVisibilityRunnable(0, this)).start()
        panel.binding.valueText.animate()
            .alpha(0f).withEndAction(ViewVisibilityRunnable(1, this)).start()
    }

    /**
     * An index outside durations shows the off label, while a duration below secondMillis returns
     * early and leaves the text unchanged.
     */
    override fun onPointDragged(value: Int) {
        if(value in durations.indices) {
            val point = durations[value]
            val string: String
            // Thresholds are checked from largest to smallest, so the first match picks the unit;
            // for example, with hourMillis of 3,600,000, a point of 5,400,000 ms meets point >=
            // hourMillis and shows "1 hour", since toHours truncates.
            val time = when {
                point >= hourMillis * 2 -> {
                    string = track.context.getString(R.string.hours)
                    TimeUnit.MILLISECONDS.toHours(point) % 60
                }

                point >= hourMillis -> {
                    string = track.context.getString(R.string.hour)
                    TimeUnit.MILLISECONDS.toHours(point) % 60
                }
                point >= minuteMillis * 2 -> {
                    string = track.context.getString(R.string.minutes)
                    TimeUnit.MILLISECONDS.toMinutes(point) % 60
                }
                point >= secondMillis * 2 -> {
                    string = "seconds"
                    TimeUnit.MILLISECONDS.toSeconds(point) % 60
                }
                point >= secondMillis -> {
                    string = "second"
                    TimeUnit.MILLISECONDS.toSeconds(point) % 60
                }
                else -> return
            }
            panel.binding.valueText.text = "$time $string"
        } else {
            panel.binding.valueText.text = track.context.getString(R.string.off)
        }
    }

    override fun onPointReleased(value: Int) {
    }
}
