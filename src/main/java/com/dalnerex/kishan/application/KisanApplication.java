/*
 * Application object that keeps app-wide session data: login response, user profile, pledge info,
 * base URL, notification count and assorted strings, all held in a ComplexPreferences store named
 * after the app. onCreate must run before the other methods, because complexPreferences is created
 * there, after FCM and Crashlytics are set up. Several getters return a default while the store is
 * null, but the setters need it. The login and profile getters prefer an in-memory copy and fall
 * back to the stored object, and setUrl also pushes a new host into RestApiCalls.
 */
package com.dalnerex.kishan.application;

import io.fabric.sdk.android.Fabric;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.tagmanager.TagManager;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.fcm.FcmRegistration;
import com.dalnerex.kishan.model.home.UserProfile;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.model.waterReport.PledgeInfo;
import com.dalnerex.kishan.retrofit.RestApiCalls;
import com.dalnerex.kishan.utils.ComplexPreferences;
import com.dalnerex.kishan.utils.Constant;

public class KisanApplication extends MultiDexApplication {
    private static final String TAG = "KisanApplication";
    /**
     * Null until onCreate assigns it; getters that check for null return a default in the
     * meantime.
     */
    private ComplexPreferences complexPreferences = null;
    private Login login;
    private UserProfile userProfile;
    private String url;
    private com.google.android.gms.tagmanager.ContainerHolder containerHolder;
    private FcmRegistration mFcmRegistration;

    @Override
    public void onCreate() {
        super.onCreate();
        MultiDex.install(this);
        setUpFCM();
        setUpCrashlytics();
        // Created last, so setUpFCM and setUpCrashlytics run before the preference store exists.
        complexPreferences = ComplexPreferences.getComplexPreferences(getApplicationContext(),
                getString(R.string.app_name));


    }

    public void setUpCrashlytics(){
        Fabric.with(this, new com.crashlytics.android.Crashlytics());
    }

    public Login getLoginResponse() {
        // When login is null this reads from preferences, but the value read is not cached into
        // login. Until setLoginResponse is called, every call deserializes the stored object
        // again.
        return login == null ? complexPreferences.getObject(Constant.INSTANCE
                .getLOGIN_KEY(), Login.class) : login;
    }

    public String getLoginUserId() {
        // Returns an empty string when there is no login, no user info or an empty id. While login
        // is null, getLoginResponse may be evaluated up to four times here, and each is a
        // preference read.
        if (getLoginResponse() != null && getLoginResponse().getUserInfo() != null
                && !TextUtils.isEmpty(getLoginResponse().getUserInfo().userId)) {
            return getLoginResponse().getUserInfo().userId;
        } else {
            return "";
        }
    }
    public String getEventId() {
        // Same null-and-empty fallback as getLoginUserId, applied to eventId; getUserName does the
        // same for name.
        if (getLoginResponse() != null && getLoginResponse().getUserInfo() != null
                && !TextUtils.isEmpty(getLoginResponse().getUserInfo().eventId)) {
            return getLoginResponse().getUserInfo().eventId;
        } else {
            return "";
        }
    }
    public String getUserName() {
        if (getLoginResponse() != null && getLoginResponse().getUserInfo() != null
                && !TextUtils.isEmpty(getLoginResponse().getUserInfo().name)) {
            return getLoginResponse().getUserInfo().name;
        } else {
            return "";
        }
    }

    public void setLoginResponse(Login loginResponse) {
        // A null login isn't written to the store, but the field is still set to null below.
        // getLoginResponse then falls back to whatever login was stored earlier.
        if (loginResponse != null) {
            complexPreferences.putObject(Constant.INSTANCE.getLOGIN_KEY(), loginResponse);
            complexPreferences.commit();
        }
        this.login = loginResponse;
    }

    public UserProfile getProfile() {
        return userProfile == null ? complexPreferences.getObject(Constant.INSTANCE.getUSER_PROFILE(),
                UserProfile.class) : userProfile;
    }

    public void setProfile(UserProfile userProfile) {
        // Unlike setLoginResponse, a null profile is ignored entirely, so the in-memory profile
        // can't be cleared here.
        if (userProfile != null) {
            complexPreferences.putObject(Constant.INSTANCE.getUSER_PROFILE(), userProfile);
            complexPreferences.commit();
            this.userProfile = userProfile;
        }

    }

    public PledgeInfo getPledgeInfo() {

        // Keeps no in-memory copy, so each call reads the stored PledgeInfo.
        return complexPreferences.getObject(Constant.INSTANCE.getWATER_PLEDGE(),
                PledgeInfo.class);
    }

    public void setPledgeInfo(PledgeInfo pledgeInfo) {
        if (pledgeInfo != null) {
            complexPreferences.putObject(Constant.INSTANCE.getWATER_PLEDGE(), pledgeInfo);
            complexPreferences.commit();

        }
    }

    public String getLoginImage() {
        // Returns an empty string only before onCreate; afterwards it returns whatever the store
        // yields for the images key.
        if (complexPreferences != null) {
            return complexPreferences.getObject(Constant.INSTANCE.getIMAGES(), String.class);
        }
        return "";

    }

    public void setLoginImage(String loginImage) {
        complexPreferences.putObject(Constant.INSTANCE.getIMAGES(), loginImage);
    }

    /** Returns the cached URL, loading it from preferences when not yet set. */
    public String getUrl() {
        // Once a non-null value is read or set it stays in the field. For example, after
        // setUrl("") the field holds an empty string, which isn't null, so later calls return it
        // without reading preferences.
        url = url == null && complexPreferences != null ?
                complexPreferences.getObject(Constant.INSTANCE.getURL_KEY(), String.class) : url;

        return url;
    }

    public void setUrl(String url) {
        // Null or empty values skip both persisting and the RestApiCalls host update, but still
        // replace the in-memory url below.
        if (url != null && !url.isEmpty()) {
            complexPreferences.putObject(Constant.INSTANCE.getURL_KEY(), url);
            complexPreferences.commit();
            RestApiCalls.INSTANCE.setREST_HOST(url);
        }
        this.url = url;
    }

    public int getNotificationCount() {
        // Yields 0 both before onCreate and when no count has been stored.
        return complexPreferences != null ?
                complexPreferences.getValue(Constant.INSTANCE.getNEWS_COUNT(), 0) : 0;
    }

    public void setNotificationCount(int count) {
        complexPreferences.putValue(Constant.INSTANCE.getNEWS_COUNT(), count);
        complexPreferences.commit();
    }


    public TagManager getTagManager() {
        // TagManager.getInstance returns a shared instance per application, so nothing is stored
        // here.
        return TagManager.getInstance(this);
    }

    public com.google.android.gms.tagmanager.ContainerHolder getContainerHolder() {
        return containerHolder;
    }

    public void setContainerHolder(com.google.android.gms.tagmanager.ContainerHolder containerHolder) {
        this.containerHolder = containerHolder;
    }

    public String getDemoImage() {
        return complexPreferences != null ? complexPreferences.getObject(Constant.INSTANCE.getEVENT_URL(), String.class) : "";
    }

    public void setDemoImage(String demoImage) {
        complexPreferences.putObject(Constant.INSTANCE.getEVENT_URL(), demoImage);
        complexPreferences.commit();
    }

    public void setEventID(String eventId) {
        complexPreferences.putObject(Constant.INSTANCE.getEVEN_ID(), eventId);
    }

    public ComplexPreferences getComplexPreference() {
        // Returns null before onCreate; after that, the single store used by every accessor in
        // this class.
        if (complexPreferences != null) {
            return complexPreferences;
        }
        return null;
    }

    public ApplicationInfo getApplicationMetaData()
            throws PackageManager.NameNotFoundException {
        // GET_META_DATA makes the returned ApplicationInfo include the manifest meta-data bundle.
        // NameNotFoundException propagates to the caller.
        return getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
    }

    public String getEventDate() {
        return complexPreferences != null ?
                complexPreferences.getObject(Constant.INSTANCE.getDATE(), String.class) : "";
    }

    public void setEventDate(String eventDate) {
        complexPreferences.putObject(Constant.INSTANCE.getDATE(), eventDate);

    }

    public String getBusUrl() {
        return complexPreferences != null ? complexPreferences.getObject(Constant.INSTANCE.getBUS_TRACK(), String.class) : "";
    }

    public void setBusUrl(String busUrl) {
        complexPreferences.putObject(Constant.INSTANCE.getBUS_TRACK(), busUrl);
    }
    public void setUpFCM() {
        // Any exception while creating FcmRegistration is printed and swallowed. mFcmRegistration
        // then stays null, and getFCMRegId returns an empty string.
        try {
            mFcmRegistration = new FcmRegistration(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public String getFCMRegId() {
        String fcmRedID="";
        // getRegistrationId is called twice, once for the null check and once for the value, and
        // the token is logged under the tag Token.
        if (mFcmRegistration != null && mFcmRegistration.getRegistrationId(this) != null) {
            fcmRedID = mFcmRegistration.getRegistrationId(this);
            Log.d("Token", fcmRedID);
        }
        return fcmRedID;
    }
}
