/*
 * Camera moves take effect at once instead of animating, and a bounds move waits for the view to
 * have a size, where the SDK throws an IllegalStateException if the map has not been laid out.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps (a renderer and service not served here): a plain map that keeps its
 * markers, lines and camera, draws them on a blank ground by a Mercator projection, and hands a
 * tapped marker to the click listener.
 */
public class GoogleMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    final MapView view;
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private OnMarkerClickListener markerClickListener;
    private OnMapLoadedCallback mapLoadedCallback;
    private CameraUpdate pendingCamera;
    private LatLng target = new LatLng(52.37, 4.89);
    private float zoom = 11;
    private boolean drawn;  // laid out, so that the camera can fit bounds

    GoogleMap(Context context) {
        view = new MapView(context);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options);
        markers.add(marker);
        view.invalidate();
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        view.invalidate();
        return polyline;
    }

    public void clear() {
        markers.clear();
        polylines.clear();
        view.invalidate();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /**
     * Does nothing here; the SDK turns on the location layer and throws a SecurityException
     * without location permission.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        mapLoadedCallback = callback;
        if (drawn) {
            fireLoaded();
        }
    }

    public void animateCamera(CameraUpdate update) {
        pendingCamera = update;
        applyCamera();
        view.invalidate();
    }

    private void fireLoaded() {
        final OnMapLoadedCallback callback = mapLoadedCallback;
        mapLoadedCallback = null;
        if (callback != null) {
            view.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /** Bounds need the view's size, so they are fitted again whenever the map is drawn or tapped. */
    private void applyCamera() {
        CameraUpdate update = pendingCamera;
        if (update == null) {
            return;
        }
        if (update.bounds == null) {
            target = update.target;
            zoom = update.zoom;
            pendingCamera = null;
        } else if (view.getWidth() > 0 && view.getHeight() > 0) {
            LatLng sw = update.bounds.southwest;
            LatLng ne = update.bounds.northeast;
            target = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
            double width = Math.max(1e-9, Math.abs(x(ne.longitude, 0) - x(sw.longitude, 0)));
            double height = Math.max(1e-9, Math.abs(y(ne.latitude, 0) - y(sw.latitude, 0)));
            double fit = Math.min(Math.max(1, view.getWidth() - 2 * update.padding) / width,
                    Math.max(1, view.getHeight() - 2 * update.padding) / height);
            zoom = (float) Math.min(18, Math.log(fit) / Math.log(2));
        }
    }

    private static double x(double longitude, float zoom) {
        return (longitude + 180) / 360 * 256 * Math.pow(2, zoom);
    }

    private static double y(double latitude, float zoom) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * 256 * Math.pow(2, zoom);
    }

    float screenX(LatLng point) {
        return (float) (x(point.longitude, zoom) - x(target.longitude, zoom) + view.getWidth() / 2.0);
    }

    float screenY(LatLng point) {
        return (float) (y(point.latitude, zoom) - y(target.latitude, zoom) + view.getHeight() / 2.0);
    }

    final class MapView extends View {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        MapView(Context context) {
            super(context);
            setBackgroundColor(Color.rgb(225, 232, 220));
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            applyCamera();
            paint.setStyle(Paint.Style.STROKE);
            for (Polyline line : polylines) {
                paint.setColor(line.options.getColor());
                paint.setStrokeWidth(line.options.getWidth());
                List<LatLng> points = line.options.getPoints();
                for (int i = 1; i < points.size(); i++) {
                    canvas.drawLine(screenX(points.get(i - 1)), screenY(points.get(i - 1)),
                            screenX(points.get(i)), screenY(points.get(i)), paint);
                }
            }
            paint.setStyle(Paint.Style.FILL);
            for (Marker marker : markers) {
                Bitmap icon = marker.icon(getContext());
                float x = screenX(marker.getPosition());
                float y = screenY(marker.getPosition());
                if (icon != null) {
                    canvas.drawBitmap(icon, x - icon.getWidth() / 2f, y - icon.getHeight(), paint);
                } else {
                    paint.setColor(Color.RED);
                    canvas.drawCircle(x, y, 12, paint);
                }
            }
        }

        /** The plain map has nothing to fetch: it counts as loaded once it has its size. */
        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            super.onLayout(changed, left, top, right, bottom);
            if (!drawn && right > left && bottom > top) {
                drawn = true;
                fireLoaded();
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_UP) {
                return true;
            }
            applyCamera();
            for (int i = markers.size() - 1; i >= 0; i--) {
                Marker marker = markers.get(i);
                Bitmap icon = marker.icon(getContext());
                float half = icon != null ? icon.getWidth() / 2f : 12;
                float height = icon != null ? icon.getHeight() : 12;
                float x = screenX(marker.getPosition());
                float y = screenY(marker.getPosition());
                if (Math.abs(event.getX() - x) <= half && event.getY() <= y + 12 && event.getY() >= y - height) {
                    if (markerClickListener != null) {
                        // The listener's return value is ignored; in the SDK, false lets the
                        // default behaviour run, which centres the camera on the marker and opens
                        // its info window.
                        markerClickListener.onMarkerClick(marker);
                    }
                    return true;
                }
            }
            return true;
        }
    }
}
