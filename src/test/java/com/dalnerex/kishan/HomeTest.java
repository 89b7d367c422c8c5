/*
 * Drives the home dashboard screen, MyAccount, through its cards, story tiles, toolbar menu and
 * side drawer, and checks where each tap leads. Every test starts with home(), which signs a
 * farmer in, starts the app and waits until the card list has its adapter. Each check then reads
 * the Intent the app queued next from the application shadow. That queue is consumed in order, so
 * each tap's Intent must be taken before the next tap. The two logout tests differ: logging out
 * from the drawer also clears the stored user info, while logging out from the toolbar menu keeps
 * it.
 */
package com.dalnerex.kishan;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.LayerDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnerex.kishan.activity.LoginActivity;
import com.dalnerex.kishan.activity.SplashActivity;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.widget.CountDrawable;
import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import server.KisanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeTest extends AppTest {

    @Test
    public void dashboardShowsTheServersCardsAndTheirTapsRoute() {
        // Each test uses its own mobile number, so the server holds a separate farmer for each and
        // no test sees another's state.
        MyAccount home = home("7001200001", "Hari");
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        // The dashboard holds eight cards, at adapter positions 0 to 7, and card() below addresses
        // them by those positions.
        assertEquals(8, cards.getAdapter().getItemCount());
        assertEquals("आज की सलाह", ((TextView) card(cards, 0).findViewById(R.id.tvTitle)).getText().toString());
        // The token the app stores matches the fcmToken the server recorded for this mobile, which
        // shows that sign-in sent it up.
        assertEquals(app().getFCMRegId(), server.userByMobile("7001200001").fcmToken);
        assertEquals("Hari", app().getProfile().userName);

        // Camera and fine location are granted before the report and scanner taps, so those taps
        // run with the permissions already held.
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
        // Cards 1 and 2 use the same ivBurning view id but route to different screens: the water
        // report and the burning report.
        assertEquals(Command.Companion.getWATER_REPORT(), tap(card(cards, 1).findViewById(R.id.ivBurning)).getIntExtra("TAG", 0));
        assertEquals(Command.Companion.getBURNING_REPORT(), tap(card(cards, 2).findViewById(R.id.ivBurning)).getIntExtra("TAG", 0));
        assertEquals(Command.Companion.getVALIDATE_QR_CODE(), tap(card(cards, 3).findViewById(R.id.llEditProfile)).getIntExtra("TAG", 0));
        // The profile card starts PROFILE_UPLOAD and also sets the PROFILE flag; the default of
        // false in the check makes a missing extra fail.
        Intent profile = tap(card(cards, 5).findViewById(R.id.llEditProfile));
        assertEquals(Command.Companion.getPROFILE_UPLOAD(), profile.getIntExtra("TAG", 0));
        assertTrue(profile.getBooleanExtra(Constant.INSTANCE.getPROFILE(), false));
        // The support card queues an Intent whose data is a tel: URI rather than one carrying a
        // TAG extra.
        assertEquals("tel:18001801551", tap(card(cards, 7).findViewById(R.id.llSupport)).getDataString());
        // The floating action button leads to the same QR validation screen as card 3.
        assertEquals(Command.Companion.getVALIDATE_QR_CODE(), tap(home.findViewById(R.id.fab)).getIntExtra("TAG", 0));
    }

    @Test
    public void storyTilesOpenTheirScreens() {
        MyAccount home = home("7001200002", "Shyam");
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        // Cards 4 and 6 each hold a nested list of story tiles with id rv; main and more are those
        // two lists.
        RecyclerView main = card(cards, 4).findViewById(R.id.rv);
        RecyclerView more = card(cards, 6).findViewById(R.id.rv);
        assertEquals(3, main.getChildCount());
        assertEquals("खेती की तकनीक", ((TextView) main.getChildAt(1).findViewById(R.id.tvInfo)).getText().toString());
        // The second main tile shows the badge count "2", while the second tile in the other list
        // hides its count view entirely.
        assertEquals("2", ((TextView) main.getChildAt(1).findViewById(R.id.tvCount)).getText().toString());
        assertEquals(View.GONE, more.getChildAt(1).findViewById(R.id.tvCount).getVisibility());

        // The three technique tiles share FARMER_TECHNIQUES and differ only in the KEY extra,
        // which assertTechniques checks.
        assertEquals(Command.Companion.getFARMER_CARD(), tap(main.getChildAt(0)).getIntExtra("TAG", 0));
        assertTechniques("tech_story", tap(main.getChildAt(1)));
        assertTechniques("scheme_story", tap(main.getChildAt(2)));
        assertTechniques("smart_story", tap(more.getChildAt(0)));
        assertEquals(Command.Companion.getFARMER_INSTRUMENT(), tap(more.getChildAt(1)).getIntExtra("TAG", 0));
        assertEquals(Command.Companion.getQUESTION_ANSWER(), tap(more.getChildAt(2)).getIntExtra("TAG", 0));
    }

    @Test
    public void menuOpensInboxWithBadge() {
        // The count is set before the screen starts, so the toolbar bell is built while unread
        // notices exist.
        app().setNotificationCount(3);
        MyAccount home = home("7001200003", "Gopal");
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        // The bell icon is a LayerDrawable whose ic_group_count layer must be a CountDrawable.
        LayerDrawable bell = (LayerDrawable) menu.findItem(R.id.navigation_notifications).getIcon();
        assertTrue(bell.findDrawableByLayerId(R.id.ic_group_count) instanceof CountDrawable);

        // performIdentifierAction dispatches the item as if the user had chosen it from the menu.
        menu.performIdentifierAction(R.id.navigation_notifications, 0);
        assertEquals(Command.Companion.getNOTIFICATION(), shadowOf(app()).getNextStartedActivity().getIntExtra("TAG", 0));
    }

    @Test
    public void drawerShowsTheFarmerAndOpensProfileAndAgriculturePage() {
        MyAccount home = home("7001200004", "Mala");
        ((DrawerLayout) home.findViewById(R.id.drawer_view)).openDrawer(GravityCompat.START, false);
        // The drawer header is the navigation view's first header view, holding the farmer's name
        // and address.
        NavigationView nav = home.findViewById(R.id.navigation_view);
        View header = nav.getHeaderView(0);
        assertEquals("Mala", ((TextView) header.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("Village Rampur", ((TextView) header.findViewById(R.id.tv_address)).getText().toString());

        nav.getMenu().performIdentifierAction(R.id.nav_profile, 0);
        Intent profile = shadowOf(app()).getNextStartedActivity();
        assertEquals(Command.Companion.getPROFILE_UPLOAD(), profile.getIntExtra("TAG", 0));
        assertTrue(profile.getBooleanExtra(Constant.INSTANCE.getPROFILE(), false));
        nav.getMenu().performIdentifierAction(R.id.nav_agr, 0);
        Intent page = shadowOf(app()).getNextStartedActivity();
        assertEquals(Command.Companion.getFARMER_STORY(), page.getIntExtra("TAG", 0));
        // The agriculture page URL comes from the server's base URL with its app/v5/ part replaced
        // by page/krishi; a base ending in /app/v5/ yields one ending in /page/krishi.
        assertEquals(server.baseUrl().replace("app/v5/", "page/krishi"), page.getStringExtra(Constant.INSTANCE.getBUS_URL()));
    }

    @Test
    public void drawerLogoutForgetsTheFarmer() {
        MyAccount home = home("7001200005", "Devi");
        NavigationView nav = home.findViewById(R.id.navigation_view);
        // The first logout prompt is refused, and checkLogin must stay true; the second prompt is
        // accepted.
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(app().getLoginResponse().checkLogin);
        nav.getMenu().performIdentifierAction(R.id.nav_logout, 0);
        answer(DialogInterface.BUTTON_POSITIVE);

        // Accepting restarts at SplashActivity and finishes the dashboard.
        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(app().getLoginResponse().checkLogin);
        // Logging out from the drawer clears the user info, so the next start lands on
        // LoginActivity.
        assertNull(app().getLoginResponse().getUserInfo());
        assertTrue(startApp() instanceof LoginActivity);
    }

    @Test
    public void menuLogoutSignsOutButKeepsTheFarmer() {
        MyAccount home = home("7001200006", "Lakhan");
        ((Toolbar) home.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
        answer(DialogInterface.BUTTON_POSITIVE);

        assertEquals(SplashActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.isFinishing());
        assertFalse(app().getLoginResponse().checkLogin);
        KisanServer.User user = server.userByMobile("7001200006");
        // Unlike the drawer, the toolbar logout keeps the user info with the same userId the
        // server holds, but the next start still goes to login.
        assertEquals(user.userId, app().getLoginResponse().getUserInfo().userId);
        assertTrue(startApp() instanceof LoginActivity);
    }

    /**
     * Signs in and starts the app; the cast fails with a ClassCastException if the start does not
     * land on the dashboard.
     */
    private MyAccount home(String mobile, String name) {
        signIn(mobile, name);
        MyAccount home = (MyAccount) startApp();
        RecyclerView cards = home.findViewById(R.id.recycler_view);
        // The adapter is set only once the dashboard data has arrived, so the wait is on that; the
        // short idle then lets the list lay out its first cards.
        waitUntil("dashboard", () -> cards.getAdapter() != null);
        idleFor(100);
        drain();
        return home;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so the
     * list is scrolled there and idled first.
     */
    private View card(RecyclerView cards, int position) {
        cards.scrollToPosition(position);
        idleFor(100);
        return cards.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Returns and consumes the next Intent the app started; it is null if the click started
     * nothing.
     */
    private Intent tap(View view) {
        view.performClick();
        idleFor(0);
        return shadowOf(app()).getNextStartedActivity();
    }

    /**
     * Clicks the given button on the most recently shown dialog, so the prompt to answer must be
     * the last one shown.
     */
    private void answer(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
        idleFor(0);
    }

    /**
     * The technique screens are told apart only by their KEY extra.
     */
    private static void assertTechniques(String key, Intent intent) {
        assertEquals(Command.Companion.getFARMER_TECHNIQUES(), intent.getIntExtra("TAG", 0));
        assertEquals(key, intent.getStringExtra(Constant.INSTANCE.getKEY()));
    }
}
