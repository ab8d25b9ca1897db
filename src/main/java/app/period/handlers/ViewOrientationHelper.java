/*
 * Abstract base that measures child views of a RecyclerView layout manager along one axis;
 * subclasses supply the padded start and end, a view's decorated edges and the total space.
 */
package app.period.handlers;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ViewOrientationHelper {


    public final RecyclerView.LayoutManager layoutManager;

    public ViewOrientationHelper(RecyclerView.LayoutManager layoutManager, HelperAccessToken token) {
        this.layoutManager = layoutManager;
    }

    public abstract int getStartAfterPadding();

    public abstract int getDecoratedStart(View view);

    public abstract int getEndAfterPadding();

    public abstract int getDecoratedEnd(View view);

    public abstract int getTotalSpace();

}
