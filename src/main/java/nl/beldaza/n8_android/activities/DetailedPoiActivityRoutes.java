/*
 * Shows the detail screen for a route point of interest. onCreate resolves the Poi from the
 * launching intent, then calls getRelatedEvents. That call loads the route's events from PoiCache,
 * sorts them by start time and binds them to the list. onCreate then fills the header texts, the
 * museum and event counts and the time range of the events, and wires the description toggle and
 * the back and map buttons. The ListView has to be looked up before getRelatedEvents runs, and
 * routesRelatedEvents is only filled by that call, which the later counts and time range depend
 * on.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.adapters.RoutesRelatedAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.UIHelper;

import org.jetbrains.annotations.Nullable;

/**
 * All the state lives in fields set during onCreate, so the click listeners can keep reaching
 * these views and values after onCreate returns.
 */
public class DetailedPoiActivityRoutes extends AppCompatActivity {
    private Poi poi;
    private List<Poi> routesRelatedEvents;
    private ListView routes;
    private RelativeLayout preview_interview_expanded;
    private ImageView moreLessIcon;
    /**
     * Toggle state for the description: 0 means collapsed and 1 means expanded. The click listener
     * flips it each time.
     */
    private int descriptionIndex = 0;
    private TextView descriptionTextExpanded;
    private TextView descriptionMoreText;
    private ScrollView scrollviewroutes;
    /**
     * Kept as a field, unlike the other typefaces, because the toggle listener applies it again on
     * every click.
     */
    private Typeface bodyTypeface;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_routes);

        TextView title = (TextView) findViewById(R.id.title);
        ImageView poiImage = (ImageView) findViewById(R.id.poiImage);
        TextView eventText = (TextView) findViewById(R.id.tijdRoutes);
        TextView museaText = (TextView) findViewById(R.id.museaRoutes);
        TextView evenementenText = (TextView) findViewById(R.id.evenementenRoutes);
        TextView eventTextNummer = (TextView) findViewById(R.id.eventTextNummer);
        TextView eventText2 = (TextView) findViewById(R.id.eventText2);
        TextView descriptionRoutes = (TextView) findViewById(R.id.descriptionTextRoutes);
        TextView detailTitle = (TextView) findViewById(R.id.toolbar_title);
        RelativeLayout lees_interview = (RelativeLayout) findViewById(R.id.lees_interview);
        descriptionMoreText = (TextView) findViewById(R.id.descriptionMoreText);
        moreLessIcon = (ImageView) findViewById(R.id.more_less_icon);
        TextView descriptionText = (TextView) findViewById(R.id.descriptionText);
        preview_interview_expanded = (RelativeLayout) findViewById(R.id.preview_interview_expanded);
        preview_interview_expanded.setVisibility(View.GONE);
        descriptionTextExpanded = (TextView)findViewById(R.id.descriptionTextExpanded);
        scrollviewroutes = (ScrollView)findViewById(R.id.scrollViewRoutes);



        Typeface headingTypeface = AppThemeHelper.mainHeadingTypeface();
        Typeface boldBodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        AnalyticsSingleton.getInstance().log("RouteDetail", "Show");

        // Get previous intent
        Intent intent = getIntent();
        // A poiId extra takes priority and is looked up in PoiCache. Otherwise the whole Poi is
        // read as a Serializable under "poi", the same key the map button uses when it starts
        // RoutesRoute. The code below dereferences poi directly, so one of the two paths must
        // produce it.
        String poiId = intent.getStringExtra("poiId");
        if (poiId != null) {
            this.poi = PoiCache.getInstance().getPoiById(poiId);
        } else {
            poi = (Poi) intent.getSerializableExtra("poi");
        }

        // This must be assigned before getRelatedEvents, which attaches the adapter to this list.
        routes = (ListView) findViewById(R.id.poiListRoutes);
        routes.setFocusable(false);

        getRelatedEvents(poi);

    /* Sent title to new layout */
        title.setTypeface(headingTypeface);
        if (poi.getTitle() != null) {
            // The title is upper-cased with the device's default locale.
            title.setText(String.valueOf(this.poi.getTitle().toUpperCase()));
        }

        /* Get description text */
        if (poi.getSummary() != null) {
            // The summary is treated as HTML markup, so tags in it are rendered rather than shown
            // as text.
            descriptionText.setText(Html.fromHtml(String.valueOf(poi.getSummary())));
        }

        detailTitle.setTypeface(headingTypeface);
        descriptionText.setTypeface(boldBodyTypeface);

        /* Get image */
        if(getApplicationContext() != null) {
            WeCityUtils weCityUtils = new WeCityUtils(getApplicationContext());
            weCityUtils.setImage(poi,poiImage);
        }

        /* Create a variable that formats the time */
        DateFormat timeFormat = android.text.format.DateFormat.getTimeFormat(this);

        /* Set style */
        eventTextNummer.setTypeface(bodyTypeface);
        eventText2.setTypeface(bodyTypeface);
        descriptionRoutes.setTypeface(bodyTypeface);
        descriptionMoreText.setTypeface(bodyTypeface);
        museaText.setTypeface(boldBodyTypeface);
        evenementenText.setTypeface(boldBodyTypeface);

       /* Create a generated title */
        if(poi.getInsiderName()!=null && !poi.getInsiderName().isEmpty()) {
            // When an insider name is present, the generated heading is that name followed by "
            // bezoekt ", and the title-based fallback is skipped.
            descriptionRoutes.setText(poi.getInsiderName() + " bezoekt ");
        } else if (poi.getTitle() != null) {
            // Each iteration before the last two overwrites the text with three consecutive words,
            // so the last three words win. For "Oude Kerk van Delft", i=0 sets "Oude Kerk van" and
            // i=1 sets "Kerk van Delft". Titles of one or two words leave the text unset, and so
            // does a missing title.
            String title_splitted[] = poi.getTitle().split("\\s+");
            for (int i = 0; i < title_splitted.length; i++) {
                if (i == (title_splitted.length - 1)) {
                    String lastWord = title_splitted[i];
                } else if (i == (title_splitted.length - 2)) {
                    String lastWord = title_splitted[i] + " " + title_splitted[i + 1];
                } else {
                    descriptionRoutes.setText(String.valueOf(title_splitted[i] + " " + title_splitted[i + 1] + " " + title_splitted[i + 2]));
                }
            }
        }

        /* Get the related musea of this poi */
        int relatedMuseaCache = PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId()).size();
        int relatedEventsCache = routesRelatedEvents.size();
        // Does the object have related items?
        if(this.poi.hasRelated()){
            museaText.setText(relatedMuseaCache +" musea");
            evenementenText.setText(relatedEventsCache+" evenementen");
        } else {
            museaText.setText("? musea");
            evenementenText.setText("? evenementen");
        }
        /* Only show the number of related events if the poi has related items */
        if (!poi.getRelated().isEmpty() ){
        // The spaces around the number separate it from the texts on either side of it in the
        // layout.
        eventTextNummer.setText(" "+ relatedEventsCache +" ");
        }

        /* Set the time of the first and the last event */
        eventText.setTypeface(boldBodyTypeface);
        // This relies on the ascending sort done in getRelatedEvents. The range runs from the
        // first event's start to the latest end of all events. It is shown only when both are
        // non-null.
        if(this.routesRelatedEvents != null  && !this.routesRelatedEvents.isEmpty()) {
            List<Poi> tijden = new ArrayList<Poi>();
            Date lastEnd = null;
            for (Poi event : this.routesRelatedEvents) {
                // Keeps the latest non-null end seen so far. For ends of 14:00, null and 16:30,
                // lastEnd ends up at 16:30.
                if (event.getEnd() != null && (lastEnd == null || event.getEnd().after(lastEnd))) lastEnd = event.getEnd();
            }
            if (this.routesRelatedEvents.get(0).getStart() != null) {
                if (lastEnd != null) {
                    // Both times are formatted with the device's 12 or 24 hour clock setting,
                    // taken from the timeFormat created above.
                    eventText.setText(timeFormat.format(this.routesRelatedEvents.get(0).getStart()) + " - " + timeFormat.format(lastEnd));
                }
            }
        }

        // Each click of the read-more area switches between the collapsed and expanded
        // description, based on descriptionIndex.
        lees_interview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                switch (descriptionIndex) {
                    /* If the index is 0 get the elements from the expanded layout */
                    case 0:
                        preview_interview_expanded.setVisibility(View.VISIBLE);

                        if (poi.getDescription() != null) {
                            // The full description is loaded into the expanded view only on
                            // expanding, and it is parsed as HTML like the summary.
                            descriptionTextExpanded.setText(Html.fromHtml(String.valueOf(poi.getDescription())));
                        }

                        descriptionTextExpanded.setTypeface(bodyTypeface);
                        descriptionMoreText.setText(R.string.less_information);
                        descriptionMoreText.setTypeface(bodyTypeface);
                        moreLessIcon.setImageResource(R.drawable.more_less_white);
                        // The same drawable serves as both the more and the less icon. A 180
                        // degree rotation flips it to point the other way.
                        moreLessIcon.setRotation(180);
                        descriptionIndex = 1;

                        break;
                    /* If the index is 1 get the elements from the previews layout */
                    case 1:
                        preview_interview_expanded.setVisibility(View.GONE);
                        descriptionMoreText.setText(R.string.more_information);
                        descriptionMoreText.setTypeface(bodyTypeface);
                        moreLessIcon.setImageResource(R.drawable.more_less_white);
                        moreLessIcon.setRotation(0);
                        descriptionIndex = 0;

                        /* Scroll back to the more/less toggle */
                        scrollviewroutes.post(new Runnable() {
                            @Override
                            public void run() {
                                scrollviewroutes.scrollTo(0, descriptionMoreText.getBottom());
                            }
                        });
                        break;
                    /* Default layout */
                    default:
                        // Reached only if descriptionIndex holds something other than 0 or 1. It
                        // shows the collapsed look but leaves the index unchanged.
                        preview_interview_expanded.setVisibility(View.GONE);
                        descriptionMoreText.setText(R.string.more_information);
                        descriptionMoreText.setTypeface(bodyTypeface);
                        moreLessIcon.setImageResource(R.drawable.more_less_white);
                }
            }
        });

        FrameLayout clickAreaBack = (FrameLayout) findViewById(R.id.clickAreaBack);
        FrameLayout clickAreaMap = (FrameLayout) findViewById(R.id.clickAreaMap);

        clickAreaBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        clickAreaMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                /* Make intent and start map route activity */
                Intent showPoiOnMap = new Intent(DetailedPoiActivityRoutes.this, RoutesRoute.class);
                // The Poi is passed whole as a Serializable, so RoutesRoute receives it without a
                // cache lookup.
                showPoiOnMap.putExtra("poi", poi);
                showPoiOnMap.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(showPoiOnMap);
            }
        });



    }




    /**
     * Get the related events of the poi and show them in the list
     */
    private void getRelatedEvents(Poi poi)  {

        {

        {
            // Fills the field that onCreate later reads for the event count and the time range.
            // Collections.sort then reorders this list in place.
            routesRelatedEvents = PoiCache.getInstance().getRelatedEventsPoiById(poi.getId());

            /* Order the events ascending by the startTime */
            Collections.sort(routesRelatedEvents, new Comparator<Poi>() {
                @Override
                public int compare(Poi poi1, Poi poi2) {
                    // Events without a start time sort after those that have one, and two missing
                    // starts count as equal. For starts of 10:00, null and 09:00 the order becomes
                    // 09:00, 10:00, null. This puts the earliest real start at index 0 for the
                    // time range in onCreate.
                    if(poi1.getStart() == null){
                        return poi2.getStart() == null ? 0 : 1;
                    } else if (poi2.getStart() == null){
                        return -1;
                    }
                    return poi1.getStart().compareTo(poi2.getStart());
                }
            });

            if(this.getApplicationContext() != null){

                // The adapter receives the sorted events together with the parent poi.
                RoutesRelatedAdapter routesRelatedEventsAdapter = new RoutesRelatedAdapter(this.getApplicationContext(), routesRelatedEvents,poi);
                routes.setAdapter(routesRelatedEventsAdapter);
                // This runs only after the adapter is attached, so the list's height is worked out
                // from the event rows it now holds.
                UIHelper.setListViewHeightBasedOnChildren(routes, 0);
            }
        }
    }

 }
}
