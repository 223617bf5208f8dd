/*
 * A text view that, on displays whose scaled density is below 3.0, sets its padding to 5 dp at the
 * bottom and zero elsewhere. Every constructor ends in the same init step.
 */
package nl.beldaza.n8_android.utils;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import nl.beldaza.n8_android.N8App;

public class N8TextView extends AppCompatTextView {
    public N8TextView(Context context) {
        super(context);
        init();
    }

    public N8TextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public N8TextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        DisplayMetrics metrics = N8App.getContext().getResources().getDisplayMetrics();
        // Scaled density is the display density times the user's font scale, so a larger font
        // setting can lift it to 3.0 or above.
        float scaledDensity = metrics.scaledDensity;
        if(scaledDensity < 3.0) {
            // Runs after super, so this replaces any padding taken from attributes or style on all
            // four sides.
            setPadding(0, 0, 0, UIHelper.dpToPx(5));
        }
    }
}
