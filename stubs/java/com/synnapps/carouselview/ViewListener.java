package com.synnapps.carouselview;

import android.view.View;

/** Stand-in for carouselview (not served here): gives the view of each page. */
public interface ViewListener {
    View setViewForPosition(int position);
}
