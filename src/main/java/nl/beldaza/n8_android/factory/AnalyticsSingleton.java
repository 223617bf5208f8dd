/*
 * Queues analytics events as JSON objects appended to a private file and sends them in batches to
 * the server. log writes each event to analytics.json through writeToFile. uploadAnalytics moves
 * that file to upload.json, parses it back with readFromFile into an Analytics batch and posts it
 * through RestClient. upload.json holds the batch in flight: it is deleted only when the post
 * succeeds, so a failed post is sent again on the next uploadAnalytics while new events collect in
 * a fresh analytics.json.
 */
package nl.beldaza.n8_android.factory;

import android.content.Context;
import android.location.Location;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import nl.beldaza.n8_android.N8App;
import nl.beldaza.n8_android.model.Analytics;
import nl.beldaza.n8_android.model.Data;
import nl.beldaza.n8_android.services.RestClient;
import nl.beldaza.n8_android.utils.IdentUtils;
import nl.beldaza.n8_android.utils.N8Utils;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AnalyticsSingleton {
    private static final String TAG = "AnalyticsSingleton";

    /**
     * Created eagerly when the class loads; with the private constructor, this is the one shared
     * instance that getInstance returns.
     */
    private static final AnalyticsSingleton instance = new AnalyticsSingleton();

    /**
     * Both names resolve inside the app's private files directory, which is where openFileOutput,
     * openFileInput, getFileStreamPath and getFilesDir all look, so every step below works on the
     * same files.
     */
    private static final String ANALYTICS_FILE = "analytics.json";
    private static final String UPLOAD_FILE = "upload.json";

    private AnalyticsSingleton() { }

    public static AnalyticsSingleton getInstance() {
        return instance;
    }

    /**
     * openFileOutput with MODE_APPEND adds this event to the ones already on disk.
     */
    public void log(String id, String event) {
        writeToFile(ANALYTICS_FILE, id, event);
    }

    public void uploadAnalytics() {
        // An existing upload.json means the previous batch was not confirmed, so it is sent again
        // unchanged and analytics.json keeps growing. Only when upload.json is gone are the
        // collected events moved over, after which log starts a new analytics.json. If neither
        // file exists, the rename does nothing, readFromFile returns null and doUpload stops.
        if (!fileExistance(UPLOAD_FILE)) {
            renameFile(ANALYTICS_FILE, UPLOAD_FILE);
        }
        Analytics analytics = readFromFile(UPLOAD_FILE);
        doUpload(analytics);
    }

    private void doUpload(Analytics analytics) {
        if (analytics == null) {
            return;
        }
        // The post runs asynchronously; the callbacks below decide later whether the batch file is
        // kept.
        RestClient.post().saveAnalytics(analytics, new Callback<Boolean>() {
            @Override
            public void success(Boolean result, Response response) {
                // Deletes on any success response, whatever the returned Boolean holds.
                File dir = N8App.getContext().getFilesDir();
                File file = new File(dir, UPLOAD_FILE);
                file.delete();
            }

            // Nothing is removed on failure, so upload.json stays and the next uploadAnalytics
            // sends it again.
            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    private boolean fileExistance(String fname){
        File file = N8App.getContext().getFileStreamPath(fname);
        return file.exists();
    }

    private void renameFile(String from, String to) {
        File
                fileFrom = N8App.getContext().getFileStreamPath(from),
                fileTo = N8App.getContext().getFileStreamPath(to);
        // renameTo returns false instead of throwing when the source is missing; the later read
        // then finds no file and nothing is sent.
        fileFrom.renameTo(fileTo);
    }

    private void writeToFile(String filename, String id, String event) {
        try {
            Context context = N8App.getContext();
            String userUUID = IdentUtils.getInstance().getUserUUID();
            Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+1:00"));
            // getTime yields epoch milliseconds, which do not depend on the calendar's zone;
            // dividing by 1000 truncates to whole seconds, e.g. 1700 ms becomes 1.
            Date currentTime = calendar.getTime();

            JSONObject mainObject = new JSONObject();
            mainObject.put("timestamp",currentTime.getTime() / 1000);

            JSONObject locationObject = new JSONObject();
            Location location = N8Utils.getLastKnownLocation();
            if(location != null) {
                // The object is attached before its fields are filled; mainObject keeps the
                // reference, so the puts below still show up in it.
                mainObject.put("location", locationObject);

                locationObject.put("longitude", location.getLongitude());
                locationObject.put("latitude", location.getLatitude());
            }
            // This is set even without a fix, but then locationObject was never attached to
            // mainObject, so the value is dropped.
            locationObject.put("last_update", currentTime.getTime() / 1000);

            mainObject.put("id", id);
            mainObject.put("uid", userUUID);
            mainObject.put("event", event);

            String jsonString = mainObject.toString();

            try {
                // Events are written back to back with no separator, and readFromFile splits the
                // joined objects with JSONTokener. A failed write loses only this event.
                FileOutputStream fos = context.openFileOutput(filename, Context.MODE_APPEND);
                fos.write(jsonString.getBytes());
                fos.close();
            } catch (Exception e) { }

        } catch (JSONException e) { }
    }

    /**
     * A missing or unreadable file leaves ret empty, which makes the JSONException path return
     * null. An entry without "location" (no fix when it was logged) is sent without one. readLine
     * drops line breaks before the lines are joined, and the tokener reads the joined events one
     * after another.
     */
    private Analytics readFromFile(String filename) {

        String ret = "";
        InputStream inputStream;
        try {
            inputStream = N8App.getContext().openFileInput(filename);
            if ( inputStream != null ) {
                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
                StringBuilder builder = new StringBuilder();
                String receiveString = "";
                while ( (receiveString = bufferedReader.readLine()) != null ) {
                    builder.append(receiveString);
                }
                inputStream.close();
                ret = builder.toString();
            }
        }
        catch (FileNotFoundException e) { }
        catch (IOException e) { }

        try {
            JSONTokener tokener = new JSONTokener(ret);
            List<Data> dataList = new ArrayList<>();
            do {
                // The do-while reads at least one value. An entry missing id, uid, event or
                // timestamp makes getString or getDouble throw JSONException, which discards every
                // entry parsed so far and returns null.
                JSONObject json = (JSONObject) tokener.nextValue();
                double timestamp = json.getDouble("timestamp");
                JSONObject locationObject = json.optJSONObject("location");
                String id = json.getString("id");
                String uid = json.getString("uid");
                String event = json.getString("event");

                nl.beldaza.n8_android.model.Location location = null;
                if (locationObject != null) {
                    location = new nl.beldaza.n8_android.model.Location();
                    // A stored location always carries longitude, latitude and last_update, since
                    // writeToFile adds all three together.
                    location.setLongitude(locationObject.getDouble("longitude"));
                    location.setLast_update(locationObject.getDouble("last_update"));
                    location.setLatitude(locationObject.getDouble("latitude"));
                }

                Data data = new Data();
                data.setId(id);
                data.setUid(uid);
                data.setTimestamp(timestamp);
                data.setEvent(event);
                data.setLocation(location);

                // dataList is built fresh on each read, so only the events in the file are sent.
                dataList.add(data);
            } while (tokener.more());

            Analytics analytics = new Analytics();
            analytics.setData(dataList);

            return analytics;

        } catch (JSONException e) { }

        return null;
    }

}
