/*
 * Tests the seed feedback/report screen and the stubble-burning complaint screen against the
 * server. Before each test, device() prepares the phone through SeedTest.device, and
 * DeviceGeocoder answers every reverse-geocode with one address line that embeds the coordinates.
 * photo() acts as the camera: it writes a real JPEG into the file named by the capture Uri and
 * returns RESULT_OK, so the screens upload actual image bytes. The tests cover the validation
 * snackbars, the photo limits, the network check, how the form resets or is kept, and the record
 * the server stores.
 */
package com.dalnerex.kishan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import server.KisanServer;

import static com.dalnerex.kishan.SeedTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@Config(shadows = ReportTest.DeviceGeocoder.class)
public class ReportTest extends AppTest {
    /**
     * Shown when the photo limit is reached. That is five photos on the feedback screen, and four
     * on the burning screen, whose list also holds the camera tile.
     */
    private static final String MAX_PHOTOS = "अधिकतम पाँच फ़ोटो की अनुमति है";

    @Before
    public void device() {
        // The same setup SeedTest uses, so both classes run on the same device state.
        SeedTest.device(app());
    }

    /** The device's geocoding service: names the field at the given coordinates. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            Address address = new Address(Locale.getDefault());
            // Locale.ROOT keeps the decimal point a dot, and %.4f rounds to four places, so
            // 29.9695, 76.8783 yields "Khet 12, Pipli (29.9695, 76.8783)" under any default
            // locale.
            address.setAddressLine(0, String.format(Locale.ROOT, "Khet 12, Pipli (%.4f, %.4f)", lat, lng));
            return Collections.singletonList(address);
        }
    }

    /** Taps the camera control and plays the camera: writes a JPEG into the file behind the Uri it was given and returns OK. */
    private void photo(Activity screen, View camera) throws Exception {
        camera.performClick();
        // The click must have started an image capture for result; that request is consumed here.
        ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // A 640 by 480 image with one coloured pixel, so the written JPEG has non-empty content.
        BufferedImage image = new BufferedImage(640, 480, BufferedImage.TYPE_INT_RGB);
        image.setRGB(320, 240, 0x44AA22);
        Uri output = shot.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The regex strips the Uri path's first segment and resolves the rest under PHONE_STORAGE;
        // /x/Pictures/a.jpg becomes Pictures/a.jpg.
        ImageIO.write(image, "jpg", new File(PHONE_STORAGE, output.getPath().replaceFirst("^/[^/]+/", "")));
        // The result carries no data Intent, so the screen must read the photo from the Uri it
        // supplied.
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        idleFor(0);
    }

    /**
     * On the burning screen the camera control is the last item of the photo list, so the list is
     * scrolled to it and idled until its holder is bound.
     */
    private View cameraTile(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(100);
        return list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView;
    }

    /**
     * Item count of the given list; on the burning screen this includes the camera tile.
     */
    private int count(Activity screen, int list) {
        return ((RecyclerView) screen.findViewById(list)).getAdapter().getItemCount();
    }

    @Test
    public void feedbackWithPhotosIsSent() throws Exception {
        Login farmer = signIn("9812000011", "Kamla");
        // ASSURED "0" opens the screen in feedback mode, with the rating bar shown.
        Activity screen = open(Command.Companion.getFEEDBACK(),
                Constant.INSTANCE.getSCRATCH_CODE(), "D100001", Constant.INSTANCE.getASSURED(), "0");
        RatingBar rating = screen.findViewById(R.id.rbRating);
        assertEquals(View.VISIBLE, rating.getVisibility());
        // Submitting an empty form is refused with err_feedback; once a comment is given, a zero
        // rating is refused with err_rating.
        screen.findViewById(R.id.llNext).performClick();
        assertEquals(screen.getString(R.string.err_feedback), snackbar(screen));
        ((TextView) screen.findViewById(R.id.etComment)).setText("अंकुरण अच्छा रहा");
        rating.setRating(0);
        screen.findViewById(R.id.llNext).performClick();
        assertEquals(screen.getString(R.string.err_rating), snackbar(screen));
        // The rating reaches the server as the float text "4.0".
        rating.setRating(4);

        photo(screen, screen.findViewById(R.id.btnCamera));
        photo(screen, screen.findViewById(R.id.btnCamera));
        assertEquals(2, count(screen, R.id.rvPhoto));
        // The size before submitting is the index at which the new record will appear.
        int before = server.feedback.size();
        screen.findViewById(R.id.llNext).performClick();
        waitUntil("seed_feedback", () -> server.feedback.size() > before);
        // Success is signalled by a dialog; its message ends with the number the server assigned,
        // and its OK button finishes the screen.
        waitUntil("the answer", () -> "सफल".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle()));

        KisanServer.Feedback f = server.feedback.get(before);
        assertEquals(farmer.getUserInfo().userId, f.userId);
        assertEquals("D100001", f.scratchCode);
        assertEquals("0", f.type);
        assertEquals("4.0", f.rating);
        assertEquals("अंकुरण अच्छा रहा", f.comment);
        assertEquals(2, f.images.size());
        assertTrue(f.images.get(1).bytes.length > 0);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("आपकी प्रतिक्रिया के लिए धन्यवाद (" + f.number + ")", shadowOf(done).getMessage().toString());
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void reportOfASuspectSeedTakesAtMostFivePhotosAndNeedsTheNetwork() throws Exception {
        Login farmer = signIn("9812000012", "Radha");
        Activity screen = open(Command.Companion.getFEEDBACK(),
                Constant.INSTANCE.getSCRATCH_CODE(), "D999999", Constant.INSTANCE.getASSURED(), "1");
        assertEquals(View.GONE, screen.findViewById(R.id.rbRating).getVisibility());
        assertEquals(screen.getString(R.string.report), text(screen, R.id.tvBtnText));
        screen.findViewById(R.id.llNext).performClick();
        assertEquals(screen.getString(R.string.err_report_feedback), snackbar(screen));

        // After five photos, a sixth camera tap only shows the limit message and starts no
        // capture.
        for (int i = 0; i < 5; i++) photo(screen, screen.findViewById(R.id.btnCamera));
        screen.findViewById(R.id.btnCamera).performClick();
        assertEquals(MAX_PHOTOS, snackbar(screen));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        ((TextView) screen.findViewById(R.id.etComment)).setText("पैकेट नकली लगता है");
        // The active network is saved so it can be restored after the offline attempt.
        ConnectivityManager network = (ConnectivityManager) screen.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo connected = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        int before = server.feedback.size();
        screen.findViewById(R.id.llNext).performClick();
        // With no active network, the screen shows connection_error and nothing reaches the
        // server.
        assertEquals(screen.getString(R.string.connection_error), snackbar(screen));
        assertEquals(before, server.feedback.size());

        shadowOf(network).setActiveNetworkInfo(connected);
        screen.findViewById(R.id.llNext).performClick();
        waitUntil("seed_feedback", () -> server.feedback.size() > before);
        KisanServer.Feedback f = server.feedback.get(before);
        assertEquals(farmer.getUserInfo().userId, f.userId);
        assertEquals("1", f.type);
        // The hidden rating is sent as an empty string.
        assertEquals("", f.rating);
        assertEquals(5, f.images.size());
    }

    @Test
    public void burningComplaintCarriesTheAddressOfTheLocationAndPhotos() throws Exception {
        Login farmer = signIn("9812000013", "Ramlal");
        Activity screen = open(Command.Companion.getBURNING_REPORT());
        int before = server.complaints.size();
        // Without a location fix the complaint is refused with enter_address.
        screen.findViewById(R.id.llNext).performClick();
        assertEquals(screen.getString(R.string.enter_address), snackbar(screen));

        // Two taps on the location button still register only one location listener.
        screen.findViewById(R.id.ivView).performClick();
        screen.findViewById(R.id.ivView).performClick();
        LocationManager gps = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());
        fix(screen, 29.9695, 76.8783);
        // The address view shows the geocoded line followed by a newline, the location button
        // hides, and the listener is removed after the first fix.
        assertEquals("Khet 12, Pipli (29.9695, 76.8783)\n", text(screen, R.id.tvAddress));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvAddress).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ivView).getVisibility());
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());

        photo(screen, cameraTile(screen));
        photo(screen, cameraTile(screen));
        ((TextView) screen.findViewById(R.id.etComment)).setText("पड़ोस के खेत में पराली जल रही है");
        screen.findViewById(R.id.llNext).performClick();
        waitUntil("burning_complaint", () -> server.complaints.size() > before);

        KisanServer.Complaint c = server.complaints.get(before);
        assertEquals(farmer.getUserInfo().userId, c.userId);
        // The server receives the address without the trailing newline shown on screen.
        assertEquals("Khet 12, Pipli (29.9695, 76.8783)", c.address);
        assertEquals("पड़ोस के खेत में पराली जल रही है", c.comment);
        assertEquals("", c.topicId);
        assertEquals(2, c.images.size());
        // Success is a snackbar ending with the complaint number the server assigned.
        waitUntil("the answer", () -> snackbar(screen) != null && snackbar(screen).endsWith(c.number));
        // After success the form resets: the comment is cleared, the address is hidden, the
        // location button returns, only the camera tile is left, and a new submit again asks for
        // an address.
        assertEquals("", text(screen, R.id.etComment));
        assertEquals(View.GONE, screen.findViewById(R.id.tvAddress).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ivView).getVisibility());
        assertEquals(1, count(screen, R.id.recycler_view));
        screen.findViewById(R.id.llNext).performClick();
        assertEquals(screen.getString(R.string.enter_address), snackbar(screen));
    }

    @Test
    public void burningComplaintTakesAtMostFourPhotosAndKeepsTheFormWhenRefused() throws Exception {
        Login farmer = signIn("9812000014", "Shyam");
        Activity screen = open(Command.Companion.getBURNING_REPORT());
        screen.findViewById(R.id.ivView).performClick();
        fix(screen, 30.3752, 76.7821);
        // Four photos plus the camera tile make five items, and a further tap on the tile is
        // refused.
        for (int i = 0; i < 4; i++) photo(screen, cameraTile(screen));
        cameraTile(screen).performClick();
        assertEquals(MAX_PHOTOS, snackbar(screen));
        assertNull(shadowOf(screen).getNextStartedActivityForResult());

        ((TextView) screen.findViewById(R.id.etComment)).setText("धुआँ");
        // Removing the farmer from the server makes it refuse the complaint with its
        // user-not-found message.
        server.users.remove(farmer.getUserInfo().userId);
        int before = server.complaints.size();
        screen.findViewById(R.id.llNext).performClick();
        waitUntil("the answer", () -> "उपयोगकर्ता नहीं मिला, कृपया फिर से लॉगिन करें".equals(snackbar(screen)));
        assertEquals(before, server.complaints.size());
        // After a refusal the form is kept: the comment, the address, and four photos plus the
        // camera tile.
        assertEquals("धुआँ", text(screen, R.id.etComment));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.tvAddress).getVisibility());
        assertEquals(5, count(screen, R.id.recycler_view));
    }

    @Test
    public void locationOffOffersTheGpsSettingsAndARequestStopsWithTheScreen() {
        signIn("9812000015", "Geeta");
        Activity screen = open(Command.Companion.getBURNING_REPORT());
        LocationManager location = (LocationManager) screen.getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider off, the location button opens the popup_gps dialog instead of
        // requesting updates; its positive button opens the location settings.
        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        screen.findViewById(R.id.ivView).performClick();
        AlertDialog gps = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.popup_gps), shadowOf(gps).getMessage().toString());
        gps.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(0);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(screen).getNextStartedActivity().getAction());

        shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        screen.findViewById(R.id.ivView).performClick();
        // Once GPS is on, one listener is registered. Taking the opened screen through pause, stop
        // and destroy removes that listener.
        assertEquals(1, shadowOf(location).getLocationUpdateListeners().size());
        opened.pause().stop().destroy();
        assertTrue(shadowOf(location).getLocationUpdateListeners().isEmpty());
    }
}
