/*
 * Runs the museum search screen. It reads the district, facility and sort choices held in the
 * StoreData singleton and the title text typed here, and keeps a live count of matching museums.
 * Data flows from the PoiCache museum list through filterWijk, then filterFacilities, then
 * searchTroughPois. When "toon resultaten" is pressed, the result is ordered by distance or
 * shuffled and stored back in StoreData. A local SEARCH_RESULTS_MUSEUM broadcast follows before
 * the screen closes. The choice dialogs are only opened here; every tab label and colour is
 * derived from StoreData, so the StoreData state is what ties these methods together.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.DialogBoxFacilities;
import nl.beldaza.n8_android.factory.DialogBoxSorterenMuseums;
import nl.beldaza.n8_android.factory.DialogBoxWijkMuseum;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.model.Feature;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.utils.BroadcastEvent;
import nl.beldaza.n8_android.utils.N8Utils;

public class SearchActivityMuseums extends AppCompatActivity {

    private TextView opsorteervoorkeur;
    private TextView opWijkVoorkeur;
    private TextView opCategorievoorkeur;
    private TextView opSorteren;
    private TextView opCategorie;
    private TextView opWijk;
    /**
     * Title search field; searchTroughPois reads it on every call, so the count and the final list
     * both follow its current text.
     */
    private EditText zoekText;
    private TextView eventNr;
    private TextView toonResultaten;
    private RelativeLayout layoutSorteren;
    private RelativeLayout layoutCategorie;
    private RelativeLayout layoutWijk;
    /**
     * Reference point for the "Afstand" sort, fixed once in onCreate to the last known location or
     * the default coordinates.
     */
    private Location loc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or each lookup returns null
        // and the later setTypeface calls fail.
        setContentView(R.layout.activity_search_museum);

        //get resources
        Typeface titleTypeface = AppThemeHelper.mainHeadingTypeface();
        Typeface textTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        FrameLayout clickAreaReset = (FrameLayout) findViewById(R.id.clickAreaReset);
        FrameLayout clickAreaBack = (FrameLayout) findViewById(R.id.clickAreaBack);
        eventNr = (TextView) findViewById(R.id.eventnr);
        opsorteervoorkeur = (TextView) findViewById(R.id.opsorteervoorkeur);
        opCategorievoorkeur = (TextView) findViewById(R.id.opCategorievoorkeur);
        opWijkVoorkeur = (TextView) findViewById(R.id.opWijkVoorkeur);
        TextView reset = (TextView) findViewById(R.id.reset);
        opSorteren = (TextView) findViewById(R.id.opSorteren);
        opCategorie = (TextView) findViewById(R.id.opCategorie);
        opWijk = (TextView) findViewById(R.id.opWijk);
        TextView search = (TextView) findViewById(R.id.toolbar_title);
        zoekText = (EditText) findViewById(R.id.zoekText);
        toonResultaten = (TextView) findViewById(R.id.toonResultaten);
        TextView filteren = (TextView) findViewById(R.id.filterResultaten);
        layoutSorteren = (RelativeLayout) findViewById(R.id.layoutSorteren);
        layoutCategorie = (RelativeLayout) findViewById(R.id.layoutCategorie);
        layoutWijk = (RelativeLayout) findViewById(R.id.layoutWijk);

        //change font
        reset.setTypeface(textTypeface);
        opSorteren.setTypeface(textTypeface);
        opCategorie.setTypeface(textTypeface);
        opWijk.setTypeface(textTypeface);
        filteren.setTypeface(textTypeface);
        opsorteervoorkeur.setTypeface(textTypeface);
        opWijkVoorkeur.setTypeface(textTypeface);
        opCategorievoorkeur.setTypeface(textTypeface);
        search.setTypeface(titleTypeface);

        //make statusbar color white
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }

        // The distance sort needs a non-null reference point, so a missing last location is
        // replaced by the default coordinates; only latitude and longitude matter to distanceTo,
        // not the provider string.
        loc = N8Utils.getLastKnownLocation();
        //Fallback location when no last known location is available
        if (loc == null) {
            loc = new Location(" ");
            loc.setLatitude(N8Utils.DEFAULT_LATITUDE);
            loc.setLongitude(N8Utils.DEFAULT_LONGITUDE);
        }

        // Runs after eventNr and toonResultaten are assigned, since setEventnr writes to both; it
        // shows the count for whatever filters StoreData already holds.
        setEventnr();

        //terug knop sluit dit scherm
        clickAreaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        /**
         * Sets correct colour of textviews on creation
         */
        wijkOpBlauw();
        // Paints each tab from the selections already stored, so reopening the screen shows
        // earlier choices instead of the grey defaults.
        facilitiesOpBlauw();
        sorterenOpBlauw();

        /**
         * Layouts filter naar bijbehorende Dialogboxes brengen als op het tabbladje geklikt word.
         */
        layoutWijk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogBoxWijkMuseum dialog = new DialogBoxWijkMuseum();
                dialog.show(getFragmentManager(), " ");
            }
        });

        layoutCategorie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogBoxFacilities dialog = new DialogBoxFacilities();
                dialog.show(getFragmentManager(), " ");
            }
        });

        layoutSorteren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogBoxSorterenMuseums ds = new DialogBoxSorterenMuseums();
                ds.show(getFragmentManager(), " ");
            }
        });

        /**
         * Textwatcher zoekbalk, verandert het aantal resultaten
         */
        zoekText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change of the text, typed, pasted or deleted, refreshes the count.
                setEventnr();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        zoekText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
                // Only a real Enter key event hides the keyboard and consumes the action; an IME
                // action with a null event returns false and falls through to default handling.
                if (event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(zoekText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });

        /**
         * onclick Listener voor de toon resultaten button
         */
        toonResultaten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored result list is emptied first because filterWijk and filterFacilities
                // append matches to it through addSearchPoisMuseums; setSearchPoisMuseums then
                // replaces it with the final list.
                AnalyticsSingleton.getInstance().log("MUSEUM_SEARCHACTIVTY", "ApplySearch");
                StoreData.getInstance().clearListSearchMuseums();
                // Only the first stored sort entry is checked, and only the exact string "Afstand"
                // selects distance ordering.
                if (StoreData.getInstance().getSelectedSorterenMuseums() != null && !StoreData.getInstance().getSelectedSorterenMuseums().isEmpty() && StoreData.getInstance().getSelectedSorterenMuseums().get(0).equals("Afstand")) {
                    List<Poi> list = searchTroughPois(filterWijk(PoiCache.getInstance().getMuseums()));
                    // Sorts nearest first: each museum's coordinates are copied into a Location
                    // and compared by distanceTo in metres, so a museum 1200 m away precedes one
                    // 3500 m away.
                    Collections.sort(list, new Comparator<Poi>() {
                        @Override
                        public int compare(Poi x, Poi y) {

                            Location loction1 = new Location(" ");
                            loction1.setLatitude(x.getLocation().getLatitude());
                            loction1.setLongitude(x.getLocation().getLongitude());

                            Location loction2 = new Location(" ");
                            loction2.setLatitude(y.getLocation().getLatitude());
                            loction2.setLongitude(y.getLocation().getLongitude());

                            return Float.valueOf(loction1.distanceTo(loc)).compareTo(loction2.distanceTo(loc));
                        }
                    });
                    StoreData.getInstance().setSearchPoisMuseums(list);
                } else {
                    //sort the list of museums randomly
                    List<Poi> list = searchTroughPois(filterWijk(PoiCache.getInstance().getMuseums()));
                    // Any other sort choice, or none at all, gives a random order on each press.
                    Collections.shuffle(list);

                    //Put the newly sorted museums in a storedata instance.
                    StoreData.getInstance().setSearchPoisMuseums(list);
                }

                //send broadcast
                sendBroadcastMessage();
                finish();
            }

        });

        /**
         * OnClicklistener van de reset onderdeel
         */
        clickAreaReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored filter options and the selections for districts and
                // facilities, and the stored sort. The count is then recalculated from the emptied
                // filters before the tabs are drawn back in grey.
                StoreData.getInstance().clearFilterOptionWijken();
                StoreData.getInstance().clearSelectedWijken();
                StoreData.getInstance().clearFilterOptionFacilities();
                StoreData.getInstance().clearSelectedFacilities();
                StoreData.getInstance().clearSelectedSorterenMuseums();
                // The count is taken before the tabs are repainted, from the now empty district
                // and facility filters, so it shows every museum matching the title text alone.
                setEventnr();
                wijkenOpReset();
                sorteerOpReset();
                facilitiesOpReset();

                AnalyticsSingleton.getInstance().log("MUSEUM_SEARCHACTIVTY", "resetSearch");
            }
        });
    }

    /**
     * @param pois Lijst van pois die gecontroleerd word op wijk overeenkomsten
     * @return Pois gefilterd op wijk
     */
    private List<Poi> filterWijk(List<Poi> pois) {
        // Keeps museums whose district equals one of the selected "wijk" entries, then hands the
        // result to filterFacilities. Example: with ["Centrum", "Noord"] selected, a museum in
        // "Oost" is dropped and one in "Noord" is kept.
        List<Poi> myList = new ArrayList<>();

        if (StoreData.getInstance().getFilterOptions().get("wijk") != null && !StoreData.getInstance().getFilterOptions().get("wijk").isEmpty()) {
            for (int x = 0; x < pois.size(); x++) {
                Poi ma = pois.get(x);

                // A museum is added once per matching entry, so a district listed twice in the
                // filter adds that museum twice.
                for (int list = 0; list < StoreData.getInstance().getFilterOptions().get("wijk").size(); list++) {

                    // Museums with no district never match a district filter.
                    if (ma.getDistrict() != null && ma.getDistrict().equals(StoreData.getInstance().getFilterOptions().get("wijk").get(list))) {
                        myList.add(ma);
                        StoreData.getInstance().addSearchPoisMuseums(ma);
                    }
                }
            }
            // With a facilities key present, the stored search list is cleared, dropping the
            // appends just made; filterFacilities then refills it with only the museums passing
            // both filters.
            if (StoreData.getInstance().getFilterOptions().get("facilities") != null) {
                StoreData.getInstance().clearListSearchMuseums();

                return filterFacilities(myList);
            } else {

                return filterFacilities(myList);
            }
        } else {

            // No district selection means no district narrowing: the input list goes straight to
            // the facility check.
            return filterFacilities(pois);
        }
    }

    /**
     * @param pois lijst van pois die gecontrolleerd word op facility overeenkomsten
     * @return gefilterde lijst op facilities
     */
    private List<Poi> filterFacilities(List<Poi> pois) {
        // A museum passes when it has at least one selected facility key. It is appended once,
        // however many selected keys it matches. A null or empty facility filter returns the input
        // list unchanged.
        List<Poi> myList = new ArrayList<>();

        if (StoreData.getInstance().getFilterOptions().get("facilities") != null && !StoreData.getInstance().getFilterOptions().get("facilities").isEmpty()) {

            for (Poi ma : pois) {
                // Museums reporting no facilities are skipped outright, so they can never pass a
                // non-empty facility filter.
                if (ma.hasFacilities()) {

                    for (String list : StoreData.getInstance().getFilterOptions().get("facilities")) {
                        for (Feature sf : ma.getFeatures().getFacilities()) {
                            // Keys are compared with equals against Feature.getKey, so the stored
                            // filter must hold the exact key strings.
                            if (sf.getKey().equals(list) && !myList.contains(ma)) {
                                myList.add(ma);
                                StoreData.getInstance().addSearchPoisMuseums(ma);
                            }
                        }
                    }
                }
            }
            return myList;
        } else {
            return pois;
        }
    }

    /**
     * @param pois List van pois die door gecontroleerd word op text overeenkomsten
     * @return List van geselecteerde pois
     */

    private List<Poi> searchTroughPois(List<Poi> pois) {
        List<Poi> mylist = new ArrayList<>();
        // Matching is a case-insensitive substring test on the title: the text "noord" matches a
        // title "Museum Noord". An empty field returns the input list itself, not a copy.
        if (zoekText != null && zoekText.getText().length() != 0) {
            for (int searchCount = 0; searchCount < pois.size(); searchCount++) {
                if (pois.get(searchCount).getTitle().toLowerCase().contains(zoekText.getText().toString().toLowerCase())) {
                    mylist.add(pois.get(searchCount));
                }
            }
            return mylist;
        } else {
            return pois;
        }
    }

    /**
     * Colours sorteren blue when a sort option is selected
     */
    public void sorterenOpBlauw() {
        // Uses the dark primary colour with white text, and shows the first stored sort choice as
        // the tab's label; an empty or missing selection falls back to the grey reset look.
        if (StoreData.getInstance().getSelectedSorterenMuseums() != null && !StoreData.getInstance().getSelectedSorterenMuseums().isEmpty()) {
            opSorteren.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opSorteren.setTextColor(Color.parseColor("#ffffff"));
            layoutSorteren.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opsorteervoorkeur.setTextColor(Color.parseColor("#ffffff"));
            opsorteervoorkeur.setText(StoreData.getInstance().getSelectedSorterenMuseums().get(0).toString());
        } else {
            sorteerOpReset();
        }
    }

    /**
     * Reset sorter button if nothing active
     */
    public void sorteerOpReset() {
        // Grey background, black text and the "Geen voorkeur" label mark the sort tab as unset.
        layoutSorteren.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opSorteren.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opSorteren.setTextColor(Color.parseColor("#000000"));
        opsorteervoorkeur.setTextColor(Color.parseColor("#000000"));
        opsorteervoorkeur.setText("Geen voorkeur");
    }


    /**
     * Colours wijk blue when a wijk is selected
     */
    public void wijkOpBlauw() {
        // Highlights the district tab and shows the first selected district; with two or more
        // selected, " .... " is appended, as in "Centrum .... ".
        if (StoreData.getInstance().getFilterOptions().get("wijk") != null && !StoreData.getInstance().getFilterOptions().get("wijk").isEmpty()) {
            opWijk.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opWijk.setTextColor(Color.parseColor("#ffffff"));
            layoutWijk.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opWijkVoorkeur.setTextColor(Color.parseColor("#ffffff"));
            opWijkVoorkeur.setText(StoreData.getInstance().getFilterOptions().get("wijk").get(0).toString());
            if (StoreData.getInstance().getFilterOptions().get("wijk").size() > 1) {
                opWijkVoorkeur.append(" .... ");
            }
        } else {
            wijkenOpReset();
        }
    }

    /**
     * Reset wijken if nothing is selected
     */
    public void wijkenOpReset() {
        // Restores the grey, black-text "Geen voorkeur" look of the district tab.
        layoutWijk.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opWijk.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opWijk.setTextColor(Color.parseColor("#000000"));
        opWijkVoorkeur.setTextColor(Color.parseColor("#000000"));
        opWijkVoorkeur.setText("Geen voorkeur");
    }

    /**
     * Colours Facilities blue when a facility is selected
     */
    public void facilitiesOpBlauw() {
        // Same highlighting scheme as the district tab, labelled with the first selected facility
        // key plus " .... " when more than one is chosen.
        if (StoreData.getInstance().getFilterOptions().get("facilities") != null && !StoreData.getInstance().getFilterOptions().get("facilities").isEmpty()) {

            opCategorie.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opCategorie.setTextColor(Color.parseColor("#ffffff"));
            layoutCategorie.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opCategorievoorkeur.setTextColor(Color.parseColor("#ffffff"));
            opCategorievoorkeur.setText(StoreData.getInstance().getFilterOptions().get("facilities").get(0).toString());
            if (StoreData.getInstance().getFilterOptions().get("facilities").size() > 1) {
                opCategorievoorkeur.append(" .... ");
            }


        } else {
            facilitiesOpReset();
        }
    }

    /**
     * Reset options categorie to standard
     */
    public void facilitiesOpReset() {
        // Restores the grey, black-text "Geen voorkeur" look of the facility tab.
        layoutCategorie.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opCategorie.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opCategorie.setTextColor(Color.parseColor("#000000"));
        opCategorievoorkeur.setTextColor(Color.parseColor("#000000"));
        opCategorievoorkeur.setText("Geen voorkeur");
    }

    /**
     * Sets the shown amount of musea
     */
    public void setEventnr() {
        // Applying searchTroughPois twice gives the same result as once. When the combined filters
        // match nothing, the label instead counts museums matching the title text alone. For
        // example, with 0 filtered matches and 12 title matches it shows "12 musea". Each call
        // also runs filterWijk, which appends to StoreData's search list, so that list is cleared
        // before it is used in toonResultaten.
        if (searchTroughPois(searchTroughPois(filterWijk(PoiCache.getInstance().getMuseums()))).size() == 0) {
            eventNr.setText(searchTroughPois(PoiCache.getInstance().getMuseums()).size() + " musea");
            toonResultaten.setVisibility(View.VISIBLE);
        } else {
            eventNr.setText(String.valueOf(searchTroughPois(filterWijk(PoiCache.getInstance().getMuseums())).size()) + " musea");
            // The results button is made visible in both branches, so it shows even when the
            // filters match nothing.
            toonResultaten.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Notifies listeners that new museum search results are available
     */
    private void sendBroadcastMessage() {
        // The intent carries no extras; receivers must read the results from StoreData, and
        // LocalBroadcastManager keeps delivery within this app process.
        Intent intent = new Intent(BroadcastEvent.SEARCH_RESULTS_MUSEUM);
        LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
    }


}
