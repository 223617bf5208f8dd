/*
 * A ListView that, on every draw, asks UIHelper.setListViewHeightBasedOnChildren to resize it
 * before drawing normally.
 */
package nl.beldaza.n8_android.fragments.components;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ListView;

import nl.beldaza.n8_android.utils.UIHelper;

public class RoutesListView extends ListView {

    public RoutesListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public RoutesListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoutesListView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The second argument grows with the item count; for example, 5 items pass 150.
        UIHelper.setListViewHeightBasedOnChildren(this, this.getCount() * 30);
        super.onDraw(canvas);
    }

}
