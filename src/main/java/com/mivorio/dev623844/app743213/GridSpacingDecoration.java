/*
 * Turns a spacing in dp into pixels once, when it is constructed, and gives every grid item the
 * same inset on all four sides.
 */
package com.mivorio.dev623844.app743213;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Puts half the spacing on every side of each item, so neighbouring items are the full spacing apart. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // The spacing is scaled by density, halved, then rounded: 4 dp at density 2.0 gives 8 px,
        // so 4 px per side. Items at the grid's outer edge keep only that half.
        halfSpacing = Math.round(spacingDp * context.getResources().getDisplayMetrics().density / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
