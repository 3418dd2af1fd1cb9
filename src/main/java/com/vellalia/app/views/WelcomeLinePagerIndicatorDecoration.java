/*
 * Draws after the list's items a centred row of lines sitting bottomOffset above the list's bottom
 * edge: one grey line for each adapter item, then one white line placed by the first visible page
 * and by how far that page has scrolled off. Sizes are dp values scaled by the system display
 * density. Nothing is drawn while the list has no adapter or its layout manager is not a
 * LinearLayoutManager.
 */
package com.vellalia.app.views;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Page indicator drawn over a horizontal pager list: one short line per page near the bottom, the
 * current page's line highlighted. alphaValue (0-255) fades the whole indicator.
 */
public class WelcomeLinePagerIndicatorDecoration extends RecyclerView.ItemDecoration {

    /**
     * Read on every draw, so a new value shows on the next redraw of the list.
     */
    public int alphaValue = 255;

    private final float density = Resources.getSystem().getDisplayMetrics().density;
    private final float lineWidth = 16 * density;
    private final float linePadding = 4 * density;
    private final float bottomOffset = 24 * density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public WelcomeLinePagerIndicatorDecoration() {
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(2 * density);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        if (parent.getAdapter() == null || !(parent.getLayoutManager() instanceof LinearLayoutManager)) {
            return;
        }
        int itemCount = parent.getAdapter().getItemCount();
        // With three pages and density 2, lines are 32 px and gaps 8 px, so the row is 3*32 + 2*8
        // = 112 px wide and starts at 304 on a 720 px list. max(0, ...) keeps an empty adapter
        // from giving a negative width.
        float totalWidth = itemCount * lineWidth + Math.max(0, itemCount - 1) * linePadding;
        float startX = (parent.getWidth() - totalWidth) / 2f;
        float y = parent.getHeight() - bottomOffset;

        // Inactive lines.
        paint.setColor(Color.GRAY);
        // Set after setColor, which replaces the alpha with the opaque alpha of the colour.
        paint.setAlpha(alphaValue);
        for (int i = 0; i < itemCount; i++) {
            float x = startX + i * (lineWidth + linePadding);
            canvas.drawLine(x, y, x + lineWidth, y, paint);
        }

        // The active line follows the first visible page as it scrolls away.
        int active = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (active == RecyclerView.NO_POSITION) {
            return;
        }
        View activeView = parent.getLayoutManager().findViewByPosition(active);
        float progress = 0;
        if (activeView != null && activeView.getWidth() > 0) {
            // A page of width 720 whose left edge is at -360 gives 0.5, so the white line sits
            // halfway between the slots of that page and the next: 304 + 0.5 * 40 = 324 in the
            // example above.
            progress = -activeView.getLeft() / (float) activeView.getWidth();
        }
        paint.setColor(Color.WHITE);
        paint.setAlpha(alphaValue);
        float x = startX + (active + progress) * (lineWidth + linePadding);
        canvas.drawLine(x, y, x + lineWidth, y, paint);
    }
}
