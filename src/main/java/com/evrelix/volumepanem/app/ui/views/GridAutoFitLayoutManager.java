/*
 * RecyclerView grid layout manager that can derive its span count from the available width, a
 * column width and a column margin applied to each side.
 */
package com.evrelix.volumepanem.app.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

public final class GridAutoFitLayoutManager extends GridLayoutManager {
    public int columnWidth;
    public int columnMargin;
    public int availableWidth;
    public boolean autoFitEnabled;
    public GridAutoFitLayoutManager.SpanCountListener spanCountListener;

    public final void updateSpanCount() {
        if (this.autoFitEnabled) {
            if (this.availableWidth != 0) {
                // Each column takes its width plus a margin on both sides, and the result is
                // truncated: 1080 / (300 + 2 * 20) = 3.17 gives 3.
                int colCount = (int)((float)this.availableWidth / (float)(this.columnWidth + 2 * this.columnMargin));
                if (colCount > this.getItemCount()) {
                    colCount = this.getItemCount();
                }

                // After capping at the item count, 0 columns (too narrow, or no items) becomes 1,
                // so a span count of 0 is never set.
                this.setSpanCount(colCount == 0 ? 1 : colCount);
            }
        }
    }

    public GridAutoFitLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    public GridAutoFitLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface SpanCountListener {
        void onSpanCountChanged(int spanCount);
    }
}
