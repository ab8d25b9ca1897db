/*
 * Answers ViewOrientationHelper's padding, space and decorated-size queries for a RecyclerView
 * layout manager. Each answer is computed directly from the layout manager's size and padding, or
 * from a child's decorated measured size plus its margins.
 */
package app.period.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 布局尺寸计算辅助类
 */
public class HorizontalSizeHelper extends ViewOrientationHelper {
	/**
	 * Only the layout manager is supplied, and every override reads from it.
	 */
	public HorizontalSizeHelper(RecyclerView.LayoutManager layoutManager) {
		super(layoutManager, null);
	}

	@Override
	public int getStartAfterPadding() {
		return layoutManager.getPaddingLeft();
	}

	@Override
	public int getDecoratedEnd(View view) {
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
		return layoutManager.getDecoratedMeasuredHeight(view) + layoutParams.bottomMargin + layoutParams.topMargin;
	}

	@Override
	public int getTotalSpace() {
		return layoutManager.getHeight() - layoutManager.getPaddingTop() - layoutManager.getPaddingBottom();
	}

	@Override
	public int getDecoratedStart(View view) {
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
		return layoutManager.getDecoratedMeasuredWidth(view) + layoutParams.rightMargin + layoutParams.leftMargin;
	}

	@Override
	public int getEndAfterPadding() {
		return layoutManager.getWidth() - layoutManager.getPaddingLeft() - layoutManager.getPaddingRight();
	}
}
