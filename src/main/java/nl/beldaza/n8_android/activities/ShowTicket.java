/*
 * Shows a stored barcode image with its code text, and closes at once when there is no image to
 * show. It reads imageDir/barcode.jpg from the app's private storage and the barcodeString
 * preference. Unlike the QR screen, it never generates the image itself, so the file must already
 * exist when this activity opens.
 */
package nl.beldaza.n8_android.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;

public class ShowTicket extends AppCompatActivity {

    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.showticket);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }

        Typeface mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        Typeface bodyTypeFaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        //track analytics
        AnalyticsSingleton.getInstance().log("MyTicketView", "Show");

        //toolbar title
        TextView toolbarTitel = (TextView) findViewById(R.id.mijnNachtToolbarTitel);
        toolbarTitel.setText("Mijn Ticket\nMuseumnacht\nAmsterdam\n2016");
        toolbarTitel.setTypeface(mainHeadingTypeface);

        ((TextView) findViewById(R.id.subtitleTicket)).setTypeface(bodyTypeFaceBold);


        final ImageView barcodeImage = (ImageView) findViewById(R.id.barcodeImage);
        final TextView barcodeText = (TextView) findViewById(R.id.barcodeText);

        barcodeText.setTypeface(bodyTypeFaceBold);

        FrameLayout fakeButton = (FrameLayout) findViewById(R.id.clickAreaBack);

        // The back area is a FrameLayout used as a button, and tapping it only finishes the
        // activity.
        fakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowTicket.this.finish();
            }
        });

        /**
         * Load the stored barcode image; close the screen if there is none
         */
        try{
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "barcode.jpg");

        FileInputStream fis = null;

        // A missing file throws FileNotFoundException, which the catch below turns into finish().
        fis = new FileInputStream(mypath);

        // decodeStream returns null for unreadable data instead of throwing, and the image view is
        // then left empty.
        final Bitmap b = BitmapFactory.decodeStream(fis);
        fis.close();
        barcodeImage.setImageBitmap(b);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ShowTicket.this);
        // An absent key shows an empty string.
        String codeString = prefs.getString("barcodeString", "");
        barcodeText.setText(codeString);
        } catch (IOException e) {
            // finish only schedules the close, so onCreate still returns normally with the layout
            // set.
            finish();
        }

    }

}
