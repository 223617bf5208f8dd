/*
 * Covers startup. On a first run the app goes from the splash screen to the tutorial, back to the
 * splash screen, and then to MainActivity with the data loaded; when the server is down it shows a
 * retry/quit dialog. The steps depend on order, because the first-run preference written by the
 * tutorial decides where the second splash screen leads.
 */
package nl.beldaza.n8_android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.synnapps.carouselview.CarouselView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.factory.PoiCache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ServerTestBase {

    @Test
    public void firstRunGoesThroughTheTutorialAndLoadsTheDataIntoMainActivity() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // With no stored preference, the splash screen starts the tutorial.
        assertEquals(Tutorial.class.getName(), nextStarted(splash).getComponent().getClassName());

        Activity tutorial = Robolectric.buildActivity(Tutorial.class).setup().get();
        CarouselView carousel = tutorial.findViewById(R.id.carouselView);
        // Jumping to item 9 brings the carousel to its end. The page whose right button is GONE is
        // taken as the last one. A one-element array holds it because the lambda cannot assign a
        // local variable.
        carousel.setCurrentItem(9);
        ViewGroup pages = (ViewGroup) carousel.getChildAt(0);
        View[] last = new View[1];
        waitFor(() -> {
            for (int i = 0; i < pages.getChildCount(); i++) {
                if (pages.getChildAt(i).findViewById(R.id.carouselButtonRight).getVisibility() == View.GONE) {
                    last[0] = pages.getChildAt(i);
                }
            }
            return last[0] != null;
        });
        last[0].findViewById(R.id.carouselButton).performClick();
        assertEquals(SplashScreen.class.getName(), nextStarted(tutorial).getComponent().getClassName());
        // Finishing the tutorial stores isFirstrun as false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(tutorial).getBoolean("isFirstrun", true));

        // Now that isFirstrun is false, this splash screen leads to MainActivity. It is paused
        // before the wait for the AppTutorial "close" analytics entry.
        ActivityController<SplashScreen> loading = Robolectric.buildActivity(SplashScreen.class).setup();
        Intent main = nextStarted(loading.get());
        loading.pause();
        waitFor(() -> device().analytics.stream().anyMatch(entry -> entry.get("id").asText().equals("AppTutorial")
                && entry.get("event").asText().equals("close")));
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // All six events are in the cache before MainActivity is built from the same intent.
        assertEquals(6, PoiCache.getInstance().getEvents().size());

        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // There are five tabs, each checked by the text of its custom view, in order.
        assertEquals(5, tabs.getTabCount());
        String[] titles = {"Nieuws", "Programma", "Musea", "Routes", "Mijn nacht"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.texticon)).getText().toString());
        }
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aServerErrorOffersRetryAndQuit() throws Exception {
        // The commit writes isFirstrun as false synchronously, so the splash screen skips the
        // tutorial and tries to load at once.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isFirstrun", false).commit();
        // The finally block restarts the server even if the dialog never appears, so later steps
        // still have a server.
        server.stop();
        try {
            Robolectric.buildActivity(SplashScreen.class).setup();
            waitFor(() -> ShadowDialog.getLatestDialog() != null);
        } finally {
            startServer();
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The positive button reads "Retry" and the negative button reads "Quit".
        assertEquals("Retry", dialog.getButton(Dialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("Quit", dialog.getButton(Dialog.BUTTON_NEGATIVE).getText().toString());
    }
}
