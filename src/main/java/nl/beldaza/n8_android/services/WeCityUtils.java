/*
 * Puts poi images into ImageViews through a shared two-thread pool, a bitmap cache and a
 * main-thread handler. Each view is tagged with the URL it wants, so a late download never
 * replaces a newer binding. It also draws white text on a copy of a marker drawable, builds a
 * walking directions URL and reads a URL into text. Images and text both come from read, a plain
 * HttpURLConnection download into memory.
 */
package nl.beldaza.n8_android.services;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.google.android.gms.maps.model.LatLng;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.model.Poi;

/**
 * Loads poi images off the main thread, draws counts on map markers and fetches directions.
 */
public class WeCityUtils {

    /**
     * Two worker threads, so at most two image downloads run at once and the rest wait in the
     * queue.
     */
    private static final ExecutorService LOADER = Executors.newFixedThreadPool(2);
    /**
     * With no sizeOf override each bitmap counts as one entry, so 64 bitmaps are kept whatever
     * their size, the least recently used dropped first.
     */
    private static final LruCache<String, Bitmap> IMAGES = new LruCache<>(64);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;

    public WeCityUtils(Context context) {
        this.context = context;
    }

    public void setImage(Poi poi, ImageView imageView) {
        setImageRelated(imageUrl(poi), imageView);
    }

    public void setImageMap(Poi poi, ImageView imageView) {
        setImageRelated(imageUrl(poi), imageView);
    }

    /** The image on a background of the app's colour, for the information items. */
    public void setImageWithColor(Poi poi, ImageView imageView) {
        imageView.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnachtcolorPrimary));
        setImageRelated(imageUrl(poi), imageView);
    }

    /**
     * Shows the image at the URL in the view. A view that is bound to another URL before the
     * download ends keeps the newer one.
     */
    public void setImageRelated(final String url, final ImageView imageView) {
        // The tag is set before any return, so a null URL or a cache hit also voids an earlier
        // download still pending for this view.
        imageView.setTag(R.id.poiImage, url);
        if (url == null) {
            imageView.setImageDrawable(null);
            return;
        }
        Bitmap cached = IMAGES.get(url);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        // Clears the old picture at once, so a recycled view does not show another poi's image
        // while this one loads.
        imageView.setImageDrawable(null);
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                // A failed or undecodable download leaves the view empty and caches nothing, so
                // the next bind tries again.
                if (bitmap == null) {
                    return;
                }
                IMAGES.put(url, bitmap);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only the view's current tag decides: a view rebound to another URL
                        // meanwhile does not show this bitmap, though it stays cached.
                        if (url.equals(imageView.getTag(R.id.poiImage))) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static String imageUrl(Poi poi) {
        // Null for a missing poi or main image, which setImageRelated turns into an empty view.
        return poi != null && poi.getMainImage() != null ? poi.getMainImage().getImageUrl() : null;
    }

    private static Bitmap download(String url) {
        try {
            byte[] bytes = read(url);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            return null;
        }
    }

    /** A copy of the drawable with the text drawn in its middle, as on the map markers. */
    public Bitmap writeTextOnDrawable(Context context, int drawableId, String text) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), drawableId)
                .copy(Bitmap.Config.ARGB_8888, true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(bitmap.getWidth() / 2f);
        Canvas canvas = new Canvas(bitmap);
        // Ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // to centre the glyphs: with width 80, ascent -30 and descent 8, y = 40 + 11 = 51. The
        // vertical centre is taken from the width.
        float y = bitmap.getWidth() / 2f - (paint.descent() + paint.ascent()) / 2;
        canvas.drawText(text, bitmap.getWidth() / 2f, y, paint);
        return bitmap;
    }

    /** The directions request from origin to destination, on foot. */
    public String getDirectionsUrl(LatLng origin, LatLng destination) {
        return context.getString(R.string.directions_url)
                + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&mode=walking";
    }

    /**
     * Blocks the calling thread for the whole download and decodes the bytes as UTF-8.
     */
    public String downloadUrl(String url) throws IOException {
        return new String(read(url), "UTF-8");
    }

    private static byte[] read(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }
}
