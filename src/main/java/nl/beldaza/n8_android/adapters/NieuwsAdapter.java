/*
 * Shows news items as rows with an upper-case title, a summary and an image. refreshData loads the
 * news list from PoiCache through setData in ReloadAwareAdapter, and getItem reads from it.
 * Tapping a row's image opens the item's first URL with an ACTION_VIEW intent.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;

public class NieuwsAdapter extends ReloadAwareAdapter
{
    private Typeface mainHeadingTypeface;
    private Typeface bodyTypeface;

    public NieuwsAdapter(Context context)
    {
        super(context);
        mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
    }

    @Override
    void refreshData() {
        // Unlike the museum adapters, there is no search override; the cached news list is always
        // used.
        setData(PoiCache.getInstance().getNews());
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        // Taken from the list set in refreshData.
        final  Poi poi = getItem(position);

        if(convertView==null){

            convertView = LayoutInflater.from(getContext()).inflate(R.layout.list_item_nieuws,parent,false);
        }

        ImageView nieuwsImage = (ImageView)convertView.findViewById(R.id.imageNieuws);
        TextView nieuwsTitle = (TextView)convertView.findViewById(R.id.title);
        TextView nieuwsText = (TextView) convertView.findViewById(R.id.descriptionTextNieuws);

        nieuwsTitle.setTypeface(mainHeadingTypeface);
        nieuwsText.setTypeface(bodyTypeface);
        if(poi!=null) {

            // The summary is written only together with a non-null title.
            if (poi.getTitle()!=null ){
                nieuwsTitle.setText(String.valueOf(poi.getTitle().toUpperCase()));
                nieuwsText.setText(poi.getSummary());
            }

            WeCityUtils weCityUtils = new WeCityUtils(getContext());
            weCityUtils.setImage(poi, nieuwsImage);

            // Only the image responds to taps; the text parts of the row do not.
            nieuwsImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Items without URLs do nothing when tapped.
                    if(poi.hasUrls()) {
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        // Only the first URL is used. ACTION_VIEW lets the system choose an app
                        // that can open it.
                        i.setData(Uri.parse(poi.getUrls().get(0)));
                        getContext().startActivity(i);
                    }
                }
            });
        }
        return convertView;
    }
}
