/*
 * Shows the static privacy policy screen. Everything happens once in onCreate: it styles each
 * header in the layout with the bold body typeface and each paragraph with the regular one, logs
 * one analytics event, hides the map click area, sets the toolbar title, and makes the back area
 * close the screen.
 */
package nl.beldaza.n8_android.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;

public class PrivacyPolicy extends AppCompatActivity {
    private TextView mijnNachtToolbarTitel;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_policy);

        // The heading typeface is used for the toolbar title, while the two body typefaces
        // separate bold headers from regular paragraphs.
        Typeface mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();

        Typeface bodyTypefaceRegular = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        Typeface bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        // setStatusBarColor exists only from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }

        ((TextView) findViewById(R.id.legalHeaderText1)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText1)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalTussenHeader1)).setTypeface(bodyTypefaceBold);

        ((TextView) findViewById(R.id.legalHeaderText2)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText2)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalHeaderText3)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText3)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalHeaderText4)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText4)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalHeaderText5)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText5)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalHeaderText6)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText6)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalHeaderText7)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText7)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalTussenHeader2)).setTypeface(bodyTypefaceBold);

        ((TextView) findViewById(R.id.legalHeaderText8)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText8)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalHeaderText9)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText9)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalHeaderText10)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText10)).setTypeface(bodyTypefaceRegular);

        ((TextView) findViewById(R.id.legalHeaderText11)).setTypeface(bodyTypefaceBold);
        ((TextView) findViewById(R.id.legalText11)).setTypeface(bodyTypefaceRegular);

        // This is logged on each onCreate, so a recreation such as a rotation records another
        // "Show" event.
        AnalyticsSingleton.getInstance().log("Privacy", "Show");

        ((FrameLayout) findViewById(R.id.clickAreaBack)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() returns to whichever activity started this one, without setting a
                // result.
                finish();
            }
        });

        // The layout's map click area is hidden, leaving back as the only toolbar action on this
        // screen.
        FrameLayout clickAreaMap = (FrameLayout) findViewById(R.id.clickAreaMap);
        clickAreaMap.setVisibility(View.GONE);

        TextView mijnNachtToolbarTitel = (TextView) findViewById(R.id.mijnNachtToolbarTitel);
        // The title is a fixed Dutch string rather than a string resource, so locale-specific
        // resources do not change it.
        mijnNachtToolbarTitel.setText("Privacy beleid");
        mijnNachtToolbarTitel.setTypeface(mainHeadingTypeface);
    }
}
