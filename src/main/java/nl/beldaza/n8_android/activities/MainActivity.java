/*
 * Builds the app's main screen: a five-page ViewPager joined to a TabLayout with custom tab views,
 * and a toolbar whose title, colours and view-mode spinner follow the selected tab. onCreate wires
 * the pager, tabs, custom tab views and tab listeners in an order the later calls depend on, then
 * reads navigation extras from the launching intent. A local broadcast keeps the favourites badge
 * in step with PoiCache. Two AsyncTasks fetch the profile and post it back with the OS name and
 * Firebase token. A network failure sets the fatal flag, which onResume checks, together with
 * whether PoiCache has data, to send the user back to the SplashScreen.
 */
package nl.beldaza.n8_android.activities;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.N8App;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.DepthPageTransformer;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.fragments.MijnnachtFragment;
import nl.beldaza.n8_android.fragments.MuseaFragment;
import nl.beldaza.n8_android.fragments.NieuwsFragment;
import nl.beldaza.n8_android.fragments.ProgrammaFragment;
import nl.beldaza.n8_android.fragments.RoutesFragment;
import nl.beldaza.n8_android.model.Profile;
import nl.beldaza.n8_android.services.RestClient;
import nl.beldaza.n8_android.services.RestClientFavorites;
import nl.beldaza.n8_android.utils.BroadcastEvent;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends AppCompatActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    //variables
    String[] View_list = {"Swipe selectie","Lijst","Tegels","Plattegrond"};
    /**
     * Drawable ids parallel to View_list: indexes 0 to 3 are the icons for Quick, List, Grid and
     * Map, the same positions the spinner listener and the stored setting use.
     */
    Integer[] image = {R.drawable.quickselection_icon,R.drawable.list_view,R.drawable.tiles_view,R.drawable.map};
    private TabLayout tabLayout;
    private RelativeLayout badge;
    public Toolbar toolbar;
    private Spinner spinner;
    private ImageButton searchIcon;
    private ImageView downspinner;
    private TextView eventnr;
    private RelativeLayout textview1;
    private View view3;
    private RelativeLayout subtoolbar;
    /**
     * Set to true in onResume when the intent carries a non-empty "ohNoes" extra; it is public and
     * this class never resets it.
     */
    public boolean ohNoesBoolean;
    private ViewPager viewPager;
    private TextView toolbar_title;
    /**
     * Stays 0 until fetching or saving the profile fails, when it is set to 1 on the UI thread;
     * onResume then swaps to the SplashScreen. The network calls finish asynchronously, so a
     * failure is acted on only at the first onResume after the flag is set.
     */
    private int fatal;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsSingleton.getInstance().log("MainActivity", "Show");
        new RestClient();
        new RestClientFavorites();
        setContentView(R.layout.activity_main);
        //layout variables
        searchIcon = (ImageButton) findViewById(R.id.searchicon);
        downspinner = (ImageView) findViewById(R.id.downspinner);
        eventnr = (TextView) findViewById(R.id.eventnr);
        textview1 = (RelativeLayout) findViewById(R.id.textview1);
        view3 = findViewById(R.id.view3);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        subtoolbar = (RelativeLayout) findViewById(R.id.subtoolbar);
        fatal = 0;
        //fix toolbar
        setSupportActionBar(toolbar);
        // The built-in title is turned off because the toolbar_title TextView inside the toolbar
        // shows the tab name, set by updateToolBar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        //statusbar kleur zetten, dit werkt van API 21 en hoger.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(getResources().getColor(R.color.colorPrimary));
        }
        //layout viewpager
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        setupViewPager(viewPager);
        // With five pages, a limit of 5 keeps every fragment created while swiping, so no page is
        // torn down and rebuilt when it leaves the screen.
        viewPager.setOffscreenPageLimit(5);
        //layout tabs
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // Creates one tab per adapter page; the custom views, icons and listeners set further down
        // assume these five tabs exist.
        tabLayout.setupWithViewPager(viewPager);

        //animation
        viewPager.setPageTransformer(true, new DepthPageTransformer());
  //favourite count
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(
                mMessageReceiver, new IntentFilter(BroadcastEvent.FAVOURITES_UPDATED));
        //spinner

        spinner = (Spinner)findViewById(R.id.spinner);
        // The layout id passed here is ignored by SpinnerAdapter, which always inflates
        // spinnerrow.
        SpinnerAdapter adapter = new SpinnerAdapter(MainActivity.this,R.layout.spinnerrow,View_list,image);
        spinner.setAdapter(adapter);

        // The stored value is one of "Quick", "List", "Grid" or "Map". With nothing stored, the
        // default "List" selects position 1, and any unrecognised value falls to the final else,
        // which also selects List.
        String spinnerSetting = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("Spinner-setting", "List");

        // The stored mode is selected too, so the spinner's first selection event keeps it.
        if(spinnerSetting.equals("Quick")){
            spinner.setBackgroundResource(R.drawable.quickselection_icon);
            spinner.setSelection(0);
        } else if(spinnerSetting.equals("List")){
            spinner.setBackgroundResource(R.drawable.list_view);
            spinner.setSelection(1);
        } else if(spinnerSetting.equals("Grid")){
            spinner.setBackgroundResource(R.drawable.tiles_view);
            spinner.setSelection(2);
        } else if(spinnerSetting.equals("Map")) {
            spinner.setBackgroundResource(R.drawable.map);
            spinner.setSelection(3);
        } else {
            spinner.setBackgroundResource(R.drawable.list_view);
            spinner.setSelection(1);
        }


        // Each choice sets the spinner background to that mode's icon, because the collapsed
        // spinner row is hidden by SpinnerAdapter.getView. It then writes the mode string with
        // commit(), which saves it before returning; positions 0 to 3 follow View_list.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                switch (position){
                    case 0:
                        spinner.setBackgroundResource(R.drawable.quickselection_icon);
                        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("Spinner-setting", "Quick").commit();
                        break;

                    case 1:
                        spinner.setBackgroundResource(R.drawable.list_view);
                        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("Spinner-setting", "List").commit();
                        break;

                    case 2:
                        spinner.setBackgroundResource(R.drawable.tiles_view);
                        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("Spinner-setting", "Grid").commit();
                        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
                        adapter.notifyDataSetChanged();
                        break;

                    case 3:
                        spinner.setBackgroundResource(R.drawable.map);
                        PreferenceManager.getDefaultSharedPreferences(getApplication()).edit().putString("Spinner-setting", "Map").commit();
                        break;

                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

//tabicons
        int tabnumbers = tabLayout.getTabCount();
        // The fifth tab (index 4) inflates tabs_layout1 and the first four share tabs_layout.
        // These custom views must exist before setupTabIcons, which looks up iconview and texticon
        // inside each of them.
        for (int i = 0; i < tabnumbers; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if(i<4) {
                tab.setCustomView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabs_layout, null));
            } else {
                tab.setCustomView(LayoutInflater.from(getApplicationContext()).inflate(R.layout.tabs_layout1, null));
            }

        }

        //toolbar layout zetten
        spinner.setVisibility(View.GONE);
        // The opening page is position 0, which updateToolBar treats as having no spinner. The tab
        // listener is only installed inside setupTabIcons, so nothing calls updateToolBar for the
        // first tab, and these views are hidden here by hand.
        searchIcon.setVisibility(View.GONE);
        downspinner.setVisibility(View.GONE);
        eventnr.setVisibility(View.GONE);
        view3.setVisibility(View.GONE);
        subtoolbar.setVisibility(View.GONE);

        // The badge starts hidden; updateFavouriteCount shows it only when the favourite count is
        // above zero.
        badge = (RelativeLayout) findViewById(R.id.badge1);
        badge.setVisibility(View.GONE);
//Set badge color
        TextView badgeText = ((TextView) findViewById(R.id.badgeText1));
        badgeText.setBackgroundColor(Color.TRANSPARENT);

        // Must run before anything calls updateToolBar, because toolbar_title is assigned inside
        // setTabIcon.
        setupTabIcons();

        // Sets the badge from the current cache straight away, because the receiver only reacts to
        // FAVOURITES_UPDATED broadcasts sent later.
        updateFavouriteCount();

        //Profielen opvragen en aanmaken
        new HttpAsyncTaskProfile().execute();



        //open the detail screen of the requested poi
        String poiId = getIntent().getStringExtra("poiId");
        // Only the "museum", "event" and "insider" types open a detail screen; any other type
        // keeps the user on the main screen. The extra is then removed so that later reads of this
        // intent no longer find it.
        if (poiId != null) {
            String type = PoiCache.getInstance().getPoiById(poiId).getType();
            if (type.equals("museum")) {
                Intent i = new Intent(this, DetailedPoiActivityMusea.class);
                i.putExtra("poiId", poiId);
                startActivity(i);
            } else if (type.equals("event")) {
                Intent i = new Intent(this, DetailedPoiActivityProgramma.class);
                i.putExtra("poiId", poiId);
                startActivity(i);

            } else if (type.equals("insider")) {
                Intent i = new Intent(this, DetailedPoiActivityRoutes.class);
                i.putExtra("poiId", poiId);
                startActivity(i);

            }
            getIntent().removeExtra("poiId");
        }

        // Request code 101 is matched in onRequestPermissionsResult, which broadcasts
        // DATA_RELOADED once the permission is granted.
        if(ContextCompat.checkSelfPermission(MainActivity.this,Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(MainActivity.this,new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
    }


    }

    /**
     * Lets other classes switch pages; ViewPager clamps the index to the range of existing pages,
     * 0 to 4.
     */
    public void setCurrentItem(int pagenumber, boolean animate) {
        viewPager.setCurrentItem(pagenumber, animate);
    }

    /**
     * Paints tab 0 as active and tabs 1 to 4 as inactive, then keeps the tab look, toolbar and
     * analytics in step with paging. The first five calls run before the tab listener is
     * installed, so they trigger no toolbar update and no analytics log.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setupTabIcons() {
        setTabIcon(0, true);
        setTabIcon(1, false);
        setTabIcon(2, false);
        setTabIcon(3, false);
        setTabIcon(4, false);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // getSelectedTabPosition still reports the previous tab here, so that tab is
                // repainted inactive before the new position is painted active. Example: swiping
                // from page 1 to page 2 repaints tab 1 inactive and then tab 2 active, and
                // selecting tab 2 runs onTabSelected below.
                setTabIcon(tabLayout.getSelectedTabPosition(), false);
                setTabIcon(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // For the newly selected position this repaints the tab, adapts the toolbar, logs
                // a screen view named after that position and recolours the badge; a position
                // outside 0 to 4 would log nothing.
                int position = tab.getPosition();
                setTabIcon(position, true);
                viewPager.setCurrentItem(viewPager.getCurrentItem());
                updateToolBar(position);

                switch (position) {
                    case 0: {
                        AnalyticsSingleton.getInstance().log("Home", "Show");
                        break;
                    }
                    case 1: {
                        AnalyticsSingleton.getInstance().log("Programme", "Show");
                        break;
                    }
                    case 2: {
                        AnalyticsSingleton.getInstance().log("Museums", "Show");
                        break;
                    }
                    case 3: {
                        AnalyticsSingleton.getInstance().log("Routes", "Show");
                        break;
                    }
                    case 4: {
                        AnalyticsSingleton.getInstance().log("MyNight", "Show");
                        break;
                    }
                }

                updateTab(position);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Repaints the tab being left with its inactive icon and colours.
                setTabIcon(tab.getPosition(), false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * Depends on toolbar_title, which setTabIcon assigns. Only positions 1 and 2 show the spinner,
     * search icon, event number and sub-toolbar, and every other position hides them. Positions 0,
     * 3 and 4 then leave the colours of the sub-toolbar, view3, eventnr and textview1 unchanged,
     * since those views are hidden there.
     */
    private void updateToolBar(int position) {
        //Set texts
        toolbar_title.setText(getTabTitle(position));
        //Spinner visible?
        switch (position) {
            case 1:
            case 2: {
                spinner.setVisibility(View.VISIBLE);
                searchIcon.setVisibility(View.VISIBLE);
                downspinner.setVisibility(View.VISIBLE);
                eventnr.setVisibility(View.VISIBLE);
                view3.setVisibility(View.VISIBLE);
                subtoolbar.setVisibility(View.VISIBLE);
                break;
            }
            default: {
                spinner.setVisibility(View.GONE);
                searchIcon.setVisibility(View.GONE);
                downspinner.setVisibility(View.GONE);
                eventnr.setVisibility(View.GONE);
                view3.setVisibility(View.GONE);
                subtoolbar.setVisibility(View.GONE);
                break;
            }
        }

        //set colors
        switch (position) {
            case 0:
                toolbar.setBackgroundResource(R.color.colorPrimary);
                toolbar_title.setTextColor(getResources().getColor(R.color.textColorPrimary));
                setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                break;
            case 1:
                toolbar.setBackgroundResource(R.color.colorPrimary);
                toolbar_title.setTextColor(getResources().getColor(R.color.textColorPrimary));
                subtoolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.colorPrimary)));
                view3.setBackgroundResource(R.color.colorPrimaryDark);
                eventnr.setBackgroundResource(R.color.colorPrimaryDark);
                eventnr.setTextColor(getResources().getColor(R.color.colorPrimary));
                setStatusBarColor(getResources().getColor(R.color.colorPrimary));
                textview1.setBackground(new ColorDrawable(getResources().getColor(R.color.colorPrimaryDark)));
                break;
            case 2:
                view3.setBackgroundResource(R.color.museacolorAccent);
                eventnr.setBackgroundResource(R.color.museacolorAccent);
                eventnr.setTextColor(getResources().getColor(R.color.textColorPrimary));
                toolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.museacolorPrimary)));
                toolbar_title.setTextColor(getResources().getColor(R.color.textColorPrimary));
                subtoolbar.setBackground(new ColorDrawable(getResources().getColor(R.color.museacolorPrimary)));
                setStatusBarColor(getResources().getColor(R.color.museacolorPrimaryDark));
                textview1.setBackground(new ColorDrawable(getResources().getColor(R.color.museacolorAccent)));
                break;
            case 3:
                toolbar.setBackgroundResource(R.color.routescolorPrimary);
                toolbar_title.setTextColor(getResources().getColor(R.color.routestextColorPrimary));
                setStatusBarColor(getResources().getColor(R.color.colorPrimaryDark));
                break;
            case 4:
                toolbar.setBackgroundResource(R.color.mijnachtcolorPrimary);
                toolbar_title.setTextColor(getResources().getColor(R.color.mijnnachttextColorPrimary));
                setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                break;
        }

    }

    /**
     * Window.setStatusBarColor exists only from API 21, so older devices keep their default status
     * bar colour.
     */
    private void setStatusBarColor(int colour) {
        //statusbar kleur zetten
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(colour);
        }
    }

    /**
     * Returns the titles for positions 0 to 4; any other value falls back to the title of position
     * 0.
     */
    private String getTabTitle(int position) {
        switch (position) {
            case 0:
                return "MUSEUMNACHT";
            case 1: {
                return "PROGRAMMA";
            }
            case 2:
                return "MUSEA";
            case 3:
                return "ROUTES";
            case 4:
                return "MIJN NACHT";
        }
        return "MUSEUMNACHT";
    }


    /**
     * Draws the favourites badge on a black circle while index 4 is selected and on a red circle
     * for every other tab.
     */
    private void updateTab(int tab_index) {
        //Aanpassen badge kleur
        badge.setBackground(getResources().getDrawable(tab_index == 4 ? R.drawable.black_circle_drawable : R.drawable.red_circle_drawable));
    }

    /**
     * Needs the custom view that onCreate gives each tab. On every call it also reassigns
     * toolbar_title and its heading typeface, which is how that field first gets set. Active tabs
     * get a white icon and text on black, or on the theme's dark colour for index 4; inactive tabs
     * get black on white.
     */
    private void setTabIcon(int position, boolean isActive) {
        TabLayout.Tab tab = tabLayout.getTabAt(position);
        Typeface mainfont, titlefont;
        titlefont = AppThemeHelper.mainHeadingTypeface();
        mainfont = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTypeface(titlefont);

//iconen en tabs
        ImageView imageView = (ImageView) tab.getCustomView().findViewById(R.id.iconview);
        TextView textView = (TextView) tab.getCustomView().findViewById(R.id.texticon);
        textView.setTypeface(mainfont);
        switch (position) {
            case 0: {
                imageView.setImageResource(isActive ? R.drawable.m_white : R.drawable.m_black);
                tab.getCustomView().setBackgroundColor(isActive ? Color.BLACK : Color.WHITE);
                textView.setText("Nieuws");
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                break;
            }
            case 1: {
                imageView.setImageResource(isActive ? R.drawable.event_white : R.drawable.event);
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                tab.getCustomView().setBackgroundColor(isActive ? Color.BLACK : Color.WHITE);
                textView.setText("Programma");
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                break;
            }
            case 2: {
                imageView.setImageResource(isActive ? R.drawable.location_white : R.drawable.location);
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                tab.getCustomView().setBackgroundColor(isActive ? Color.BLACK : Color.WHITE);
                textView.setText("Musea");
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                break;
            }
            case 3: {

                imageView.setImageResource(isActive ? R.drawable.logo_routes_white : R.drawable.logo_routes_black);
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                tab.getCustomView().setBackgroundColor(isActive ? Color.BLACK : Color.WHITE);
                textView.setText("Routes");
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                break;
            }
            case 4: {
                imageView.setImageResource(isActive ? R.drawable.logo_mijnnacht_white : R.drawable.logo_mijnnacht_blauw);
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                tab.getCustomView().setBackgroundColor(isActive ? AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark) : Color.WHITE);
                textView.setText("Mijn nacht");
                textView.setTextColor(isActive ? Color.WHITE : Color.BLACK);
                break;
            }

        }
        // Selecting the tab fires onTabSelected once the listener is installed, and onTabSelected
        // calls this method again with isActive true. Selecting a tab that is already selected
        // reaches onTabReselected instead, which does nothing, so the chain stops there.
        if (isActive) {
            tab.select();
        }
    }

    /**
     * The page order set here fixes every position used elsewhere: 0 Nieuws, 1 Programma, 2 Musea,
     * 3 Routes, 4 Mijn nacht. setTabIcon writes the same labels into each tab's custom view.
     */
    private void setupViewPager(ViewPager viewPager) {
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        //Namen van de pagina's
        adapter.addFragment(new NieuwsFragment(), "Nieuws");
        adapter.addFragment(new ProgrammaFragment(), "Programma");
        adapter.addFragment(new MuseaFragment(), "Musea");
        adapter.addFragment(new RoutesFragment(), "Routes");
        adapter.addFragment(new MijnnachtFragment(), "Mijn nacht");
        viewPager.setAdapter(adapter);
    }

    /**
     * Reads the favourite count from PoiCache. For example, 3 favourites show the badge with the
     * text "3", while a count of 0 hides the badge and leaves its old text in place.
     */
    private void updateFavouriteCount() {
        RelativeLayout badgeView = (RelativeLayout) findViewById(R.id.badge1);
        TextView text = (TextView) findViewById(R.id.badgeText1);

        int count = PoiCache.getInstance().favouriteCount();
        if (count > 0) {
            badgeView.setVisibility(View.VISIBLE);
            text.setText(String.valueOf(count));
        } else {
            badgeView.setVisibility(View.GONE);
        }
    }



    /**
     * Registered in onCreate for FAVOURITES_UPDATED and unregistered in onDestroy; on each
     * broadcast it refreshes the badge on the UI thread.
     */
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateFavouriteCount();
                }
            });
        }
    };

    /**
     * Unregisters through the application context's LocalBroadcastManager, the same instance used
     * to register, so the receiver stops getting broadcasts once the activity is gone.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        //Unregister de receiver
        LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mMessageReceiver);
    }

    /**
     * Handles one-shot navigation extras and removes each after use so a later resume does not
     * repeat it. When several are present, the last setCurrentItem wins, so "nacht" beats "search"
     * and "ohNoes".
     */
    @Override
    public void onResume() {
        super.onResume();

        String search = getIntent().getStringExtra("search");
        if (search !=null &&
                !search.isEmpty()) {
            viewPager.setCurrentItem(1);
            getIntent().removeExtra("search");
        }
        String ohnoes = getIntent().getStringExtra("ohNoes");
        if (ohnoes != null &&
                !ohnoes.isEmpty()) {
            viewPager.setCurrentItem(1);
            ohNoesBoolean = true;
            getIntent().removeExtra("ohNoes");
        }

        String nachtje = getIntent().getStringExtra("nacht");
        if (nachtje != null &&
                !nachtje.isEmpty()) {
            // Index 5 lies past the last page, 4, so ViewPager clamps it and opens Mijn nacht.
            viewPager.setCurrentItem(5);
            getIntent().removeExtra("nacht");
        }

        // Runs after the extras above. It leaves for the SplashScreen when a profile request has
        // failed or PoiCache has no data, and finish() takes this activity off the back stack.
        if (fatal == 1 || !PoiCache.getInstance().hasData()) {
            startActivity(new Intent(MainActivity.this, SplashScreen.class));
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Everything logged while the screen was visible, such as the tab views, is uploaded each
        // time the activity leaves the foreground.
        AnalyticsSingleton.getInstance().uploadAnalytics();
    }


//spinner method
    public class SpinnerAdapter extends ArrayAdapter<String> {

        private Context ctx;
        private String[] View_list;
        private Integer[] image;


        /**
         * textViewResourceId is ignored, because rows always come from spinnerrow with their text
         * in spinnertext. View_list and image must be the same length, because getCustomView
         * indexes both by position.
         */
        public SpinnerAdapter(Context context, int textViewResourceId,
                                String[] View_list,Integer[] image ) {
            super(context, R.layout.spinnerrow,R.id.spinnertext, View_list);
            this.ctx = context;
            this.View_list = View_list;
            this.image = image;

        }

        /**
         * Rows of the open dropdown are built by getCustomView, so they get an icon and a
         * selection mark.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        /**
         * The collapsed spinner shows no row at all; the background icon set in onCreate and in
         * the listener takes its place.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View row = super.getView(position, convertView, parent);
row.setVisibility(View.GONE);

            return row;
        }

        /**
         * Inflates a new row on each call instead of reusing convertView. The selectedspinner mark
         * is VISIBLE only for the spinner's current position and INVISIBLE elsewhere, so every row
         * keeps the same layout. Example: with Grid stored, only row 2 shows the mark.
         */
        public View getCustomView(int position,  View convertView, ViewGroup parent) {

            LayoutInflater inflater = (LayoutInflater) ctx
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View row;
            row = inflater.inflate(R.layout.spinnerrow,parent, false);

            //creating a reference to the ImageView and TextView'
            TextView label = null;
            ImageView icon = null;

            label =  (TextView) row.findViewById(R.id.spinnertext);
            label.setText(View_list[position]);
            icon =  (ImageView) row.findViewById(R.id.spinnericon);
            icon.setImageResource(image[position]);
            ImageView selected = (ImageView) row.findViewById(R.id.selectedspinner);

            if(position == spinner.getSelectedItemPosition() ){
                selected.setVisibility(View.VISIBLE);
            } else {
                selected.setVisibility(View.INVISIBLE);
            }
            return row;

        }
    }


    //location permission result
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array, as happens when the request is interrupted, sends nothing,
        // and so does a denial; request codes other than 101 go to the superclass.
        switch (requestCode) {
            case 101: {
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //herlaad data
                    Intent intent = new Intent(BroadcastEvent.DATA_RELOADED);
                    // Tells receivers listening for DATA_RELOADED to reload now that location
                    // access has been granted.
                    LocalBroadcastManager.getInstance(N8App.getContext()).sendBroadcast(intent);

                }
                return;
            }

            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    //voor navigatie taps in de pager
    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in two lists that addFragment appends to together, so
         * index i of each list belongs to page i.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance added during setup; FragmentPagerAdapter calls this only when
            // it has no fragment attached for that position.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }
    //profiel aanmaken en opvragen en updaten

    private class HttpAsyncTaskProfile extends AsyncTask<Void, Void, Profile> {

        /**
         * Calls getProfile on the background thread. On a RetrofitError, the toast and the fatal
         * flag are set on the UI thread, and the blank Profile created above is returned instead.
         * onPostExecute then still sends that blank profile, with os and token filled in.
         */
        protected Profile doInBackground(Void... params) {
            Profile profile = new Profile();
            try {
                profile = RestClient.get().getProfile();
            } catch (RetrofitError error) {
                MainActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast toast = Toast.makeText(getApplicationContext(), "De Museumnacht app heeft een internet connectie nodig.", Toast.LENGTH_LONG);
                        toast.show();
                        fatal = 1;

                    }
                });
            }
            return profile;
        }

        @Override
        protected void onPostExecute(final Profile profile) {
            // A null value is possible only if getProfile itself returned null, and then nothing
            // is saved.
            if(profile != null){
                super.onPostExecute(profile);
                profile.setOs("android");
                profile.setToken(FirebaseInstanceId.getInstance().getToken());
                new SaveProfileAsyncTask().execute(profile);
            }


        }
    }

    /**
     * Posts the profile through Retrofit's Callback form, which runs asynchronously, so
     * doInBackground returns true once the request is handed off rather than when it succeeds.
     * There is no onPostExecute to read that result. On failure the callback shows the
     * connectivity toast and sets fatal on the UI thread; on success it does nothing.
     */
    private class SaveProfileAsyncTask extends AsyncTask<Profile, Void, Boolean> {

        protected Boolean doInBackground(Profile... params) {
            // When no profile is passed, this returns false without posting anything.
            if (params.length < 1) {
                return false;
            }
            RestClient.post().setProfile(params[0], new Callback<Boolean>() {
                @Override
                public void success(Boolean aBoolean, Response response) {


                }

                @Override
                public void failure(RetrofitError error) {

                    MainActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(getApplicationContext(), "De Museumnacht app heeft een internet connectie nodig.", Toast.LENGTH_LONG);
                            toast.show();
                            fatal = 1;
                        }
                    });
                }
            });

            return true;
        }
    }

}
