package nl.beldaza.n8_android.activities;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.text.DateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.adapters.FavoritesAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.model.Profile;
import nl.beldaza.n8_android.services.RestClient;
import nl.beldaza.n8_android.utils.BroadcastEvent;
import nl.beldaza.n8_android.utils.PoiHelper;
import nl.beldaza.n8_android.utils.UIHelper;

import org.jetbrains.annotations.Nullable;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

// Detailed view of a user his/her Favorites (events).
public class DetailedMijnNachtFavorites extends AppCompatActivity
{
    private DateFormat dateFormat;
    private ListView listView;
    private TextView eventnr;
    private TextView whiteCircleStartText;
    private TextView whiteCircleEndText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mijn_nacht_favorites);

        // onResume registers this action again beside "favourites-updated"; either broadcast
        // rebuilds the list.
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver,
                new IntentFilter("favorite-update-detailed"));

        Typeface mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        Typeface bodyTypefaceRegular = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        Typeface bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        dateFormat = android.text.format.DateFormat.getTimeFormat(this.getApplicationContext());
        listView = (ListView)findViewById(R.id.favoriteList);
        AnalyticsSingleton.getInstance().log("MijnNachtFavorites", "Show");

        TextView screenTitle = (TextView) findViewById(R.id.mijnNachtToolbarTitel);
        screenTitle.setTypeface(mainHeadingTypeface);

        eventnr = (TextView)findViewById(R.id.eventnr);
        eventnr.setTypeface(bodyTypefaceBold);

        RelativeLayout shareFriendsLayout = (RelativeLayout) findViewById(R.id.shareFriendsLayout);
        FrameLayout clickAreaBack = (FrameLayout) findViewById(R.id.clickAreaBack);
        FrameLayout clickAreaRight = (FrameLayout) findViewById(R.id.clickAreaMap);

        // setStatusBarColor exists only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            getWindow().setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }

        // Populate the timeline / time circle with start and end time.
        whiteCircleStartText = (TextView)findViewById(R.id.whiteCircleStartText);
        whiteCircleStartText.setTypeface(bodyTypefaceRegular);

        whiteCircleEndText = (TextView)findViewById(R.id.whiteCircleEndText);
        whiteCircleEndText.setTypeface(bodyTypefaceRegular);

        TextView shareFriendsText = (TextView)findViewById(R.id.shareFriendsText);
        shareFriendsText.setTypeface(bodyTypefaceRegular);

        // Alternative activation to test profile,
        // Tapping 5 times repeatedly on the start text activates test mode.
        final Runnable run = new Runnable()
        {
            public void run()
            {
                Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                vib.vibrate(500);
                Toast.makeText(getApplicationContext(), "Test user activated", Toast.LENGTH_LONG).show();

                // Get the test profile.
                new HttpAsyncTaskProfile().execute();

                // Log event
                AnalyticsSingleton.getInstance().log("MyNightFavourites", "EnabledTestMode");
            }
        };

        whiteCircleStartText.setOnTouchListener(new View.OnTouchListener()
        {
            int clickcount = 0;
            // One handler for every touch, so that removeCallbacks finds what an earlier touch
            // posted.
            final Handler handler = new Handler();
            public boolean onTouch(View v, MotionEvent event)
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        clickcount++;
                        if(clickcount == 5)
                        {
                            // The fifth ACTION_DOWN schedules the test-mode activation 2000 ms
                            // later and resets the count to 0. Presses are counted across all
                            // touches on this view with no time limit, so they need not follow
                            // each other quickly.
                            handler.postDelayed(run, 2000);
                            clickcount = 0;
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        handler.removeCallbacks(run);
                        break;
                    default:
                        handler.removeCallbacks(run);
                        break;
                }
                // Returning true consumes every touch, so the view gets no normal click handling.
                return true;
            }
        });

        // Button to go back to the previous screen
        clickAreaBack.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                finish();
            }
        });

        // Button to link the Map view of your favorites.
        clickAreaRight.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                Intent intent = new Intent(DetailedMijnNachtFavorites.this, NachtRoute.class);
                startActivity(intent);
            }
        });

        // Button to share your Favorites to Facebook
        shareFriendsLayout.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v)
            {
                // Facebook sharing libraries
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentTitle("Bekijk alle programma's van museumnacht")
                        .setContentUrl(Uri.parse("http://events.example/programma"))
                        .setQuote("Mijn favorieten voor museumnacht: " + buildString())
                        .build();
                ShareDialog.show(DetailedMijnNachtFavorites.this, content);
                AnalyticsSingleton.getInstance().log("MijnNachtFavorites", "SharedFavourites");
            }
        });

        setFavorites();
    }

    // Activity listeners to update the favoriets list when a favorite is
    // added or removed.
    @Override
    protected void onResume() {
        super.onResume();
        // onPause removed the onCreate filter too, so both actions are registered here, each once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mMessageReceiver);
        IntentFilter filter = new IntentFilter(BroadcastEvent.FAVOURITES_UPDATED);
        filter.addAction("favorite-update-detailed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mMessageReceiver, filter);
    }

    // Unregister on app being paused
    @Override
    public void onPause()
    {
        super.onPause();
        // Unregistering removes every filter of this receiver, including the one added in
        // onCreate; onResume adds both actions back.
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mMessageReceiver);
    }

    // Unregister all activity listeners on destroyed
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this.getApplicationContext()).unregisterReceiver(mMessageReceiver);
    }

    // Receiving messages or updates
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            setFavorites();
        }
    };

    // The Facebook text after you have shared your Favorites list.
    private String buildString()
    {
        // With titles A, B and C this gives "A, B,  en natuurlijk C", and a single favorite gives
        // " en natuurlijk A". Any entry equal to the last one also gets the "en natuurlijk" form.
        StringBuilder result = new StringBuilder();
        List<Poi> list = PoiCache.getInstance().getFavorites();

        if(!list.isEmpty())
        {
            Poi lastObject = list.get(list.size() - 1);
            for(Poi object: list)
            {
                if(object.equals(lastObject))
                {
                    result.append(" en natuurlijk " + object.getTitle());
                }
                else
                {
                    result.append(object.getTitle() + ", ");
                }
            }
        }
        return result.toString();
    }

    // Update the favorites list in the app.
    private void setFavorites()
    {
        final DetailedMijnNachtFavorites activity = this;
        // onCreate and the receiver both call this on the main thread (LocalBroadcastManager
        // delivers there), so the runnable runs at once and the adapter is set before the list
        // height is measured below.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());

                List<Poi> favorites = PoiCache.getInstance().getFavorites();

                // Sort by the start time of the chosen event time, or the first one if none was chosen.
                Collections.sort(favorites, new Comparator<Poi>()
                {
                    public int compare(Poi lhs, Poi rhs) {

                        // When both Pois have event times, each is compared by the start of its
                        // chosen time, or of index 0 when none was chosen. If either has no event
                        // times, both getStart() values are compared when neither is null.
                        // Otherwise a Poi without a start is placed after one with a start.
                        if(lhs.getEventTimes().size() > 0 && rhs.getEventTimes().size() > 0)
                        {
                            // The chosen time is stored per Poi under "fav_" + id as an index into
                            // getEventTimes(), and -1 means none was chosen. For example, "fav_42"
                            // = 1 uses the second event time of Poi 42.
                            int lhsFavoriteIndex = prefs.getInt("fav_" + lhs.getId(), -1);
                            int rhsFavoriteIndex = prefs.getInt("fav_" + rhs.getId(), -1);

                            if (lhsFavoriteIndex != -1 && rhsFavoriteIndex != -1)
                            {
                                return lhs.getEventTimes().get(lhsFavoriteIndex).getStartTime().compareTo(rhs.getEventTimes().get(rhsFavoriteIndex).getStartTime());
                            }
                            else if (lhsFavoriteIndex != -1 && rhsFavoriteIndex == -1)
                            {
                                return lhs.getEventTimes().get(lhsFavoriteIndex).getStartTime().compareTo(rhs.getEventTimes().get(0).getStartTime());
                            }
                            else if (lhsFavoriteIndex == -1 && rhsFavoriteIndex != -1)
                            {
                                return lhs.getEventTimes().get(0).getStartTime().compareTo(rhs.getEventTimes().get(rhsFavoriteIndex).getStartTime());
                            }
                            else
                            {
                                return lhs.getEventTimes().get(0).getStartTime().compareTo(rhs.getEventTimes().get(0).getStartTime());
                            }
                        }
                        else if(lhs.getStart() != null && rhs.getStart() != null)
                        {
                            return lhs.getStart().compareTo(rhs.getStart());
                        }

                        return lhs.getStart() == null ? (rhs.getStart() == null ? 0 : 1) : -1;
                    }
                });

                if(activity.getApplicationContext() != null)
                {
                    // An empty list closes the screen, so removing the last favorite while it is
                    // open returns to the previous screen.
                    if(!favorites.isEmpty())
                    {
                        int totalEvents = favorites.size();
                        int firstEventStartTime = 0;
                        // These are list indices, not times. Index 0 supplies the start text and
                        // the favorite with the latest end supplies the end text.
                        int lastEventEndTime = favorites.size() - 1;
                        Date lastEnd = PoiHelper.getEventEndTime(favorites.get(lastEventEndTime));
                        for (int i = 0; i < favorites.size(); i++) {
                            Date end = PoiHelper.getEventEndTime(favorites.get(i));
                            if (end != null && (lastEnd == null || end.after(lastEnd))) {
                                lastEventEndTime = i;
                                lastEnd = end;
                            }
                        }

                        String nrOfEvents = String.valueOf(totalEvents + " evenementen");
                        eventnr.setText(nrOfEvents);

                        Poi firstEvent = favorites.get(firstEventStartTime);
                        String firstTime = PoiHelper.getEventStartTimeString(firstEvent);
                        whiteCircleStartText.setText("start \n " + firstTime);

                        Poi lastEvent = favorites.get(lastEventEndTime);
                        String lastTime = PoiHelper.getEventEndTimeString(lastEvent);
                        whiteCircleEndText.setText("einde \n " + lastTime);

                        // Show favorites in list
                        FavoritesAdapter adapter = new FavoritesAdapter(activity.getApplicationContext(), favorites, activity);
                        listView.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }
                    else
                    {
                        activity.finish();
                    }
                }
                else
                {
                    activity.finish();
                }
            }
        });

        // Set the favoriteslist view
        UIHelper.setListViewHeightBasedOnChildren(listView, 0);
    }

    // HTTP calls for fetching the Test profile or
    // another one.
    private class HttpAsyncTaskProfile extends AsyncTask<Void, Void, Profile>
    {
        @Override
        protected Profile doInBackground(Void... params)
        {
            // Runs off the main thread because this is a network request. A failed request gives
            // null, and no profile is saved.
            try {
                return RestClient.get().getProfile();
            } catch (RetrofitError e) {
                return null;
            }
        }

        @Override
        protected void onPostExecute(Profile mProfile)
        {
            super.onPostExecute(mProfile);
            // The profile fetched from the server is marked as test and then posted back unchanged
            // otherwise.
            if (mProfile != null) {
                mProfile.setTest(true);
                new SaveProfileAsyncTask().execute(mProfile);
            }
        }
    }

    // Save the new profile to the server.
    private class SaveProfileAsyncTask extends AsyncTask<Profile, Void, Boolean>
    {
        @Override
        protected Boolean doInBackground(Profile... profiles)
        {
            // An empty argument list yields false. Otherwise the result is true as soon as the
            // profile has been handed to setProfile. The empty callbacks mean the server's answer
            // and any failure have no effect here.
            if (profiles.length < 1)
            {
                return false;
            }
            else
            {
                RestClient.post().setProfile(profiles[0], new Callback<Boolean>()
                {
                    @Override
                    public void success(Boolean aBoolean, Response response) {

                    }

                    @Override
                    public void failure(RetrofitError error) {

                    }
                });
            }
            return true;
        }
    }
}
