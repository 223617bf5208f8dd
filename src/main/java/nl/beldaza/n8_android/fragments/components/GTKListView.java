/*
 * A ListView that, each time it draws, sets its own height to 70 dp per item and asks its parent
 * to lay out again, so every row is shown instead of scrolling inside the list. The three
 * constructors only forward to ListView for creation from code or a layout file.
 */
package nl.beldaza.n8_android.fragments.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ListView;

import nl.beldaza.n8_android.utils.UIHelper;

public class GTKListView extends ListView {

    public GTKListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GTKListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GTKListView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        ViewGroup.LayoutParams params = getLayoutParams();
        // Example: 4 items give a height of 4 × dpToPx(70). Rows taller than 70 dp do not add
        // height.
        params.height = this.getCount() * UIHelper.dpToPx(70);
        setLayoutParams(params);
        getParent().requestLayout();
        super.onDraw(canvas);
    }

}
