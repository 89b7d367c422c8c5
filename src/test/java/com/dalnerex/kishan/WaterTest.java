/*
 * Drives the water screens opened with the WATER_REPORT command against the test server. It covers
 * the topic list with its pledge entry, a topic's details with the link to the complaint form, and
 * the pledge with its audio and check box. It also covers the badge made from a profile photo and
 * shared as an image, and the error view with retry. waterScreen waits for topics before a test
 * touches them, and the @Before method gives every audio source a fixed length so the shadow
 * MediaPlayer can play it.
 */
package com.dalnerex.kishan;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.fragment.BurningReportFragment;
import com.dalnerex.kishan.fragment.WaterPledgeFragment;
import com.dalnerex.kishan.fragment.WaterSavePledgeFragment;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.model.waterReport.CongratulationResponse;
import com.dalnerex.kishan.retrofit.RestApiCalls;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import server.KisanServer;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class WaterTest extends AppTest {

    @Before
    public void pledgeAudioPlays() {
        // MediaInfo(60_000, 0) gives any data source a 60 000 ms duration and no preparation
        // delay, so the pledge audio can be prepared and started under Robolectric.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    @Test
    public void homeWaterCardOpensTopicsAndATopicOpensItsDetailsAndComplaintForm() {
        signIn("9000032001", "Sita");
        MyAccount home = (MyAccount) startApp();
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        waitUntil("the dashboard", () -> cards.getAdapter() != null);
        // Taps ivBurning on the dashboard card at adapter position 1 and expects the water topics
        // screen to be started.
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ivBurning).performClick();
        MyAccount water = waterScreen(next(home));
        assertEquals("जल शक्ति अभियान", title(water));
        RecyclerView topics = water.findViewById(R.id.recycler_view);
        assertEquals(2, topics.getAdapter().getItemCount());
        assertEquals("वर्षा जल संचयन", text(topics.getChildAt(0), R.id.tvInfo));
        assertEquals(View.VISIBLE, water.findViewById(R.id.ivBottomImage).getVisibility());
        // Loading the topics also stores the pledge info, whose screenTitle is the pledge screen's
        // title in the next test.
        assertEquals("जल शपथ लें", app().getPledgeInfo().screenTitle);

        topics.getChildAt(0).performClick();
        MyAccount details = next(water);
        assertEquals("वर्षा जल", title(details));
        assertEquals("खेत में तालाब बनाकर वर्षा जल बचाएँ।", text(details.findViewById(R.id.fbaseLayoutMain), R.id.tvMessage));
        assertEquals(View.VISIBLE, details.findViewById(R.id.imView).getVisibility());
        TextView share = details.findViewById(R.id.btNext);
        assertEquals("अपने विचार साझा करें", share.getText().toString());
        share.performClick();
        // A short idle lets the complaint fragment be attached before shown reads it.
        idleFor(10);
        Fragment complaint = shown(details);
        assertTrue(complaint instanceof BurningReportFragment);
        // The complaint form receives the tapped topic's ID, which is "1" for the first topic.
        assertEquals("1", complaint.getArguments().getString(Constant.INSTANCE.getID()));
    }

    @Test
    public void pledgeThenBadgeFromAPickedPhotoThenShareIt() throws Exception {
        signIn("9000032002", "Gita");
        shadowOf(app()).grantPermissions(CAMERA, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
        MyAccount water = waterScreen(open(Command.Companion.getWATER_REPORT()));
        water.findViewById(R.id.ivBottomImage).performClick();
        MyAccount pledge = next(water);
        assertEquals("जल शपथ लें", title(pledge));
        assertEquals("मैं पानी की हर बूँद बचाने की शपथ लेता/लेती हूँ।", text(pledge.findViewById(R.id.fbaseLayoutMain), R.id.tvMessage));
        WaterPledgeFragment oath = (WaterPledgeFragment) shown(pledge);
        // The first tap starts playback. Two more taps leave that player in the END state, meaning
        // released, with a new player playing, so getPlayer must be read again after taps.
        pledge.findViewById(R.id.ivAudio).performClick();
        MediaPlayer first = oath.getPlayer();
        assertTrue(first.isPlaying());
        pledge.findViewById(R.id.ivAudio).performClick();
        pledge.findViewById(R.id.ivAudio).performClick();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertTrue(oath.getPlayer().isPlaying());
        // With the check box unticked, tapping the pledge image keeps WaterPledgeFragment shown.
        pledge.findViewById(R.id.ivImagePladge).performClick();
        assertTrue(shown(pledge) instanceof WaterPledgeFragment);

        ((CheckBox) pledge.findViewById(R.id.pledgeCheckBoax)).performClick();
        // Once the check box is ticked, the same tap opens WaterSavePledgeFragment and releases
        // the audio player.
        pledge.findViewById(R.id.ivImagePladge).performClick();
        idleFor(10);
        assertTrue(shown(pledge) instanceof WaterSavePledgeFragment);
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(oath.getPlayer()).getState());
        // The save-pledge screen opens a GET_CONTENT picker by itself, and cancelling it leaves
        // the farmer without a photo.
        ShadowActivity.IntentForResult pick = shadowOf(pledge).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        shadowOf(pledge).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        KisanServer.User farmer = server.userByMobile("9000032002");
        assertNull(farmer.photo);

        // A few fixed bytes in a .jpg file are enough, because the stored photo is compared byte
        // for byte, not decoded as an image.
        File photo = new File(app().getCacheDir(), "me.jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9};
        Files.write(photo.toPath(), bytes);
        // Picking through ivProfile uploads the file, and the badge text is then filled with the
        // badge number the server assigned.
        pledge.findViewById(R.id.ivProfile).performClick();
        pick = shadowOf(pledge).getNextStartedActivityForResult();
        shadowOf(pledge).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        TextView badge = pledge.findViewById(R.id.tvBatchNumber);
        waitUntil("the badge", () -> badge.getText().length() > 0);
        assertEquals(farmer.badgeNumber, badge.getText().toString());
        assertArrayEquals(bytes, farmer.photo.bytes);

        // Sharing starts a chooser around an ACTION_SEND intent carrying the download_link text
        // and the badge image as a content URI under the app's provider authority. The image is
        // written first to DkSharedImage.jpg in external storage.
        pledge.findViewById(R.id.viewShared).performClick();
        Intent chooser = shadowOf(pledge).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app().getString(R.string.download_link), send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("com.dalnerex.kishan.provider", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "DkSharedImage.jpg").length() > 0);
    }

    @Test
    public void aFarmerWithAPhotoGetsTheBadgeAtOnceAndKeepsIt() {
        Login login = signIn("9000032003", "Mira");
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.INSTANCE.getUSER_ID(), login.getUserInfo().userId);
        // Calls the REST API directly and blocks for the first answer: without a photo, the badge
        // request is refused with a message.
        CongratulationResponse refused = RestApiCalls.INSTANCE.getCongratulationResponse(params).blockingFirst();
        assertFalse(refused.getStatus());
        assertEquals("बैज पाने के लिए पहले अपनी फ़ोटो लगाएँ", refused.getMessage());
        // Uploads a three-byte photo through the same API, so the farmer already has a photo when
        // the pledge screen opens.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3});
        RestApiCalls.INSTANCE.uploadProfilePhoto(params, body, MultipartBody.Part.createFormData("images", "me.jpg", body)).blockingFirst();

        MyAccount water = waterScreen(open(Command.Companion.getWATER_REPORT()));
        water.findViewById(R.id.ivBottomImage).performClick();
        MyAccount pledge = next(water);
        ((CheckBox) pledge.findViewById(R.id.pledgeCheckBoax)).performClick();
        // With a photo already on the server, the badge appears right after the pledge tap,
        // without any picker being answered.
        pledge.findViewById(R.id.ivImagePladge).performClick();
        idleFor(10);
        TextView badge = pledge.findViewById(R.id.tvBatchNumber);
        waitUntil("the badge", () -> badge.getText().length() > 0);
        String number = server.userByMobile("9000032003").badgeNumber;
        assertEquals(number, badge.getText().toString());

        // Opening the water screen again and tapping the pledge image goes straight to the saved
        // pledge, showing the same badge number.
        water = waterScreen(open(Command.Companion.getWATER_REPORT()));
        water.findViewById(R.id.ivBottomImage).performClick();
        idleFor(10);
        assertTrue(shown(water) instanceof WaterSavePledgeFragment);
        TextView again = water.findViewById(R.id.tvBatchNumber);
        waitUntil("the badge again", () -> again.getText().length() > 0);
        assertEquals(number, again.getText().toString());
        // tvPledge returns to the pledge text, now shown with its check box hidden.
        water.findViewById(R.id.tvPledge).performClick();
        idleFor(10);
        assertTrue(shown(water) instanceof WaterPledgeFragment);
        assertEquals(View.GONE, water.findViewById(R.id.pledgeCheckBoax).getVisibility());
    }

    @Test
    public void aFailedTopicListShowsTheServerMessageAndRetryLoadsIt() {
        Login login = signIn("9000032004", "Lata");
        String userId = login.getUserInfo().userId;
        // The Login object is changed in place and stored again. Its user id 999 makes the topic
        // request fail, and the server's message is shown in the error view instead of the list.
        login.getUserInfo().userId = "999";
        app().setLoginResponse(login);
        MyAccount water = open(Command.Companion.getWATER_REPORT());
        TextView message = water.findViewById(R.id.tvErrorMessage);
        waitUntil("the failure", () -> message.getText().length() > 0);
        assertEquals("उपयोगकर्ता नहीं मिला, कृपया फिर से लॉगिन करें", message.getText().toString());
        assertEquals(View.VISIBLE, water.findViewById(R.id.lLayoutErrorView).getVisibility());
        assertEquals(View.GONE, water.findViewById(R.id.recycler_view).getVisibility());
        assertEquals(View.GONE, water.findViewById(R.id.ivBottomImage).getVisibility());

        // Restoring the real id and storing the login again is enough for Retry to reload the
        // topics and hide the error view.
        login.getUserInfo().userId = userId;
        app().setLoginResponse(login);
        water.findViewById(R.id.tvRetry).performClick();
        waterScreen(water);
        assertEquals(View.GONE, water.findViewById(R.id.lLayoutErrorView).getVisibility());
    }

    private MyAccount waterScreen(MyAccount water) {
        RecyclerView topics = water.findViewById(R.id.recycler_view);
        // Requires both an adapter and at least one laid-out child, because tests read and tap
        // topics.getChildAt(0).
        waitUntil("the water topics", () -> topics.getAdapter() != null && topics.getChildCount() > 0);
        return water;
    }
}
