/*
 * A linear layout that shows the first items of a ListAdapter as child views, limiting their
 * number to what fits its measured height when auto sizing is on. onMeasure and the adapter's data
 * observer compute visibleCount and post updateChildrenRunnable to the handler. That runnable
 * later rebuilds the children from the adapter, reusing the existing child at each position.
 * setAdapter moves the observer from the old adapter to the new one.
 */
package com.evrelix.outputchooser.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.evrelix.volumepanem.R;

public final class AutoSizingList extends LinearLayout {

    /**
     * Created with no looper argument, so it posts to the looper of the thread that constructs the
     * view.
     */
    public final Handler handler = new Handler();

    /**
     * Number of adapter items to show as children; set by onMeasure, lowered by onChanged, and
     * read when the runnable runs.
     */
    public int visibleCount;

    public final Runnable updateChildrenRunnable = new Runnable() {

        @Override
        public final void run() {
            if (AutoSizingList.this.adapter != null) {
                int i = 0;

                for(int count = AutoSizingList.this.visibleCount; i < count; ++i) {
                    // Passes the current child at this index as the convertView so the adapter may
                    // rebind it; if the same view comes back, nothing is moved.
                    View oldChild = i < AutoSizingList.this.getChildCount() ? AutoSizingList.this.getChildAt(i) : null;
                    View newChild = AutoSizingList.this.adapter.getView(i, oldChild, AutoSizingList.this);
                    if (newChild != oldChild) {
                        if (oldChild != null) {
                            AutoSizingList.this.removeView(oldChild);
                        }

                        AutoSizingList.this.addView(newChild, i);
                    }
                }

                // Drops surplus children from the end, e.g. 5 children with visibleCount 3 removes
                // indexes 4 and then 3.
                while(AutoSizingList.this.getChildCount() > AutoSizingList.this.visibleCount) {
                    AutoSizingList.this.removeViewAt(AutoSizingList.this.getChildCount() - 1);
                }
            }

        }
    };

    public final DataSetObserver dataSetObserver = new DataSetObserver() {

        @Override
        public void onChanged() {
            // Only lowers visibleCount when the adapter now has fewer items; a higher count is
            // left to onMeasure, which bases it on height.
            if (AutoSizingList.this.visibleCount > AutoSizingList.desiredCountOf(AutoSizingList.this)) {
                AutoSizingList.this.visibleCount = AutoSizingList.desiredCountOf(AutoSizingList.this);
            }

            AutoSizingList.this.handler.post(AutoSizingList.this.updateChildrenRunnable);
        }

        @Override
        public void onInvalidated() {
            AutoSizingList.this.handler.post(AutoSizingList.this.updateChildrenRunnable);
        }
    };

    public final int itemHeight;
    public final boolean enableAutoSizing;
    public ListAdapter adapter;

    public AutoSizingList(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AutoSizingList);
        itemHeight = a.getDimensionPixelSize(R.styleable.AutoSizingList_itemHeight, 0);
        enableAutoSizing = a.getBoolean(R.styleable.AutoSizingList_enableAutoSizing, true);
        a.recycle();
    }

    public static final int desiredCountOf(AutoSizingList list) {
        return list.getDesiredCount();
    }

    private final int getDesiredCount() {
        Adapter adapter = this.adapter;
        return adapter != null ? adapter.getCount() : 0;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // A measure spec with size 0 leaves visibleCount unchanged.
        if (height != 0) {
            int desiredCount = this.getDesiredCount();
            int newVisibleCount;
            if (this.enableAutoSizing) {
                // Example: height 500 px and itemHeight 120 px give 4 rows by integer division,
                // capped by the adapter's count, so 2 items give 2.
                newVisibleCount = Math.min(height / itemHeight, desiredCount);
            } else {
                newVisibleCount = desiredCount;
            }

            if (this.visibleCount != newVisibleCount) {
                // Posting before the assignment works because the runnable runs later on the
                // handler's thread and reads the new count then.
                this.handler.post(this.updateChildrenRunnable);
                this.visibleCount = newVisibleCount;
            }
        }

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public final void setAdapter(ListAdapter adapter) {
        // Unregistering keeps the old adapter's changes from posting updates for this list.
        Adapter oldAdapter = this.adapter;
        if (oldAdapter != null) {
            oldAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }

        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(this.dataSetObserver);
        }

    }
}
