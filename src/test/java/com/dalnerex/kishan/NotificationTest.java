/*
 * Tests the notification inbox, its error display, and how a Firebase push becomes a system
 * notification. The paging test seeds twelve notices for one farmer on the server, marks the odd
 * ones read, and opens the inbox through inbox(). It then checks the page size, row order, read
 * colouring, and that one tap adds exactly one read mark. push() hands the messaging service a
 * data-only RemoteMessage and returns the notification posted under id 0. Its tests check where
 * the notification's tap leads and how the app's badge count changes.
 */
package com.dalnerex.kishan;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnerex.kishan.activity.LoginActivity;
import com.dalnerex.kishan.adapter.BaseAdapter;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.fcm.MyFirebaseMessagingService;
import com.dalnerex.kishan.fragment.NotificationFragment;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.model.login.UserDetails;
import com.dalnerex.kishan.utils.Command;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import server.KisanServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NotificationTest extends AppTest {

    @Test
    public void inboxPagesThroughTheFarmersNoticesAndMarksOneRead() {
        String userId = signIn("7001300001", "Ram").getUserInfo().userId;
        // Row ids run from 700001 to 700012, and createdAt grows by one minute per notice, so
        // notice 12 is the newest and is expected at the top.
        for (int i = 1; i <= 12; i++) {
            KisanServer.Notice notice = new KisanServer.Notice();
            notice.rowId = String.valueOf(700000 + i);
            notice.mobile = "7001300001";
            notice.heading = "सूचना " + i;
            notice.description = "विवरण " + i;
            notice.url = "";
            notice.createdAt = System.currentTimeMillis() + i * 60_000L;
            server.notices.add(notice);
            // Odd notices are stored as already read, which gives six marks: 700001, 700003 up to
            // 700011. computeIfAbsent creates the farmer's concurrent set on first use.
            if (i % 2 == 1) server.reads.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(notice.rowId);
        }
        // A copy taken before the inbox opens, so the final comparison shows exactly which marks
        // the screen added.
        Set<String> read = new HashSet<>(server.reads.get(userId));
        // A nonzero count before opening proves that opening the inbox resets it to zero.
        app().setNotificationCount(4);
        MyAccount inbox = inbox();
        RecyclerView list = inbox.findViewById(R.id.recyclerView);
        waitUntil("page 1", () -> list.getAdapter() != null);
        idleFor(100);
        // The first load holds only PAGE_SIZE rows, fewer than the notices that exist.
        assertEquals(KisanServer.PAGE_SIZE, list.getAdapter().getItemCount());
        assertEquals(0, app().getNotificationCount());
        View first = list.getChildAt(0);
        assertEquals("सूचना 12", ((TextView) first.findViewById(R.id.tvHeading)).getText().toString());
        assertEquals("विवरण 12", ((TextView) first.findViewById(R.id.tvAbstractInfo)).getText().toString());

        // Notices with an empty mobile count as well as this farmer's, so total covers every
        // notice the inbox should end up listing.
        long total = server.notices.stream().filter(n -> n.mobile.isEmpty() || n.mobile.equals("7001300001")).count();
        // Scrolling far past the end triggers the next page load; the wait ends when the adapter
        // holds every notice.
        list.scrollBy(0, 100_000);
        waitUntil("page 2", () -> list.getAdapter().getItemCount() == total);
        // A second scroll brings the last rows into view, since the first scroll happened before
        // they were loaded.
        list.scrollBy(0, 100_000);
        idleFor(100);
        BaseAdapter<com.dalnerex.kishan.model.notification.Notification, ?> rows = (BaseAdapter) list.getAdapter();
        // Each visible card is white when its row is read and event_background when unread. Read
        // rows are also clicked, and the final set comparison still allows only 700012 to be
        // added.
        for (int i = 0; i < list.getChildCount(); i++) {
            CardView row = list.getChildAt(i).findViewById(R.id.cardView);
            boolean readmark = rows.getItem(list.getChildAdapterPosition(row)).readmark;
            assertEquals(inbox.getColor(readmark ? R.color.white : R.color.event_background), row.getCardBackgroundColor().getDefaultColor());
            if (readmark) row.performClick();
        }

        // Position 0 is notice 12, which has an even index and so starts unread.
        list.scrollToPosition(0);
        idleFor(100);
        CardView card = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cardView);
        assertEquals(inbox.getColor(R.color.event_background), card.getCardBackgroundColor().getDefaultColor());
        card.performClick();
        waitUntil("mark read", () -> server.reads.get(userId).contains("700012"));
        // After the expected mark arrives, the test waits another half second so any stray mark
        // request can land before the whole set is compared.
        long marked = System.currentTimeMillis();
        waitUntil("any other mark", () -> System.currentTimeMillis() > marked + 500);
        read.add("700012");
        assertEquals(read, server.reads.get(userId));
        // The tapped card turns white in place, without the list reloading.
        assertEquals(inbox.getColor(R.color.white), card.getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void failedInboxShowsTheServersMessage() {
        startApp();
        // A login whose userId, 99999, the server does not know, so the inbox request fails and
        // the screen shows the server's error text.
        Login login = new Login();
        login.setUserInfo(new UserDetails());
        login.getUserInfo().userId = "99999";
        app().setLoginResponse(login);
        MyAccount inbox = inbox();
        TextView message = inbox.findViewById(R.id.tvErrorMessage);
        // The text is filled in asynchronously, so the wait is for any non-empty message.
        waitUntil("error", () -> message.getText().length() > 0);

        assertEquals("उपयोगकर्ता नहीं मिला, कृपया फिर से लॉगिन करें", message.getText().toString());
        assertEquals(View.VISIBLE, inbox.findViewById(R.id.lLayout_errorView).getVisibility());
    }

    @Test
    public void pushBecomesANotificationThatOpensTheInboxOrHome() {
        signIn("7001300002", "Sita");
        // The count starts at zero so that the push's increment to 1 is visible.
        app().setNotificationCount(0);
        Notification posted = push("news");
        assertEquals("मौसम", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("कल बारिश होगी", posted.extras.getString(Notification.EXTRA_TEXT));
        // The notification carries the title and message from the payload and is posted on the
        // "production" channel.
        assertEquals("production", posted.getChannelId());
        Intent tap = shadowOf(posted.contentIntent).getSavedIntent();
        assertEquals(MyAccount.class.getName(), tap.getComponent().getClassName());
        assertEquals(Command.Companion.getNOTIFICATION(), tap.getIntExtra("TAG", 0));
        assertEquals(1, app().getNotificationCount());

        // Starting the screen with the notification's own tap Intent shows the
        // NotificationFragment and resets the count to 0.
        MyAccount inbox = Robolectric.buildActivity(MyAccount.class, tap).setup().get();
        assertTrue(inbox.getSupportFragmentManager().findFragmentById(R.id.fbaseLayoutMain) instanceof NotificationFragment);
        assertEquals(0, app().getNotificationCount());

        // A "dashboard" push targets HOME instead of the inbox, and it also raises the count back
        // to 1.
        Intent home = shadowOf(push("dashboard").contentIntent).getSavedIntent();
        assertEquals(Command.Companion.getHOME(), home.getIntExtra("TAG", 0));
        assertEquals(1, app().getNotificationCount());
    }

    @Test
    public void pushWhileLoggedOutOpensLogin() {
        // A signed-in user whose checkLogin is false counts as logged out: the tap Intent goes to
        // LoginActivity and the count is not raised.
        Login login = signIn("7001300003", "Bhola");
        login.checkLogin = false;
        app().setLoginResponse(login);
        Intent tap = shadowOf(push("news").contentIntent).getSavedIntent();
        assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(0, app().getNotificationCount());
    }

    private MyAccount inbox() {
        // The inbox is the MyAccount screen opened with the NOTIFICATION tag.
        return open(Command.Companion.getNOTIFICATION());
    }

    /** Hands the service a push of the given type as Firebase delivers it and returns the notification it posted. */
    private Notification push(String type) {
        // setupService creates the service and runs its creation lifecycle before the message is
        // delivered.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The message map has a single "data" entry holding the JSON payload with title, message,
        // image and type keys.
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("data",
                "{\"title\":\"मौसम\",\"message\":\"कल बारिश होगी\",\"image\":\"\",\"type\":\"" + type + "\"}")));
        // The notification is read by id 0, so a second push in the same test reads the
        // replacement posted under that id.
        Notification posted = shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertTrue("no notification posted", posted != null);
        return posted;
    }
}
