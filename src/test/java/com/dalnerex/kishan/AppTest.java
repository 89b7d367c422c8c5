package com.dalnerex.kishan;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.dalnerex.kishan.activity.SplashActivity;
import com.dalnerex.kishan.application.KisanApplication;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.retrofit.RestApiCalls;
import com.dalnerex.kishan.utils.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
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
        startApp();
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.INSTANCE.getMOBILE(), mobile);
        RestApiCalls.INSTANCE.getOtp(params).blockingFirst();
        params.put(Constant.INSTANCE.getOTP(), server.lastOtp(mobile));
        RestApiCalls.INSTANCE.checkOtp(params).blockingFirst();
        params.remove(Constant.INSTANCE.getOTP());
        params.put(Constant.INSTANCE.getNAME(), name);
        params.put(Constant.INSTANCE.getADDRESS(), "Village Rampur");
        Login login = RestApiCalls.INSTANCE.getLoginDetails(params).blockingFirst();
        login.checkLogin = true;
        app().setLoginResponse(login);
        return login;
    }
}
