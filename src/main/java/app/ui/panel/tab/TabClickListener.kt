package app.ui.panel.tab

import android.view.View
import com.evrelix.volumepanem.service.ui.panels.extensions.ServiceTabLayout
import com.evrelix.volumepanem.service.ui.panels.extensions.ServiceTabLayoutTab

/** Selects the tapped tab and tells the layout's listener. */
class TabClickListener(private val tabLayout: ServiceTabLayout, private val tab: ServiceTabLayoutTab) : View.OnClickListener {

    override fun onClick(v: View) {
        val index = tabLayout.tabArea.indexOfChild(tab)
        tabLayout.setSelectedTab(index)
        tabLayout.tabClickListener?.onTabSelected(index)
    }
}
