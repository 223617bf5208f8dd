/*
 * Shows a QR ticket with its code text, reading a cached image from the app's private imageDir or,
 * if that read fails, encoding the QRString preference on a worker thread. The encoder hands the
 * bitmap to the UI thread, where saveToInternalStorage writes the file, replaces the progress bar
 * with the image and sends a local "ticket" broadcast. A slider lets the user mark the ticket as
 * used: dragging fades in the ongeldig text, and releasing it past 95 locks the slider, shows a
 * red cross and stores qrcode-used as "true", which onCreate reads back to restore the locked
 * state on later visits.
 */
package nl.beldaza.n8_android.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;

public class ShowExtraTicket extends AppCompatActivity {

    /**
     * These are fields because saveToInternalStorage updates them after a background encode; the
     * progress bar starts hidden and shows only while an image is generated.
     */
    private ImageView barcodeImage;
    private ProgressBar progressBar;
    private TextView ongeldig;
    private TextView schuif;


    @Override
    protected void onCreate(final @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.showticketqr);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }


        schuif = (TextView) findViewById(R.id.schuif);
        ongeldig = (TextView) findViewById(R.id.ongeldig);
        // Alpha 00 keeps the text invisible until the slider passes 10.
        ongeldig.setTextColor(Color.parseColor("#00ffffff"));
        Typeface mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        Typeface bodyRegularTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        Typeface bodyTypeFaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        ongeldig.setTypeface(bodyRegularTypeface);
        schuif.setTypeface(bodyRegularTypeface);

        //track analytics
        AnalyticsSingleton.getInstance().log("MyTicketViewExtra", "Show");

        //toolbar title
        TextView toolbarTitel = (TextView) findViewById(R.id.mijnNachtToolbarTitel);
        toolbarTitel.setText("Mijn Ticket");
        toolbarTitel.setTypeface(mainHeadingTypeface);

        ((TextView) findViewById(R.id.subtitleTicket)).setTypeface(bodyTypeFaceBold);

        progressBar = (ProgressBar) findViewById(R.id.loadingAnimation);
        progressBar.setVisibility(View.GONE);

        barcodeImage = (ImageView) findViewById(R.id.barcodeImage);
        final TextView barcodeText = (TextView) findViewById(R.id.barcodeText);

        barcodeText.setTypeface(bodyTypeFaceBold);
        TextView warningText = (TextView) findViewById(R.id.warningText);
        warningText.setTypeface(bodyTypeFaceBold);

        FrameLayout fakeButton = (FrameLayout) findViewById(R.id.clickAreaBack);

        fakeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShowExtraTicket.this.finish();
            }
        });

        /**
         * Load the stored QR code image, or generate it if it is missing
         */
        try {
            // This is the same private directory and file name that saveToInternalStorage writes,
            // so an image generated once is found here on the next open.
            ContextWrapper cw = new ContextWrapper(getApplicationContext());
            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
            File mypath = new File(directory, "QRCode.jpg");

            FileInputStream fis = null;

            // A missing file throws FileNotFoundException, which is an IOException, so control
            // moves to the generate branch below.
            fis = new FileInputStream(mypath);

            final Bitmap b = BitmapFactory.decodeStream(fis);
            fis.close();
            barcodeImage.setImageBitmap(b);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ShowExtraTicket.this);
            // Both branches read the code text from preferences, and an absent key gives an empty
            // string.
            String codeString = prefs.getString("QRString", "");
            barcodeText.setText(codeString);

        } catch (IOException e) {
            // Stays visible while the worker thread encodes; saveToInternalStorage hides it again.
            progressBar.setVisibility(View.VISIBLE);
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            String codeString = prefs.getString("QRString", "");
            barcodeText.setText(codeString);
            // Returns at once; the image appears later, when the save on the UI thread finishes.
            generateQRCode(codeString);

        }


        final ImageView crossImage = (ImageView) findViewById(R.id.crossImage);
        crossImage.setVisibility(View.INVISIBLE);
        SeekBar seekBar = (SeekBar) findViewById(R.id.slider);


        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The ifs are not chained with else, so each threshold passed is applied in turn
                // and the last one wins: at progress 60 the checks for 10, 20, 30 and 50 all run
                // and the text ends at alpha 80. Above 95 it is fully opaque.
                if (progress > 10) {
                    ongeldig.setTextColor(Color.parseColor("#1Affffff"));
                } if (progress > 20) {
                    ongeldig.setTextColor(Color.parseColor("#33ffffff"));
                } if (progress > 30) {
                    ongeldig.setTextColor(Color.parseColor("#4Dffffff"));
                } if (progress > 50) {
                    ongeldig.setTextColor(Color.parseColor("#80ffffff"));
                } if (progress > 70) {
                    ongeldig.setTextColor(Color.parseColor("#99ffffff"));
                }if (progress > 90) {
                    ongeldig.setTextColor(Color.parseColor("#f2ffffff"));
                } if (progress > 95) {
                    ongeldig.setTextColor(Color.parseColor("#ffffff"));
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Only a release above 95 counts. The slider snaps to 100 and is disabled, and
                // mutate lets the thumb's alpha change without altering drawables that share its
                // state.
                if (seekBar.getProgress() > 95) {
                    seekBar.setProgress(100);
                    seekBar.setEnabled(false);
                    seekBar.getThumb().mutate().setAlpha(0);
                    crossImage.setVisibility(View.VISIBLE);

                    crossImage.setColorFilter(Color.parseColor("#FFFF0000"));
                    SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    // Stored as the string "true" and written with commit, so the flag is on disk
                    // before this returns; onCreate compares against exactly that string.
                    prefs.edit()
                            .putString("qrcode-used", "true")
                            .commit();
                } else {
                    // Any shorter drag springs back to 0 and makes the text transparent again.
                    seekBar.setProgress(0);
                    ongeldig.setTextColor(Color.parseColor("#00ffffff"));

                }

            }
        });

        // This runs after the listener is attached, so setProgress(100) also fires
        // onProgressChanged and makes the ongeldig text opaque.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        if (prefs.getString("qrcode-used", "false").equals("true")) {
            seekBar.setProgress(100);
            seekBar.setEnabled(false);
            seekBar.getThumb().mutate().setAlpha(0);
            crossImage.setVisibility(View.VISIBLE);
            crossImage.setColorFilter(Color.parseColor("#FFFF0000"));
        }
    }

    /**
     * Encodes on a new thread so the 500x500 pixel loop stays off the UI thread; a WriterException
     * is only printed.
     */
    public void generateQRCode(final String data) {
        new Thread(new Runnable() {
            public void run() {
                try {
                    ShowExtraTicket.this.encodeAsBitmap(data);
                } catch (WriterException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void encodeAsBitmap(final String data) throws WriterException {
        BitMatrix bitMatrix = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();
            bitMatrix = writer.encode(data, BarcodeFormat.QR_CODE, 500, 500, null);
        } catch (IllegalArgumentException ex) {
            // e.g. empty contents: nothing to encode
            return;
        }

        final int width = bitMatrix.getWidth();
        final int height = bitMatrix.getHeight();
        // The buffer is row-major, so pixel (x, y) sits at y * width + x. It is black where the
        // matrix bit is set and white elsewhere.
        final int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            int offset = y * width;
            for (int x = 0; x < width; x++) {
                pixels[offset + x] = bitMatrix.get(x, y) ?
                        getResources().getColor(R.color.black) : getResources().getColor(R.color.white);
            }
        }
        final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, 500, 0, 0, width, height);

        if (bitmap != null) {
            // The save and view updates are posted to the UI thread, the only thread allowed to
            // touch barcodeImage and progressBar.
            runOnUiThread(
                    new Runnable() {
                        @Override
                        public void run() {

                            saveToInternalStorage(bitmap);
                        }
                    });

        }
    }

    /**
     * Compresses to PNG at quality 100 into imageDir/QRCode.jpg, the path onCreate reads. The
     * progress bar, image and broadcast steps sit in finally, so they run whether or not writing
     * threw. Returns the directory path, not the file path.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "QRCode.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
                progressBar.setVisibility(View.GONE);
                barcodeImage.setImageBitmap(bitmapImage);
                sendBroadcastTicket();
            } catch (IOException e) {
            }
        }
        return directory.getAbsolutePath();
    }

    /**
     * Sends through LocalBroadcastManager, so only receivers registered in this app's process for
     * the "ticket" action receive it.
     */
    private void sendBroadcastTicket() {
        Intent intent = new Intent("ticket");
        LocalBroadcastManager.getInstance(this.getApplicationContext()).sendBroadcast(intent);
    }
}
