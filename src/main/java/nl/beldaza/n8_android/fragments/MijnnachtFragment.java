/*
 * Builds the my-night screen and sends each row to its own activity, with two rows whose action
 * depends on state. The favourites count is read once when the view is made and read again on each
 * FAVOURITES_UPDATED broadcast. That count decides, at click time, whether the programme row opens
 * the favourites list or the code entry screen. The account row reads the current Facebook SDK
 * AccessToken to choose its subtitle when the view is built and again on each FACEBOOK_LOGIN
 * broadcast. It reads the token afresh on click to choose between the logged-in and log-in
 * activities. Both receivers are registered in onCreateView and removed in onDestroy.
 */
package nl.beldaza.n8_android.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.facebook.AccessToken;

import nl.beldaza.n8_android.AppThemeHelper;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.activities.DetailedMijnNachtFavorites;
import nl.beldaza.n8_android.activities.FAQNederlands;
import nl.beldaza.n8_android.activities.FavoriteCodeActivity;
import nl.beldaza.n8_android.activities.LogInFacebook;
import nl.beldaza.n8_android.activities.LoggedInFacebook;
import nl.beldaza.n8_android.activities.PrivacyPolicy;
import nl.beldaza.n8_android.activities.ScanTicket;
import nl.beldaza.n8_android.activities.Tutorial;
import nl.beldaza.n8_android.factory.AnalyticsSingleton;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.utils.BroadcastEvent;

/**
 * The "my night" screen, with rows for the programme, the account, the ticket, information, the
 * app guide and the privacy policy. Two local broadcasts keep the favourites count and the account
 * subtitle current while the screen is shown.
 */
public class MijnnachtFragment extends Fragment {

	/**
	 * Only the programme row's click reads this count; 0 sends the user to the code entry screen
	 * and any positive value to the favourites list.
	 */
	private int favouritesCount = 0;
	/**
	 * Kept as a field so checkLoggedIn can rewrite it from the login receiver; it is null until
	 * onCreateView assigns it, so checkLoggedIn must not run before that.
	 */
	private TextView mijnAccountSubtitel;

	/**
	 * Only the stored count changes here and no view is redrawn; the new value takes effect on the
	 * next click on the programme row.
	 */
	private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//favourites changed, refresh the count
			favouritesCount = PoiCache.getInstance().favouriteCount();
		}
	};

	/**
	 * Ignores the intent's contents and reads the SDK's current token instead, so the subtitle
	 * follows whatever the SDK holds at the moment of the broadcast.
	 */
	private BroadcastReceiver mInlogMessageReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			//got login change, let's update
			checkLoggedIn(AccessToken.getCurrentAccessToken());
		}
	};

	/**
	 * Fragments need a public no-argument constructor so the framework can re-create them.
	 */
	public MijnnachtFragment() { }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AnalyticsSingleton.getInstance().log("MyNight", "Show");
		View myView = inflater.inflate(R.layout.fragment_mijn_nacht, container, false);
		// Read here so the programme row routes correctly even if no favourites broadcast arrives
		// while the screen is shown.
		favouritesCount = PoiCache.getInstance().favouriteCount();
		Typeface mainHeadingTypeface = AppThemeHelper.mainHeadingTypeface();
		Typeface bodyTypeface = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Regular);
		Typeface bodyTypefaceBold = AppThemeHelper.bodyTypeface(AppThemeHelper.TypeFaceStyle.Bold);

		// Registered on the activity's LocalBroadcastManager; the matching unregister calls are in
		// onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).
				registerReceiver(mMessageReceiver, new IntentFilter(BroadcastEvent.FAVOURITES_UPDATED));
		LocalBroadcastManager.getInstance(getActivity()).
				registerReceiver(mInlogMessageReceiver, new IntentFilter(BroadcastEvent.FACEBOOK_LOGIN));

		Toolbar Toolbar 	 = (Toolbar) myView.findViewById(R.id.toolbar);
		TextView title 		 = (TextView) myView.findViewById(R.id.toolbar_title);
		title.setTypeface(mainHeadingTypeface);
		title.setText(R.string.my_night);

		ImageView img 		 = (ImageView) myView.findViewById(R.id.searchicon);
		Spinner spinner		 = (Spinner) myView.findViewById(R.id.spinner);
		ImageView downspinner = (ImageView)myView.findViewById(R.id.downspinner);

		TextView mijnNachtHeaderText = (TextView) myView.findViewById(R.id.mijnNachtHeaderText);
		mijnNachtHeaderText.setTypeface(bodyTypeface);

		TextView mijnDisclaimerText = (TextView) myView.findViewById(R.id.mijnDisclaimerText);
		mijnDisclaimerText.setTypeface(bodyTypeface);

		RelativeLayout mijnDisclaimer = (RelativeLayout) myView.findViewById(R.id.mijnDisclaimer);

		TextView mijnProgrammaTitel = (TextView) myView.findViewById(R.id.mijnProgrammaTitel);
		TextView mijnProgrammaSubtitel = (TextView) myView.findViewById(R.id.mijnProgrammaSubtitel);
		mijnProgrammaTitel.setTypeface(bodyTypefaceBold);
		mijnProgrammaSubtitel.setTypeface(bodyTypeface);

		RelativeLayout mijnAccount = (RelativeLayout) myView.findViewById(R.id.mijnAccount);
		TextView mijnAccountTitel = (TextView) myView.findViewById(R.id.mijnAccountTitel);
		mijnAccountSubtitel = (TextView) myView.findViewById(R.id.mijnAccountSubtitel);
		mijnAccountTitel.setTypeface(bodyTypefaceBold);
		mijnAccountSubtitel.setTypeface(bodyTypeface);

		TextView mijnInformatieTitel = (TextView) myView.findViewById(R.id.mijnInformatieTitel);
		mijnInformatieTitel.setTypeface(bodyTypefaceBold);

		TextView mijnApphandleidingTitel = (TextView) myView.findViewById(R.id.mijnApphandleidingTitel);
		mijnApphandleidingTitel.setTypeface(bodyTypefaceBold);

		TextView mijnTicketTitel = (TextView) myView.findViewById(R.id.mijnTicketTitel);
		mijnTicketTitel.setTypeface(bodyTypefaceBold);

		RelativeLayout mijnProgramma = (RelativeLayout) myView.findViewById(R.id.mijnProgramma);
		// The toolbar's search icon and view spinner have no use on this screen, so they are
		// hidden.
		img.setVisibility(View.GONE);
		spinner.setVisibility(View.GONE);
		downspinner.setVisibility(View.GONE);
		RelativeLayout mijnInformatie = (RelativeLayout) myView.findViewById(R.id.mijnInformatie);
		RelativeLayout mijnApphandleiding = (RelativeLayout) myView.findViewById(R.id.mijnApphandleiding);

		Toolbar.setBackgroundColor(AppThemeHelper.getColour(R.color.mijnnachtcolorPrimaryDark));
		title.setTextColor(Color.parseColor("#ffffff"));
		mijnProgramma.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//with favourites show the list, otherwise the code entry screen
				if (favouritesCount > 0) {
					// For example, with 3 favourites the list opens; with 0 the else branch opens
					// FavoriteCodeActivity instead.
					Intent intent = new Intent(getActivity(), DetailedMijnNachtFavorites.class);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getActivity(), FavoriteCodeActivity.class);
					startActivity(intent);
				}
			}
		});
		mijnAccount.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The token is read at click time, so a login or logout finished after the view
				// was built still picks the right screen.
				updateWithToken(AccessToken.getCurrentAccessToken());
			}
		});

		mijnInformatie.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsSingleton.getInstance().log("MyNight", "ClickedInfo");
				Intent intent = new Intent(getActivity(), FAQNederlands.class);
				startActivity(intent);

			}
		});

		mijnApphandleiding.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AnalyticsSingleton.getInstance().log("MyNight", "ClickedAppGuide");
				Intent intent = new Intent(getActivity(), Tutorial.class);
				startActivity(intent);
			}
		});
		RelativeLayout mijnTicket = (RelativeLayout) myView.findViewById(R.id.mijnTicket);
		mijnTicket.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), ScanTicket.class);
				startActivity(intent);
			}
		});
		// The disclaimer text gets its own listener as well, because a clickable TextView takes
		// the touch itself and the row's listener would not fire for taps on the text.
		mijnDisclaimer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PrivacyPolicy.class);
				startActivity(intent);
			}
		});
		mijnDisclaimerText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PrivacyPolicy.class);
				startActivity(intent);
			}
		});
		// Sets the subtitle for the state at creation; later changes arrive through the
		// FACEBOOK_LOGIN receiver.
		checkLoggedIn(AccessToken.getCurrentAccessToken());
		return myView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mMessageReceiver);
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mInlogMessageReceiver);
	}

	/**
	 * Only whether a token exists is checked: any non-null token opens LoggedInFacebook and null
	 * opens LogInFacebook.
	 */
	private void updateWithToken(AccessToken currentAccessToken) {
		if (currentAccessToken != null) {
			Intent intent = new Intent(getActivity(), LoggedInFacebook.class);
			startActivity(intent);
		}
		else{
			Intent intent = new Intent(getActivity(), LogInFacebook.class);
			startActivity(intent);
		}

	}

	/**
	 * The stored "profile_name" only fills the text; token presence alone picks the message. With
	 * a token but no stored name, the text is "ingelogd als " followed by nothing.
	 */
	private void checkLoggedIn(AccessToken accessToken) {
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
		String name = prefs.getString("profile_name", "");

		if (accessToken != null) {
			mijnAccountSubtitel.setText("ingelogd als " + name);
		}
		else {
			mijnAccountSubtitel.setText("Log in met je Facebook account\nen deel je programma samen met je vrienden");
		}
	}
}
