/*
 * A Runnable that makes the given custom wrapper update its item colors when it runs.
 */
package com.evrelix.volumepanem.service.ui.panels

import com.evrelix.volumepanem.service.ui.wrappers.WrapperCustom

class CustomRefreshTask(private val wrapper: WrapperCustom) : Runnable {

    override fun run() {
        wrapper.updateItemColors()
    }
}
