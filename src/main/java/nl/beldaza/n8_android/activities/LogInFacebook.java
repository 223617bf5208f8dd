/*
 * Runs the Facebook login screen. Tapping the login area requests the "email" and "public_profile"
 * read permissions. On success, a Graph API /me request supplies the id and name. The name is
 * stored in the default SharedPreferences under "profile_name", and the id builds the
 * large-picture URL. DownloadImage fetches that picture off the main thread, and
 * saveToInternalStorage writes it to imageDir/profilepicture.jpg. Saving then sends a
 * FACEBOOK_LOGIN local broadcast and replaces this screen with LoggedInFacebook, which reads both
 * the name and the file. The static callbackmanager carries the login activity result back to the
 * registered callback through onActivityResult.
 */
package nl.beldaza.n8_android.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.utils.BroadcastEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class LogInFacebook extends AppCompatActivity {

    /**
     * Created anew on each login tap. onActivityResult forwards results to it, and that is how the
     * registered FacebookCallback gets called.
     */
    public static CallbackManager callbackmanager;
    private Intent privacyPolicyIntent;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Typeface typeface = AppThemeHelper.mainHeadingTypeface();
        final Typeface bodytypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
        final Typeface bodyTypeFaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        setContentView(R.layout.activity_log_in_facebook);

        // Initialize variables
        final TextView facebookLoginText = (TextView) findViewById(R.id.facebookloginText);
        final TextView facebookLoginButtonText = (TextView) findViewById(R.id.facebookLoginButtonText);
        final TextView gebruikersVoorwaarden = (TextView) findViewById(R.id.gebruikersvoorwaarden);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }

        facebookLoginButtonText.setTypeface(bodyTypeFaceBold);
        facebookLoginText.setTypeface(bodyTypeFaceBold);
        gebruikersVoorwaarden.setTypeface(bodytypeface);

        // The terms text opens the PrivacyPolicy screen.
        gebruikersVoorwaarden.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                privacyPolicyIntent = new Intent(getApplication(), PrivacyPolicy.class);
                startActivity(privacyPolicyIntent);
            }
        });

        // Start analytics
        AnalyticsSingleton.getInstance().log("LogInFacebook", "Show");

        TextView toolbarTitle = (TextView) findViewById(R.id.mijnNachtToolbarTitel);
        toolbarTitle.setText(R.string.my_account);
        toolbarTitle.setTypeface(typeface);

        FrameLayout provideClickMap = (FrameLayout) findViewById(R.id.clickAreaMap);
        provideClickMap.setVisibility(View.GONE);

        FrameLayout provideClickBack = (FrameLayout) findViewById(R.id.clickAreaBack);

        provideClickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        RelativeLayout loginButton = (RelativeLayout) findViewById(R.id.login);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFblogin();
            }
        });

    }

    private void onFblogin() {

        callbackmanager = CallbackManager.Factory.create();

        // The callback is registered right after starting the login. This works because the login
        // result arrives later, through onActivityResult on the main thread.
        LoginManager.getInstance().logInWithReadPermissions(this, Arrays.asList("email", "public_profile"));
        LoginManager.getInstance().registerCallback(callbackmanager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {

                        // Requests the logged-in user's own profile with the new token;
                        // onCompleted reads "id" and "name" from the JSON response.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {

                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {

                                        // When the Graph request fails, nothing is stored and this
                                        // screen stays open.
                                        if (response.getError() == null) {
                                            String jsonresult = String.valueOf(object);
                                            try {

                                                // getString throws JSONException if either field is
                                                // missing. The catch then skips both the name save
                                                // and the picture download.
                                                String idString = object.getString("id");
                                                String nameString = object.getString("name");
                                                SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                                                SharedPreferences.Editor editor = sharedPref.edit();
                                                editor.putString("profile_name", nameString);
                                                // commit writes synchronously, so the name is on
                                                // disk before the download starts and before
                                                // LoggedInFacebook reads "profile_name".
                                                editor.commit();

                                                // Downloads the large profile picture for this id.
                                                // onPostExecute saves it and opens the next screen.
                                                new DownloadImage().execute("https://graph.facebook.com/" + idString + "/picture?type=large");
                                            } catch (JSONException ex) {

                                            }

                                        }
                                    }
                                });
                        // Runs the request asynchronously; onCompleted runs when the response
                        // arrives.
                        request.executeAsync();
                    }

                    // Cancel and error both leave the user on this screen with nothing stored.
                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {

                    }
                });

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The static is null when the process was recreated since the login click.
        if (callbackmanager != null) {
            callbackmanager.onActivityResult(requestCode, resultCode, data);
        }
    }


    /**
     * doInBackground runs on a worker thread; onPostExecute runs on the main thread, where the
     * activity switch happens.
     */
    private class DownloadImage extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Bitmap doInBackground(String... URL) {

            // Only the first argument is used.
            String imageURL = URL[0];

            Bitmap bitmap = null;
            try {
                // Download Image from URL
                InputStream input = new java.net.URL(imageURL).openStream();
                // Decode Bitmap
                bitmap = BitmapFactory.decodeStream(input);
                input.close();
            } catch (Exception e) {
            }
            // Stays null if the stream fails to open or decodeStream cannot read an image.
            return bitmap;
        }

        @Override
        protected void onPostExecute(final Bitmap result) {
            saveToInternalStorage(result);
        }
    }

    /**
     * Writes the picture where LoggedInFacebook looks for it, then moves the user on. Returns the
     * directory path, which the caller does not use.
     */
    private String saveToInternalStorage(final Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        // Private app directory "app_imageDir", created if missing
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        // The directory and file name must match what LoggedInFacebook opens, or the profile
        // screen finds no picture.
        File mypath = new File(directory, "profilepicture.jpg");

        FileOutputStream fos = null;
        try {

            // Opening the stream truncates any earlier file, so each login replaces the previous
            // picture.
            fos = new FileOutputStream(mypath);

            // Writes PNG data; the quality value is ignored for PNG. With a null bitmap this call
            // throws, the catch absorbs it, and the finally block still moves on.
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
        } finally {
            // Broadcasting and switching to LoggedInFacebook happen here in finally, after closing
            // the stream, if it was opened. They are skipped only if close() throws an IOException.
            try {
                if (fos != null) {
                    fos.close();
                }
                // The broadcast goes out before LoggedInFacebook starts, so receivers learn of the
                // login before this screen finishes.
                callInlogUpdate();
                startActivity(new Intent(LogInFacebook.this, LoggedInFacebook.class));
                finish();
            } catch (IOException e) {
            }
        }
        return directory.getAbsolutePath();
    }

    private void callInlogUpdate() {
        // Same action that LoggedInFacebook sends on logout; only the analytics label differs
        // between the two.
        Intent intent = new Intent(BroadcastEvent.FACEBOOK_LOGIN);
        LocalBroadcastManager.getInstance((getApplicationContext())).sendBroadcast(intent);
        AnalyticsSingleton.getInstance().log("LogInFacebook", "LoggedIntoFacebook");
    }

}
