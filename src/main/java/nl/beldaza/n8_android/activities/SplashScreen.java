/*
 * Serves as the entry screen: it starts crash reporting and analytics, then sends a first-run user
 * to the tutorial or loads app data before opening MainActivity. Loading starts only when a
 * network is present. StoreData reports progress, success and failure through a callback, and each
 * callback posts its work to the UI thread. A failure shows a dialog whose Retry calls loadData
 * again and whose Quit closes the task.
 */
package nl.beldaza.n8_android.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.StoreData;

public class SplashScreen extends AppCompatActivity {

    private ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Fabric.with(this, new Crashlytics());
        this.setContentView(R.layout.splash_screen);
        AnalyticsSingleton.getInstance().log("SPLASHSCREEN", "show");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.white));
        }

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.getApplicationContext());
        // Defaults to true when the key was never written, so a fresh install goes to the
        // tutorial; this class only reads the flag.
        boolean isFirstRun = prefs.getBoolean("isFirstrun", true);
        if (isFirstRun) {
            Intent intent = new Intent(this, Tutorial.class);
            startActivity(intent);
            // Finishing removes the splash from the back stack, so going back from the tutorial
            // does not return here.
            finish();

        } else {
            loadData();
        }
    }

    private void loadData(){
        if (!isOnline()) {
            showErrorDialog("Netwerk uit!", "Er is op dit moment geen internetverbinding. Check je deze en probeer je het dan opnieuw?");
        } else {
            // Determinate mode lets the percentages from updateProgress show as a filled bar.
            progressBar.setIndeterminate(false);
            // Each callback method uses runOnUiThread, so views change and activities start on the
            // UI thread whichever thread StoreData calls from.
            StoreData.getInstance().loadData(new StoreData.LoadDataCallback() {
                @Override
                public void onComplete() {
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SplashScreen.this.startActivity(new Intent(SplashScreen.this, MainActivity.class));
                            SplashScreen.this.finish();
                        }
                    });
                }

                @Override
                public void onError() {
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showErrorDialog("Oeps!", "De server is tijdelijk niet beschikbaar");
                        }
                    });
                }

                @Override
                public void updateProgress(final int percentProcessed) {
                    SplashScreen.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setProgress(percentProcessed);
                        }
                    });
                }
            });
        }
    }

    /**
     * getActiveNetworkInfo returns null when there is no active network, which counts as offline;
     * a network that is still connecting counts as online.
     */
    public boolean isOnline() {
        ConnectivityManager connMgr = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null) ? networkInfo.isConnectedOrConnecting() : false;
    }

    /**
     * Posts itself to the UI thread, so it works whether loadData calls it directly or a callback
     * does.
     */
    private void showErrorDialog(final String title, final String message){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final AlertDialog alertDialog = new AlertDialog.Builder(SplashScreen.this).create();
                alertDialog.setTitle(title);
                alertDialog.setMessage(message);
                alertDialog.setButton(Dialog.BUTTON_POSITIVE, "Retry", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // Retry re-runs the whole load, including the online check, and can open a
                        // new dialog.
                        loadData();
                    }
                });

                alertDialog.setButton(Dialog.BUTTON_NEGATIVE, "Quit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int which) {
                        dialog.dismiss();
                        // finishAffinity closes this activity and those below it in the same task.
                        finishAffinity();
                    }
                });

                alertDialog.show();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Uploads the collected analytics whenever the splash leaves the foreground, including
        // when it finishes to open the next screen.
        AnalyticsSingleton.getInstance().uploadAnalytics();
    }

}
