package nl.beldaza.n8_android;

import android.graphics.Typeface;
import android.os.Build;

// Helper class for the theme and colours of the app
public class AppThemeHelper {

    // The typefaces used in the app.
    public enum TypeFaceStyle {
        Regular,
        Bold
    }

    public static Typeface mainHeadingTypeface() {
        // Every call reads the font file from assets again and builds a new Typeface, so callers
        // keep the result rather than calling per view.
        return Typeface.createFromAsset(N8App.getContext().getAssets(), "fonts/PS1Planeta-Plakat.otf");
    }
    public static Typeface bodyTypeface(TypeFaceStyle style) {
        switch(style) {
            case Bold:
                return Typeface.createFromAsset(N8App.getContext().getAssets(), "fonts/Karla-Bold.ttf");
            case Regular:
            default:
                return Typeface.createFromAsset(N8App.getContext().getAssets(), "fonts/Karla-Regular.ttf");
        }
    }

    // Returns the appropriate colour to use in the app.
    @SuppressWarnings("deprecation")
    public static int getColour(int colorId) {
        int colour = 0;
        // API 23 (M) added the getColor overload that takes a Theme, and null resolves the colour
        // without one. Earlier releases only have the one-argument form, which the annotation
        // keeps from warning.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            colour = N8App.getContext().getResources().getColor(colorId, null);
        } else {
            colour = N8App.getContext().getResources().getColor(colorId);
        }
        return colour;
    }
}
