/*
 * Lets the user enter a transfer code, fetches the favourites tied to that code and adds the
 * matching cached events to the PoiCache favourites before opening DetailedMijnNachtFavorites.
 * onCreate starts LoadEventsAsyncTask, which fills poiList from PoiCache on a background thread.
 * The next button shows only while the field has text; tapping it saves the text in editTextCode
 * and starts HttpAsyncTask. HttpAsyncTask sets favoriteCodeList, and its onPostExecute either
 * calls filterEvents or shows a "Code invalid!" toast. filterEvents reads poiList, so it depends
 * on the event load having assigned it.
 */
package nl.beldaza.n8_android.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.CodeFavorite;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.RestClientFavorites;

public class FavoriteCodeActivity extends AppCompatActivity {

    /**
     * Shown when the next button is tapped. It is closed either by dismiss in filterEvents or by
     * cancel in HttpAsyncTask.onPostExecute on failure.
     */
    private ProgressDialog progressDialog;
    /**
     * Result of the code lookup, assigned on HttpAsyncTask's worker thread and read on the main
     * thread. It is null after a failed request.
     */
    private List<CodeFavorite> favoriteCodeList;
    /**
     * Events assigned by LoadEventsAsyncTask; filterEvents searches it by n8_id.
     */
    private List<Poi> poiList;
    /**
     * Copy of the entered code taken at click time, so the background request reads this String
     * rather than the EditText.
     */
    private String editTextCode;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mijnnacht_transfercode);

        final Typeface typeface = AppThemeHelper.mainHeadingTypeface();
        Typeface bodytypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        Typeface bodyTypeFaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        progressDialog = new ProgressDialog(FavoriteCodeActivity.this);

        // setStatusBarColor exists only from API 21 (Lollipop), so older devices keep the theme
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }

        AnalyticsSingleton.getInstance().log("MyNightFavouritesSync", "Show");
        // Loads events in the background at startup; filterEvents later reads the poiList this
        // assigns.
        new LoadEventsAsyncTask().execute();

        FrameLayout provideClickMap = (FrameLayout) findViewById(R.id.clickAreaMap);

        provideClickMap.setVisibility(View.GONE);

        TextView toolbarText = (TextView) findViewById(R.id.mijnNachtToolbarTitel);
        toolbarText.setTypeface(typeface);

        FrameLayout provideClickBack = (FrameLayout) findViewById(R.id.clickAreaBack);

        provideClickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView subtitle = (TextView) findViewById(R.id.subtitle);
        subtitle.setTypeface(bodytypeface);

        final EditText zoekText = (EditText) findViewById(R.id.zoekText);
        zoekText.setTypeface(bodyTypeFaceBold);
        final FrameLayout nextButton = (FrameLayout) findViewById(R.id.nextButton);
        // Hidden until the key listener sees text in the field.
        nextButton.setVisibility(View.GONE);

        // Visibility is recomputed on every key event. Returning false leaves the key for the
        // EditText to handle, so typing still works.
        zoekText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if (!zoekText.getText().toString().equals("")) {
                    nextButton.setVisibility(View.VISIBLE);
                } else {
                    nextButton.setVisibility(View.GONE);
                }
                return false;
            }
        });

        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editTextCode = String.valueOf(zoekText.getText());
                // onPostExecute runs on the main thread, so it cannot run before this handler
                // returns; the dialog is therefore always showing before anything dismisses or
                // cancels it.
                new HttpAsyncTask().execute();
                progressDialog.setMessage("Please wait...");
                progressDialog.show();
            }
        });
    }

    /**
     * For each fetched favourite, searches poiList for the event whose n8_id matches and adds that
     * event's getId(), not its n8_id, to PoiCache. fichYES becomes 1 only when the last element
     * was checked without a match. For example, with 3 events and no match, it is set at i = 2 (i
     * + 1 == 3), and that favourite is skipped. With no events at all, every favourite is skipped.
     */
    private void filterEvents() {

        for (int f = 0; f < favoriteCodeList.size(); f++) {
            int listNumber = 0;
            int fichYES = 0;
            for (int i = 0; i < poiList.size(); i++) {
                // Both sides go through String.valueOf, so the id types need not match: a numeric
                // n8_id of 42 and a favourite value of "42" both become "42" and compare equal.
                if (String.valueOf(poiList.get(i).getProperties().getN8_id()).equals(String.valueOf(favoriteCodeList.get(f).getFavorite()))) {
                    listNumber = i;
                    fichYES = 0;
                    break;
                } else if (i + 1 == poiList.size()) {
                    fichYES = 1;
                    break;
                }
            }
            // With an empty poiList the inner loop never runs and fichYES stays 0, so the isEmpty
            // check is what stops poiList.get(0) from being called.
            if (fichYES == 0 && !poiList.isEmpty()) {
                PoiCache.getInstance().addFavourite(poiList.get(listNumber).getId());
            }
        }

        // Logs the sync and opens DetailedMijnNachtFavorites on a separate thread. Any exception
        // there is caught and ignored.
        new Thread() {
            public void run() {
                try {
                    AnalyticsSingleton.getInstance().log("MyNightFavouritesSync", "Sync");
                    Intent comIntent = new Intent(getApplicationContext(), DetailedMijnNachtFavorites.class);
                    startActivity(comIntent);
                } catch (Exception e) {

                }
            }
        }.start();
        // This screen closes while the favourites screen opens, so back navigation skips the code
        // entry.
        progressDialog.dismiss();
        finish();
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);

    }

    /**
     * The generic parameters are unused, and the task is started with no arguments. Only poiList
     * is written.
     */
    private class LoadEventsAsyncTask extends AsyncTask<List<Poi>, Void, List<Poi>> {

        @Override
        protected final List<Poi> doInBackground(List<Poi>... params) {
            poiList = new ArrayList<>();
            poiList = PoiCache.getInstance().getEvents();
            return poiList;
        }
    }

    // == Internet task ==
    private class HttpAsyncTask extends AsyncTask<List<CodeFavorite>, Void, List<CodeFavorite>> {

        @Override
        protected final List<CodeFavorite> doInBackground(List<CodeFavorite>... params) {

            // Replaced on the next line by the REST result, or by null when the request throws.
            favoriteCodeList = new ArrayList<>();

            try {
                favoriteCodeList = RestClientFavorites.get().getCodeFavorites(editTextCode);
            } catch (Exception e) {
                // Any exception, including network failure, becomes null. onPostExecute treats
                // null and an empty list alike.
                favoriteCodeList = null;
            }
            return favoriteCodeList;
        }

        @Override
        protected void onPostExecute(final List<CodeFavorite> result) {
            super.onPostExecute(result);

            // On failure the progress dialog is cancelled. On success, filterEvents dismisses it
            // and finishes the activity.
            if (favoriteCodeList != null) {

                if (favoriteCodeList.size() > 0) {
                    filterEvents();
                } else {
                    Toast.makeText(getApplicationContext(), "Code invalid!", Toast.LENGTH_LONG).show();
                    progressDialog.cancel();
                }
            } else {

                Toast.makeText(getApplicationContext(), "Code invalid!", Toast.LENGTH_LONG).show();
                progressDialog.cancel();
            }
        }
    }
}
