/*
 * Tests QR scanning of seed packets, scratch-code verification from the scanner and from the seed
 * screen, and the verdict screen that follows. device() prepares permissions, camera features and
 * GPS, and fix() injects a GPS location and runs the main looper. Both are static so ReportTest
 * can reuse them. submit() types a code, taps OK, and waits until either a screen is started or
 * the snackbar text changes. The tests then check the screens and the server's verifications and
 * firstVerifications records, including that the first farmer to verify a code decides the verdict
 * later farmers see.
 */
package com.dalnerex.kishan;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.Objects;

import server.KisanServer;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SeedTest extends AppTest {
    /**
     * Corner points passed to the QR listener together with each decoded text, as the callback
     * takes them.
     */
    private static final PointF[] POINTS = {new PointF(10, 10), new PointF(90, 10), new PointF(10, 90)};

    @Before
    public void device() {
        device(app());
    }

    /** A phone with a camera, GPS on, its public Pictures folder in its external storage, and the permissions granted. */
    static void device(Application app) {
        // Location, camera and storage permissions are granted, and both back and front cameras
        // are declared present.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, CAMERA, WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
        // GPS is enabled, so location requests go ahead instead of showing the enable-GPS dialog.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    static void fix(Activity activity, double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // The fix is stamped with the current time.
        location.setTime(System.currentTimeMillis());
        // The location is delivered to the registered listeners; idling the main looper runs their
        // posted work, so the screen has updated by the time fix returns.
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types a scratch code, taps OK and waits for the answer; returns the Assured screen it opened, or null. */
    private Activity submit(Activity screen, String code) {
        // The answer is detected as a change in snackbar text, so a code that gives the same
        // message as the previous one would only end the wait by timing out.
        String before = snackbar(screen);
        ((TextView) screen.findViewById(R.id.pvScratchCode)).setText(code);
        screen.findViewById(R.id.btnOk).performClick();
        waitUntil("the answer", () -> shadowOf(screen).peekNextStartedActivity() != null || !Objects.equals(before, snackbar(screen)));
        // peekNextStartedActivity does not consume the Intent; next() then opens the started
        // screen.
        return shadowOf(screen).peekNextStartedActivity() == null ? null : next(screen);
    }

    @Test
    public void scanningASeedQrCodeOpensTheSeedDetails() throws Exception {
        signIn("9812000001", "Suresh");
        Activity scanner = open(Command.Companion.getVALIDATE_QR_CODE());
        // The listener is read from the reader view's private field, so tests can feed decoded
        // text without a camera.
        Field listener = QRCodeReaderView.class.getDeclaredField("mOnQRCodeReadListener");
        listener.setAccessible(true);
        QRCodeReaderView.OnQRCodeReadListener reader =
                (QRCodeReaderView.OnQRCodeReadListener) listener.get(scanner.findViewById(R.id.qrdecoderview));

        // A code not in the DK- form is rejected with err_qr_code and starts nothing.
        reader.onQRCodeRead("https://example.org/WHT-2024-001", POINTS);
        assertEquals(scanner.getString(R.string.err_qr_code), snackbar(scanner));
        assertNull(shadowOf(scanner).peekNextStartedActivity());

        // The same code is read twice, yet only one seed screen starts and the scanner finishes.
        reader.onQRCodeRead("DK-WHT-2024-001", POINTS);
        reader.onQRCodeRead("DK-WHT-2024-001", POINTS);
        assertTrue(scanner.isFinishing());
        Activity seeds = next(scanner);
        assertNull(shadowOf(scanner).peekNextStartedActivity());
        RecyclerView rows = seeds.findViewById(R.id.recyclerView);
        waitUntil("seed_info", () -> rows.getAdapter() != null);
        assertEquals("उच्च उपज वाली गेहूँ की किस्म, रबी 2024।", text(seeds, R.id.tvSeedDesc));
        assertEquals(3, rows.getAdapter().getItemCount());

        // An unknown code shows the server's error text and hides both the seed list and the
        // bottom sheet.
        Activity unknown = open(Command.Companion.getSEED_INFO(), Constant.INSTANCE.getQR_CODE(), "DK-XYZ-0000");
        waitUntil("seed_info", () -> unknown.findViewById(R.id.llLayoutErrorView).getVisibility() == View.VISIBLE);
        assertEquals("यह QR कोड हमारे रिकॉर्ड में नहीं है", text(unknown, R.id.tvErrorMessage));
        assertEquals(View.GONE, unknown.findViewById(R.id.llSeeds).getVisibility());
        assertEquals(View.GONE, unknown.findViewById(R.id.bottom_sheet).getVisibility());
    }

    @Test
    public void scratchCodeFromTheScannerIsVerifiedWithTheLocation() {
        Login farmer = signIn("9812000002", "Mahesh");
        Activity scanner = open(Command.Companion.getVALIDATE_QR_CODE());
        // A fix before submitting lets the verification carry lat and lng, which the server
        // records as the text "29.9695" and "76.8783".
        fix(scanner, 29.9695, 76.8783);

        // An empty code gives err_enter_code; a code starting with X gives the scratch_code
        // message and clears the field.
        assertNull(submit(scanner, ""));
        assertEquals(scanner.getString(R.string.err_enter_code), snackbar(scanner));
        assertNull(submit(scanner, "X100001"));
        assertEquals(scanner.getString(R.string.scratch_code), snackbar(scanner));
        assertEquals("", text(scanner, R.id.pvScratchCode));

        Activity assured = submit(scanner, "D100001");
        assertEquals("D100001", assured.getIntent().getStringExtra(Constant.INSTANCE.getSCRATCH_CODE()));
        // The field is cleared after a successful submit as well.
        assertEquals("", text(scanner, R.id.pvScratchCode));
        assertEquals("गेहूँ HD-2967", text(assured, R.id.tvTitle));
        KisanServer.Verification v = server.verifications.get(server.verifications.size() - 1);
        assertEquals(farmer.getUserInfo().userId, v.userId);
        assertEquals("29.9695", v.lat);
        assertEquals("76.8783", v.lng);
        assertEquals("android", v.osType);
        assertEquals("0", v.assured);
    }

    @Test
    public void scratchCodeFromTheSeedScreenIsVerified() {
        Login farmer = signIn("9812000003", "Ganesh");
        Activity seeds = open(Command.Companion.getSEED_INFO(), Constant.INSTANCE.getQR_CODE(), "DK-MST-2024-007");
        RecyclerView rows = seeds.findViewById(R.id.recyclerView);
        waitUntil("seed_info", () -> rows.getAdapter() != null);
        int before = server.verifications.size();

        seeds.findViewById(R.id.btnOk).performClick();
        // Unlike the scanner, the seed screen shows no snackbar for an empty code.
        assertNull(snackbar(seeds));
        ((TextView) seeds.findViewById(R.id.pvScratchCode)).setText("B200001");
        seeds.findViewById(R.id.btnOk).performClick();
        assertEquals(seeds.getString(R.string.scratch_code), snackbar(seeds));
        // B200001 is refused on the screen itself, so no verification reaches the server.
        assertEquals(before, server.verifications.size());

        // The code is typed in lower case: the next screen receives it as typed, while the server
        // records D200001.
        Activity assured = submit(seeds, "d200001");
        assertEquals("d200001", assured.getIntent().getStringExtra(Constant.INSTANCE.getSCRATCH_CODE()));
        assertEquals("सरसों RH-749", text(assured, R.id.tvTitle));
        KisanServer.Verification v = server.verifications.get(server.verifications.size() - 1);
        assertEquals(farmer.getUserInfo().userId, v.userId);
        assertEquals("D200001", v.scratchCode);

        LocationManager gps = (LocationManager) seeds.getSystemService(Context.LOCATION_SERVICE);
        // The seed screen registers one location listener, and destroying the screen removes it.
        assertEquals(1, shadowOf(gps).getLocationUpdateListeners().size());
        opened.pause().stop().destroy();
        assertTrue(shadowOf(gps).getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void assuredScreenShowsTheVerdictOfWhoVerifiedFirst() {
        Login first = signIn("9812000004", "Ajay");
        // The first farmer to verify D100002 gets the genuine verdict: a verified icon, the seed
        // pictures, and a feedback button.
        Activity genuine = submit(open(Command.Companion.getVALIDATE_QR_CODE()), "D100002");
        assertEquals("असली बीज का नमूना", text(genuine, R.id.tvImageTitle));
        assertEquals(R.drawable.ic_verified, shadowOf(((ImageView) genuine.findViewById(R.id.ivVerify)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, genuine.findViewById(R.id.llSeedsPics).getVisibility());
        assertEquals(genuine.getString(R.string.feedback), text(genuine, R.id.tvBtnText));

        signIn("9812000005", "Vijay");
        // A second farmer verifying the same code gets the warning verdict on an error_screen
        // background, while firstVerifications still names the first farmer.
        Activity copy = submit(open(Command.Companion.getVALIDATE_QR_CODE()), "D100002");
        assertEquals(first.getUserInfo().userId, server.firstVerifications.get("D100002").userId);
        assertEquals("सावधान", text(copy, R.id.tvTitle));
        assertEquals(R.drawable.ic_warning, shadowOf(((ImageView) copy.findViewById(R.id.ivVerify)).getDrawable()).getCreatedFromResId());
        assertEquals(View.GONE, copy.findViewById(R.id.llSeedsPics).getVisibility());
        assertEquals(copy.getColor(R.color.error_screen), ((ColorDrawable) copy.findViewById(R.id.llSeedsInfo).getBackground()).getColor());
        assertEquals(copy.getString(R.string.feedback), text(copy, R.id.tvBtnText));

        // An unknown code gets the invalid verdict with a report button. Tapping it opens FEEDBACK
        // in report mode, with ASSURED "1" and the code.
        Activity invalid = submit(open(Command.Companion.getVALIDATE_QR_CODE()), "D999999");
        assertEquals("अमान्य कोड", text(invalid, R.id.tvTitle));
        assertEquals(R.drawable.ic_cancel, shadowOf(((ImageView) invalid.findViewById(R.id.ivVerify)).getDrawable()).getCreatedFromResId());
        assertEquals(invalid.getString(R.string.report), text(invalid, R.id.tvBtnText));
        invalid.findViewById(R.id.feedback).performClick();
        idleFor(0);
        Intent report = shadowOf(invalid).getNextStartedActivity();
        assertEquals(Command.Companion.getFEEDBACK(), report.getIntExtra("TAG", 0));
        assertEquals("1", report.getStringExtra(Constant.INSTANCE.getASSURED()));
        assertEquals("D999999", report.getStringExtra(Constant.INSTANCE.getSCRATCH_CODE()));
    }
}
