/*
 * Lists the informational pois from PoiCache as titled links with a coloured image, and turns a
 * tap on a title into navigation inside the app. ReloadAwareAdapter supplies the data through
 * refreshData and setData, and getView only binds. Only two custom n8 URLs are acted on: one opens
 * the favourite code import screen, and the other opens a Facebook profile or login screen
 * depending on whether an access token exists.
 */
package nl.beldaza.n8_android.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.AccessToken;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.FavoriteCodeActivity;
import nl.beldaza.n8_android.activities.LogInFacebook;
import nl.beldaza.n8_android.activities.LoggedInFacebook;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.services.WeCityUtils;

public class GoodToKnowAdapter extends ReloadAwareAdapter {

    public GoodToKnowAdapter(Context context) {
        super(context);
    }

    @Override
    void refreshData() {
        // Overrides the base hook to load PoiCache's info pois into the adapter through setData.
        setData(PoiCache.getInstance().getInfo());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflaterAndroid = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final Typeface mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();

        final Poi poi = getItem(position);
        // Check if an existing view is being reused, otherwise inflate the view

        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.gtk_item, parent, false);

        ImageView linkImage = (ImageView) convertView.findViewById(R.id.linkbuttonImage);
        WeCityUtils weCityUtils = new WeCityUtils(getContext());
        weCityUtils.setImageWithColor(poi, linkImage);

        TextView link = (TextView) convertView.findViewById(R.id.programmalink);
        link.setTypeface(mainHeadingTypeface);

        link.setText(poi.getTitle());

        link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(poi.hasUrls()) {
                    // Only the first URL of a poi is followed; a poi without URLs ignores the tap.
                    followLink(poi.getUrls().get(0));
                }
            }
        });

        return convertView;
    }

    private void followLink(String url) {
        // Calling equals on the constant keeps a null url from throwing; any url other than these
        // two does nothing.
        if ("n8://import".equals(url)) {
            Intent intent = new Intent(getContext(), FavoriteCodeActivity.class);
            getContext().startActivity(intent);
        } else if ("n8://profile".equals(url)) {
            updateWithToken(AccessToken.getCurrentAccessToken());
        }
    }

    private void updateWithToken(AccessToken currentAccessToken) {
        // AccessToken.getCurrentAccessToken returns null when no Facebook user is logged in, so
        // the login screen opens; otherwise the logged-in screen opens.
        if (currentAccessToken != null) {
            Intent intent = new Intent(getContext(), LoggedInFacebook.class);
            getContext().startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), LogInFacebook.class);
            getContext().startActivity(intent);
        }
    }
}
