/*
 * Derives the pixel width of one GridView column from the view's current width, padding,
 * horizontal spacing and column count.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.widget.GridView;

public class GridUtils {
    /**
     * 计算 GridView 列宽度
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static int calculateColumnWidth(GridView gridView){
        int hSpacing = gridView.getHorizontalSpacing();
        int columnCount = gridView.getNumColumns();
        // Subtracts the gaps between columns (one fewer than the column count) and both paddings.
        // For example, width 1000, spacing 10, 4 columns and padding 20 on each side give 930, so
        // each column is 232 after integer division.
        int columnWidth = gridView.getWidth() - hSpacing * (columnCount - 1) - gridView.getPaddingLeft() - gridView.getPaddingRight();

        return columnWidth / columnCount;
    }
}
