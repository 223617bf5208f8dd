/*
 * Shows the profile screen after a Facebook login. It displays the favourites count from PoiCache.
 * When an access token exists, it also shows the saved "profile_name" and the picture file written
 * by LogInFacebook. Tapping the login area logs out, sends a FACEBOOK_LOGIN local broadcast and
 * returns to LogInFacebook. An AccessTokenTracker toggles the name and picture visibility when the
 * token changes, and onDestroy stops that tracker.
 */
package nl.beldaza.n8_android.activities;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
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

import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.services.RoundedImageView;
import nl.beldaza.n8_android.utils.BroadcastEvent;

public class LoggedInFacebook extends AppCompatActivity {

    /**
     * Separate static from LogInFacebook.callbackmanager; this class's onActivityResult forwards
     * results to it.
     */
    public static CallbackManager callbackmanager;

    private TextView facebookName;
    private RoundedImageView profilePicture;
    /**
     * Created in onCreate and stopped in onDestroy.
     */
    private AccessTokenTracker accessTokenTracker;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logged_in_facebook);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setStatusBarColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
        }

        final Typeface alternativeHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
        final Typeface alternativeMenuTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

        AnalyticsSingleton.getInstance().log("LoggedInFacebook", "Show");

        final RelativeLayout eventBadge = (RelativeLayout) findViewById(R.id.eventBadge);
        // The events badge is always hidden, and the events label gets fixed text below.
        eventBadge.setVisibility(View.INVISIBLE);
        final RelativeLayout favoriteBadge = (RelativeLayout) findViewById(R.id.favoriteBadge);
        final TextView favoriteBadgeText = (TextView) findViewById(R.id.favoriteBadgeText);
        final TextView favorietenText = (TextView) findViewById(R.id.favorietenText);
        favorietenText.setTypeface(alternativeMenuTypeface);
        // The badge shows the favourites count, for example 3 favourites give "3". With none, the
        // badge is hidden and the label switches to fixed text.
        if (PoiCache.getInstance().getFavorites().size() > 0) {
            favoriteBadgeText.setText(String.valueOf(PoiCache.getInstance().getFavorites().size()));
        } else {
            favoriteBadge.setVisibility(View.INVISIBLE);
            favorietenText.setText("Geen\nopgeslagen\nevenementen");
        }

        final TextView evenementenText = (TextView) findViewById(R.id.evenementenText);
        evenementenText.setTypeface(alternativeMenuTypeface);
        evenementenText.setText("Nog geen\nevenementen\nbezocht");

        TextView toolbarTitle = (TextView) findViewById(R.id.mijnNachtToolbarTitel);
        toolbarTitle.setText(R.string.my_profile);
        toolbarTitle.setTypeface(alternativeHeadingTypeface);

        FrameLayout provideClickMap = (FrameLayout) findViewById(R.id.clickAreaMap);
        provideClickMap.setVisibility(View.GONE);

        FrameLayout provideClickBack = (FrameLayout) findViewById(R.id.clickAreaBack);

        provideClickBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        this.facebookName = (TextView) findViewById(R.id.facebookName);
        this.facebookName.setTypeface(alternativeHeadingTypeface);


        this.profilePicture = (RoundedImageView) findViewById(R.id.profilePicture);

        RelativeLayout loginButton = (RelativeLayout) findViewById(R.id.login_layout);


        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFblogin();
            }
        });

        // Keeps the name and picture visible only while an access token is present. Note that this
        // only changes visibility; the text and image set below are not updated. onDestroy stops
        // it.
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
                if (currentAccessToken != null) {
                    facebookName.setVisibility(View.VISIBLE);
                    profilePicture.setVisibility(View.VISIBLE);
                } else {
                    facebookName.setVisibility(View.INVISIBLE);
                    profilePicture.setVisibility(View.INVISIBLE);
                }
            }
        };

        // The tracker reacts only to token changes, so visibility for the token present at start
        // is set here directly.
        if (AccessToken.getCurrentAccessToken() == null) {
            facebookName.setVisibility(View.INVISIBLE);
            profilePicture.setVisibility(View.INVISIBLE);
        } else {

            facebookName.setVisibility(View.VISIBLE);

            SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(this);
            // An empty default gives "WELKOM,\n" with no name. A stored name "abc" becomes
            // "WELKOM,\nABC" after upper-casing.
            String nameString = sharedPref.getString("profile_name", "");

            String facebookNaam = "Welkom,\n" + nameString;
            facebookName.setText(facebookNaam.toUpperCase());

            profilePicture.setVisibility(View.VISIBLE);

            try {
                ContextWrapper cw = new ContextWrapper(getApplicationContext());
                File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
                // Same path that LogInFacebook.saveToInternalStorage writes. A missing file throws
                // FileNotFoundException, an IOException, so the catch leaves the picture view
                // empty but visible.
                File f = new File(directory, "profilepicture.jpg");
                FileInputStream in = new FileInputStream(f);
                // decodeStream detects the format from the file content, so the PNG data written
                // under this name still decodes.
                Bitmap b = BitmapFactory.decodeStream(in);
                in.close();
                profilePicture.setImageBitmap(b);
            } catch (IOException e) {
            }

        }
    }

    /**
     * Despite its name, this logs out: it clears the Facebook session, broadcasts the change and
     * returns to the login screen.
     */
    private void onFblogin() {
        try {
            // Clearing the current token also makes the tracker hide the name and picture before
            // this screen finishes.
            LoginManager.getInstance().logOut();
            callInlogUpdate();
            Intent intent = new Intent(getApplicationContext(), LogInFacebook.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the tracker so its token-change listener does not outlive this activity.
        accessTokenTracker.stopTracking();
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackmanager.onActivityResult(requestCode, resultCode, data);
    }

    private void callInlogUpdate() {
        // Uses the same action as the login broadcast, so receivers handle login and logout alike;
        // only the analytics label below tells them apart.
        Intent intent = new Intent(BroadcastEvent.FACEBOOK_LOGIN);
        LocalBroadcastManager.getInstance((getApplicationContext())).sendBroadcast(intent);
        AnalyticsSingleton.getInstance().log("LoggedInFacebook", "LoggedOutFacebook");
    }

}
