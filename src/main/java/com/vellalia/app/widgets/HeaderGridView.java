package com.vellalia.app.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items, each header spanning the full width. Headers may
 * be added and removed before or after the adapter is set; the items keep their own positions in
 * the adapter that was set.
 */
public class HeaderGridView extends GridView {

    /** One full-width container per header, kept so a header is never given a second parent. */
    private final List<FrameLayout> mHeaderContainers = new ArrayList<>();
    private HeaderViewGridAdapter mWrapperAdapter;
    /**
     * AdapterView's view type for header and footer views: neither recycled nor dropped when the
     * grid lays out again, so the same container comes back.
     */
    private static final int ITEM_VIEW_TYPE_HEADER_OR_FOOTER = -2;

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void addHeaderView(View view) {
        FrameLayout container = new FullWidthLayout(getContext());
        container.addView(view);
        mHeaderContainers.add(container);
        if (mWrapperAdapter != null) {
            mWrapperAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Returns false when the view is not one of the headers.
     */
    public boolean removeHeaderView(View view) {
        for (int i = 0; i < mHeaderContainers.size(); i++) {
            FrameLayout container = mHeaderContainers.get(i);
            if (container.getChildAt(0) == view) {
                container.removeView(view);
                mHeaderContainers.remove(i);
                if (mWrapperAdapter != null) {
                    mWrapperAdapter.notifyDataSetChanged();
                }
                return true;
            }
        }
        return false;
    }

    public int getHeaderViewCount() {
        return mHeaderContainers.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mWrapperAdapter != null) {
            mWrapperAdapter.release();
        }
        mWrapperAdapter = adapter == null ? null : new HeaderViewGridAdapter(adapter);
        super.setAdapter(mWrapperAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is only known after measuring; a header row takes that many cells.
        if (mWrapperAdapter != null) {
            mWrapperAdapter.setNumColumns(getNumColumns());
        }
    }

    /**
     * Measures its header across the whole grid, not just the first column it sits in.
     */
    private class FullWidthLayout extends FrameLayout {
        FullWidthLayout(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft() - HeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(width, 0), MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /**
     * Fills the header row's other cells with the header's height, since the grid takes a row's
     * height from its last cell.
     */
    private static class PlaceholderView extends View {
        private final View mHeaderContainer;

        PlaceholderView(Context context, View headerContainer) {
            super(context);
            mHeaderContainer = headerContainer;
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), mHeaderContainer.getMeasuredHeight());
        }
    }

    /**
     * Puts numColumns cells per header before the wrapped adapter's items: the header in the first,
     * placeholders in the rest.
     */
    private class HeaderViewGridAdapter extends BaseAdapter {
        private final ListAdapter mAdapter;
        private int mNumColumns = 1;
        private final DataSetObserver mObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        HeaderViewGridAdapter(ListAdapter adapter) {
            mAdapter = adapter;
            mAdapter.registerDataSetObserver(mObserver);
        }

        void release() {
            mAdapter.unregisterDataSetObserver(mObserver);
        }

        void setNumColumns(int numColumns) {
            if (numColumns > 0 && numColumns != mNumColumns) {
                mNumColumns = numColumns;
                notifyDataSetChanged();
            }
        }

        private int headerCells() {
            return mHeaderContainers.size() * mNumColumns;
        }

        @Override
        public int getCount() {
            return headerCells() + mAdapter.getCount();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mHeaderContainers.isEmpty() && mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            int headerCells = headerCells();
            return position >= headerCells && mAdapter.isEnabled(position - headerCells);
        }

        @Override
        public Object getItem(int position) {
            int headerCells = headerCells();
            return position < headerCells ? null : mAdapter.getItem(position - headerCells);
        }

        @Override
        public long getItemId(int position) {
            int headerCells = headerCells();
            return position < headerCells ? -1 : mAdapter.getItemId(position - headerCells);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int headerCells = headerCells();
            if (position < headerCells) {
                return position % mNumColumns == 0 ? ITEM_VIEW_TYPE_HEADER_OR_FOOTER : IGNORE_ITEM_VIEW_TYPE;
            }
            return mAdapter.getItemViewType(position - headerCells);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int headerCells = headerCells();
            if (position < headerCells) {
                FrameLayout container = mHeaderContainers.get(position / mNumColumns);
                if (position % mNumColumns == 0) {
                    return container;
                }
                return new PlaceholderView(parent.getContext(), container);
            }
            return mAdapter.getView(position - headerCells, convertView, parent);
        }
    }
}
