/*
 * Subscribes the device to the "production" messaging topic and asks Firebase for an instance ID
 * token in the background. On success the token is saved in private shared preferences together
 * with the app's versionCode at that moment. getRegistrationId later returns the token only when
 * that saved version still equals the installed versionCode, so a token stored before an app
 * update reads as "".
 */
package com.dalnerex.kishan.fcm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;

public class FcmRegistration {
    private String TAG = "DigitalKisan";
    /**
     * Preference keys for the stored token and the versionCode it was saved under.
     */
    private static final String PROPERTY_REG_ID = "registration_id";
    private static final String PROPERTY_APP_VERSION = "appVersion";

    public FcmRegistration(final Context context) {

        FirebaseMessaging.getInstance().subscribeToTopic("production");
        FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<com.google.firebase.iid.InstanceIdResult>() {
            @Override
            public void onComplete(@NonNull Task<com.google.firebase.iid.InstanceIdResult> task) {
                // On failure nothing is written, so any earlier stored token stays in place.
                if (!task.isSuccessful()) {
                    Log.w(TAG, "getInstanceId failed", task.getException());
                    return;
                }

                // Get new Instance ID token
                assert task.getResult() != null;
                String token = task.getResult().getToken();
                // Writing the token and the current version together keeps them paired for the
                // version check in getRegistrationId.
                storeRegistrationId(context, token);

                // Log without exposing the token
                Log.d(TAG, "Instance ID token stored");
            }
        });
    }


    /**
     * Returns the installed versionCode; a missing package becomes an unchecked RuntimeException
     * rather than a fallback value.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException("Could not get package name: " + e);

        }
    }

    /**
     * @return Registration ID, or empty string if there is no existing
     * registration ID.
     */
    public String getRegistrationId(Context context) {
        final SharedPreferences prefs = getGCMPreferences(context);
        String registrationId = prefs.getString(PROPERTY_REG_ID, "");
        if (registrationId.isEmpty()) {
            return "";
        }
        // Check if app was updated; if so, the stored registration ID is ignored
        // since the existing regID is not guaranteed to work with the new
        // app version.
        int registeredVersion = prefs.getInt(PROPERTY_APP_VERSION, Integer.MIN_VALUE);
        int currentVersion = getAppVersion(context);
        // Example: a token saved under versionCode 27 and read after an update to 28 gives ""
        // until a new token is stored.
        if (registeredVersion != currentVersion) {
            return "";
        }
        return registrationId;
    }

    private SharedPreferences getGCMPreferences(Context context) {
        // The registration ID is persisted in shared preferences.
        return context.getSharedPreferences(FcmRegistration.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    private void storeRegistrationId(Context context, String regId) {
        final SharedPreferences prefs = getGCMPreferences(context);
        int appVersion = getAppVersion(context);

        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(PROPERTY_REG_ID, regId);
        editor.putInt(PROPERTY_APP_VERSION, appVersion);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }

}
