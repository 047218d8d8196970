/*
 * A LinearLayout that finds its tab area and indicator by id after inflation. It colours the
 * selected tab and the indicator with a primary colour and every other tab with a secondary
 * colour. Selecting a tab by index reapplies both colours. Linking a ViewPager moves a data
 * observer onto each newly set adapter and clears the tabs when the adapter or its data changes.
 */
package com.evrelix.volumepanem.service.ui.panels.extensions

import android.content.Context
import android.database.DataSetObserver
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.evrelix.volumepanem.R

import androidx.core.view.children
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

class ServiceTabLayout : LinearLayout {

    /**
     * Assigned in onFinishInflate. Calling a colour setter before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var tabArea: ViewGroup
    private lateinit var indicator: View

    val inflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Compared by reference in setSecondaryColor to skip the selected tab.
     */
    var selectedTab: ServiceTabLayoutTab? = null

    /**
     * Kept so that applyColors can reapply the last colours after the selection changes.
     */
    private var primaryColor: Int = Color.BLUE
    private var secondaryColor: Int = Color.GRAY

    private var viewPager: ViewPager? = null

    private val adapterObserver = AdapterObserver()

    var tabClickListener: TabClickListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyle: Int): super(context, attrs, defStyle)

    override fun onFinishInflate() {
        super.onFinishInflate()
        indicator = findViewById(R.id.indicator)
        tabArea = findViewById(R.id.tab_area)
    }

    fun setPrimaryColor(color: Int) {
        primaryColor = color
        selectedTab?.setColor(color)
        indicator.setBackgroundColor(color)
    }

    fun setSecondaryColor(color: Int) {
        secondaryColor = color

        // Every child of tabArea must be a ServiceTabLayoutTab, or the cast throws
        // ClassCastException.
        tabArea.children.forEach {
            if (it != selectedTab)
                (it as ServiceTabLayoutTab).setColor(color)
        }
    }

    fun setSelectedTab(index: Int) {
        // With 3 tabs, index 3 makes getChildAt return null, and the cast to a non-null type
        // throws.
        val newTab = tabArea.getChildAt(index) as ServiceTabLayoutTab
        selectedTab = newTab
        // The previously selected tab no longer equals selectedTab, so it is recoloured with the
        // secondary colour.
        applyColors()
    }

    fun setupWithViewPager(viewPager: ViewPager) {

        this.viewPager = viewPager
        viewPager.addOnPageChangeListener(object: ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
            }
        })
        viewPager.adapter

        viewPager.addOnAdapterChangeListener(object: ViewPager.OnAdapterChangeListener {
            // Unregisters from the old adapter and registers on the new one, so AdapterObserver
            // follows only the current adapter.
            override fun onAdapterChanged(b: ViewPager, oldAdapter: PagerAdapter?, newAdapter: PagerAdapter?) {
                tabArea.removeAllViews()

                oldAdapter?.unregisterDataSetObserver(adapterObserver)
                newAdapter?.registerDataSetObserver(adapterObserver)

                tabArea.removeAllViews()
            }
        })
    }

    fun applyColors() {
        setPrimaryColor(primaryColor)
        setSecondaryColor(secondaryColor)
    }

    fun inflateTab(inflater: LayoutInflater): ServiceTabLayoutTab {
        // Inflating with a null root ignores the layout_ attributes of the XML root, and the tab
        // is not attached; the caller must add it to tabArea.
        return inflater.inflate(R.layout.service_tab_layout_tab, null) as ServiceTabLayoutTab
    }

    private fun onAdapterChanged(layout: ServiceTabLayout) {
    }

    /**
     * An inner class, so it can reach tabArea. Each data change from the adapter clears all tabs.
     */
    private inner class AdapterObserver : DataSetObserver() {
        override fun onChanged() {
            onAdapterChanged(this@ServiceTabLayout)
            tabArea.removeAllViews()
        }
    }

    interface TabClickListener {
        fun onTabSelected(position: Int)
    }

}
