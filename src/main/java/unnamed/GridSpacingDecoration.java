package unnamed;

import android.content.Context;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spacing between the items of a list or grid, in dp. A span count of 0 keeps every item on one
 * line; with more, rows after the first get the spacing above them too.
 */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    public final int spanCount;
    public final int edge;
    public final int spacing;

    public GridSpacingDecoration(Context context, int spanCount, int edgeDp, int spacingDp) {
        this.spanCount = spanCount;
        this.edge = ScreenUtils.dpToPx(context, TypedValue.COMPLEX_UNIT_DIP, edgeDp);
        this.spacing = ScreenUtils.dpToPx(context, TypedValue.COMPLEX_UNIT_DIP, spacingDp);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // With spanCount 3, position 4 is column 1. With spanCount 0 the position itself is the
        // column, so only the first item on the line gets the edge on its left.
        int column = spanCount > 0 ? position % spanCount : position;
        outRect.left = column == 0 ? edge : spacing;
        // Only rows after the first get spacing above them. With spanCount 0 every item is in the
        // first row and gets edge.
        outRect.top = spanCount > 0 && position >= spanCount ? spacing : edge;
    }
}
