/*
 * Builds the swipe-deck cards for events, taking its rows from PoiCache's event list without
 * favourites when refreshData runs. Each call to getView fills one card with the image, title,
 * category, HTML description, the first related place as location, the distance to the first
 * related museum, and the time and duration texts. The heart button sends the event id to the
 * listener, the cross button calls the listener's onSkip and redraws, and the more-information
 * area opens the detail screen with the whole Poi as an extra. The listener is the only state
 * shared between the cards, and it stays null until setListener is called.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.DetailedPoiActivityProgramma;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;
import nl.beldaza.n8_android.utils.N8Utils;
import nl.beldaza.n8_android.utils.PoiHelper;

import org.apache.commons.lang3.StringUtils;

public class SwipeDeckAdapter extends ReloadAwareAdapter {

    /**
     * While this is null, the heart and skip buttons run their handlers but nothing reaches
     * outside the adapter.
     */
    private SwipeDeckAdapterListener listener = null;

    public SwipeDeckAdapter(Context context) {
        super(context);
    }

    /**
     * Used for resetting data after a list change
     */
    @Override
    void refreshData() {
        // The data is replaced with the cache's event list minus favourites, so an event that
        // becomes a favourite leaves the deck at the next refresh.
        setData(PoiCache.getInstance().getEventListExcludingFavourites());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Poi poi = getItem(position);

        // A new card is inflated only when no recycled view is given, so a reused card still holds
        // the previous event's texts and most fields below are set or cleared on every call.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.quickselection_programma_list_item, parent, false);
        }

        Typeface typeFaceHeading = AppThemeHelper.mainHeadingTypeface();
        Typeface typefaceBodyBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        Typeface typefaceBodyRegular = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);

        // Lookup view for data population
        ImageView img = (ImageView) convertView.findViewById(R.id.poiImage);
        // A new WeCityUtils is built for each card and loads this event's image into the card's
        // image view.
        new WeCityUtils(getContext()).setImage(poi, img);

        RelativeLayout moreInformation = (RelativeLayout) convertView.findViewById(R.id.moreInformation);
        RelativeLayout favoriteIcon = (RelativeLayout) convertView.findViewById(R.id.favoriteIcon);
        RelativeLayout notFavoriteIcon = (RelativeLayout) convertView.findViewById(R.id.notFavoriteIcon);
        TextView moreInformationText =(TextView) convertView.findViewById(R.id.moreInformationText);
        TextView title = (TextView) convertView.findViewById(R.id.title);
        TextView location = (TextView) convertView.findViewById(R.id.eventLocation);
        TextView distance = (TextView) convertView.findViewById(R.id.eventDistance);
        TextView eventTime = (TextView) convertView.findViewById(R.id.eventTime);
        TextView eventDuration = (TextView) convertView.findViewById(R.id.eventDuration);
        TextView description = (TextView) convertView.findViewById(R.id.eventDescription);
        TextView categorie = (TextView) convertView.findViewById(R.id.museumCategorie);

        title.setTypeface(typeFaceHeading);
        location.setTypeface(typefaceBodyBold);
        distance.setTypeface(typefaceBodyBold);
        eventTime.setTypeface(typefaceBodyBold);
        eventDuration.setTypeface(typefaceBodyBold);
        moreInformationText.setTypeface(typefaceBodyBold);
        categorie.setTypeface(typefaceBodyBold);

        description.setTypeface(typefaceBodyRegular);

        // Without a secondary category the text is set to empty, so a recycled card does not keep
        // an old category.
        if (poi.hasSecondaryCategory()) {
            categorie.setText(poi.getSecondaryCategoryString());
        } else {
            categorie.setText("");
        }

        if (poi.getTitle() != null) {
            title.setText(poi.getTitle());
        }
        // The description is rendered as HTML through Html.fromHtml, and a null or empty
        // description clears the field.
        if (poi.getDescription() != null && !poi.getDescription().isEmpty()) {
            description.setText(Html.fromHtml(poi.getDescription()));
        } else {
            description.setText("");
        }

        // The location is the title of the first related Poi, and the distance comes from the
        // first museum that PoiCache links to this event's id, rounded to two places by
        // N8Utils.round with " km" appended.
        if (poi.hasRelated()) {
            if (!StringUtils.isEmpty(poi.getRelated().get(0).getTitle())) {
                location.setText(poi.getRelated().get(0).getTitle());
            }
            List<Poi> relatedMusea = PoiCache.getInstance().getRelatedMuseumsPoiById(poi.getId());
            if (!relatedMusea.isEmpty()) {
                Poi museum = relatedMusea.get(0);
                distance.setText(N8Utils.round(N8Utils.distance(museum.getLocation()), 2) + " km");
            } else {
                distance.setText("");
            }
        } else {
            // With no related items the location shows the fixed text "Geen locatie" and the
            // distance is left blank.
            location.setText("Geen locatie");
            distance.setText("");
        }
        // PoiHelper builds the time text from the Poi.
        eventTime.setText(PoiHelper.getEventDurationString(poi));
        //overzicht duur van een event
        if (poi.getEventDuration() > 0) {
            // The duration is split by 60 into hours and remainder, e.g. 135 gives "duurt 2h15m".
            // The text is emptied when the value is zero or negative.
            eventDuration.setText(String.valueOf("duurt " + poi.getEventDuration() / 60 + "h" + poi.getEventDuration() % 60 + "m"));
        } else {
            eventDuration.setText("");
        }

        // Only the id is sent to the listener, and the adapter's data is not changed here.
        favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null) {
                    listener.onFavourite(poi.getId());
                }
            }
        });

        notFavoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSkip();
                }
                // The redraw runs even when no listener is set.
                notifyDataSetChanged();
            }
        });

        moreInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), DetailedPoiActivityProgramma.class);
                intent.putExtra("poi", poi);
                // FLAG_ACTIVITY_NEW_TASK is needed because getContext() may not be an Activity,
                // and Android refuses startActivity from a non-Activity context without it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        });

        // Return the completed view to render on screen
        return convertView;
    }

    /**
     * Replaces any earlier listener, and passing null turns the button callbacks off.
     */
    public void setListener(SwipeDeckAdapterListener listener) {
        this.listener = listener;
    }

    public interface SwipeDeckAdapterListener {
        void onFavourite(String poiId);
        void onSkip();
    }
}
