/*
 * Robolectric tests cover the Mijn Nacht tab of MainActivity: the favourites programme screen,
 * favourite transfer codes, and the account, information, guide and privacy entries. Before each
 * test the data is loaded, every favourite that the test server records for the device is removed
 * through PoiCache, and the test waits until the server's list is empty, so favourites from
 * earlier tests cannot carry over. mijnNacht() gets the fragment at tab index 4, and ids() reads
 * the Poi ids an adapter holds in order. Each next screen is built from the intent that the
 * previous screen started, so the tests follow the same path a user would.
 */
package nl.beldaza.n8_android.activities;

import android.content.Intent;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import nl.beldaza.n8_android.MapTaps;
import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.adapters.NachtEventInfoAdapter;
import nl.beldaza.n8_android.factory.PoiCache;
import nl.beldaza.n8_android.fragments.MijnnachtFragment;
import nl.beldaza.n8_android.model.Poi;
import nl.beldaza.n8_android.utils.PoiHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MijnNachtTest extends ServerTestBase {

    @Before
    public void load() throws Exception {
        loadData();
        // Iterates over a copy, because the removals can change device().favourites while the loop
        // is still running.
        for (String id : new ArrayList<>(device().favourites)) {
            PoiCache.getInstance().removeFavourite(id);
        }
        waitFor(() -> device().favourites.isEmpty());
    }

    private static View mijnNacht(MainActivity activity) {
        return tab(activity, 4, MijnnachtFragment.class).getView();
    }

    /**
     * Casts each adapter item to Poi and collects its id in adapter order. Assertions then compare
     * the order as a string such as [e6, e1, e3].
     */
    private static List<String> ids(ListView list) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            ids.add(((Poi) list.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    @Test
    public void myProgrammeInTheOrderOfTheChosenTimes() throws Exception {
        // Saves 1 under fav_e1 and fav_e3 before e1, e3 and e6 are marked as favourites, which
        // changes the time chosen for those two events. The list must then put e6 first. The start
        // circle must show e6's start time and the end circle e1's end time, so each circle takes
        // its time from a different event.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putInt("fav_e1", 1).putInt("fav_e3", 1).commit();
        for (String id : new String[]{"e1", "e3", "e6"}) {
            PoiCache.getInstance().addFavourite(id);
        }
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With favourites present, tapping the programme entry leads to
        // DetailedMijnNachtFavorites. The transfer-code test shows that with no favourites the
        // same entry leads to FavoriteCodeActivity.
        mijnNacht(main).findViewById(R.id.mijnProgramma).performClick();
        DetailedMijnNachtFavorites favourites = Robolectric.buildActivity(DetailedMijnNachtFavorites.class, nextStarted(main)).setup().get();
        ListView list = favourites.findViewById(R.id.favoriteList);
        assertEquals("[e6, e1, e3]", ids(list).toString());
        assertEquals("3 evenementen", ((TextView) favourites.findViewById(R.id.eventnr)).getText().toString());
        PoiCache cache = PoiCache.getInstance();
        assertEquals("start \n " + PoiHelper.getEventStartTimeString(cache.getPoiById("e6")),
                ((TextView) favourites.findViewById(R.id.whiteCircleStartText)).getText().toString());
        assertEquals("einde \n " + PoiHelper.getEventEndTimeString(cache.getPoiById("e1")),
                ((TextView) favourites.findViewById(R.id.whiteCircleEndText)).getText().toString());

        // Clicking the favourite layout of row 0 removes e6. The server must drop e6, and both the
        // list and the event counter must shrink to 2.
        list.getAdapter().getView(0, null, list).findViewById(R.id.favoriteLayout).performClick();
        waitFor(() -> !device().favourites.contains("e6"));
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals("2 evenementen", ((TextView) favourites.findViewById(R.id.eventnr)).getText().toString());

        // Sharing starts a chooser whose EXTRA_INTENT holds the ACTION_SEND intent. Its text must
        // contain the title of a favourite event.
        favourites.findViewById(R.id.shareFriendsLayout).performClick();
        Intent share = nextStarted(favourites).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Zeemansliederen"));

        // The route map must show one marker per remaining favourite, which is 2 here. Tapping a
        // marker shows one info card, and clicking that card's cross must hide the card list.
        favourites.findViewById(R.id.clickAreaMap).performClick();
        NachtRoute night = Robolectric.buildActivity(NachtRoute.class, nextStarted(favourites)).setup().get();
        GoogleMap map = MapTaps.map((SupportMapFragment) night.getSupportFragmentManager().findFragmentById(R.id.map));
        assertEquals(2, MapTaps.markers(map).size());
        MapTaps.tap(map, MapTaps.markers(map).get(0));
        RecyclerView cards = night.findViewById(R.id.recyclerView_row);
        waitFor(() -> cards.getChildCount() == 1);
        cards.getChildAt(0).findViewById(R.id.cross).performClick();
        assertEquals(View.GONE, cards.getVisibility());
        // With e3's related list emptied, a fresh card adapter must give e1 its address and e3 an
        // empty text. A card therefore does not keep text from another event.
        PoiCache.getInstance().getPoiById("e3").setRelated(new ArrayList<>());
        NachtEventInfoAdapter nightCards = new NachtEventInfoAdapter(night, Arrays.asList(cache.getPoiById("e1"), cache.getPoiById("e3")), night);
        assertEquals("[Lichtstraat 1, ]", cardTexts(nightCards, R.id.evenementenNrMaps));

        TextView start = favourites.findViewById(R.id.whiteCircleStartText);
        // All five touches use the same down and event time and the position 1,1. The first four
        // each get an ACTION_UP, and the fifth stays pressed.
        for (int i = 0; i < 5; i++) {
            long now = SystemClock.uptimeMillis();
            start.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
            if (i < 4) {
                start.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
            }
        }
        // The fifth press is held until test mode starts.
        waitFor(() -> device().profile != null && device().profile.path("TEST").asBoolean());
    }

    @Test
    public void aTransferCodeImportsItsFavourites() throws Exception {
        // The @Before step emptied the favourites, so the programme entry must now lead to
        // FavoriteCodeActivity.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        mijnNacht(main).findViewById(R.id.mijnProgramma).performClick();
        Intent codeIntent = nextStarted(main);
        assertEquals(FavoriteCodeActivity.class.getName(), codeIntent.getComponent().getClassName());

        FavoriteCodeActivity code = Robolectric.buildActivity(FavoriteCodeActivity.class, codeIntent).setup().get();
        TextView field = code.findViewById(R.id.zoekText);
        // An unknown code and an empty code must each show the Code invalid! toast.
        // ShadowToast.reset clears the first toast, so the second wait cannot pass because of the
        // old one.
        field.setText("GEEN");
        code.findViewById(R.id.nextButton).performClick();
        waitFor(() -> "Code invalid!".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        field.setText("");
        code.findViewById(R.id.nextButton).performClick();
        waitFor(() -> "Code invalid!".equals(ShadowToast.getTextOfLatestToast()));

        // A valid code must open the favourites list and add e1 and e3 on the server.
        field.setText("NACHT1");
        code.findViewById(R.id.nextButton).performClick();
        assertEquals(DetailedMijnNachtFavorites.class.getName(), nextStarted(code).getComponent().getClassName());
        waitFor(() -> device().favourites.contains("e1") && device().favourites.contains("e3"));
    }

    @Test
    public void aTransferCodeWhileNoEventsAreLoadedAddsNoFavourite() throws Exception {
        // With the loaded events cleared, the same code must still open the favourites list but
        // must leave the favourites empty.
        PoiCache.getInstance().getEvents().clear();
        FavoriteCodeActivity code = Robolectric.buildActivity(FavoriteCodeActivity.class).setup().get();
        ((TextView) code.findViewById(R.id.zoekText)).setText("NACHT1");
        code.findViewById(R.id.nextButton).performClick();
        assertEquals(DetailedMijnNachtFavorites.class.getName(), nextStarted(code).getComponent().getClassName());
        assertTrue(PoiCache.getInstance().getFavorites().isEmpty());
    }

    @Test
    public void accountInfoGuideAndPrivacy() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View tab = mijnNacht(main);
        tab.findViewById(R.id.mijnAccount).performClick();
        LogInFacebook login = Robolectric.buildActivity(LogInFacebook.class, nextStarted(main)).setup().get();
        login.findViewById(R.id.login).performClick();
        LoggedInFacebook profile = Robolectric.buildActivity(LoggedInFacebook.class, nextStarted(login)).setup().get();
        // A second profile screen is set up and then destroyed, and its name view is kept. That
        // view must still be VISIBLE after the later logout, so logging out does not change a
        // destroyed screen.
        ActivityController<LoggedInFacebook> closed = Robolectric.buildActivity(LoggedInFacebook.class).setup();
        View closedName = closed.get().findViewById(R.id.facebookName);
        closed.pause().stop().destroy();
        // After login, the profile must greet the visitor and the tab subtitle must name the
        // logged-in account.
        assertEquals("WELKOM,\nNACHTBEZOEKER", ((TextView) profile.findViewById(R.id.facebookName)).getText().toString());
        TextView subtitle = tab.findViewById(R.id.mijnAccountSubtitel);
        assertEquals("ingelogd als Nachtbezoeker", subtitle.getText().toString());

        // Clicking the login layout on the profile logs out and reopens LogInFacebook, and the
        // subtitle goes back to the login prompt.
        profile.findViewById(R.id.login_layout).performClick();
        assertEquals(LogInFacebook.class.getName(), nextStarted(profile).getComponent().getClassName());
        assertTrue(subtitle.getText().toString().startsWith("Log in met je Facebook account"));
        assertEquals(View.VISIBLE, closedName.getVisibility());

        // The information entry opens the Dutch FAQ. Its other-questions link starts a chooser
        // that wraps a mail intent, and the intent's scheme-specific part is the address that is
        // checked.
        tab.findViewById(R.id.mijnInformatie).performClick();
        Intent info = nextStarted(main);
        assertEquals(FAQNederlands.class.getName(), info.getComponent().getClassName());
        FAQNederlands faq = Robolectric.buildActivity(FAQNederlands.class, info).setup().get();
        faq.findViewById(R.id.andere_vragen_nederlands_text).performClick();
        Intent mail = nextStarted(faq).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("info@contact.example", mail.getData().getSchemeSpecificPart());
        // The guide entry must open Tutorial, and the disclaimer entry must open PrivacyPolicy.
        tab.findViewById(R.id.mijnApphandleiding).performClick();
        assertEquals(Tutorial.class.getName(), nextStarted(main).getComponent().getClassName());
        tab.findViewById(R.id.mijnDisclaimer).performClick();
        assertEquals(PrivacyPolicy.class.getName(), nextStarted(main).getComponent().getClassName());
    }
}
