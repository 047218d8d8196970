/*
 * Sets a CardView's width and height to size pixels once run, leaving them unchanged while it has
 * no layout params.
 */
package com.evrelix.volumepanem.app.ui.modules.preferences

import androidx.cardview.widget.CardView

class SquareSizeRunnable(
        private val view: CardView,
        private val size: Int): Runnable {
    override fun run() {
        view.layoutParams?.width = size
        view.layoutParams?.height = size
        view.requestLayout()
    }
}
