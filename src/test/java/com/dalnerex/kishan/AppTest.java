package com.dalnerex.kishan;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import androidx.test.core.app.ApplicationProvider;

import com.dalnerex.kishan.activity.SplashActivity;
import com.dalnerex.kishan.application.KisanApplication;
import com.dalnerex.kishan.base.MvpView;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.retrofit.RestApiCalls;
import com.dalnerex.kishan.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.KisanServer;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: one replacement server for the whole run, reached by the app through the Tag Manager
 * stand-in's published container, as a run of the app reaches it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /** The phone's storage, the same folder in every test: FileProvider keeps the roots it first read. */
    static final File PHONE_STORAGE = new File("target/phone-storage").getAbsoluteFile();
    protected static KisanServer server;
    private static File container;
    /** The screen that open() built last, to take it through its lifecycle. */
    protected ActivityController<MyAccount> opened;

    @Before
    public void pointAppAtServer() throws Exception {
        if (server == null) {
            server = KisanServer.start(0);
            container = File.createTempFile("published-container", ".json");
            container.deleteOnExit();
            Files.write(container.toPath(),
                    ("{\"url\":\"" + server.baseUrl() + "\"}").getBytes(StandardCharsets.UTF_8));
        }
        System.setProperty("tagmanager.container", container.getAbsolutePath());
        PHONE_STORAGE.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(PHONE_STORAGE.toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(PHONE_STORAGE.toPath());
    }

    /** ButterKnife's click debouncing is lifted only when the main looper runs; leave it lifted for the next test. */
    @After
    public void idleMainLooper() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected KisanApplication app() {
        return ApplicationProvider.getApplicationContext();
    }

    /** Starts the app from its launcher, waits out the splash and returns the screen it routes to. */
    protected Activity startApp() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        idleFor(1100);
        return next(splash);
    }

    /** Builds the activity that {@code from} started last. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started by " + from.getClass().getSimpleName(), intent != null);
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return (T) Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected void idleFor(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper until the condition holds, for the server's answers to land. */
    protected void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A registered farmer whose login the app has stored, as OtpActivity stores it: the app is started once so that
     * it points at the server, then the farmer signs up through the app's own REST calls.
     */
    protected Login signIn(String mobile, String name) {
        HashMap<String, String> params = verify(mobile);
        params.put(Constant.INSTANCE.getNAME(), name);
        params.put(Constant.INSTANCE.getADDRESS(), "Village Rampur");
        Login login = RestApiCalls.INSTANCE.getLoginDetails(params).blockingFirst();
        login.checkLogin = true;
        app().setLoginResponse(login);
        return login;
    }

    /** A number whose OTP the farmer has verified, through the app's own REST calls; returns the request's mobile. */
    protected HashMap<String, String> verify(String mobile) {
        startApp();
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.INSTANCE.getMOBILE(), mobile);
        RestApiCalls.INSTANCE.getOtp(params).blockingFirst();
        params.put(Constant.INSTANCE.getOTP(), server.lastOtp(mobile));
        RestApiCalls.INSTANCE.checkOtp(params).blockingFirst();
        params.remove(Constant.INSTANCE.getOTP());
        return params;
    }

    /** Opens MyAccount with the screen's TAG and the given extras (key, value, ...), as the app's screens do. */
    protected MyAccount open(int tag, Object... extras) {
        Intent intent = new Intent(app(), MyAccount.class).putExtra("TAG", tag);
        for (int i = 0; i < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (boolean) (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        drain();
        opened = Robolectric.buildActivity(MyAccount.class, intent).setup();
        return opened.get();
    }

    /** A connected screen that adds each answer a presenter hands it to {@code answers}. */
    protected static MvpView recorder(List<Object> answers) {
        return (MvpView) Proxy.newProxyInstance(MvpView.class.getClassLoader(), new Class<?>[]{MvpView.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("onLoadedSuccess")) answers.add(args[0]);
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : null;
                });
    }

    /** Drops the activities started so far, such as the phone-number hint picker. */
    protected void drain() {
        ShadowApplication device = Shadows.shadowOf((Application) app());
        while (device.getNextStartedActivity() != null || device.getNextStartedActivityForResult() != null) {
        }
    }

    protected static Fragment shown(MyAccount activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fbaseLayoutMain);
    }

    protected static String title(MyAccount activity) {
        return String.valueOf(((Toolbar) activity.findViewById(R.id.toolbar)).getTitle());
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The text of the snackbar shown last, or null. */
    protected static String snackbar(Activity activity) {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        return snackbar(activity.getWindow().getDecorView());
    }

    private static String snackbar(View view) {
        String text = view.getId() == R.id.snackbar_text ? ((TextView) view).getText().toString() : null;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            String child = snackbar(((ViewGroup) view).getChildAt(i));
            text = child != null ? child : text;
        }
        return text;
    }
}
