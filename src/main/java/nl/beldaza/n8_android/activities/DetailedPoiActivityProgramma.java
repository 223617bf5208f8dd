/*
 * Shows the detail screen for one programme item, looked up in PoiCache by an id taken from the
 * launching intent. onCreate fills the views in order: the title and category, the first related
 * location with its distance, the time and duration, a collapsible description, the image, tags
 * and favourite state. It then wires the click handlers and lists similar items through
 * filterRelated. The handlers share the poi field and descriptionIndex, and they are registered
 * only when the lookup found a poi. Favourites are written through PoiCache by favouriteToggled
 * and setTimeForFavorite, which also recolour the favourite toggle and its time label.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.adapters.ProgrammaRelatedAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.FavoritesDialogBoxTijd;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.EventTime;
import nl.beldaza.n8_android.model.Feature;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.N8Utils;
import nl.beldaza.n8_android.utils.PoiHelper;
import nl.beldaza.n8_android.utils.UIHelper;

import org.apache.commons.lang3.StringUtils;
import org.jetbrains.annotations.Nullable;

public class DetailedPoiActivityProgramma extends AppCompatActivity {
    private ListView programma;
    private TextView eventTextNr;
    private TextView tagsTextview;
    private ScrollView scrollView;
    /**
     * Null when neither intent extra yields an id known to the cache; in that case onCreate skips
     * every step that reads it.
     */
    private Poi poi;
    /**
     * Chosen at the end of onCreate, just before filterRelated reads it: the secondary category if
     * present, else the main category, else the empty string.
     */
    private String poiCategory;
    private TextView moreLesstext;
    private ImageView moreLessIcon;
    /**
     * 0 means the description is collapsed to 4 lines and 1 means it is expanded; only the
     * more/less click handler changes it.
     */
    private int descriptionIndex = 0;
    private TextView favoriteIconText;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_programma);
        final Typeface boldFont = AppThemeHelper.mainHeadingTypeface();
        final Typeface fontlight = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        final Typeface fontmedium = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        //Log the event
        AnalyticsSingleton.getInstance().log("ProgrammeDetail", "Show");

        //On tapping related content, show a new activity
        RelativeLayout objectViewRelatedLayout = (RelativeLayout) findViewById(R.id.ontdekEvenementen);
        objectViewRelatedLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The null check is needed because this listener is registered before the lookup
                // and even when the lookup fails. Only the first related entry is opened, and its
                // id is passed under the key museumPoi.
                if (poi != null && poi.hasRelated()) {
                    Poi destination = PoiCache.getInstance().getPoiById(poi.getRelated().get(0).getId());
                    Intent objectView = new Intent(getApplicationContext(), DetailedPoiActivityMusea.class);
                    objectView.putExtra("museumPoi", destination.getId());
                    startActivity(objectView);
                }
            }
        });

        favoriteIconText = (TextView) findViewById(R.id.favoriteIconText);
        favoriteIconText.setTypeface(fontlight);
        // Stays hidden unless the favourite logic below or a later favourite action makes it
        // visible.
        favoriteIconText.setVisibility(View.GONE);

        final TextView recycleTitle = (TextView) findViewById(R.id.titleProgramma);
        final TextView header = (TextView) findViewById(R.id.toolbar_title);
        final TextView museumCategory = (TextView) findViewById(R.id.museumCategorie);
        final ImageView imageView = (ImageView) findViewById(R.id.poiImage);
        final TextView description = (TextView) findViewById(R.id.descriptionText);
        final TextView museumName = (TextView) findViewById(R.id.museumName);
        final TextView museumDistance = (TextView) findViewById(R.id.museumDistance);
        final TextView museumTime = (TextView) findViewById(R.id.museumTime);
        final TextView museumDuration = (TextView) findViewById(R.id.museumDuration);
        final TextView descriptionTextRelated = (TextView) findViewById(R.id.descriptionTextRelated);
        eventTextNr = (TextView) findViewById(R.id.eventTextNummer);
        final TextView eventText2 = (TextView) findViewById(R.id.eventText2);
        final TextView ontdekText = (TextView) findViewById(R.id.ontdekText);
        programma = (ListView) findViewById(R.id.poiListRoutes);
        final TextView tagsTitle2 = (TextView) findViewById(R.id.tagsTitle);
        tagsTextview = (TextView) findViewById(R.id.tagsTextview);
        final RelativeLayout tagsLayout = (RelativeLayout) findViewById(R.id.tagsLayout);
        final RelativeLayout favoriteToggle = (RelativeLayout) findViewById(R.id.favoriteLayout);

        scrollView = (ScrollView) findViewById(R.id.scrollView);
        final ImageView gradient = (ImageView) findViewById(R.id.gradient);

        RelativeLayout moreLessLayout = (RelativeLayout) findViewById(R.id.more_less_layout);
        moreLesstext = (TextView) findViewById(R.id.more_less_text);
        moreLessIcon = (ImageView) findViewById(R.id.more_less_icon);

        //Set status bar color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.colorPrimary));
        }
        header.setTypeface(boldFont);
        recycleTitle.setTypeface(boldFont);
        museumCategory.setTypeface(fontmedium);
        description.setTypeface(fontlight);
        moreLesstext.setTypeface(fontmedium);

        Intent intent = getIntent();
        // The plain id extra takes priority; a serialized Poi extra is used only to get its id.
        String poiId = intent.getStringExtra("poiId");

        if (poiId == null) {
            Poi extraPoi = (Poi) intent.getSerializableExtra("poi");
            if (extraPoi != null) {
                poiId = extraPoi.getId();
            }
        }

        // The shown data always comes from the cache entry, even when a whole Poi was passed in;
        // poiId may still be null here if neither extra was set.
        poi = PoiCache.getInstance().getPoiById(poiId);

        if (poi != null) {
            if (poi.getTitle() != null) {
                recycleTitle.setText(String.valueOf(poi.getTitle().toUpperCase()));
            }
            if (poi.hasSecondaryCategory()) {
                museumCategory.setText(poi.getSecondaryCategoryString());
            }

            museumName.setTypeface(fontmedium);
            museumDistance.setTypeface(fontmedium);
            museumTime.setTypeface(fontmedium);
            museumDuration.setTypeface(fontmedium);
            tagsTitle2.setTypeface(fontlight);
            tagsTextview.setTypeface(fontlight);
            descriptionTextRelated.setTypeface(fontlight);
            eventTextNr.setTypeface(fontlight);
            eventText2.setTypeface(fontlight);
            ontdekText.setTypeface(fontlight);
            programma.setFocusable(false);

            //Set the location
            List<Poi> locations = PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId());
            // Only the first related location is used for the name and distance; with none, the
            // placeholder text is shown and the distance view is left untouched.
            if (!locations.isEmpty()) {
                //Grab the first location
                String poiLocation = locations.get(0).getTitle();
                if (!StringUtils.isEmpty(poiLocation)) {
                    museumName.setText(poiLocation);
                }
                //Calculate the distance
                double distance = N8Utils.distance(locations.get(0).getLocation());
                // The distance from N8Utils.distance is rounded with precision 2 and gets " km"
                // appended.
                museumDistance.setText(String.valueOf((N8Utils.round(distance, 2)) + " km"));
            } else {
                museumName.setText("Geen locatie");
            }

            //Set the time
            museumTime.setText(PoiHelper.getEventDurationString(poi));

            //Set the duration
            if (poi.getEventDuration() > 0) {
                // The duration is in minutes, for example 135 gives hour 2 and min 15, shown as
                // "duurt 2h15m"; zero or less leaves the view as laid out.
                int hour = poi.getEventDuration() / 60;
                int min = poi.getEventDuration() % 60;
                museumDuration.setText(String.valueOf("duurt " + hour + "h" + min + "m"));
            }

            //Set the description
            if (poi.getDescription() != null) {
                description.setText(Html.fromHtml(String.valueOf(poi.getDescription())));
                // The description starts collapsed at 4 lines, matching the initial
                // descriptionIndex of 0.
                description.setMaxLines(4);
                description.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            }

            //Set the image
            if (getApplicationContext() != null) {
                WeCityUtils weCityUtils = new WeCityUtils(getApplicationContext());
                weCityUtils.setImage(poi, imageView);
            }
            //Set the tags
            if (!poi.hasTags()) {
                tagsLayout.setVisibility(View.GONE);
            } else {
                processTags(poi.getFeatures().getTags());
            }

            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // This is the saved index of the chosen event time under key "fav_" plus the id; it is
            // 0 when nothing was stored.
            int eventPosition = prefs.getInt("fav_" + poi.getId(), 0);

            //Set if favorite or not
            if (poi.isFavourite()) {
                favoriteToggle.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
                // A saved time slot is shown only for items with at least two event times and a
                // position inside the list. A position of -1 or one past the end leaves the label
                // GONE, as set earlier.
                if (!poi.getEventTimes().isEmpty() && poi.getEventTimes().size() >= 2) {
                    if (eventPosition != -1 && eventPosition < poi.getEventTimes().size()) {
                        favoriteIconText.setVisibility(View.VISIBLE);
                        favoriteIconText.setText(poi.getEventTimes().get(eventPosition).getStartTimeString());
                    }
                } else {
                    // With zero or one event time the label is INVISIBLE, which keeps its layout
                    // space but shows nothing.
                    favoriteIconText.setVisibility(View.INVISIBLE);
                }


            } else {
                favoriteIconText.setVisibility(View.GONE);
                favoriteToggle.setBackgroundColor(Color.parseColor("#000000"));
            }

            favoriteToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding a favourite to an item with several event times opens
                    // FavoritesDialogBoxTijd with the poi id as its argument, to pick a time.
                    // Removing a favourite, or any action on an item with one or no times, goes
                    // straight to favouriteToggled.
                    if (poi.getEventTimes().size() > 1) {
                        if (!poi.isFavourite()) {
                            Bundle bundle = new Bundle();
                            bundle.putString("poiId", poi.getId());
                            FavoritesDialogBoxTijd fragment = new FavoritesDialogBoxTijd();
                            fragment.setArguments(bundle);
                            fragment.show(getFragmentManager(), " ");
                        } else {
                            favouriteToggled(poi);
                        }
                    } else {
                        favouriteToggled(poi);
                    }
                }
            });

            //Show more or less of the description
            moreLessLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // State 0 expands the text to 100 lines and state 1 collapses it to 4. The
                    // default branch resets the views to collapsed without changing
                    // descriptionIndex; it runs only for a value this class never assigns.
                    switch (descriptionIndex) {
                        case 0:
                            // Show more info
                            if (poi.getDescription() != null) {
                                description.setText(Html.fromHtml(String.valueOf(poi.getDescription())));
                                // 100 lines serves as the expanded limit; a longer description
                                // would still be cut off.
                                description.setMaxLines(100);
                                description.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                // The gradient overlay is hidden only while the text is expanded
                                // and is restored on collapse.
                                gradient.setVisibility(View.GONE);
                            }
                            moreLesstext.setText(R.string.less_information);
                            moreLessIcon.setImageResource(R.drawable.more_less);
                            moreLessIcon.setRotation(180);
                            descriptionIndex = 1;
                            break;

                        case 1:
                            // Show less info
                            if (poi.getDescription() != null) {
                                description.setText(Html.fromHtml(String.valueOf(poi.getDescription())));
                                description.setMaxLines(4);
                                description.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                                gradient.setVisibility(View.VISIBLE);
                            }

                            // After collapsing, the view scrolls to the bottom edge of the
                            // more/less label, so the page does not stay at a position deeper than
                            // the shortened content.
                            scrollView.smoothScrollTo(0, moreLesstext.getBottom());
                            moreLesstext.setText(R.string.more_information);
                            moreLessIcon.setImageResource(R.drawable.more_less);
                            moreLessIcon.setRotation(0);
                            descriptionIndex = 0;
                            break;
                        default:
                            if (poi.getDescription() != null) {
                                description.setText(Html.fromHtml(String.valueOf(poi.getDescription())));

                            }
                            description.setMaxLines(4);
                            description.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            gradient.setVisibility(View.VISIBLE);

                            moreLesstext.setText(R.string.more_information);
                    }
                }
            });

            //Custom back button
            final FrameLayout backButton = (FrameLayout) findViewById(R.id.clickAreaBack);

            //Custom map button
            final FrameLayout mapButton = (FrameLayout) findViewById(R.id.clickAreaMap);
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            mapButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent mapIntent = new Intent(DetailedPoiActivityProgramma.this, PoiRoute.class);
                    // The whole Poi is passed as an extra, the same form this activity accepts
                    // through getSerializableExtra("poi").
                    mapIntent.putExtra("poi", poi);
                    // Starts the route screen with FLAG_ACTIVITY_NEW_TASK.
                    mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(mapIntent);
                }
            });

            //Load related
            if (poi.hasSecondaryCategory()) {
                poiCategory = poi.getSecondaryCategory();
            } else if (poi.hasMainCategory()) {
                poiCategory = poi.getMainCategory();
            } else {
                poiCategory = "";
            }
            // This must run after poiCategory is set, since filterRelated passes it to the cache
            // query.
            filterRelated();
        }
    }

    //Filter related items by category and display them in a list
    private void filterRelated() {
        // Similar items come from the cache by poi and category and are shown through
        // ProgrammaRelatedAdapter. The list height is then set from its children by UIHelper, and
        // the counter shows the list size padded with spaces, for example " 3 ".
        List<Poi> filteredList = PoiCache.getInstance().getSimilarPoisByCateory(poi, poiCategory);
       if (getApplicationContext() != null) {
           ProgrammaRelatedAdapter adapter = new ProgrammaRelatedAdapter(getApplicationContext(), filteredList);
           programma.setAdapter(adapter);
           UIHelper.setListViewHeightBasedOnChildren(programma, 0);
        }
        eventTextNr.setText(" " + filteredList.size() + " ");
    }

    private void processTags(List<Feature> tagList) {
        // With tags [a, bb, c], grabLast is 2, so the loop writes "a , bb , " and the final step
        // appends "c". The list must hold at least one tag, because an empty one makes the final
        // get use index -1 and throw.
        int grabLast = tagList.size() - 1;
        int last_tag = tagList.size();
        for (int i = 0; i < grabLast; i++) {
            String tag = tagList.get(i).getValue();
            Spannable spannableText = new SpannableString(tag);
            Spannable spannableText2 = new SpannableString(" , ");
            int size2 = tag.length();

            // Each pass adds a span from j to the end of the tag, so every character ends up under
            // the grey background.
            for (int j = 0; j < size2; j++) {
                spannableText.setSpan(new BackgroundColorSpan(Color.parseColor("#E6E6E6")), j, size2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The separator gets an explicit white background so it reads apart from the grey tags
            // on either side.
            spannableText2.setSpan(new BackgroundColorSpan(Color.parseColor("#FFFFFF")), 0, spannableText2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tagsTextview.append(spannableText);
            tagsTextview.append(spannableText2);
        }

        //Set the last tag
        final String tag = tagList.get(last_tag - 1).getValue();
        final Spannable spannableText = new SpannableString(tag);
        int size2 = tag.length();

        for (int j = 0; j < size2; j++) {
            spannableText.setSpan(new BackgroundColorSpan(Color.parseColor("#E6E6E6")), j, size2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        tagsTextview.append(spannableText);
    }

    public void setTimeForFavorite(String eventId,String time) {
        // Marks the item as a favourite with a caller-supplied time string. It colours the toggle,
        // shows the time and adds eventId to the cache favourites, and it does not write the
        // shared preference read in onCreate.
        RelativeLayout favoriteToggle = (RelativeLayout) findViewById(R.id.favoriteLayout);
        favoriteToggle.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        favoriteIconText.setVisibility(View.VISIBLE);

        favoriteIconText.setText(time);
        PoiCache.getInstance().addFavourite(eventId);
    }

    public void favouriteToggled(Poi poi) {
        // This is the device's locale and 12/24-hour time format, used for the label below.
        java.text.DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(getApplicationContext());
        PoiCache poiCache = PoiCache.getInstance();

        RelativeLayout favoriteToggle = (RelativeLayout) findViewById(R.id.favoriteLayout);
        // The branch follows the item's current favourite state, so each call flips it. Removing
        // resets the toggle to black and hides the label, and each direction logs its own
        // analytics event.
        if (poi.isFavourite()) {
            poiCache.removeFavourite(poi.getId());
            favoriteIconText.setVisibility(View.GONE);
            favoriteToggle.setBackgroundColor(Color.parseColor("#000000"));
            AnalyticsSingleton.getInstance().log("ProgrammeDetail", "UnfavouritePoi");

        } else {
            poiCache.addFavourite(poi.getId());
            favoriteIconText.setVisibility(View.VISIBLE);

            //Add date information to the favourite, when the event has a time
            if (!poi.getEventTimes().isEmpty()) {
                // The label always shows the first event time, whatever slot was saved earlier.
                // With no event times the label is made visible but keeps its previous text.
                favoriteIconText.setText(String.valueOf(timeFormat.format(poi.getEventTimes().get(0).getStartTime())));
            }

            favoriteToggle.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
            AnalyticsSingleton.getInstance().log("ProgrammeDetail", "FavouritePoi");
        }
    }
}
