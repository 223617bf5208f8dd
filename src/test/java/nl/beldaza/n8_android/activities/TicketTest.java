/*
 * Drives ticket claiming under Robolectric. A barcode typed into ScanTicket, or returned through
 * its scanner dialog, must start ShowExtraTicket, whose QR image, code text and slider are then
 * checked. A claim is observed through the next started activity, the default shared preferences
 * (QRString, qrcode-used), toasts and the QR image file in the private imageDir. The helper typed
 * makes a fresh ScanTicket for each entry, so several claims in one test share only preferences
 * and what loadData set up before the test.
 */
package nl.beldaza.n8_android.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ScrollView;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;

import nl.beldaza.n8_android.R;
import nl.beldaza.n8_android.ServerTestBase;
import nl.beldaza.n8_android.fragments.MijnnachtFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TicketTest extends ServerTestBase {

    @Before
    public void load() throws Exception {
        loadData();
    }

    /**
     * Enters the barcode in the code field and presses the button as a user would; the caller then
     * reads the started activity or the latest toast.
     */
    private static ScanTicket typed(String barcode) {
        ScanTicket scan = Robolectric.buildActivity(ScanTicket.class).setup().get();
        ((TextView) scan.findViewById(R.id.codeInvoer)).setText(barcode);
        scan.findViewById(R.id.imageButton).performClick();
        return scan;
    }

    @Test
    public void aTypedBarcodeIsClaimedAndItsQrCodeSlidesToUsed() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 4 must hold MijnnachtFragment, and its ticket button must open ScanTicket before any
        // barcode is entered.
        tab(main, 4, MijnnachtFragment.class).getView().findViewById(R.id.mijnTicket).performClick();
        assertEquals(ScanTicket.class.getName(), nextStarted(main).getComponent().getClassName());

        ScanTicket scan = typed("8712345678906");
        Intent shown = nextStarted(scan);
        assertEquals(ShowExtraTicket.class.getName(), shown.getComponent().getClassName());
        // The stored QR string expected here is N8- followed by the barcode's last six digits, so
        // 8712345678906 gives N8-678906.
        assertEquals("N8-678906", PreferenceManager.getDefaultSharedPreferences(scan).getString("QRString", ""));

        // Built from the very intent ScanTicket started, so it receives whatever extras the claim
        // passed on.
        ShowExtraTicket ticket = Robolectric.buildActivity(ShowExtraTicket.class, shown).setup().get();
        assertEquals("N8-678906", ((TextView) ticket.findViewById(R.id.barcodeText)).getText().toString());
        ImageView qr = ticket.findViewById(R.id.barcodeImage);
        // The QR drawable arrives later, so the slider is only worked once the image is set.
        waitFor(() -> qr.getDrawable() != null);
        SeekBar slider = ticket.findViewById(R.id.slider);
        // setProgress alone never calls onStopTrackingTouch, which SeekBar sends at the end of a
        // touch drag; the listener is read from SeekBar's private field and called by hand so the
        // release handler runs.
        slider.setProgress(100);
        Field listener = SeekBar.class.getDeclaredField("mOnSeekBarChangeListener");
        listener.setAccessible(true);
        ((SeekBar.OnSeekBarChangeListener) listener.get(slider)).onStopTrackingTouch(slider);
        // A full slide marks the ticket used: the slider locks and qrcode-used holds the string
        // true.
        assertFalse(slider.isEnabled());
        assertEquals("true", PreferenceManager.getDefaultSharedPreferences(ticket).getString("qrcode-used", ""));
    }

    @Test
    @Config(qualifiers = "w320dp-h470dp")
    public void aSmallPhoneScrollsToTheSlider() throws Exception {
        // Started without an intent on a 320 by 470 dp screen, set by the qualifiers.
        ShowExtraTicket ticket = Robolectric.buildActivity(ShowExtraTicket.class).setup().get();
        SeekBar slider = ticket.findViewById(R.id.slider);
        ((ScrollView) slider.getParent().getParent()).fullScroll(View.FOCUS_DOWN);
        waitFor(() -> true);
        int[] at = new int[2];
        slider.getLocationInWindow(at);
        // The slider's bottom, its window y plus its height, must lie within the decor view, so it
        // can be reached after scrolling.
        assertTrue(at[1] + slider.getHeight() <= ticket.getWindow().getDecorView().getHeight());
    }

    @Test
    public void aScannedBarcodeIsClaimed() throws Exception {
        ScanTicket scan = Robolectric.buildActivity(ScanTicket.class).setup().get();
        // The second-ticket row asks in a dialog first; only its positive button starts the
        // capture activity.
        scan.findViewById(R.id.tweedeKaartjeLayout).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        Intent capture = nextStarted(scan);
        // The capture result is faked with SCAN_RESULT and SCAN_RESULT_FORMAT extras for an EAN-13
        // code.
        Intent result = new Intent()
                .putExtra("SCAN_RESULT", "8712345678913")
                .putExtra("SCAN_RESULT_FORMAT", "EAN_13");
        // Delivered for the intent that started capture, so ScanTicket's result handling runs as
        // if the code had been scanned.
        shadowOf(scan).receiveResult(capture, Activity.RESULT_OK, result);
        assertEquals(ShowExtraTicket.class.getName(), nextStarted(scan).getComponent().getClassName());
    }

    @Test
    public void typedDigitsShowNoErrorUntilOkAndUnknownOrClaimedBarcodesAreRefused() throws Exception {
        ScanTicket scan = Robolectric.buildActivity(ScanTicket.class).setup().get();
        TextView field = scan.findViewById(R.id.codeInvoer);
        // Each digit is sent as a key down and up; five digits must give the field 87123 with no
        // toast while typing.
        for (int digit : new int[]{8, 7, 1, 2, 3}) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit));
        }
        assertEquals("87123", field.getText().toString());
        assertNull(ShadowToast.getLatestToast());
        scan.findViewById(R.id.imageButton).performClick();
        // Only the button press with a five-digit code gives the not-usable-barcode toast, at once
        // and without a wait.
        assertEquals("Dit is geen bruikbare barcode", ShadowToast.getTextOfLatestToast());

        typed("1234567890128");
        // A well-formed code that is not a valid ticket is refused only after the check finishes,
        // hence the wait for the toast.
        waitFor(() -> "Uw ticket is niet gevonden als geldig kaartje!".equals(ShadowToast.getTextOfLatestToast()));

        // The first claim of 8712345678920 succeeds and its started activity is consumed; after
        // QRString is removed, the second claim of the same code must end in the already-redeemed
        // toast.
        nextStarted(typed("8712345678920"));
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().remove("QRString").commit();
        typed("8712345678920");
        waitFor(() -> "Dit kaartje is al ingewisseld!".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thirteenTypedDigitsAndABackspaceClaimOnceAndAQrCodeThatCannotBeStoredStillShows() throws Exception {
        ScanTicket scan = Robolectric.buildActivity(ScanTicket.class).setup().get();
        TextView field = scan.findViewById(R.id.codeInvoer);
        // digit - '0' turns each char into its offset from KEYCODE_0, so '7' gives KEYCODE_7.
        for (char digit : "8712345678937".toCharArray()) {
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + digit - '0'));
            field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + digit - '0'));
        }
        // No button is pressed: thirteen digits start the claim, and the following backspace must
        // not start another.
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        field.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        assertEquals(ShowExtraTicket.class.getName(), nextStarted(scan).getComponent().getClassName());
        // The wait ends only after 1500 ms, giving a late second claim time to start an activity,
        // which the next assert forbids.
        long settled = System.currentTimeMillis() + 1500;
        waitFor(() -> System.currentTimeMillis() > settled);
        assertNull(shadowOf(scan).getNextStartedActivity());
        assertEquals("Succes! Uw ticket wordt opgehaald.", ShadowToast.getTextOfLatestToast());

        // Replacing QRCode.jpg with a directory of that name leaves no image file to read;
        // ShowExtraTicket, built without an intent, must still hide its loading view and show a QR
        // image and N8-678937 from preferences.
        File qr = new File(scan.getDir("imageDir", Context.MODE_PRIVATE), "QRCode.jpg");
        qr.delete();
        assertTrue(qr.mkdir());
        ShowExtraTicket ticket = Robolectric.buildActivity(ShowExtraTicket.class).setup().get();
        View loading = ticket.findViewById(R.id.loadingAnimation);
        waitFor(() -> loading.getVisibility() == View.GONE);
        assertTrue(((ImageView) ticket.findViewById(R.id.barcodeImage)).getDrawable() != null);
        assertEquals("N8-678937", ((TextView) ticket.findViewById(R.id.barcodeText)).getText().toString());
    }
}
