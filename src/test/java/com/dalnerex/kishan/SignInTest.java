/*
 * Drives sign-in and registration screen by screen against the test server held in the inherited
 * server field. LoginActivity asks for an OTP and starts OtpActivity. A verified new number goes
 * to the KISAN_INFO registration screen, registration leads to PROFILE_UPLOAD, and a known farmer
 * or a finished profile goes to HOME. Each test uses its own mobile number and checks both the
 * screen (started intents, field errors, snackbar text) and the server's records for that number.
 * otpScreen, kisanInfo and profile open the shared starting points, pick answers an image picker
 * with a generated PNG, and type sets a field's text.
 */
package com.dalnerex.kishan;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalnerex.kishan.activity.LoginActivity;
import com.dalnerex.kishan.activity.OtpActivity;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.presenter.ProfileUploadPresenter;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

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

/**
 * Takes the server field and the screen helpers such as startApp, next, waitUntil and snackbar
 * from AppTest.
 */
public class SignInTest extends AppTest {
    @Test
    public void hintedNumberAsksForOtpAndOpensOtpScreen() {
        String mobile = "7001100001";
        LoginActivity login = (LoginActivity) startApp();
        ShadowActivity shadow = shadowOf(login);
        drain();
        // The hint carries the number with the +91 prefix, but the check below expects etNumber to
        // hold only the ten digits: +917001100001 must show as 7001100001.
        Intent hint = new Intent().putExtra(Credential.EXTRA_KEY, new Credential.Builder("+91" + mobile).build());
        // Reuses the request code of the last IntentSender request the login screen made, so this
        // result is matched to that request.
        shadow.callOnActivityResult(shadow.getLastIntentSenderRequest().requestCode, Activity.RESULT_OK, hint);
        // Polls for the started OtpActivity intent, because asserting at once could run before the
        // login screen has reacted to the hint.
        waitUntil("OTP screen", () -> shadow.peekNextStartedActivity() != null);

        assertEquals(mobile, text(login, R.id.etNumber));
        assertTrue(login.isFinishing());
        OtpActivity otp = next(login);
        assertEquals(mobile, text(otp, R.id.etNumber));
        // The server keeps the OTP request per mobile number, and smsKey must equal the app's
        // SMS_HASH_CODE_KEY string, the same string the SMS retriever test appends to its message.
        KisanServer.Otp sent = server.otps.get(mobile);
        assertEquals("Android", sent.osType);
        assertEquals(login.getString(R.string.SMS_HASH_CODE_KEY), sent.smsKey);
    }

    @Test
    public void numberMustHaveTenDigitsAndARefusalIsShown() {
        LoginActivity login = (LoginActivity) startApp();
        drain();
        EditText number = login.findViewById(R.id.etNumber);
        login.findViewById(R.id.llNext).performClick();
        assertEquals(login.getString(R.string.enter_number), number.getError().toString());
        idleFor(0);
        // Five digits (70011) fail the length rule and give the enter_10_digit error instead.
        number.setText("70011");
        login.findViewById(R.id.llNext).performClick();
        assertEquals(login.getString(R.string.enter_10_digit), number.getError().toString());

        // 70011-0002 is ten characters but only nine digits, so a plain length count would pass
        // it. No Next click follows, and the refusal arrives later as a snackbar, which the test
        // waits for.
        number.setText("70011-0002");
        waitUntil("refusal", () -> snackbar(login) != null);
        assertEquals("कृपया 10 अंकों का सही मोबाइल नंबर डालें", snackbar(login));
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void typedOtpOfNewNumberOpensRegistration() {
        String mobile = "7001100003";
        OtpActivity otp = otpScreen(mobile);
        // Typing the OTP is enough to start the check, and no button is clicked.
        type(otp, R.id.etOtp, server.lastOtp(mobile));
        waitUntil("next screen", () -> shadowOf(otp).peekNextStartedActivity() != null);

        Intent intent = shadowOf(otp).getNextStartedActivity();
        // A verified number with no account goes to registration: the TAG extra is KISAN_INFO, the
        // number rides under the MOBILE key, and no login is stored yet.
        assertEquals(Command.Companion.getKISAN_INFO(), intent.getIntExtra("TAG", 0));
        assertEquals(mobile, intent.getStringExtra(Constant.INSTANCE.getMOBILE()));
        assertTrue(server.otps.get(mobile).verifiedAt != 0);
        assertNull(app().getLoginResponse());
    }

    @Test
    public void smsRetrieverOtpSignsInARegisteredFarmer() {
        String mobile = "7001100004";
        signIn(mobile, "Suresh");
        // Replaces what signIn stored with an empty Login, so the checks at the end read what this
        // OTP sign-in stores.
        app().setLoginResponse(new Login());
        OtpActivity otp = otpScreen(mobile);
        // Builds the broadcast shape the SMS Retriever API uses: a SUCCESS status and a message
        // holding the current OTP followed by the app's hash string.
        Intent sms = new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, new Status(CommonStatusCodes.SUCCESS))
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> " + server.lastOtp(mobile) + " आपका किसान ऐप OTP है। " + otp.getString(R.string.SMS_HASH_CODE_KEY));
        // Counts the dialogs shown so far, so the later assertion can check that this sign-in adds
        // exactly two.
        int dialogs = ShadowDialog.getShownDialogs().size();
        otp.sendBroadcast(sms, "com.google.android.gms.auth.api.phone.permission.SEND");
        waitUntil("home", () -> shadowOf(otp).peekNextStartedActivity() != null);

        assertEquals(server.lastOtp(mobile), text(otp, R.id.etOtp));
        assertEquals(Command.Companion.getHOME(), shadowOf(otp).getNextStartedActivity().getIntExtra("TAG", 0));
        // The SMS also fills etOtp, so the test waits a further second of wall-clock time and
        // checks that no second screen was started, meaning the OTP was checked once.
        long started = System.currentTimeMillis();
        waitUntil("a second answer", () -> System.currentTimeMillis() > started + 1000);
        assertNull(shadowOf(otp).getNextStartedActivity());
        assertEquals("the progress of one check (MainBaseActivity shows it twice)", dialogs + 2, ShadowDialog.getShownDialogs().size());
        Login stored = app().getLoginResponse();
        // The stored login is this farmer's: checkLogin is set and its user id matches the
        // server's record.
        assertTrue(stored.checkLogin);
        assertEquals(server.userByMobile(mobile).userId, stored.getUserInfo().userId);
    }

    @Test
    public void wrongOtpIsRefusedAndAResendAfterThirtySecondsSignsIn() {
        String mobile = "7001100005";
        OtpActivity otp = otpScreen(mobile);
        // Picks a wrong OTP that can never equal the real one: 1111, or 2222 when the server sent
        // 1111.
        type(otp, R.id.etOtp, server.lastOtp(mobile).equals("1111") ? "2222" : "1111");
        waitUntil("refusal", () -> "गलत OTP".equals(snackbar(otp)));
        assertNull(shadowOf(otp).getNextStartedActivity());

        TextView resend = otp.findViewById(R.id.tvResendOtp);
        // Resend is disabled right after the OTP screen opens and becomes enabled only after 30
        // 000 ms have been idled through.
        assertFalse(resend.isEnabled());
        idleFor(30_000);
        assertTrue(resend.isEnabled());
        resend.performClick();
        // server.lastOtp is read only after the resend confirmation, so it is the code current
        // after the resend.
        waitUntil("resent", () -> "आपके मोबाइल नंबर पर OTP भेजा गया".equals(snackbar(otp)));
        type(otp, R.id.etOtp, "");
        type(otp, R.id.etOtp, server.lastOtp(mobile));
        waitUntil("next screen", () -> shadowOf(otp).peekNextStartedActivity() != null);
        assertTrue(server.otps.get(mobile).verifiedAt != 0);
    }

    @Test
    public void newFarmerRegistersNameAndAddress() {
        String mobile = "7001100006";
        // The number is verified first, because registration of an unverified number is refused,
        // as the next test shows.
        verify(mobile);
        MyAccount account = kisanInfo(mobile);
        type(account, R.id.etName, "Mohan Lal");
        type(account, R.id.etComment, "Village Khera");
        account.findViewById(R.id.llNext).performClick();
        waitUntil("profile screen", () -> shadowOf(account).peekNextStartedActivity() != null);

        Intent intent = shadowOf(account).getNextStartedActivity();
        assertEquals(Command.Companion.getPROFILE_UPLOAD(), intent.getIntExtra("TAG", 0));
        // The default of true makes this fail when the PROFILE extra is missing, so it proves the
        // extra is present and false.
        assertFalse(intent.getBooleanExtra(Constant.INSTANCE.getPROFILE(), true));
        KisanServer.User user = server.userByMobile(mobile);
        assertEquals("Mohan Lal", user.name);
        assertEquals("Village Khera", user.address);
        // Registration also signs the farmer in: a login is stored, and its user id is the new
        // server user's id.
        assertTrue(app().getLoginResponse().checkLogin);
        assertEquals(user.userId, app().getLoginUserId());
    }

    @Test
    public void registrationNeedsNameAddressAndAVerifiedNumber() {
        String mobile = "7001100007";
        // No OTP is requested or verified for this number, which is why registration is refused at
        // the end.
        startApp();
        MyAccount account = kisanInfo(mobile);
        EditText name = account.findViewById(R.id.etName);
        EditText address = account.findViewById(R.id.etComment);
        // With both fields empty the click sets err_name on the name field. The address is checked
        // on a later click, once a name is given.
        account.findViewById(R.id.llNext).performClick();
        assertEquals(account.getString(R.string.err_name), name.getError().toString());
        idleFor(0);
        type(account, R.id.etName, "Mohan Lal");
        account.findViewById(R.id.llNext).performClick();
        assertEquals(account.getString(R.string.err_address), address.getError().toString());
        idleFor(0);
        type(account, R.id.etComment, "Village Khera");
        account.findViewById(R.id.llNext).performClick();
        waitUntil("refusal", () -> snackbar(account) != null);

        assertEquals("पहले OTP से मोबाइल नंबर सत्यापित करें", snackbar(account));
        // A refused registration leaves no server user, no stored login and no started screen.
        assertNull(server.userByMobile(mobile));
        assertNull(app().getLoginResponse());
        assertNull(shadowOf(account).getNextStartedActivity());
    }

    @Test
    public void profilePhotoIsPickedAndUploaded() throws Exception {
        signIn("7001100008", "Gita");
        MyAccount account = profile(true);
        assertEquals(View.GONE, account.findViewById(R.id.llNext).getVisibility());
        // Without CAMERA and WRITE_EXTERNAL_STORAGE granted, tapping the photo opens no picker.
        account.findViewById(R.id.imView).performClick();
        assertNull("picker opened without permission", shadowOf(account).peekNextStartedActivityForResult());
        idleFor(0);
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File photo = pick(account, R.id.imView, "face.png");
        // The upload and the on-screen answer are separate events, so the test waits for the
        // server's stored photo first and then for the snackbar.
        waitUntil("upload", () -> server.userByMobile("7001100008").photo != null);
        waitUntil("answer", () -> snackbar(account) != null);

        KisanServer.Upload stored = server.userByMobile("7001100008").photo;
        assertEquals("face.png", stored.fileName);
        assertArrayEquals(Files.readAllBytes(photo.toPath()), stored.bytes);
        assertEquals(account.getString(R.string.photo_upload_success), text(account, R.id.tvPText));
        assertEquals("प्रोफ़ाइल फ़ोटो अपलोड हो गई", snackbar(account));
    }

    @Test
    public void idProofIsPickedAndUploaded() throws Exception {
        signIn("7001100009", "Ravi");
        // Permissions are granted before the screen opens, unlike the photo test, so the first tap
        // opens a picker straight away.
        shadowOf(app()).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MyAccount account = profile(false);
        account.findViewById(R.id.tvUploadPhoto).performClick();
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        // The first picker request is answered with RESULT_CANCELED, so the pick below answers the
        // screen's second request.
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        idleFor(0);

        File proof = pick(account, R.id.tvUploadPhoto, "aadhaar.png");
        waitUntil("upload", () -> server.userByMobile("7001100009").idProof != null);
        waitUntil("answer", () -> snackbar(account) != null);

        assertArrayEquals(Files.readAllBytes(proof.toPath()), server.userByMobile("7001100009").idProof.bytes);
        assertEquals(account.getString(R.string.photo_upload_success), text(account, R.id.tvUploadPhoto));

        // Calls ProfileUploadPresenter directly, with the answers collected through the recorder.
        // A first argument of 0 stores the file as the profile photo and 1 as the ID proof, as the
        // checks on farmer.photo and farmer.idProof show.
        List<Object> answers = new ArrayList<>();
        ProfileUploadPresenter uploads = new ProfileUploadPresenter(account, recorder(answers));
        HashMap<String, String> params = new HashMap<>();
        params.put(Constant.INSTANCE.getUSER_ID(), app().getLoginUserId());
        RequestBody body = RequestBody.create(MediaType.parse("*/*"), proof);
        KisanServer.User farmer = server.userByMobile("7001100009");
        uploads.onHashMapParamWithMultipart(0, params, body, MultipartBody.Part.createFormData("images", "face.png", body));
        // Polls up to 500 × 10 ms, which is 5 s, until the tag-0 upload is stored, so the tag-1
        // upload is sent after it rather than alongside it.
        for (int i = 0; i < 500 && farmer.photo == null; i++) Thread.sleep(10);
        uploads.onHashMapParamWithMultipart(1, params, body, MultipartBody.Part.createFormData("images", "card.png", body));
        waitUntil("both answers", () -> answers.size() == 2);
        // The tag-1 upload replaced the proof picked through the screen earlier.
        assertEquals("card.png", farmer.idProof.fileName);
    }

    @Test
    public void nextCompletesRegistrationAndGoesHome() {
        signIn("7001100010", "Kamla");
        MyAccount account = profile(false);
        // On a new profile (false), Next finishes registration: it starts HOME and the server
        // marks registrationComplete.
        account.findViewById(R.id.llNext).performClick();
        waitUntil("home", () -> shadowOf(account).peekNextStartedActivity() != null);

        assertEquals(Command.Companion.getHOME(), shadowOf(account).getNextStartedActivity().getIntExtra("TAG", 0));
        KisanServer.User user = server.userByMobile("7001100010");
        assertTrue(user.registrationComplete);
    }

    /**
     * Types the number without clicking Next, since typing ten digits alone sends the OTP request,
     * and returns the OtpActivity that is started.
     */
    private OtpActivity otpScreen(String mobile) {
        LoginActivity login = (LoginActivity) startApp();
        drain();
        type(login, R.id.etNumber, mobile);
        waitUntil("OTP screen", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    private MyAccount kisanInfo(String mobile) {
        // Uses the same MOBILE extra that the OTP screen puts into its KISAN_INFO intent.
        return open(Command.Companion.getKISAN_INFO(), Constant.INSTANCE.getMOBILE(), mobile);
    }

    private MyAccount profile(boolean exists) {
        MyAccount account = open(Command.Companion.getPROFILE_UPLOAD(), Constant.INSTANCE.getPROFILE(), exists);
        // getNextStartedActivityForResult removes each intent it returns, so this empty loop
        // discards every pending picker request. Later pick calls and assertions then see only
        // requests from their own taps.
        while (shadowOf(account).getNextStartedActivityForResult() != null) {
        }
        idleFor(0);
        return account;
    }

    /** Taps the view, answers the image picker it opened with a new PNG file and returns that file. */
    private File pick(MyAccount account, int view, String name) throws Exception {
        account.findViewById(view).performClick();
        ShadowActivity.IntentForResult request = shadowOf(account).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        // A new temporary directory per call keeps fixed names such as face.png from clashing
        // between calls.
        File file = new File(Files.createTempDirectory("picked").toFile(), name);
        // Writes a 64 × 64 RGB PNG with one pixel set, giving the upload real image bytes to
        // compare with what the server stored.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        image.setRGB(5, 5, 0xff8800);
        ImageIO.write(image, "png", file);
        shadowOf(account).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return file;
    }

    /**
     * setText fires the field's TextWatchers as typing would, and that is what starts the OTP
     * request and the OTP check in these tests.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
