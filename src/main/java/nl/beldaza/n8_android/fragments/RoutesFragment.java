/*
 * Shows the routes screen. It inflates the routes layout, fills a RoutesListView from a
 * RoutesPoiAdapter, styles the intro texts and toolbar title, and hides unused toolbar controls.
 * It also paints the toolbar black with white title text. All work happens once in onCreateView,
 * and no state is kept in fields.
 */
package nl.beldaza.n8_android.fragments;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.adapters.RoutesPoiAdapter;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.fragments.components.RoutesListView;

public class RoutesFragment extends Fragment {
    /**
     * Empty public constructor, which the framework needs to recreate the fragment after a
     * configuration change or process restart.
     */
    public RoutesFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.layout_routes, container, false);

        // RoutesListView recomputes its height from its item count every time it draws, so no
        // explicit sizing call is made here.
        final RoutesListView poiList = (RoutesListView) rootView.findViewById(R.id.poiListRoutes);
        poiList.setFocusable(false);
        RoutesPoiAdapter adapter = new RoutesPoiAdapter(getContext());
        poiList.setAdapter(adapter);

        adapter.notifyDataSetChanged();

        final Typeface titleHeadingFont = AppThemeHelper.mainHeadingTypeface();
        final Typeface captionFontBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);
        // Logs a Routes/Show analytics event each time the view is built.
        AnalyticsSingleton.getInstance().log("Routes", "Show");
        TextView introtekst = (TextView) rootView.findViewById(R.id.introtekst);
        TextView discover = (TextView) rootView.findViewById(R.id.discover);

        introtekst.setTypeface(captionFontBold);
        discover.setTypeface(captionFontBold);

        Toolbar menu = (Toolbar) rootView.findViewById(R.id.toolbar);

        TextView toolbarTitle = (TextView) rootView.findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(titleHeadingFont);
        toolbarTitle.setText("Routes");
        ImageView searchicon = (ImageView) rootView.findViewById(R.id.searchicon);
        Spinner spinner = (Spinner) rootView.findViewById(R.id.spinner);
        ImageView downspinner = (ImageView) rootView.findViewById(R.id.downspinner);

        // Removed from layout with GONE because this screen offers no search or filter.
        searchicon.setVisibility(View.GONE);
        spinner.setVisibility(View.GONE);
        downspinner.setVisibility(View.GONE);

        // The colours are fixed in code, so theme changes do not affect this toolbar: black
        // background with a white title.
        menu.setBackgroundColor(Color.parseColor("#000000"));
        toolbarTitle.setTextColor(Color.parseColor("#ffffff"));

        return rootView;
    }
}
