/*
 * Builds the event search screen: the events from PoiCache are filtered by the time, museum,
 * category and voorziening choices and the free text in the search field, then counted or handed
 * on to MainActivity. The filter choices live in the StoreData singleton, where the option dialogs
 * and the reset button work. timeFilter passes its result to museumFilter, then categorieFilter
 * and voorzieningFilter, and searchTroughPois narrows the outcome by the text. setEventnr runs
 * this chain to show a count, and the results button runs it again and stores the final list with
 * setSearchPois. The filters also add matches to StoreData's search list and sometimes clear it,
 * so every run rebuilds that list. The methods ending in Blauw or Reset colour each option row as
 * chosen or as "Geen voorkeur", and sorterenOpBlauw also reorders poiList in place.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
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
import nl.beldaza.n8_android.factory.DialogBoxCategorie;
import nl.beldaza.n8_android.factory.DialogBoxMuseum;
import nl.beldaza.n8_android.factory.DialogBoxSorteren;
import nl.beldaza.n8_android.factory.DialogBoxTijd;
import nl.beldaza.n8_android.factory.DialogBoxVoorziening;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.factory.StoreData;
import nl.beldaza.n8_android.model.Feature;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.utils.N8Utils;

import org.apache.commons.collections4.CollectionUtils;

public class SearchActivity extends AppCompatActivity {
    /**
     * Reference point for the "Afstand" sort; onCreate sets it to the last known location, or to
     * N8Utils' default coordinates when none is known.
     */
    private Location loc;
    private TextView opSorteren;
    /**
     * The RelativeLayout rows are the click targets that open the option dialogs, and they are
     * recoloured together with their labels.
     */
    private RelativeLayout layoutsorteren;
    private RelativeLayout layouttime;
    private RelativeLayout layoutmuseum;
    private RelativeLayout layoutcategorie;
    private RelativeLayout layoutvoorziening;
    /**
     * Events from PoiCache that every filter run starts from; sorterenOpBlauw sorts or shuffles
     * this list in place.
     */
    private List<Poi> poiList;
    private TextView opCategorie;
    private TextView opMuseum;
    private TextView opTijd;
    private TextView eventNr;
    private TextView opVoorziening;
    /**
     * The fields ending in voorkeur show the chosen value of each option, or "Geen voorkeur" when
     * nothing is chosen.
     */
    private TextView opTijdvoorkeur;
    private TextView opMuseumsvoorkeur;
    private TextView opCategorievoorkeur;
    private TextView opVoorzieningvoorkeur;
    private TextView opsorteervoorkeur;
    private TextView toonresultaten;
    private TextView zoekText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AnalyticsSingleton.getInstance().log("ProgrammeSearch", "show");


        Typeface titleTypeface = AppThemeHelper.mainHeadingTypeface();
        Typeface bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        TextView textViewOpSoorteren = (TextView) findViewById(R.id.opSorteren);

        // poiList must be set before the styling and counting calls further down, because
        // sorterenOpBlauw and setEventnr both read it.
        poiList = PoiCache.getInstance().getEvents();


        opCategorie = (TextView) findViewById(R.id.opCategorie);
        opMuseum = (TextView) findViewById(R.id.opMuseums);
        opTijd = (TextView) findViewById(R.id.opTijd);
        eventNr = (TextView) findViewById(R.id.eventnr);
        // This looks up the same view id as the field above, so styling the local and styling the
        // field reach the same widget.
        TextView opTijd = (TextView) findViewById(R.id.opTijd);
        toonresultaten = (TextView) findViewById(R.id.toonResultaten);
        TextView filterResutlaten = (TextView) findViewById(R.id.filterResultaten);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title);
        TextView resetTextView = (TextView) findViewById(R.id.reset);


        zoekText = (TextView) findViewById(R.id.zoekText);
        opTijdvoorkeur = (TextView) findViewById(R.id.opTijdvoorkeur);
        opMuseumsvoorkeur = (TextView) findViewById(R.id.opMuseumsvoorkeur);
        opCategorievoorkeur = (TextView) findViewById(R.id.opCategorievoorkeur);
        opVoorzieningvoorkeur = (TextView) findViewById(R.id.opVoorzieningvoorkeur);
        opsorteervoorkeur = (TextView) findViewById(R.id.opsorteervoorkeur);

        layoutmuseum = (RelativeLayout) findViewById(R.id.layoutmuseum);
        layoutcategorie = (RelativeLayout) findViewById(R.id.layoutcategorie);
        layouttime = (RelativeLayout) findViewById(R.id.layouttime);
        layoutvoorziening = (RelativeLayout) findViewById(R.id.layoutvoorziening);

        layoutsorteren = (RelativeLayout) findViewById(R.id.layoutSorteren);
        opSorteren = (TextView) findViewById(R.id.opSorteren);
        opVoorziening = (TextView) findViewById(R.id.opVoorziening);

        FrameLayout clickAreaBack = (FrameLayout) findViewById(R.id.clickAreaBack);
        FrameLayout clickAreaReset = (FrameLayout) findViewById(R.id.clickAreaReset);

        loc = N8Utils.getLastKnownLocation();

        if (loc == null) {
            // The provider name is only a label; distanceTo in the distance sort uses nothing but
            // the coordinates set here.
            loc = new Location(" ");
            loc.setLatitude(N8Utils.DEFAULT_LATITUDE);
            loc.setLongitude(N8Utils.DEFAULT_LONGITUDE);
        }

        //Change typeFaces
        textViewOpSoorteren.setTypeface(bodyTypeface);
        opCategorie.setTypeface(bodyTypeface);
        opMuseum.setTypeface(bodyTypeface);
        opVoorziening.setTypeface(bodyTypeface);
        opTijd.setTypeface(bodyTypeface);
        toonresultaten.setTypeface(bodyTypeface);
        filterResutlaten.setTypeface(bodyTypeface);
        resetTextView.setTypeface(bodyTypeface);
        titleTextView.setTypeface(titleTypeface);
        opTijdvoorkeur.setTypeface(bodyTypeface);
        opMuseumsvoorkeur.setTypeface(bodyTypeface);
        opCategorievoorkeur.setTypeface(bodyTypeface);
        opVoorzieningvoorkeur.setTypeface(bodyTypeface);
        opsorteervoorkeur.setTypeface(bodyTypeface);

        // Restores the screen from StoreData: each row is coloured from its stored choice, poiList
        // is sorted before setEventnr counts it, and setZoekText refills the search field. Both
        // run before the TextWatcher is attached further down, so refilling the field here does
        // not trigger the watcher.
        sorteerOpMuseumBlauw();
        sorteerOpCategorieBlauw();
        sorteerOpTijdBlauw();
        sorterenOpBlauw();
        sorteerOpVoorzieningBlauw();
        setZoekText();
        setEventnr();

        // setStatusBarColor exists only from Lollipop on, so older devices keep their default
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(Color.parseColor("#ffffff"));
        }

        //Gaat terug naar het MainScherm
        clickAreaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        //Gaat naar het Sorteren scherm
        layoutsorteren.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row opens its own dialog with the tag " "; the "ApplyFilter" event is
                // logged when the dialog opens, not when a choice is confirmed.
                DialogBoxSorteren alert = new DialogBoxSorteren();
                alert.show(getFragmentManager(), " ");
                AnalyticsSingleton.getInstance().log("Searches", "ApplyFilter");
            }
        });

        //Gaat naar het Tijd scherm
        layouttime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBoxTijd alert = new DialogBoxTijd();
                alert.show(getFragmentManager(), " ");
                AnalyticsSingleton.getInstance().log("Searches", "ApplyFilter");
            }
        });

        //Gaat naar het Museum scherm
        layoutmuseum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBoxMuseum alert = new DialogBoxMuseum();
                alert.show(getFragmentManager(), " ");
                AnalyticsSingleton.getInstance().log("Searches", "ApplyFilter");
            }
        });

        //Gaat naar het Categorie scherm
        layoutcategorie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBoxCategorie alert = new DialogBoxCategorie();
                alert.show(getFragmentManager(), " ");
                AnalyticsSingleton.getInstance().log("Searches", "ApplyFilter");
            }
        });
        //Gaat naar het Voorziening scherm
        layoutvoorziening.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBoxVoorziening alert = new DialogBoxVoorziening();
                alert.show(getFragmentManager(), " ");
                AnalyticsSingleton.getInstance().log("Searches", "ApplyFilter");
            }
        });


        //Reset de waardes van de gekozen filterOptions
        clickAreaReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset empties the stored search list and every stored selection, so a later
                // filter run sees no options and passes all events through.
                StoreData.getInstance().clearListSearch();

                //Reset Museum
                StoreData.getInstance().clearFilterOptionCategorie();
                StoreData.getInstance().clearFilterOptionMuseum();
                StoreData.getInstance().clearFilterListMuseum();

                //Reset Categorie
                StoreData.getInstance().clearFilterListCategories();
                StoreData.getInstance().clearSelectedOnes();
                StoreData.getInstance().clearSelectedCategories();

                //Reset Tijd
                StoreData.getInstance().clearSelectedBeginTime();
                StoreData.getInstance().clearSelectedEndTime();
                StoreData.getInstance().clearFilterOptionTime();

                //Reset Sorteren
                StoreData.getInstance().clearSelectedSorteren();

                //Reset Voorziening
                StoreData.getInstance().clearSelectedVoorziening();
                StoreData.getInstance().clearFilterOptionVoorziening();

                //Reset ZoekText

                StoreData.getInstance().clearZoekText();
                // Clearing the field also fires the TextWatcher, which clears the stored text
                // again and recounts.
                zoekText.setText("");

                //Reset eventNr
                setEventnr();

                // The rows are set straight to their grey "Geen voorkeur" state here rather than
                // through the Blauw methods, since every choice was just cleared.
                sorteerOpTijdReset();
                sorteerOpMuseumReset();
                sorteerOpCategorieReset();
                sorteerOpReset();
                sorteerVoorzieningReset();

                // The results button stays visible after a reset, so the full unfiltered list can
                // be opened at once.
                toonresultaten.setVisibility(View.VISIBLE);
                AnalyticsSingleton.getInstance().log("SEARCHACTIVITY", "ResetSearch");

            }
        });

        //Stuurt de gefilterde lijst naar MainActivity en opent het MainScherm.
        toonresultaten.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreData.getInstance().clearListSearch();
                // The stored search list is emptied and then replaced with the final result of the
                // whole chain, time filter first and text search last.
                StoreData.getInstance().setSearchPois(searchTroughPois(timeFilter(poiList)));
                Intent intent = new Intent(SearchActivity.this, MainActivity.class);
                // MainActivity receives the extra "search" with the value "search"; the activity
                // is started with FLAG_ACTIVITY_NEW_TASK.
                intent.putExtra("search", "search");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AnalyticsSingleton.getInstance().log("SEARCHACTIVITY", "ApplySearch");

            }
        });

        zoekText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change of the text, typed, pasted or deleted, recounts.
                setEventnr();
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after onTextChanged, and replaces the stored search text with the whole
                // current text as one entry; an empty field leaves the stored text cleared. The
                // count does not depend on this order, because searchTroughPois reads the text
                // field itself, not StoreData.
                StoreData.getInstance().clearZoekText();
                if (s.length() > 0) StoreData.getInstance().addZoektext(String.valueOf(s));
            }
        });

        //Verberg toetsenbord bij intoetsen Enter knop.
        zoekText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only an Enter key event hides the keyboard; editor actions that come with a null
                // event return false, so the default handling still runs for them.
                if (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    InputMethodManager manager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    manager.hideSoftInputFromWindow(zoekText.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    return true;
                }
                return false;
            }
        });
    }


    //Filtert de lijst op begin- en eindTijd.
    private List<Poi> timeFilter(List<Poi> list) {
        // Keeps events whose time window lies inside the chosen start and end, then hands the
        // result to museumFilter. When either "start" or "end" is missing from the time map, the
        // list goes on unchanged. Example: with 20:00 to 23:00 chosen, an event from 21:00 to
        // 22:30 passes, and one from 19:30 to 21:00 is dropped because it starts before 20:00.
        List<Poi> matchPoiList = new ArrayList<>();
        if (StoreData.getInstance().getHashMapTime().get("start") == null || StoreData.getInstance().getHashMapTime().get("end") == null) {
            // The incoming list itself is passed on, not a new list, so later filters that skip
            // their own option return this same reference.
            matchPoiList = list;
            return museumFilter(matchPoiList);
        } else {
            for (int i = 0; i < list.size(); i++) {
                // An event passes if it starts at or after the chosen start and ends at or before
                // the chosen end; events without a start are always dropped.
                if (list.get(i).getStart() != null && !list.get(i).getStart().before(StoreData.getInstance().getHashMapTime().get("start")) && !list.get(i).getEnd().after(StoreData.getInstance().getHashMapTime().get("end"))) {
                    // Each time match is also added to StoreData's search list, alongside the
                    // local result.
                    StoreData.getInstance().addSearchPois(list.get(i));
                    matchPoiList.add(list.get(i));

                }
            }
            // Both branches call museumFilter; when a museum option is set, the stored search list
            // is cleared first so that only the museum matches are added back.
            if (StoreData.getInstance().getFilterOptions().get("museum") != null) {
                StoreData.getInstance().clearListSearch();
                return museumFilter(matchPoiList);
            } else {
                return museumFilter(matchPoiList);
            }
        }
    }

    //Filtert de lijst op museums
    private List<Poi> museumFilter(List<Poi> poiList) {
        // Keeps events whose first related item has a title equal to one of the chosen museum
        // names, then hands the result to categorieFilter. A null museum option passes the list
        // through unchanged. Every chosen name is compared with each event, so a name listed twice
        // adds a matching event twice.
        List<Poi> matchPoiList = new ArrayList<>();
        if (StoreData.getInstance().getFilterOptions().get("museum") == null) {
            matchPoiList = poiList;
            return categorieFilter(matchPoiList);
        } else {
            for (int i = 0; i < poiList.size(); i++) {
                for (int k = 0; k < StoreData.getInstance().getFilterOptions().get("museum").size(); k++) {
                    // The null and empty checks guard the get(0) below; events with no related
                    // item, or whose first related item has no title, never match.
                    if (poiList.get(i).getRelated() != null) {
                        if (!poiList.get(i).getRelated().isEmpty()) {
                            if (poiList.get(i).getRelated().get(0).getTitle() != null) {
                                if (StoreData.getInstance().getFilterOptions().get("museum") != null && poiList.get(i).getRelated().get(0).getTitle().equals(StoreData.getInstance().getFilterOptions().get("museum").get(k))) {
                                    StoreData.getInstance().addSearchPois(poiList.get(i));
                                    matchPoiList.add(poiList.get(i));
                                }
                            }
                        }
                    }
                }
            }

            // The stored search list is cleared only when both a category and a voorziening option
            // are set; in every case the result goes on to categorieFilter.
            if (StoreData.getInstance().getFilterOptions().get("categorie") != null && StoreData.getInstance().getFilterOptions().get("voorziening") != null) {
                StoreData.getInstance().clearListSearch();
                return categorieFilter(matchPoiList);
            } else {
                return categorieFilter(matchPoiList);
            }
        }
    }

    //Filtert op categories
    private List<Poi> categorieFilter(List<Poi> poiList) {
        // Keeps events whose secondary category string equals one of the chosen categories, then
        // hands the result to voorzieningFilter. A null category option passes the list through
        // unchanged. Events without a secondary category are dropped once a category is chosen.
        List<Poi> matchPoiList = new ArrayList<>();
        if (StoreData.getInstance().getFilterOptions().get("categorie") == null) {
            matchPoiList = poiList;
            return voorzieningFilter(matchPoiList);
        } else {
            for (int i = 0; i < poiList.size(); i++) {
                Poi poi = poiList.get(i);
                for (int k = 0; k < StoreData.getInstance().getFilterOptions().get("categorie").size(); k++) {
                    if (poi.hasSecondaryCategory() && StoreData.getInstance().getFilterOptions().get("categorie") != null && poi.getSecondaryCategoryString().equals(StoreData.getInstance().getFilterOptions().get("categorie").get(k))) {
                        StoreData.getInstance().addSearchPois(poi);
                        matchPoiList.add(poi);
                    }

                }
            }
            // When a voorziening option also applies, the stored list is cleared before
            // voorzieningFilter adds its own matches back.
            if (StoreData.getInstance().getFilterOptions().get("voorziening") != null) {
                StoreData.getInstance().clearListSearch();
                return voorzieningFilter(matchPoiList);
            } else {
                return voorzieningFilter(matchPoiList);
            }
        }
    }

    //Filter op voorzieningen
    private List<Poi> voorzieningFilter(List<Poi> poiList) {
        // Last step of the filter chain, and the only one that returns its result rather than
        // passing it on. CollectionUtils.isEmpty is true for a null list and for an empty one, so
        // both let every event through.
        List<Poi> matchPoiList = new ArrayList<>();
        if (CollectionUtils.isEmpty(StoreData.getInstance().getFilterOptions().get("voorziening"))) {
            matchPoiList = poiList;
            return matchPoiList;
        } else {
            // Once a voorziening is chosen, events without tags are dropped. An event with the
            // tags "Wifi" and "Garderobe" matches the choice "Garderobe" once, and a choice of
            // "wifi" matches neither, since case counts.
            for (Poi currentPoi : poiList) {
                if (currentPoi.hasTags()) {
                    for (Feature feature : currentPoi.getFeatures().getTags()) {
                        for (String voorziening : StoreData.getInstance().getFilterOptions().get("voorziening")) {
                            // Exact, case-sensitive match between a stored voorziening and a tag
                            // value; the contains check keeps the poi in the result once.
                            if (voorziening.equals(feature.getValue()) && !matchPoiList.contains(currentPoi)) {
                                StoreData.getInstance().addSearchPois(currentPoi);
                                matchPoiList.add(currentPoi);
                            }
                        }

                    }
                }
            }
            return matchPoiList;
        }
    }

    //Zoek naar overeenkomsten in de zoek-veld.
    private List<Poi> searchTroughPois(List<Poi> poiList) {
        // Narrows the filtered list by the search field text, matched case-insensitively as a
        // substring of the title, of any tag value or of any category value. Example: "jazz"
        // matches the title "Late Night Jazz". An empty field returns the incoming list itself.
        List<Poi> matchPoiList = new ArrayList<>();
        // The local string hides the field of the same name; it is the field's current text in
        // lower case, using the default locale.
        String zoekText = this.zoekText.getText().toString().toLowerCase();
        if (zoekText.isEmpty()) {
            matchPoiList = poiList;
            return matchPoiList;
        } else {
            for (Poi currentPoi : poiList) {
                // A title match adds the event and skips the tag and category checks, so that
                // event cannot be added twice.
                if (currentPoi.getTitle().toLowerCase().contains(zoekText)) {
                    matchPoiList.add(currentPoi);
                } else {
                    if (currentPoi.hasTags()) {
                        for (Feature feature : currentPoi.getFeatures().getTags()) {
                            //add voorzieningen
                            if (feature.getValue().toLowerCase().contains(zoekText)) {
                                // The contains check keeps an event in the result once, even when
                                // several of its tags, or both a tag and a category, contain the
                                // text.
                                if (!matchPoiList.contains(currentPoi)) {
                                    matchPoiList.add(currentPoi);
                                }
                            }
                        }
                    }

                    if (currentPoi.hasMainCategory()) {
                        for (Feature feature : currentPoi.getFeatures().getCategories()) {
                            //add categories
                            if (feature.getValue().toLowerCase().contains(zoekText)) {
                                if (!matchPoiList.contains(currentPoi)) {
                                    matchPoiList.add(currentPoi);
                                }
                            }
                        }
                    }
                }
            }
            return matchPoiList;
        }
    }

    //Verander kleur sorteer-optie
    public void sorterenOpBlauw() {

        // The first entry of the stored sort choice picks the order: "Afstand" sorts by distance,
        // "Tijd" by start time, and anything else, or no choice at all, shuffles the list. The row
        // is then styled to match. Nothing happens, not even styling, while poiList is null.
        if (poiList != null) {
            if (StoreData.getInstance().getSelectedSorteren() != null && !StoreData.getInstance().getSelectedSorteren().isEmpty() && StoreData.getInstance().getSelectedSorteren().get(0).equals("Afstand")) {
                Collections.sort(poiList, new Comparator<Poi>() {
                    @Override
                    public int compare(Poi object1, Poi object2) {
                        // Distance is measured from the location of the poi's first related item,
                        // looked up in PoiCache, to loc. It is not the event's own position. Events
                        // without a cached related item sort after all others.
                        Poi poi = object1.hasRelated() ? PoiCache.getInstance().getPoiById(object1.getRelated().get(0).getId()) : null;
                        Poi poi2 = object2.hasRelated() ? PoiCache.getInstance().getPoiById(object2.getRelated().get(0).getId()) : null;
                        if (poi == null || poi2 == null) {
                            // When either side has no cached related item: both missing gives 0,
                            // only the first missing gives 1 and only the second gives -1, so such
                            // events end up last.
                            return poi == poi2 ? 0 : (poi == null ? 1 : -1);
                        }
                        Location location1 = new Location(" ");
                        location1.setLatitude(poi.getLocation().getLatitude());
                        location1.setLongitude(poi.getLocation().getLongitude());


                        Location location2 = new Location(" ");

                        location2.setLatitude(poi2.getLocation().getLatitude());
                        location2.setLongitude(poi2.getLocation().getLongitude());
                        // Both distances are in metres from loc; comparing them as Float puts the
                        // nearer location first.
                        return Float.valueOf(location1.distanceTo(loc)).compareTo(Float.valueOf(location2.distanceTo(loc)));
                    }
                });
            } else if (StoreData.getInstance().getSelectedSorteren() != null && !StoreData.getInstance().getSelectedSorteren().isEmpty() && StoreData.getInstance().getSelectedSorteren().get(0).equals("Tijd")) {
                Collections.sort(poiList, new Comparator<Poi>() {
                    @Override
                    public int compare(Poi object1, Poi object2) {
                        // Events without a start time sort after all events that have one; two of
                        // them count as equal.
                        if (object1.getStart() == null) {
                            return object2.getStart() == null ? 0 : 1;
                        }
                        if (object2.getStart() == null) {
                            return -1;
                        }
                        return object1.getStart().compareTo(object2.getStart());
                    }
                });
            } else {
                // Without a distance or time choice, each call gives a new random order, including
                // every opening of this screen.
                Collections.shuffle(poiList);
            }

            // Any stored sort choice, even one other than "Afstand" or "Tijd", highlights the row
            // and shows that choice's first entry as its label.
            if (StoreData.getInstance().getSelectedSorteren() != null && !StoreData.getInstance().getSelectedSorteren().isEmpty()) {
                opSorteren.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                opSorteren.setTextColor(Color.parseColor("#ffffff"));
                layoutsorteren.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                opsorteervoorkeur.setTextColor(Color.parseColor("#ffffff"));
                opsorteervoorkeur.setText(StoreData.getInstance().getSelectedSorteren().get(0).toString());
            } else {
                sorteerOpReset();
            }
        }

    }

    //Reset kleur sorteer-optie
    public void sorteerOpReset() {
        // The reset look, shared by all the Reset methods: grey #E6E6E6 background, black text and
        // the label "Geen voorkeur".
        layoutsorteren.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opSorteren.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opSorteren.setTextColor(Color.parseColor("#000000"));
        opsorteervoorkeur.setTextColor(Color.parseColor("#000000"));
        opsorteervoorkeur.setText("Geen voorkeur");
    }

    //Verander kleur tijd-optie
    public void sorteerOpTijdBlauw() {
        // The time row is highlighted only when the time map holds both a "start" and an "end"
        // value, the same rule timeFilter uses to decide whether to filter.
        if (StoreData.getInstance().getHashMapTime().isEmpty()
                || StoreData.getInstance().getHashMapTime().get("start") == null
                || StoreData.getInstance().getHashMapTime().get("end") == null) {
            sorteerOpTijdReset();
        } else {
            opTijd.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opTijd.setTextColor(Color.parseColor("#ffffff"));
            layouttime.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opTijdvoorkeur.setTextColor(Color.parseColor("#ffffff"));
            // The label is the first begin time, " - " and the first end time; get(0) needs both
            // lists to hold an entry whenever the map holds both keys.
            opTijdvoorkeur.setText(String.valueOf(StoreData.getInstance().getselectedBeginTimes().get(0)));
            opTijdvoorkeur.append(" - " + StoreData.getInstance().getselectedEndTimes().get(0));
        }
    }

    //Reset kleur tijd-optie
    public void sorteerOpTijdReset() {
        layouttime.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opTijd.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opTijd.setTextColor(Color.parseColor("#000000"));
        opTijdvoorkeur.setTextColor(Color.parseColor("#000000"));
        opTijdvoorkeur.setText("Geen voorkeur");
    }

    //Verander kleur museum-optie
    public void sorteerOpMuseumBlauw() {
        // A null or empty museum option list shows the reset look.
        if (StoreData.getInstance().getFilterOptions().get("museum") == null || StoreData.getInstance().getFilterOptions().get("museum").isEmpty()) {
            sorteerOpMuseumReset();
        } else {
            opMuseum.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opMuseum.setTextColor(Color.parseColor("#ffffff"));
            layoutmuseum.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opMuseumsvoorkeur.setTextColor(Color.parseColor("#ffffff"));
            // The label shows the first chosen museum, plus " .... " when more are chosen; ["A",
            // "B"] gives "A .... ".
            opMuseumsvoorkeur.setText(StoreData.getInstance().getFilterOptions().get("museum").get(0).toString());

            if (StoreData.getInstance().getFilterOptions().get("museum").size() > 1)
                opMuseumsvoorkeur.append(" .... ");

        }
    }

    //Reset kleur museum-optie
    public void sorteerOpMuseumReset() {
        layoutmuseum.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opMuseum.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opMuseum.setTextColor(Color.parseColor("#000000"));
        opMuseumsvoorkeur.setTextColor(Color.parseColor("#000000"));
        opMuseumsvoorkeur.setText("Geen voorkeur");
    }

    //Verander kleur categorie-optie
    public void sorteerOpCategorieBlauw() {
        // Works like the museum row: the first chosen category is shown, with " .... " added when
        // there are more.
        if (StoreData.getInstance().getFilterOptions().get("categorie") == null || StoreData.getInstance().getFilterOptions().get("categorie").isEmpty()) {
            sorteerOpCategorieReset();
        } else {
            opCategorie.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opCategorie.setTextColor(Color.parseColor("#ffffff"));
            layoutcategorie.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opCategorievoorkeur.setTextColor(Color.parseColor("#ffffff"));
            opCategorievoorkeur.setText(StoreData.getInstance().getFilterOptions().get("categorie").get(0).toString());

            if (StoreData.getInstance().getFilterOptions().get("categorie").size() > 1)
                opCategorievoorkeur.append(" .... ");
        }
    }

    //Reset kleur categorie-optie
    public void sorteerOpCategorieReset() {
        layoutcategorie.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opCategorie.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opCategorie.setTextColor(Color.parseColor("#000000"));
        opCategorievoorkeur.setTextColor(Color.parseColor("#000000"));
        opCategorievoorkeur.setText("Geen voorkeur");
    }

    //Verander kleur voorziening-optie
    public void sorteerOpVoorzieningBlauw() {
        // The highlight and the label come from the selected voorziening list, while the " .... "
        // suffix depends on the size of the "voorziening" filter option list.
        if (StoreData.getInstance().getSelectedVoorziening() == null || StoreData.getInstance().getSelectedVoorziening().isEmpty()) {
            sorteerVoorzieningReset();
        } else {
            opVoorziening.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opVoorziening.setTextColor(Color.parseColor("#ffffff"));
            layoutvoorziening.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            opVoorzieningvoorkeur.setTextColor(Color.parseColor("#ffffff"));
            opVoorzieningvoorkeur.setText(StoreData.getInstance().getSelectedVoorziening().get(0).toString());

            if (StoreData.getInstance().getFilterOptions().get("voorziening").size() > 1)
                opVoorzieningvoorkeur.append(" .... ");
        }
    }

    //Reset kleur voorziening-optie
    public void sorteerVoorzieningReset() {
        layoutvoorziening.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opVoorziening.setBackgroundColor(Color.parseColor("#E6E6E6"));
        opVoorziening.setTextColor(Color.parseColor("#000000"));
        opVoorzieningvoorkeur.setTextColor(Color.parseColor("#000000"));
        opVoorzieningvoorkeur.setText("Geen voorkeur");
    }

    //Haal gekozen zoekwaardes uit storeData en verander de zoekbalk
    public void setZoekText() {
        // Appends each stored search string to the field in order. afterTextChanged stores the
        // whole text as one entry, so a single entry normally restores the last typed text.
        if (StoreData.getInstance().getZoekText() != null && !StoreData.getInstance().getZoekText().isEmpty()) {
            for (int i = 0; i < StoreData.getInstance().getZoekText().size(); i++) {
                zoekText.append(StoreData.getInstance().getZoekText().get(i));
            }
        }
    }

    //Set het aantal evenementen
    public void setEventnr() {
        // The search list is cleared first because each run of the filter chain adds its matches
        // to it again. The chain runs once when the count is zero and up to three times otherwise,
        // so the stored list is rebuilt more than once per call.
        StoreData.getInstance().clearListSearch();

        if (searchTroughPois(timeFilter(poiList)).size() == 0) {
            eventNr.setText("0 evenementen");
            toonresultaten.setVisibility(View.VISIBLE);
        } else if (searchTroughPois(timeFilter(poiList)).size() != 0) {
            eventNr.setText(String.valueOf(searchTroughPois(timeFilter(poiList)).size()) + " evenementen");
            toonresultaten.setVisibility(View.VISIBLE);
        }

    }
}
