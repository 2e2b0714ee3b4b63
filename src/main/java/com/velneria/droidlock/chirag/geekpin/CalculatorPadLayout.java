/*
 * Arranges the visible children in a grid of equal cells, filling each row before moving to the
 * next and running the columns from the right edge in RTL. The row count comes from the rowCount
 * attribute and there are always three columns. Each child is sized to its cell minus its margins,
 * and it is re-measured in onLayout whenever that size differs from its measured size. Any
 * exception thrown during layout is logged to Crashlytics and swallowed, so a bad child cannot
 * crash the view.
 */
package com.velneria.droidlock.chirag.geekpin;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.crashlytics.android.Crashlytics;
import com.velneria.droidlock.chirag.app.PinSwitchConfig;

public class CalculatorPadLayout extends ViewGroup {
    private int rowCount;
    private int columnCount;

    public CalculatorPadLayout(Context context) {
        this(context, null);
    }

    public CalculatorPadLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalculatorPadLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Only index 0 (rowCount) is read from the array, and it defaults to 1 when unset; the
        // columnCount entry is fetched but never used.
        TypedArray ta = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.rowCount, android.R.attr.columnCount}, defStyleAttr, 0);
        rowCount = ta.getInt(0, 1);
        // The column count is fixed, the attribute is ignored
        columnCount = 3;
        ta.recycle();
    }

    /**
     * Returning false tells the framework this is not a scrolling container, so child press
     * feedback shows at once rather than after a delay.
     */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        try{
            final int paddingLeft = this.getPaddingLeft();
            final int paddingRight = this.getPaddingRight();
            final int paddingTop = this.getPaddingTop();
            final int paddingBottom = this.getPaddingBottom();
            boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
            // Example: a width of 300 with 10 of padding on each side gives 280, so cellWidth is
            // 280 / 3 = 93 and the leftover pixel stays empty.
            final int childAreaWidth = Math.round(r - l - paddingLeft - paddingRight);
            final int childAreaHeight = Math.round(b - t - paddingTop - paddingBottom);
            final int cellWidth = childAreaWidth / columnCount;
            final int cellHeight = childAreaHeight / rowCount;

            int row = 0, column = 0;
            for (int index = 0; index < getChildCount(); index++) {
                final View child = getChildAt(index);
                // A GONE child takes no cell, so the next visible child fills the cell it would
                // have used.
                if (child.getVisibility() == GONE) {
                    continue;
                }

                // The cast holds because checkLayoutParams and the generateLayoutParams overrides
                // turn every child's params into MarginLayoutParams; any other type would throw
                // ClassCastException, which the catch below absorbs.
                MarginLayoutParams layoutParams = (MarginLayoutParams) child.getLayoutParams();

                int top = paddingTop + layoutParams.topMargin + row * cellHeight;
                // This works out to top + cellHeight - topMargin - bottomMargin, so both margins
                // shrink the child inside its cell rather than moving it into the next row.
                int bottom = top - layoutParams.topMargin - layoutParams.bottomMargin + cellHeight;

                int left = paddingLeft + layoutParams.leftMargin;
                // In RTL the columns are placed starting from the right edge
                int actualColumn = isRtl ? columnCount - 1 - column : column;
                left += actualColumn * cellWidth;
                int right = left - layoutParams.leftMargin - layoutParams.rightMargin + cellWidth;

                int width = right - left;
                int height = bottom - top;

                // Re-measuring only on a size change avoids a redundant measure pass for children
                // that already fit their cell.
                if ((width != child.getMeasuredWidth()) || (height != child.getMeasuredHeight())) {
                    child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
                }

                child.layout(left, top, right, bottom);

                // Advance to the next cell, wrapping to the next row after the last column
                row = (row + (column + 1) / columnCount) % rowCount;
                column = (column + 1) % columnCount;
            }
        }catch (Exception e){
            // The stack trace is also printed only when PinSwitchConfig.enabledFlag is set.
            Crashlytics.getInstance().core.logException(e);
            if(PinSwitchConfig.enabledFlag)
                e.printStackTrace();
        }

    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams layoutParams) {
        return new MarginLayoutParams(layoutParams);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams layoutParams) {
        // Together with the generateLayoutParams overrides, this makes the framework convert any
        // child's params to MarginLayoutParams before layout.
        return layoutParams instanceof MarginLayoutParams;
    }
}
