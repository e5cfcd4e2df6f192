/*
 * Adds per-row swipe menus to a ListView by wrapping the caller's adapter so each row is a MenuRow
 * holding the adapter's view and a button strip placed just past its right edge. On down the
 * touched row is recorded; once the finger moves far enough and more sideways than vertically, the
 * state switches to swiping and that row scrolls with the finger. On release the row snaps fully
 * open or shut. One open row is remembered and closed when a later down lands elsewhere, and
 * button taps report the row's current position with the button index.
 */
package com.valtetro.framework.swipelistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * ListView whose rows slide left on a horizontal drag to show the buttons the SwipeMenuCreator
 * builds; a tapped button is reported to the OnMenuItemClickListener with the row position.
 * Each row is the adapter's own view followed by the menu, and sliding scrolls the row.
 */
public class SwipeMenuListView extends ListView {

    private static final int TOUCH_NONE = 0;
    /**
     * TOUCH_SWIPE is entered only after isHorizontalDrag passes, so mTouchRow is non-null whenever
     * it holds.
     */
    private static final int TOUCH_SWIPE = 1;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    private int mTouchSlop;
    private float mDownX;
    private float mDownY;
    /**
     * Row scroll at the moment of the down event, so a drag on an already open row continues from
     * the open offset instead of jumping back.
     */
    private int mDownScrollX;
    private int mTouchState = TOUCH_NONE;
    private MenuRow mTouchRow;
    /**
     * Set only when a release opens a row, and cleared when a down lands on another row.
     */
    private MenuRow mOpenRow;

    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        this.mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // A null adapter is passed through unwrapped, which clears the list.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                if (isHorizontalDrag(ev)) {
                    mTouchState = TOUCH_SWIPE;
                    // Returning true takes the gesture away from the child that had the down,
                    // which receives a cancel; later moves reach onTouchEvent with the state
                    // already TOUCH_SWIPE.
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                // Covers the case where no child consumed the down, so later events come straight
                // here without passing the intercept check.
                if (mTouchState == TOUCH_NONE && isHorizontalDrag(ev)) {
                    mTouchState = TOUCH_SWIPE;
                    // ListView's own handling has already seen the down and the moves; the
                    // synthetic cancel stops its tracking of this gesture before the row starts
                    // sliding.
                    cancelSuper(ev);
                }
                if (mTouchState == TOUCH_SWIPE) {
                    // Moving the finger left makes mDownX minus x positive and reveals more menu,
                    // and slideTo clamps to 0 through the menu width. Example: an open row at
                    // scroll 200, dragged 50 pixels right, goes to 150.
                    mTouchRow.slideTo(mDownScrollX + (int) (mDownX - ev.getX()));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mTouchState == TOUCH_SWIPE) {
                    mTouchState = TOUCH_NONE;
                    // Snaps at the halfway mark: with a 200-pixel menu, a release at scroll 120
                    // opens fully, and a release at 100 or less closes.
                    if (mTouchRow.getScrollX() > mTouchRow.getMenuWidth() / 2) {
                        mTouchRow.open();
                        mOpenRow = mTouchRow;
                    } else {
                        mTouchRow.close();
                    }
                    // Ending the swipe with a cancel keeps ListView from treating the release as a
                    // click on the item.
                    cancelSuper(ev);
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void touchDown(MotionEvent ev) {
        mDownX = ev.getX();
        mDownY = ev.getY();
        mTouchState = TOUCH_NONE;
        // Subtracting the first visible position turns the adapter position into a child index. A
        // touch on no row gives a negative index, so getChildAt returns null, mTouchRow stays null
        // and no swipe can start.
        View child = getChildAt(pointToPosition((int) mDownX, (int) mDownY) - getFirstVisiblePosition());
        mTouchRow = child instanceof MenuRow ? (MenuRow) child : null;
        mDownScrollX = mTouchRow == null ? 0 : mTouchRow.getScrollX();
        // 点到其他行时先收起已打开的菜单
        if (mOpenRow != null && mOpenRow != mTouchRow) {
            mOpenRow.close();
            mOpenRow = null;
        }
    }

    private boolean isHorizontalDrag(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        float dy = Math.abs(ev.getY() - mDownY);
        // A row whose menu totals zero width is never swiped. The slop check keeps small jitters
        // as taps, and dx > dy leaves mostly vertical moves to list scrolling.
        return mTouchRow != null && mTouchRow.getMenuWidth() > 0 && dx > mTouchSlop && dx > dy;
    }

    private void cancelSuper(MotionEvent ev) {
        // A copy is altered, so the caller's event keeps its action; the copy is recycled after
        // use.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        super.onTouchEvent(cancel);
        cancel.recycle();
    }

    /**
     * One list row: the adapter's view at full width, with the menu laid out just right of it.
     */
    class MenuRow extends ViewGroup {
        private View contentView;
        private final LinearLayout menuView;
        private final SwipeMenu menu;
        /**
         * Set by MenuAdapter.getView each time the row is bound, so a recycled row reports its
         * current position on a button tap, not the one it was created for.
         */
        private int position;

        MenuRow(Context context, View contentView, SwipeMenu menu) {
            super(context);
            this.menu = menu;
            menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                final int index = i;
                SwipeMenuItem item = items.get(i);
                LinearLayout button = new LinearLayout(context);
                button.setGravity(Gravity.CENTER);
                button.setBackgroundDrawable(item.getBackground());
                if (item.getIcon() != null) {
                    ImageView icon = new ImageView(context);
                    icon.setImageDrawable(item.getIcon());
                    button.addView(icon);
                }
                button.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        close();
                        if (mOnMenuItemClickListener != null) {
                            mOnMenuItemClickListener.onMenuItemClick(position, MenuRow.this.menu, index);
                        }
                    }
                });
                // Each button is as wide as its item's pixel width, and its height follows the
                // strip, which onMeasure sets to the content height.
                menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT));
            }
            addView(menuView);
            setContentView(contentView);
        }

        View getContentView() {
            return contentView;
        }

        void setContentView(View view) {
            if (contentView != null) {
                removeView(contentView);
            }
            contentView = view;
            LayoutParams lp = view.getLayoutParams();
            // Index 0 keeps the content as the first child, ahead of the menu strip. Only the
            // caller's height is kept, because the width must span the whole row.
            addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT,
                    lp == null ? LayoutParams.WRAP_CONTENT : lp.height));
        }

        int getMenuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        void slideTo(int x) {
            scrollTo(Math.max(0, Math.min(getMenuWidth(), x)), 0);
        }

        void open() {
            scrollTo(getMenuWidth(), 0);
        }

        void close() {
            scrollTo(0, 0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // MATCH_PARENT and WRAP_CONTENT are negative, so both are measured with no height
            // limit; only an explicit pixel height is forced exactly.
            int contentHeight = contentView.getLayoutParams().height;
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    contentHeight >= 0 ? MeasureSpec.makeMeasureSpec(contentHeight, MeasureSpec.EXACTLY)
                            : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int height = contentView.getMeasuredHeight();
            // The strip is exactly as tall as the measured content, and its width is the sum of
            // the item widths.
            menuView.measure(MeasureSpec.makeMeasureSpec(getMenuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            contentView.layout(0, 0, width, contentView.getMeasuredHeight());
            // The menu starts at the row's right edge, outside the visible area; scrolling the row
            // left by up to the menu width brings it into view.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), menuView.getMeasuredHeight());
        }
    }

    /**
     * Wraps the caller's adapter so every row gets its menu; everything else is passed through.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter mAdapter;

        MenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuRow row;
            if (convertView instanceof MenuRow) {
                row = (MenuRow) convertView;
                // A recycled row may still be open from its previous position, so it is shut
                // before reuse.
                row.close();
                // The wrapped adapter receives its own earlier view as convertView; the content is
                // swapped only if the adapter returns a different view.
                View content = mAdapter.getView(position, row.getContentView(), parent);
                if (content != row.getContentView()) {
                    row.setContentView(content);
                }
            } else {
                // The creator gets an empty menu and no position, so it cannot vary buttons by
                // row; a recycled row keeps the menu it was built with.
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row = new MenuRow(getContext(), mAdapter.getView(position, null, parent), menu);
            }
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        /**
         * View types pass through unchanged, so a recycled MenuRow only comes back for a position
         * whose content view has the same type.
         */
        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }
    }
}
