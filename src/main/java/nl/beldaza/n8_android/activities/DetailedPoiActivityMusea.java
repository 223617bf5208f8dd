/*
 * Shows a detail screen for one museum point of interest. onCreate finds the museum from the
 * intent extras and PoiCache, then fills in its title, image, description, event count and
 * distance. A more/less toggle, driven by descriptionIndex, switches between a collapsed view and
 * an expanded one. The collapsed view shows four description lines under a gradient and hides tags
 * and facilities; the expanded view also fills in social icons, facilities, address, zipcode and
 * website. related() lists the museum's related events as found in the cache, and the route and
 * back areas open MuseumRoute or close the screen.
 */
package nl.beldaza.n8_android.activities;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.adapters.FacilitiesAdapter;
import nl.beldaza.n8_android.adapters.MuseaRelatedAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Feature;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.N8Utils;
import nl.beldaza.n8_android.utils.UIHelper;

import org.jetbrains.annotations.Nullable;

public class DetailedPoiActivityMusea extends AppCompatActivity {

    /**
     * Set once in onCreate and then read by every click listener and helper, so all of them work
     * on the same museum.
     */
    private Poi poi;
    private TextView adress;
    private ListView musea;
    private RecyclerView facilityRecyclerView;
    private ImageView moreLessIcon, instagramIcon, twitterIcon, facebookIcon;
    private TextView website, moreLesstext, descriptionText, postcodePlaat;
    private ScrollView scrollView;
    /**
     * Toggle state for the description block: 0 means collapsed and 1 means expanded. Only the
     * more/less click listener reads or changes it.
     */
    private int descriptionIndex = 0;
    private RelativeLayout facilityBlock, tagsLayout;

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_musea);
        final Typeface typefaceMainHeading = AppThemeHelper.mainHeadingTypeface();
        final Typeface typefaceRegular = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        final Typeface typefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        musea = (ListView) findViewById(R.id.poiListRoutes);

        // Window.setStatusBarColor exists only from Lollipop on, so older devices keep the theme's
        // status bar colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(this.getResources().getColor(R.color.museacolorPrimaryDark));

        }
        AnalyticsSingleton.getInstance().log("MuseumDetail", "Show");
        TextView title = (TextView) findViewById(R.id.title);
        TextView toolbarTitle = (TextView) findViewById(R.id.toolbar_title);
        TextView descriptionTextEvents = (TextView) findViewById(R.id.descriptionTextEvents);
        TextView eventNummer = (TextView) findViewById(R.id.eventTextNummer);
        TextView eventueltText = (TextView) findViewById(R.id.eventText2);
        TextView evenementen = (TextView) findViewById(R.id.evenementenMusea);
        TextView distance = (TextView) findViewById(R.id.afstandMusea);
        ImageView imageView = (ImageView) findViewById(R.id.poiImage);
        ImageView gradient = (ImageView) findViewById(R.id.gradient);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        descriptionText = (TextView) findViewById(R.id.descriptionText);
        tagsLayout = (RelativeLayout) findViewById(R.id.tagsLayout);
        // Tags and facilities start hidden and become visible only when the more/less toggle
        // expands the view.
        tagsLayout.setVisibility(View.GONE);
        title.setTypeface(typefaceMainHeading);
        evenementen.setTypeface(typefaceBold);
        distance.setTypeface(typefaceBold);
        descriptionTextEvents.setTypeface(typefaceRegular);
        eventNummer.setTypeface(typefaceRegular);
        eventueltText.setTypeface(typefaceRegular);
        toolbarTitle.setTypeface(typefaceMainHeading);
        instagramIcon = (ImageView) findViewById(R.id.instagramIcon);
        twitterIcon = (ImageView) findViewById(R.id.twitterIcon);
        facebookIcon = (ImageView) findViewById(R.id.facebookIcon);
        RelativeLayout moreLess = (RelativeLayout) findViewById(R.id.detailedProgrammaMoreLess);
        moreLesstext = (TextView) findViewById(R.id.more_less_text);
        moreLessIcon = (ImageView) findViewById(R.id.more_less_icon);
        moreLesstext.setTypeface(typefaceBold);
        // Keeps the list from taking focus, so it does not pull the surrounding ScrollView's
        // scroll position to itself.
        musea.setFocusable(false);
        facilityRecyclerView = (RecyclerView) findViewById(R.id.facilityRecyclerView);
        facilityBlock = (RelativeLayout) findViewById(R.id.detailedProgrammaFacility);
        facilityBlock.setVisibility(View.GONE);
        adress = (TextView) findViewById(R.id.adress);
        postcodePlaat = (TextView) findViewById(R.id.postcodePlaat);
        website = (TextView) findViewById(R.id.website);
        adress.setTypeface(typefaceRegular);
        postcodePlaat.setTypeface(typefaceRegular);
        website.setTypeface(typefaceRegular);

        final Intent intent = getIntent();

        // The museum can come from three extras. "museumPoi" is looked up in the cache; otherwise
        // the serialized "poi" extra is used; a "poiId" extra then replaces either. For example,
        // an intent carrying both poiId and museumPoi shows the poiId museum.
        String poiId = intent.getStringExtra("poiId");
        String museumPoiId = intent.getStringExtra("museumPoi");
        if (museumPoiId != null) {
            poi = PoiCache.getInstance().getPoiById(String.valueOf(museumPoiId));
        } else {
            poi = (Poi) intent.getSerializableExtra("poi");
        }

        if (poiId != null) {
            poi = PoiCache.getInstance().getPoiById(String.valueOf(poiId));
        }
        // poi is dereferenced here without a check, so one of the extras must resolve to a museum.
        if (poi.getTitle() != null) {
            title.setText(String.valueOf(poi.getTitle().toUpperCase()));
            // The leading phrase is completed by eventNummer and eventText2, which sit next to it
            // in the layout.
            descriptionTextEvents.setText(poi.getTitle() + " verzorgt ");
        }
        if (poi.getDescription() != null) {
            // The description is HTML, so Html.fromHtml renders its markup instead of showing
            // tags. Four lines plus the gradient form the collapsed preview.
            descriptionText.setText(Html.fromHtml(String.valueOf(poi.getDescription())));
            descriptionText.setMaxLines(4);
            descriptionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            gradient.setVisibility(View.VISIBLE);
        }

        if (getApplicationContext() != null) {
            WeCityUtils wecityUtils = new WeCityUtils(getApplicationContext());
            wecityUtils.setImage(poi, imageView);
        }

        // The label uses the raw related count; with 3 related events it reads "3 evenementen" and
        // eventNummer reads " 3 ". If the list is empty, both keep their layout text.
        if (!poi.getRelated().isEmpty()) {
            evenementen.setText(String.valueOf(poi.getRelated().size() + " evenementen"));
            eventNummer.setText(" " + String.valueOf(poi.getRelated().size() + " "));
        }
        // The result of N8Utils.distance for the museum location is passed through N8Utils.round
        // with 2 and followed by " km van hier".
        distance.setText(N8Utils.round(N8Utils.distance(poi.getLocation()), 2) + " km van hier");

        moreLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips between the two states and sets descriptionIndex to the other
                // one, so the next click undoes the last.
                switch (descriptionIndex) {
                    case 0:
                        tagsLayout.setVisibility(View.VISIBLE);
                        // social() runs on every expansion. It hides icons whose link is missing
                        // and attaches open-link listeners to the rest.
                        social(poi);

                        // The block is made visible first and hidden again when the museum has no
                        // facilities, so it ends up showing only when there is something to list.
                        facilityBlock.setVisibility(View.VISIBLE);
                        if (poi.hasFacilities()) {
                            facilitiesHandler(poi);
                        } else {
                            facilityBlock.setVisibility(View.GONE);
                        }
                        if (poi.getDescription() != null) {
                            descriptionText.setText(Html.fromHtml(String.valueOf(poi.getDescription())));
                            // 100 lines acts as the expanded limit; the gradient that hinted at
                            // more text is removed.
                            descriptionText.setMaxLines(100);
                            descriptionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                            gradient.setVisibility(View.GONE);
                        }
                        // Address and zipcode are filled only when the value is non-empty, so an
                        // empty field keeps its layout text instead of being blanked.
                        if (poi.getLocation().getAddress() != null && !poi.getLocation().getAddress().isEmpty()) {
                            adress.setText(String.valueOf(poi.getLocation().getAddress()));
                        }
                        if (poi.getLocation().getZipcode() != null && !poi.getLocation().getZipcode().isEmpty()) {
                            postcodePlaat.setText(String.valueOf(poi.getLocation().getZipcode()));
                        }
                        // The website is the first URL; a museum with none shows nothing.
                        if (poi.getUrls() != null) {
                            website.setText(poi.getUrls().isEmpty() ? "" : poi.getUrls().get(0));
                        }
                        // The label and the 180-degree rotated arrow show the reverse action; case
                        // 1 turns the arrow back to 0.
                        moreLesstext.setText(R.string.less_information);
                        moreLessIcon.setImageResource(R.drawable.more_less);
                        moreLessIcon.setRotation(180);
                        descriptionIndex = 1;
                        break;
                    case 1:
                        // Collapsing reverses the expansion: it restores the four-line preview and
                        // gradient and hides tags and facilities.
                        tagsLayout.setVisibility(View.GONE);
                        facilityBlock.setVisibility(View.GONE);
                        if (poi.getDescription() != null) {
                            descriptionText.setText(Html.fromHtml(String.valueOf(poi.getDescription())));
                        }
                        descriptionText.setMaxLines(4);
                        descriptionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        gradient.setVisibility(View.VISIBLE);

                        moreLesstext.setText(R.string.more_information);
                        moreLessIcon.setImageResource(R.drawable.more_less);
                        moreLessIcon.setRotation(0);

                        // Scrolls to the toggle's bottom offset after the content shrinks, so the
                        // view does not stay scrolled past the now shorter page.
                        scrollView.smoothScrollTo(0, moreLesstext.getBottom());
                        descriptionIndex = 0;
                        break;
                    // Restores the collapsed layout without changing descriptionIndex or the arrow
                    // rotation.
                    default:
                        if (poi.getDescription() != null) {
                            descriptionText.setText(Html.fromHtml(String.valueOf(poi.getDescription())));
                        }
                        descriptionText.setMaxLines(4);
                        descriptionText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        gradient.setVisibility(View.VISIBLE);
                        tagsLayout.setVisibility(View.GONE);
                        facilityBlock.setVisibility(View.GONE);
                        moreLesstext.setText(R.string.more_information);
                        break;
                }
            }
        });

        FrameLayout backArea = (FrameLayout) findViewById(R.id.clickAreaBack);
        FrameLayout routeArea = (FrameLayout) findViewById(R.id.clickAreaMap);
        routeArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current museum is passed as a serializable extra under "poi", the same key
                // this activity reads itself.
                Intent intent = new Intent(DetailedPoiActivityMusea.this, MuseumRoute.class);
                intent.putExtra("poi", poi);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        backArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Runs once after the views are wired up, so the related list uses the museum chosen
        // above.
        related(poi);
    }

    /**
     * Replaces each related event with the cache entry for its id and leaves out events the cache
     * does not know. For example, related events A, B and C with only A and C cached give a list
     * of A and C.
     */
    private void related(Poi poi) {
        Iterable<Poi> relatedList = poi.getRelated();
        ArrayList<Poi> filteredRelatedList = new ArrayList<>();
        for (Poi event : relatedList) {
            Poi filteredEventLocation = PoiCache.getInstance().getPoiById(event.getId());
            if (filteredEventLocation != null) {
                filteredRelatedList.add(filteredEventLocation);
            }
            if (getApplicationContext() != null) {
                // The adapter is rebuilt inside the loop from the list collected so far, and the
                // list view is resized through UIHelper each time. The last pass shows the full
                // filtered list.
                MuseaRelatedAdapter adapter = new MuseaRelatedAdapter(
                        getApplicationContext(),
                        filteredRelatedList);
                musea.setAdapter(adapter);
                UIHelper.setListViewHeightBasedOnChildren(musea, 0);
            }
        }
    }

    private void social(final Poi poi) {
        // A link counts as present only when it is non-null and non-empty; otherwise its icon is
        // hidden. Icons are never made visible again here, so one hidden on an earlier expansion
        // stays hidden.
        if (poi.getSocial().get("facebook") != null && !poi.getSocial().get("facebook").isEmpty()) {
            facebookIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The URL is read again at click time from the social map, not captured when
                    // the listener is attached.
                    Uri uri = Uri.parse(poi.getSocial().get("facebook"));
                    // An ACTION_VIEW intent lets whatever app handles the URI open the profile.
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        } else {
            facebookIcon.setVisibility(View.GONE);
        }
        if (poi.getSocial().get("instagram") != null && !poi.getSocial().get("instagram").isEmpty()) {
            instagramIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(poi.getSocial().get("instagram"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        } else {
            instagramIcon.setVisibility(View.GONE);
        }
        if (poi.getSocial().get("twitter") != null && !poi.getSocial().get("twitter").isEmpty()) {
            twitterIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse(poi.getSocial().get("twitter"));
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
        } else {
            twitterIcon.setVisibility(View.GONE);
        }
    }

    /**
     * Called only when poi.hasFacilities() is true. It shows the facility features in a horizontal
     * strip.
     */
    private void facilitiesHandler(Poi poi) {
        if (getApplicationContext() != null) {
            List<Feature> list = poi.getFeatures().getFacilities();
            LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            FacilitiesAdapter adapter = new FacilitiesAdapter(getApplicationContext(), list);
            facilityRecyclerView.setLayoutManager(layoutManager);
            // setHasFixedSize tells the RecyclerView that adapter changes do not alter its own
            // size, so it can skip re-measuring itself.
            facilityRecyclerView.setHasFixedSize(true);
            facilityRecyclerView.setAdapter(adapter);
        }
    }


}
