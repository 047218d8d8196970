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

import l.b.k.r_2
import l.c0.a.b

class ServiceTabLayout : LinearLayout {

    private lateinit var tabArea: ViewGroup
    private lateinit var indicator: View

    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private var selectedTab: ServiceTabLayoutTab? = null

    private var primaryColor: Int = Color.BLUE
    private var secondaryColor: Int = Color.GRAY

    private var viewPager: b? = null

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

        r_2.e.a(tabArea).forEach {
            if (it != selectedTab)
                (it as ServiceTabLayoutTab).setColor(color)
        }
    }

    fun setSelectedTab(index: Int) {
        val newTab = tabArea.getChildAt(index) as ServiceTabLayoutTab
        selectedTab = newTab
        applyColors()
    }

    fun setupWithViewPager(viewPager: b) {

        this.viewPager = viewPager
        if (viewPager.Q == null) {
            viewPager.Q = ArrayList()
        }
        viewPager.Q.add(object: b.f_2 {
            override fun a(position: Int) {
            }
        })
        viewPager.adapter

        if (viewPager.S == null) {
            viewPager.S = ArrayList()
        }
        viewPager.S.add(object: b.e {
            override fun a(b: b, oldAdapter: l.c0.a.a?, newAdapter: l.c0.a.a?) {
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

    private fun inflateTab(inflater: LayoutInflater): ServiceTabLayoutTab {
        return inflater.inflate(R.layout.service_tab_layout_tab, null) as ServiceTabLayoutTab
    }

    private fun onAdapterChanged(layout: ServiceTabLayout) {
    }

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
