/*
 * Builds the home screen by inflating the news layout, applying heading and body typefaces, hiding
 * the toolbar's search and filter controls, and wiring a news list, a good-to-know list, a social
 * link and a header tap that changes the activity's page. A pull-to-refresh asks StoreData to
 * reload. On success the spinner stops and a DATA_RELOADED local broadcast is sent; on error only
 * the spinner stops. The swipeContainer field is shared between onCreateView and the refresh
 * callbacks, so it must be assigned before any refresh can fire.
 */
package nl.beldaza.n8_android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.internal.zzagz;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.MainActivity;
import nl.beldaza.n8_android.adapters.GoodToKnowAdapter;
import nl.beldaza.n8_android.adapters.NieuwsAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.fragments.components.GTKListView;
import nl.beldaza.n8_android.utils.BroadcastEvent;
import nl.beldaza.n8_android.utils.UIHelper;

public class NieuwsFragment extends Fragment {
    /**
     * Kept as a field because the refresh listener and its nested callbacks toggle the spinner
     * after onCreateView has returned.
     */
    private SwipeRefreshLayout swipeContainer;
    private GTKListView lvGTK;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Logged each time the view is built, which can happen more than once per fragment
        // instance when the view is recreated.
        AnalyticsSingleton.getInstance().log("Home", "loaded in ");
        View rootView = inflater.inflate(R.layout.fragment_nieuws, container, false);

        // Three typefaces reused below: the heading face for titles, regular body text for
        // nieuwsText1 and bold body text for nieuwsText3.
        final Typeface titleHeadingFont = AppThemeHelper.mainHeadingTypeface();
        final Typeface captionFont = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        final Typeface firstLetterFont = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        TextView tv = (TextView) rootView.findViewById(R.id.toolbar_title);
        tv.setTypeface(titleHeadingFont);
        // The embedded newline splits the toolbar title over two lines.
        tv.setText("Avondfestival \nVoorbeeldstad");

        ImageView searchicon = (ImageView) rootView.findViewById(R.id.searchicon);
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        ImageView downspinner = (ImageView) rootView.findViewById(R.id.downspinner);

        // GONE removes these shared toolbar controls from layout entirely, so they take no space,
        // unlike INVISIBLE.
        searchicon.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        downspinner.setVisibility(View.GONE);


        final ListView poiList = (ListView) rootView.findViewById(R.id.poiListNieuws);
        poiList.setFocusable(false);

        ((TextView) rootView.findViewById(R.id.titledate)).setTypeface(titleHeadingFont);
        ((TextView) rootView.findViewById(R.id.titledate2)).setTypeface(titleHeadingFont);
        ((TextView) rootView.findViewById(R.id.nieuwsIconText)).setTypeface(titleHeadingFont);
        ((TextView) rootView.findViewById(R.id.goodtoknowtext)).setTypeface(titleHeadingFont);
        ((TextView) rootView.findViewById(R.id.nieuwsTitel)).setTypeface(titleHeadingFont);


        RelativeLayout instagram2015Layout = (RelativeLayout) rootView.findViewById(R.id.instagram2015layout);
        instagram2015Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalyticsSingleton.getInstance().log("Home", "ClickedInstagram");
                Uri uri = Uri.parse("https://www.instagram.com/avondfestival.voorbeeldstad/");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                // Pinning the package makes the app's own handler open the link first. If nothing
                // in that package can handle the intent, ActivityNotFoundException is caught and
                // the same URI is reopened without a package, so any handler may show it.
                likeIng.setPackage("com.instagram.android");
                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                }
            }
        });


        // GTKListView sets its own height to 70 dp per row whenever it draws, so no height helper
        // is called for it here, unlike poiList below.
        lvGTK = (GTKListView) rootView.findViewById(R.id.lvGTK);
        GoodToKnowAdapter adapter = new GoodToKnowAdapter(getContext());
        lvGTK.setAdapter(adapter);

        adapter.notifyDataSetChanged();

       ((TextView) rootView.findViewById(R.id.nieuwsText1)).setTypeface(captionFont);
       ((TextView) rootView.findViewById(R.id.nieuwsText3)).setTypeface(firstLetterFont);


        ImageView header = (ImageView) rootView.findViewById(R.id.headerpic);
        header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).setCurrentItem(1, true);
            }
        });

        NieuwsAdapter nieuwsadapter = new NieuwsAdapter(getContext());
        poiList.setAdapter(nieuwsadapter);
        // Resizes the news list once from its children, passing 175 as the helper's second
        // argument. Later changes to the adapter's item count are not re-measured by this call.
        UIHelper.setListViewHeightBasedOnChildren(poiList, 175);

        // Lookup the swipe container view
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeContainer);
        // Starts with the indicator off, so it appears only after a user pull.
        swipeContainer.setRefreshing(false);

        swipeContainer.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Set explicitly before loading so the indicator stays on for the whole StoreData
                // load, until one of the two callbacks clears it.
                swipeContainer.setRefreshing(true);
                StoreData.getInstance().loadData(new StoreData.LoadDataCallback() {
                    @Override
                    public void updateProgress(final int downloadProgress) {

                    }

                    @Override
                    public void onComplete() {

                        // The view work is wrapped in a Runnable and handed to zzagz.runOnUiThread
                        // instead of running directly inside the callback.
                        zzagz.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                swipeContainer.setRefreshing(false);
                                Intent i = new Intent(BroadcastEvent.DATA_RELOADED);
                                // getContext() is read when the Runnable runs, so the fragment
                                // must still be attached at that moment for the broadcast to be
                                // sent.
                                LocalBroadcastManager.getInstance(getContext()).sendBroadcast(i);
                            }
                        });

                    }

                    @Override
                    public void onError() {
                        zzagz.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure nothing is broadcast, so anything waiting for
                                // DATA_RELOADED is not notified.
                                swipeContainer.setRefreshing(false);
                            }
                        });
                    }
                });
            }
        });

        // Tints the refresh spinner with the app's window background colour resource.
        swipeContainer.setColorSchemeResources(R.color.mijnnachtwindowBackground);
        return rootView;
    }
}
