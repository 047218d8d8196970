/*
 * Gives every RecyclerView item the same fixed pixel offsets on each side. The second constructor
 * can zero chosen sides with a bit mask before storing them.
 */
package app.sheet;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
    public int bottom;
    public int left;
    public int right;
    public int top;

    public ItemSpacingDecoration(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    // Each set bit of mask resets the matching side (left, top, right, bottom) to 0.
    public ItemSpacingDecoration(int left, int top, int right, int bottom, int mask) {
        // For example, mask 5 (bits 1 and 4) turns (8, 8, 8, 8) into (0, 8, 0, 8).
        if ((mask & 1) != 0) {
            left = 0;
        }
        if ((mask & 2) != 0) {
            top = 0;
        }
        if ((mask & 4) != 0) {
            right = 0;
        }
        if ((mask & 8) != 0) {
            bottom = 0;
        }
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        // The offsets do not depend on position, so between two neighbouring items the gap is one
        // item's bottom plus the next item's top.
        rect.left = this.left;
        rect.top = this.top;
        rect.right = this.right;
        rect.bottom = this.bottom;
    }


}
