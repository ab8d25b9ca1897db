/*
 * Gives ViewOrientationHelper its sizes from the layout manager's measured child sizes, its
 * padding and its width and height. It passes no second constructor argument.
 */
package app.period.handlers;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical sizing helper.
 */
public class VerticalSizeHelper extends ViewOrientationHelper {

    public VerticalSizeHelper(RecyclerView.LayoutManager layoutManager) {
        super(layoutManager, null);
    }

    @Override
    public int getStartAfterPadding() {
        return layoutManager.getPaddingTop();
    }

    @Override
    public int getDecoratedEnd(View child) {
        // The params are read as margins to add them to the child's measured size.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedMeasuredWidth(child) + params.leftMargin + params.rightMargin;
    }

    @Override
    public int getTotalSpace() {
        // For example, a width of 1080 with 20 px padding on each side gives 1040.
        return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
    }

    @Override
    public int getDecoratedStart(View child) {
        // The result is the child's measured height plus its top and bottom margins, not a
        // position.
        ViewGroup.MarginLayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
        return layoutManager.getDecoratedMeasuredHeight(child) + params.topMargin + params.bottomMargin;
    }

    @Override
    public int getEndAfterPadding() {
        // For example, a height of 1920 with top padding 40 and bottom padding 60 gives 1820.
        return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
    }
}
