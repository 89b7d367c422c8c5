/*
 * Robolectric tests that drive the app's content screens against the shared test server. Each
 * signs a farmer in, opens a MyAccount screen by its TAG with optional extras, waits for the list
 * to fill, and checks titles, row texts, counts the server recorded, and the page or activity a
 * tap starts. Page URLs are built from root(), the server address without its API path. The update
 * test swaps the tagmanager.container system property and restores it in a finally block.
 */
package com.dalnerex.kishan;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnerex.kishan.base.MvpView;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.fragment.FarmerInstrumentFragment;
import com.dalnerex.kishan.fragment.YouTubeFragment;
import com.dalnerex.kishan.model.event.EventResponse;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.model.ticket.TicketInfo;
import com.dalnerex.kishan.model.ticket.TicketResponse;
import com.dalnerex.kishan.presenter.EventPresenter;
import com.dalnerex.kishan.retrofit.RestApiCalls;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import server.KisanServer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ContentTest extends AppTest {
    /**
     * Short aliases for the holders of screen TAG codes and of the request and extra keys used
     * throughout.
     */
    private static final Command.Companion TAG = Command.Companion;
    private static final Constant KEY = Constant.INSTANCE;

    @Test
    public void achievementCardsOpenTheFarmersStoryPage() {
        // Each test signs in with its own mobile number, so the per-user records it reads back
        // from the server belong to that test alone.
        signIn("9000031001", "Ramu");
        MyAccount cards = open(TAG.getFARMER_CARD());
        RecyclerView list = loaded(cards, R.id.recycler_view);
        assertEquals("सफलता की कहानियाँ", title(cards));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("रमेश कुमार", text(list.getChildAt(0), R.id.tvName));
        assertEquals("ड्रिप से 40% पानी की बचत", text(list.getChildAt(0), R.id.tvAchievement));
        assertEquals("सीकर, राजस्थान", text(list.getChildAt(0), R.id.tvAddress));
        // The server records the items served under this key for the user; here that count equals
        // the two rows loaded.
        assertEquals(2, (int) server.userByMobile("9000031001").seen.get("succ_strory"));

        // Tapping a row opens a new MyAccount that shows that item's page in a WebView. tvNext on
        // the list screen then opens the second item.
        list.getChildAt(0).performClick();
        MyAccount story = next(cards);
        assertEquals("रमेश कुमार", title(story));
        assertEquals(root() + "page/ramesh", shadowOf((WebView) story.findViewById(R.id.wb_faq_View)).getLastLoadedUrl());
        cards.findViewById(R.id.tvNext).performClick();
        assertEquals("सुनीता देवी", title(next(cards)));
    }

    @Test
    public void techniquesListTheArticlesOfTheirKeyAndAnUnknownKeyShowsTheServerMessage() {
        signIn("9000031002", "Shyam");
        // The KEY extra picks the category, and scheme_story is one the server serves.
        MyAccount schemes = open(TAG.getFARMER_TECHNIQUES(), KEY.getKEY(), "scheme_story");
        RecyclerView list = loaded(schemes, R.id.recycler_view);
        assertEquals("सरकारी योजनाएँ", title(schemes));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("फसल बीमा योजना", text(list.getChildAt(1), R.id.tvInfo));
        assertEquals(2, (int) server.userByMobile("9000031002").seen.get("scheme_story"));
        list.getChildAt(1).performClick();
        MyAccount story = next(schemes);
        assertEquals("फसल बीमा योजना", title(story));
        assertEquals(root() + "page/insurance", shadowOf((WebView) story.findViewById(R.id.wb_faq_View)).getLastLoadedUrl());

        // Opened without a KEY extra, the request is refused, and the server's message fills the
        // error view in place of the list.
        MyAccount none = open(TAG.getFARMER_TECHNIQUES());
        TextView message = none.findViewById(R.id.tvErrorMessage);
        waitUntil("the failure", () -> message.getText().length() > 0);
        assertEquals("यह श्रेणी उपलब्ध नहीं है", message.getText().toString());
        assertEquals(View.VISIBLE, none.findViewById(R.id.lLayoutErrorView).getVisibility());
        // A thrown error, unlike a server message, shows the generic some_error text as a
        // snackbar.
        none.onErrorThrowable(new IllegalStateException());
        assertEquals(app().getString(R.string.some_error), snackbar(none));
    }

    @Test
    public void instrumentsShowTheirPriceDetailsPageAndVideo() throws Exception {
        signIn("9000031003", "Mohan");
        MyAccount tools = open(TAG.getFARMER_INSTRUMENT());
        RecyclerView list = loaded(tools, R.id.recyclerView);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, tools.getRequestedOrientation());
        View row = list.getChildAt(0);
        assertEquals("हैप्पी सीडर", text(row, R.id.tvTitle));
        assertEquals("पराली जलाए बिना गेहूँ की सीधी बुवाई।", text(row, R.id.tvDesc));
        assertEquals("₹ 1,50,000", text(row, R.id.tvRupee));

        row.findViewById(R.id.btnViewDetails).performClick();
        MyAccount page = next(tools);
        assertEquals(app().getString(R.string.farmer_instrument_title), title(page));
        assertEquals(root() + "page/happy-seeder", shadowOf((WebView) page.findViewById(R.id.wb_faq_View)).getLastLoadedUrl());

        // Tapping the row itself, rather than its details button, swaps the video fragment into
        // the same activity; idleFor lets that transaction run.
        row.performClick();
        idleFor(10);
        Fragment video = shown(tools);
        assertTrue(video instanceof YouTubeFragment);
        assertEquals("Video", title(tools));
        // The player and its videoId are private and are read by reflection through field().
        Object player = field(video, "youTubePlayer");
        assertEquals("ksnDemoVid1", field(player, "videoId"));
        // Detaching and re-attaching rebuilds the fragment's view; the child fragment count must
        // stay at one, so the player is not added a second time.
        tools.getSupportFragmentManager().beginTransaction().detach(video).commitNow();
        tools.getSupportFragmentManager().beginTransaction().attach(video).commitNow();
        assertEquals(1, video.getChildFragmentManager().getFragments().size());
        // Back pops the video and returns to the instrument list.
        tools.onBackPressed();
        idleFor(10);
        assertTrue(shown(tools) instanceof FarmerInstrumentFragment);
    }

    @Test
    public void faqOpensTheFirstAnswerAndATapMovesIt() {
        signIn("9000031004", "Radha");
        MyAccount faq = open(TAG.getQUESTION_ANSWER());
        RecyclerView list = loaded(faq, R.id.recycler_view);
        assertEquals(app().getString(R.string.question_answer_title), title(faq));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("बीज असली है या नहीं, कैसे जाँचें?", text(list.getChildAt(0), R.id.tvTitle));
        assertEquals("पैकेट का QR कोड स्कैन करें और स्क्रैच कोड डालें।", text(list.getChildAt(0), R.id.tvSubTitle));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.tvSubTitle).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvSubTitle).getVisibility());
        assertEquals(3, (int) server.userByMobile("9000031004").seen.get("qa_story"));

        // Only the first answer starts expanded. Tapping another row expands it and collapses the
        // first, and tapping the open row again collapses it, leaving none open.
        list.getChildAt(1).performClick();
        idleFor(10);
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tvSubTitle).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.tvSubTitle).getVisibility());
        list.getChildAt(1).performClick();
        idleFor(10);
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tvSubTitle).getVisibility());
    }

    @Test
    public void callSupportDialsTheDashboardNumberAndWithoutOneSaysSo() {
        Login login = signIn("9000031005", "Kishan");
        String userId = login.getUserInfo().userId;
        // An id the server does not know makes the dashboard request fail; the real id is kept so
        // it can be restored below.
        login.getUserInfo().userId = "999";
        app().setLoginResponse(login);
        MyAccount home = (MyAccount) startApp();
        TextView message = home.findViewById(R.id.tvErrorMessage);
        waitUntil("the failed dashboard", () -> message.getText().length() > 0);
        assertEquals("उपयोगकर्ता नहीं मिला, कृपया फिर से लॉगिन करें", message.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.recycler_view).getVisibility());
        // With no dashboard loaded, the call item only shows the helpline_number text as a toast.
        shadowOf(home).clickMenuItem(R.id.nav_call);
        assertEquals(app().getString(R.string.helpline_number), ShadowToast.getTextOfLatestToast());

        login.getUserInfo().userId = userId;
        app().setLoginResponse(login);
        // Retry reloads with the restored id. Once the adapter is set, every dialog shown so far
        // must be a progress dialog.
        home.findViewById(R.id.tvRetry).performClick();
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        waitUntil("the dashboard", () -> cards.getAdapter() != null);
        for (Dialog shown : ShadowDialog.getShownDialogs()) assertTrue(shown instanceof ProgressDialog);
        // With the dashboard loaded, the call item opens the dialer on the number the dashboard
        // returned.
        shadowOf(home).clickMenuItem(R.id.nav_call);
        Intent dial = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:18001801551", dial.getDataString());
    }

    @Test
    public void onlyAPublishedNewerVersionPromptsAForcedUpdate() throws Exception {
        // The finally block puts this path back after update() has pointed the app at other
        // container files.
        String property = System.getProperty("tagmanager.container");
        try {
            signIn("9000031006", "Hari");
            // Two published version codes one apart: only the higher one, 28, brings up the
            // prompt.
            assertNull(update(27));
            AlertDialog dialog = update(28);
            assertEquals("अपडेट करें", shadowOf(dialog).getTitle().toString());
            assertEquals("नया संस्करण उपलब्ध है", shadowOf(dialog).getMessage().toString());
            // A forced update can't be cancelled, and its negative button has empty text.
            assertFalse(shadowOf(dialog).isCancelable());
            assertEquals("", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
            // The positive button opens the app's store listing through a market URI.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            idleFor(10);
            assertEquals("market://details?id=com.dalnerex.kishan", shadowOf(app()).getNextStartedActivity().getDataString());
        } finally {
            System.setProperty("tagmanager.container", property);
        }
    }

    /**
     * Writes a container that adds an update notice with the given version code and force flag,
     * points the app at it, and starts the app until the dashboard loads. It returns the latest
     * alert dialog, or null when that dialog is only the loading ProgressDialog, which is itself
     * an AlertDialog.
     */
    private AlertDialog update(int versionCode) throws Exception {
        File container = File.createTempFile("published-container", ".json");
        container.deleteOnExit();
        Files.write(container.toPath(), ("{\"url\":\"" + server.baseUrl() + "\",\"message\":\"नया संस्करण उपलब्ध है\","
                + "\"title\":\"अपडेट करें\",\"version_code\":" + versionCode + ",\"force_update\":true}").getBytes(StandardCharsets.UTF_8));
        System.setProperty("tagmanager.container", container.getAbsolutePath());
        // Clears dialogs from earlier starts, so the latest dialog comes from this start alone.
        ShadowAlertDialog.reset();
        RecyclerView cards = startApp().findViewById(R.id.recycler_view);
        waitUntil("the dashboard", () -> cards.getAdapter() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog instanceof ProgressDialog ? null : dialog;
    }

    @Test
    public void aboutEventShowsTheBusPageItIsGiven() {
        // Needs no sign-in. With BUS_TRACK true the screen shows the BUS_URL page under bus_info;
        // with no extras it falls back to the demo image URL stored on the application.
        String page = root() + "page/event";
        MyAccount about = open(TAG.getABOUT_EVENT(), KEY.getBUS_TRACK(), true, KEY.getBUS_URL(), page);
        assertEquals(app().getString(R.string.bus_info), title(about));
        assertEquals(page, shadowOf((WebView) about.findViewById(R.id.faq_View)).getLastLoadedUrl());
        app().setDemoImage(root() + "page/demo");
        MyAccount demo = open(TAG.getABOUT_EVENT());
        assertEquals(root() + "page/demo", shadowOf((WebView) demo.findViewById(R.id.faq_View)).getLastLoadedUrl());
    }

    @Test
    public void theCallsNoScreenMakesReachTheServer() {
        // Drives calls directly rather than through a screen: the presenter reports to the
        // recording view from recorder(), and the other calls go through RestApiCalls with
        // blockingFirst.
        Login login = signIn("9000031007", "Kamla");
        List<Object> got = new ArrayList<>();
        MvpView view = recorder(got);
        HashMap<String, String> params = new HashMap<>();
        params.put(KEY.getEVENT_ID(), login.getUserInfo().eventId);
        new EventPresenter(app(), view).onHashMap(params, 0);
        waitUntil("the event", () -> !got.isEmpty());
        assertEquals("किसान मेला 2024", ((EventResponse) got.get(0)).eventInfo.title);
        assertEquals(root() + "page/event", ((EventResponse) got.get(0)).eventInfo.eventUrl);

        params.put(KEY.getUSER_ID(), login.getUserInfo().userId);
        // Before the QR code call, the ticket call fails with the server's message. Afterwards,
        // the ticket URL carries the ticket the server assigned to this farmer.
        TicketResponse none = RestApiCalls.INSTANCE.getTicketInfo(params).blockingFirst();
        assertFalse(none.getStatus());
        assertEquals("पहले पंजीकरण पूरा करें", none.getMessage());
        assertTrue(RestApiCalls.INSTANCE.getQRCodeInfo(params).blockingFirst().getStatus());
        KisanServer.User farmer = server.userByMobile("9000031007");
        TicketInfo ticket = RestApiCalls.INSTANCE.getTicketInfo(params).blockingFirst().ticketInfo;
        assertEquals(root() + "img/ticket-" + farmer.ticket + ".png", ticket.ticketUrl);
        // The subtitle joins the name and address sent at sign-in.
        assertEquals("Kamla, Village Rampur", ticket.subTitle);
        assertTrue(RestApiCalls.INSTANCE.getEmailInfo(params).blockingFirst().getMessage().contains(farmer.ticket));

        byte[] bytes = {7, 8, 9};
        RequestBody body = RequestBody.create(MediaType.parse("image/jpeg"), bytes);
        // The photo is sent as the multipart part images, and the server keeps its bytes
        // unchanged.
        assertTrue(RestApiCalls.INSTANCE.getPhotoInfo(params, MultipartBody.Part.createFormData("images", "me.jpg", body))
                .blockingFirst().getStatus());
        assertArrayEquals(bytes, farmer.photo.bytes);
    }

    /**
     * Waits until the RecyclerView has laid out at least one child, not merely received an
     * adapter, so the getChildAt calls that follow find rows.
     */
    private RecyclerView loaded(MyAccount screen, int id) {
        RecyclerView list = screen.findViewById(id);
        waitUntil("the list", () -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Cuts KisanServer.API, minus its first character, out of the base URL. For example, if API
     * were /v1/, then v1/ is removed, leaving the root that page/ and img/ paths hang on.
     */
    private static String root() {
        return server.baseUrl().replace(KisanServer.API.substring(1), "");
    }

    /**
     * getDeclaredField looks only at the object's own class, so a field declared on a superclass
     * throws NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
