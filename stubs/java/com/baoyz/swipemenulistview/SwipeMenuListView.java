// Stand-in for baoyz's SwipeMenuListView library (com.baoyz.swipemenulistview, not served by Maven
// Central): a ListView whose rows slide left under a horizontal swipe to show the buttons the
// SwipeMenuCreator gave them. A tap on a button reports the row, the menu and the button's index;
// the row closes unless the listener returns true. Plain taps on a row stay item clicks.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

/**
 * Drags the touched row's offset with the finger once a sideways move passes the touch slop, and
 * closes any open row when a touch starts on another row.
 */
public class SwipeMenuListView extends ListView {

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator menuCreator;
    private OnMenuItemClickListener onMenuItemClickListener;

    private float downX;
    private float downY;
    private float startOffset;
    private boolean swiping;
    private SwipeMenuLayout touchRow;
    private SwipeMenuLayout openRow;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.menuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            startTouch(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && startsSwipe(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                if (swiping || startsSwipe(event)) {
                    touchRow.setOffset(startOffset + downX - event.getX());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    touchRow.settle();
                    openRow = touchRow.isOpen() ? touchRow : null;
                    return true;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void startTouch(MotionEvent event) {
        downX = event.getX();
        downY = event.getY();
        swiping = false;
        int position = pointToPosition((int) downX, (int) downY);
        View child = getChildAt(position - getFirstVisiblePosition());
        touchRow = child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
        if (openRow != null && openRow != touchRow) {
            openRow.close();
            openRow = null;
        }
        startOffset = touchRow != null ? touchRow.offset : 0;
    }

    /**
     * A move counts as a swipe once it goes further sideways than the touch slop and than it goes
     * up or down; the list's own tap and scroll handling is then cancelled.
     */
    private boolean startsSwipe(MotionEvent event) {
        float dx = Math.abs(event.getX() - downX);
        float dy = Math.abs(event.getY() - downY);
        if (swiping || touchRow == null || dx <= ViewConfiguration.get(getContext()).getScaledTouchSlop() || dx <= dy) {
            return swiping;
        }
        swiping = true;
        MotionEvent cancel = MotionEvent.obtain(event);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
        return true;
    }

    /**
     * A row: the adapter's view, with the menu buttons lined up just past its right edge.
     */
    static class SwipeMenuLayout extends FrameLayout {
        final View contentView;
        final LinearLayout menuView;
        final int menuWidth;
        int position;
        float offset;

        SwipeMenuLayout(Context context, View contentView, LinearLayout menuView, int menuWidth) {
            super(context);
            this.contentView = contentView;
            this.menuView = menuView;
            this.menuWidth = menuWidth;
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, params != null ? params.height : LayoutParams.WRAP_CONTENT));
            addView(menuView, new LayoutParams(menuWidth, LayoutParams.MATCH_PARENT, Gravity.END));
            setOffset(0);
        }

        void setOffset(float offset) {
            this.offset = Math.max(0, Math.min(menuWidth, offset));
            contentView.setTranslationX(-this.offset);
            menuView.setTranslationX(menuWidth - this.offset);
        }

        void settle() {
            // On release the row jumps at once to fully open or fully closed, depending on whether
            // it was dragged past half the menu width; baoyz's library slides it there with a
            // scroller animation instead.
            setOffset(offset > menuWidth / 2f ? menuWidth : 0);
        }

        void close() {
            setOffset(0);
        }

        boolean isOpen() {
            return offset > 0;
        }
    }

    private class MenuAdapter extends BaseAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = adapter.getView(position, row != null ? row.contentView : null, parent);
            if (row == null || row.contentView != content) {
                if (row != null) {
                    row.removeView(row.contentView);
                }
                row = createRow(content);
            }
            row.position = position;
            row.close();
            return row;
        }

        private SwipeMenuLayout createRow(View content) {
            Context context = getContext();
            final SwipeMenu menu = new SwipeMenu(context);
            if (menuCreator != null) {
                menuCreator.create(menu);
            }
            LinearLayout menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            int menuWidth = 0;
            final SwipeMenuLayout[] row = new SwipeMenuLayout[1];
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView button = new TextView(context);
                button.setText(item.getTitle());
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                button.setTextColor(item.getTitleColor());
                button.setBackground(item.getBackground());
                button.setGravity(Gravity.CENTER);
                final int index = i;
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        boolean keepOpen = onMenuItemClickListener != null
                                && onMenuItemClickListener.onMenuItemClick(row[0].position, menu, index);
                        if (!keepOpen) {
                            row[0].close();
                        }
                    }
                });
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                menuWidth += item.getWidth();
            }
            row[0] = new SwipeMenuLayout(context, content, menuView, menuWidth);
            return row[0];
        }
    }
}
