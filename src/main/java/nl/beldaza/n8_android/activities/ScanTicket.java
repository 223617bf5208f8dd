/*
 * Registers or claims an event ticket from its EAN-13 barcode, read with the ZXing scanner or
 * typed as 13 digits, and switches its flow on a fixed event start time. Before that time
 * scanTicket registers the code with the REST service; on success generateBarCode renders the
 * barcode, and saveToInternalStorage writes it as barcode.jpg in the private imageDir and opens
 * ShowTicket. After that time the same entry point claims an extra ticket instead, and
 * generateQRCode stores the returned ticket number under the "QRString" preference before opening
 * ShowExtraTicket. onCreate reads those stored files and preferences to choose which layouts and
 * click handlers to show. Both save paths send the local "ticket" broadcast.
 */
package nl.beldaza.n8_android.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.FacebookSdk;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Writer;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.google.zxing.oned.EAN13Writer;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.model.ClaimCode;
import nl.beldaza.n8_android.model.ScanCode;
import nl.beldaza.n8_android.services.RestClient;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ScanTicket extends AppCompatActivity {

    /**
     * Set only by generateBarCode, which saves it to barcode.jpg once it is non-null.
     */
    private Bitmap mBitmap = null;
    /**
     * Shared by every handler that switches screens; each one overwrites it just before
     * startActivity.
     */
    private Intent launchIntent;
    /**
     * Built once in onCreate and reused by showScanDialog. Each call sets the same title, message
     * and button again and shows a new dialog.
     */
    private AlertDialog.Builder alert;
    /**
     * Kept as fields because the key and click listeners read the typed code long after onCreate
     * returns.
     */
    private EditText codeInvoer;
    private ImageButton imageButton;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FacebookSdk.sdkInitialize(getApplicationContext());
        setContentView(R.layout.activity_scan_ticket);
        // setStatusBarColor only exists from API 21, so older devices keep the theme's status bar
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }

        final Typeface mainHeadingFont = AppThemeHelper.mainHeadingTypeface();
        final Typeface bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        AnalyticsSingleton.getInstance().log("MyTicket", "Show");

        //set facebookname
        TextView facebookName = (TextView) findViewById(R.id.facebookName);
        facebookName.setTypeface(mainHeadingFont);

        // Must be created before any click handler can reach showScanDialog, which calls it
        // without a null check.
        alert = new AlertDialog.Builder(this);


        //Kaartje vooraf
        RelativeLayout informationLayout = (RelativeLayout) findViewById(R.id.informationLayout);
        TextView informationText = (TextView) findViewById(R.id.informationText);
        informationText.setTypeface(bodyTypeface);
        // Hidden by default; only the pre-event branch shows it, and only when a saved barcode is
        // found.
        informationLayout.setVisibility(View.INVISIBLE);

        final RelativeLayout tweedeKaartjeLayout = (RelativeLayout) findViewById(R.id.tweedeKaartjeLayout);
        final TextView QRText = (TextView) findViewById(R.id.QRText);
        final ImageView QRCodeImage = (ImageView) findViewById(R.id.QRCodeImage);
        QRText.setTypeface(bodyTypeface);
        QRText.setVisibility(View.GONE);
        // Every post-event path makes this tile visible; before the event it stays hidden.
        tweedeKaartjeLayout.setVisibility(View.INVISIBLE);

        //Extra ticket info warning
        final TextView extraTicketInfo = (TextView) findViewById(R.id.extraTicketInfo);
        extraTicketInfo.setTypeface(bodyTypeface);
        extraTicketInfo.setVisibility(View.INVISIBLE);

        //set toolbar
        TextView mainToolbarTitle = (TextView) findViewById(R.id.mijnNachtToolbarTitel);
        mainToolbarTitle.setText("Mijn Ticket");
        mainToolbarTitle.setTypeface(mainHeadingFont);

        // Tapping the toolbar title opens the scanner directly in every phase, bypassing the
        // landscape hint dialog.
        mainToolbarTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startScan();
            }
        });


        FrameLayout mapButton = (FrameLayout) findViewById(R.id.clickAreaMap);
        mapButton.setVisibility(View.GONE);

        FrameLayout backButton = (FrameLayout) findViewById(R.id.clickAreaBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //scan knop
        final ImageView barcodeImage = (ImageView) findViewById(R.id.barcodeImage);
        final TextView scanText = (TextView) findViewById(R.id.scanText);
        RelativeLayout scanTicketLayout = (RelativeLayout) findViewById(R.id.scanTicket);
        final RelativeLayout invoerLayout = (RelativeLayout) findViewById(R.id.invoerLayout);


        TextView invoerText = (TextView) findViewById(R.id.invoerText);

        codeInvoer = (EditText) findViewById(R.id.codeInvoer);
        imageButton = (ImageButton) findViewById(R.id.imageButton);

        scanText.setTypeface(bodyTypeface);
        invoerText.setTypeface(bodyTypeface);
        codeInvoer.setTypeface(bodyTypeface);


        // SimpleDateFormat parses in the device's default time zone, so the cutoff falls at a
        // different absolute moment on devices set to different zones.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String dateString = "06/11/2016 12:00";
        Date startHoofdEvent = null;

        // A failed parse leaves the date null. The block below then skips all phase-specific
        // setup, and no listeners are attached to the scan area or the code field.
        try {
            startHoofdEvent = dateFormat.parse(dateString);
        } catch (ParseException e) { }

        if (startHoofdEvent != null) {
            // The comparison is strict, so at the exact cutoff millisecond the pre-event branch
            // still runs. scanTicket repeats this check on each call, so the phase is judged again
            // when a code is sent.
            if (System.currentTimeMillis() > startHoofdEvent.getTime()) {
                try {
                    // getDir creates the private directory if it does not exist yet, so only a
                    // missing file, not a missing directory, reaches the IOException branch.
                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                    File f = new File(directory, "barcode.jpg");

                    // A saved barcode.jpg marks a ticket registered in the earlier phase. A
                    // missing file lands in the IOException branch, while a file that
                    // cannot be decoded gives a null bitmap and skips this block.
                    FileInputStream in = new FileInputStream(f);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();

                    if (bitmap != null) {
                        // With a barcode on file, the manual entry and scan areas are hidden and
                        // the second-ticket tile takes their place.
                        invoerText.setVisibility(View.INVISIBLE);
                        invoerLayout.setVisibility(View.GONE);
                        scanTicketLayout.setVisibility(View.INVISIBLE);
                        tweedeKaartjeLayout.setVisibility(View.VISIBLE);
                        facebookName.setVisibility(View.INVISIBLE);
                        QRText.setVisibility(View.VISIBLE);

                        final SharedPreferences shapref = PreferenceManager.getDefaultSharedPreferences(this);
                        // A stored QRString means the extra ticket was already claimed, so a tap
                        // just opens it. Otherwise a tap claims it with the barcode saved during
                        // registration, with no new scan.
                        if (!shapref.getString("QRString", "").equals("")) {

                            tweedeKaartjeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    launchIntent = new Intent(getApplication(), ShowExtraTicket.class);
                                    startActivity(launchIntent);
                                    finish();
                                }
                            });
                        } else {
                            QRText.setText("Ruil je ticket in");
                            tweedeKaartjeLayout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    final SharedPreferences getbarcodestring =
                                            PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                    final String barcodestring = getbarcodestring.getString("barcodeString", "");
                                    // barcodeString is written only after a barcode bitmap was
                                    // rendered, so an empty value here leaves the tap without
                                    // effect.
                                    if (!barcodestring.equals("")) {
                                        scanTicket(barcodestring);
                                    }
                                }
                            });
                        }
                    }

                    // Reached whether or not the saved file decoded, so the info link appears in
                    // both cases.
                    extraTicketInfo.setVisibility(View.VISIBLE);
                    extraTicketInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://events.example/tickets"));
                            startActivity(intent);
                        }
                    });

                } catch (IOException e) {
                    // No barcode.jpg means nothing was registered on this device. The same tile is
                    // shown with a placeholder image and a prompt to scan instead.
                    invoerText.setVisibility(View.INVISIBLE);
                    invoerLayout.setVisibility(View.GONE);
                    scanTicketLayout.setVisibility(View.INVISIBLE);
                    tweedeKaartjeLayout.setVisibility(View.VISIBLE);
                    facebookName.setVisibility(View.INVISIBLE);
                    QRText.setVisibility(View.VISIBLE);
                    QRCodeImage.setImageResource(R.mipmap.barcodeimage);

                    final SharedPreferences shapref = PreferenceManager.getDefaultSharedPreferences(this);
                    // Manual entry is offered only while no extra ticket is stored; once QRString
                    // is set, the input stays hidden by the GONE above.
                    if (shapref.getString("QRString", "").equals("")) {
                        invoerText.setVisibility(View.VISIBLE);
                        invoerLayout.setVisibility(View.VISIBLE);

                        QRText.setText("Scan de barcode van je ticket");

                        codeInvoer.setOnKeyListener(new View.OnKeyListener() {
                            @Override
                            public boolean onKey(View v, int keyCode, KeyEvent event) {
                                // Runs on every key event, both down and up, and sends the code
                                // on the key up alone. Returning false still lets the EditText
                                // handle the key. Only the length is checked: 13 matches an EAN-13
                                // with its check digit. A shorter code shows no error while
                                // typing; the OK button refuses it.
                                if (!String.valueOf(codeInvoer.getText()).equals("")) {
                                    imageButton.setVisibility(View.VISIBLE);
                                    if (event.getAction() == KeyEvent.ACTION_UP && codeInvoer.getText() != null && codeInvoer.getText().length() == 13)
                                        scanTicket(String.valueOf(codeInvoer.getText()));
                                } else {
                                    imageButton.setVisibility(View.GONE);
                                }
                                return false;
                            }
                        });

                        // The OK button sends the code only at exactly 13 characters; any other
                        // length shows the error toast instead.
                        imageButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (codeInvoer.getText() != null && codeInvoer.getText().length() == 13)
                                    scanTicket(String.valueOf(codeInvoer.getText()));
                                else
                                    Toast.makeText(getApplicationContext(), "Dit is geen bruikbare barcode", Toast.LENGTH_LONG).show();
                            }
                        });
                    }

                    extraTicketInfo.setVisibility(View.VISIBLE);
                    extraTicketInfo.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse("http://events.example/tickets"));
                            startActivity(intent);
                        }
                    });

                    // Opens ShowExtraTicket only when QRCode.jpg decodes, without finishing this
                    // screen, so Back returns here. A missing or undecodable file falls back to
                    // the landscape hint and the scanner.
                    tweedeKaartjeLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                                File f = new File(directory, "QRCode.jpg");

                                FileInputStream in = new FileInputStream(f);
                                Bitmap bitmap = BitmapFactory.decodeStream(in);
                                in.close();

                                if (bitmap != null) {
                                    launchIntent = new Intent(getApplication(), ShowExtraTicket.class);
                                    startActivity(launchIntent);
                                } else {
                                    showScanDialog();
                                }

                            } catch (IOException ioException) {
                                showScanDialog();
                            }
                        }
                    });

                    // The button starts hidden; the key listener shows it once the field has text.
                    imageButton.setVisibility(View.GONE);
                }
            } else {
                // Before the event, a registered barcode makes the scan area open ShowTicket and
                // close this screen. Without one, the tap leads through the landscape hint to the
                // scanner.
                scanTicketLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            ContextWrapper cw = new ContextWrapper(getApplicationContext());
                            File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                            File f = new File(directory, "barcode.jpg");

                            FileInputStream in = new FileInputStream(f);
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            in.close();

                            if (bitmap != null) {
                                launchIntent = new Intent(getApplication(), ShowTicket.class);
                                startActivity(launchIntent);
                                finish();
                            } else {
                                showScanDialog();
                            }

                        } catch (IOException ioException) {
                            showScanDialog();
                        }
                    }
                });

                // This listener works the same way as the one attached after the event: every key
                // shows or hides the OK button, and a key up at exactly 13 characters sends the
                // code.
                codeInvoer.setOnKeyListener(new View.OnKeyListener() {
                    @Override
                    public boolean onKey(View v, int keyCode, KeyEvent event) {
                        // A shorter code shows no error while typing; the OK button refuses it.
                        // The code is sent on the key up alone.
                        if (!String.valueOf(codeInvoer.getText()).equals("")) {
                            imageButton.setVisibility(View.VISIBLE);
                            if (event.getAction() == KeyEvent.ACTION_UP && codeInvoer.getText() != null && codeInvoer.getText().length() == 13)
                                scanTicket(String.valueOf(codeInvoer.getText()));
                        } else {
                            imageButton.setVisibility(View.GONE);
                        }
                        return false;
                    }
                });

                imageButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (codeInvoer.getText() != null && codeInvoer.getText().length() == 13)
                            scanTicket(String.valueOf(codeInvoer.getText()));
                        else
                            Toast.makeText(getApplicationContext(), "Dit is geen bruikbare barcode", Toast.LENGTH_LONG).show();
                    }
                });

                // Only relabels the screen when a barcode is already saved. A missing file is
                // ignored, so the manual entry stays visible for a first registration.
                try {
                    ContextWrapper cw = new ContextWrapper(getApplicationContext());
                    File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                    File f = new File(directory, "barcode.jpg");

                    FileInputStream in = new FileInputStream(f);
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();

                    if (bitmap != null) {
                        scanText.setText("Je ticket");
                        invoerText.setVisibility(View.INVISIBLE);
                        invoerLayout.setVisibility(View.GONE);
                        // The information layout is shown only on this path, when a saved barcode
                        // exists before the event.
                        informationLayout.setVisibility(View.VISIBLE);
                    }

                } catch (IOException e1) { }

                imageButton.setVisibility(View.GONE);

            }

        }

    }

    /**
     * The dialog cannot be cancelled and has a single button, so Back does not dismiss it and the
     * only way out is to start a scan.
     */
    private void showScanDialog() {
        alert.setTitle("Horizontale scan")
                .setMessage("Draai uw scherm horizontaal om te scannen")
                .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        startScan();
                    }
                })
                .setCancelable(false)
                .setIcon(android.R.drawable.ic_dialog_info)
                .show();
    }

    private void startScan() {
        // The scanner runs as a separate activity, and its result comes back through
        // onActivityResult.
        new IntentIntegrator(ScanTicket.this).initiateScan();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // parseActivityResult returns null for request codes that IntentIntegrator did not issue,
        // and those results are passed on to the superclass.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        if (result != null) {
            // Null contents means the scan ended without a code, for example when the user backed
            // out of the scanner.
            if (result.getContents() == null) {
                Toast.makeText(this, "Geannuleerd", Toast.LENGTH_LONG).show();
            } else {
                // Only EAN_13 is accepted, matching the 13-digit rule for typed codes. Any other
                // symbology, such as a QR code, is refused with a toast.
                if (result.getFormatName().equals("EAN_13")) {
                    scanTicket(String.valueOf(result.getContents()));
                } else {
                    Toast.makeText(this, "Dit is geen bruikbare barcode", Toast.LENGTH_LONG).show();
                }

            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }


    }

    /**
     * Single entry point for scanned, typed and stored codes. It parses the cutoff again on every
     * call, so a screen opened just before the event sends a claim once the time has passed. A
     * failed parse sends nothing and shows no message.
     */
    public void scanTicket(final String barcode) {

        Date startHoofdEvent = null;

        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
        String dateString = "06/11/2016 12:00";

        try {
            startHoofdEvent = dateFormat.parse(dateString);
        } catch (ParseException e) { }

        if (startHoofdEvent != null) {
            if (System.currentTimeMillis() > startHoofdEvent.getTime()) {
                // After the event, the barcode is exchanged for an extra ticket number.
                RestClient.get().claimticket(barcode, new Callback<ClaimCode>() {
                    @Override
                    public void success(ClaimCode claimResponse, Response response) {
                        if (claimResponse.getResponse().equals("Success")) {
                            // A "Success" response without a ticket number ends silently, with no
                            // toast, no stored value and no analytics event.
                            if (claimResponse.getTicketNumber() != null) {
                                generateQRCode(claimResponse.getTicketNumber());
                                AnalyticsSingleton.getInstance().log("MyTicket", "ClaimFreeTicketSuccess");
                            }
                        } else if (claimResponse.getResponse().equals("AlreadyClaimed")) {
                            Toast.makeText(getApplicationContext(), "Dit kaartje is al ingewisseld!", Toast.LENGTH_LONG).show();
                            AnalyticsSingleton.getInstance().log("MyTicket", "ClaimFreeTicketFail");
                        } else if (claimResponse.getResponse().equals("NotFound")) {
                            Toast.makeText(getApplicationContext(), "Uw ticket is niet gevonden als geldig kaartje!", Toast.LENGTH_LONG).show();
                            AnalyticsSingleton.getInstance().log("MyTicket", "ClaimFreeTicketFail");
                        } else {
                            Toast.makeText(getApplicationContext(), "Er is iets fout gegaan bij het ophalen van de ticket!", Toast.LENGTH_LONG).show();
                            AnalyticsSingleton.getInstance().log("MyTicket", "ClaimFreeTicketFail");
                        }

                    }

                    @Override
                    public void failure(RetrofitError e) {
                        Toast.makeText(getApplicationContext(), "Kan de ticket niet ophalen van de server!", Toast.LENGTH_LONG).show();
                    }
                });
            } else {
                // Before the event, the barcode is registered. "AlreadyRegistered" counts as
                // success, so a code that is already registered still gets its barcode rendered
                // and saved on this device again.
                RestClient.get().scanTicket(barcode, new Callback<ScanCode>() {
                    @Override
                    public void success(ScanCode scanResponse, Response response) {
                        if (scanResponse.getResponse().equals("Success") ||
                                scanResponse.getResponse().equals("AlreadyRegistered")) {

                            // The original barcode string is rendered, not anything from the
                            // response, so ShowTicket later shows exactly what was scanned or
                            // typed.
                            generateBarCode(barcode);
                            AnalyticsSingleton.getInstance().log("MyTicket", "RegisterTicketSuccess");
                        } else if (scanResponse.getResponse().equals("NotFound")) {
                            Toast.makeText(getApplicationContext(), "Uw ticket is niet gevonden als geldig kaartje!", Toast.LENGTH_LONG).show();
                            AnalyticsSingleton.getInstance().log("MyTicket", "ScanInvalidTicket");
                        } else {
                            Toast.makeText(getApplicationContext(), "Er is iets fout gegaan bij het ophalen van de ticket!", Toast.LENGTH_LONG).show();
                            AnalyticsSingleton.getInstance().log("MyTicket", "RegisterTicketFail");
                        }

                    }

                    @Override
                    public void failure(RetrofitError e) {
                        // Network and HTTP errors end here. Nothing is stored, so the user can
                        // simply try again.
                        Toast.makeText(getApplicationContext(), "Kan de ticket niet ophalen van de server!", Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * commit writes QRString before the broadcast goes out and ShowExtraTicket starts, so
     * listeners and the next screen can read it. Finishing removes this screen from the back
     * stack.
     */
    public void generateQRCode(final String ticketnumber) {
        final SharedPreferences shapre = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final SharedPreferences.Editor editor = shapre.edit();

        editor.putString("QRString", ticketnumber);
        editor.commit();
        Toast.makeText(getApplicationContext(), "Succes! Uw ticket wordt opgehaald.", Toast.LENGTH_LONG).show();
        sendBroadcastTicket();

        launchIntent = new Intent(getApplication(), ShowExtraTicket.class);
        startActivity(launchIntent);
        finish();
    }

    public void generateBarCode(final String barcode) {
        Writer writer = new EAN13Writer();
        try {
            // EAN13Writer throws for contents it cannot encode. The catch below turns that into
            // the same "unusable barcode" toast that is used for wrong formats.
            BitMatrix newMatrix = writer.encode(barcode, BarcodeFormat.EAN_13, 350, 350);

            // Both dimensions are the 350 requested from encode, so every matrix lookup in the
            // loop stays in range. Set modules are painted black and the rest white.
            mBitmap = Bitmap.createBitmap(350, 350, Bitmap.Config.ARGB_8888);
            for (int row = 0; row < 350; ++row) {
                for (int col = 0; col < 350; ++col) {
                    mBitmap.setPixel(row, col, newMatrix.get(row, col) ? Color.BLACK : Color.WHITE);
                }
            }

        } catch (Exception e) {
            Toast.makeText(this, "Dit is geen bruikbare barcode", Toast.LENGTH_LONG).show();
        }

        // saveToInternalStorage already calls startActivity and finish. These only schedule the
        // screen switch, so the barcodeString commit below still runs within this call.
        if (mBitmap != null) {
            saveToInternalStorage(mBitmap);

            final SharedPreferences getbarcodestring =
                    PreferenceManager.getDefaultSharedPreferences(this);
            final SharedPreferences.Editor editor = getbarcodestring.edit();

            editor.putString("barcodeString", barcode);
            editor.commit();

        }
    }

    /**
     * Overwrites barcode.jpg on every call; that file is what onCreate and the scan area check
     * for. The returned directory path is not used by generateBarCode.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "barcode.jpg");

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(mypath);
            // Use the compress method on the BitMap object to write image to the OutputStream
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
        } finally {
            // The broadcast and the switch to ShowTicket sit in finally, so they run even when
            // the file could not be opened or compress threw.
            try {
                if (fos != null) {
                    fos.close();
                }
                sendBroadcastTicket();
                launchIntent = new Intent(getApplication(), ShowTicket.class);
                startActivity(launchIntent);
                finish();
            } catch (IOException e) { }
        }
        return directory.getAbsolutePath();
    }

    private void sendBroadcastTicket() {
        // The broadcast carries only the action "ticket" and no extras, and it reaches only
        // receivers registered with LocalBroadcastManager in this app's process.
        Intent ticket = new Intent("ticket");
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(ticket);
    }

}
