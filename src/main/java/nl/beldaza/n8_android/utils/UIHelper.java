/*
 * Gives a ListView a fixed height equal to all its rows, and converts dp to pixels. Each row is
 * measured at the list's width. If the list has no width yet, a layout listener runs the sizing
 * again once it does.
 */
package nl.beldaza.n8_android.utils;

import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import nl.beldaza.n8_android.N8App;

public class UIHelper {

    public static void setListViewHeightBasedOnChildren(ListView listView, int paddingInDp) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }

        int width = listView.getWidth();
        if (width == 0) {
            // Rows wrap at the list's real width, so the list is sized again once it has one.
            listView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    if (right > left) {
                        v.removeOnLayoutChangeListener(this);
                        v.post(() -> setListViewHeightBasedOnChildren(listView, paddingInDp));
                    }
                }
            });
        }
        // With width 0 the rows are measured without a width limit, so wrapped text is not counted
        // and this first height is only an estimate until the listener runs again.
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(width, width == 0 ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.EXACTLY);
        int totalHeight = 0;
        View view = null;


        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous view back lets the adapter reuse one view for every row.
            view = listAdapter.getView(i, view, listView);
            if (i == 0) {
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams layoutParams = listView.getLayoutParams();
        // One divider height is added per row, plus the padding. For example, 3 rows of 40 px with
        // a 2 px divider and 0 dp padding give 126 px.
        layoutParams.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount())) + dpToPx(paddingInDp);
        listView.setLayoutParams(layoutParams);
    }

    public static int dpToPx(int dp) {
        // Uses the horizontal physical dpi over 160 rather than the density bucket, so 5 dp on a
        // 320 dpi screen is 10 px.
        return Math.round(dp * (N8App.getContext().getResources().getDisplayMetrics().xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
}
