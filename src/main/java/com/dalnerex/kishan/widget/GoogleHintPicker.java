package com.dalnerex.kishan.widget;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.IntentSender;

import com.google.android.gms.auth.api.credentials.CredentialPickerConfig;
import com.google.android.gms.auth.api.credentials.Credentials;
import com.google.android.gms.auth.api.credentials.HintRequest;

/**
 * Asks the Credentials API for the phone-number hint picker and hands its IntentSender to the
 * callback, which starts it for result with request code NUMBER_HINT.
 */
public class GoogleHintPicker {

    private static final int NUMBER_HINT = 1000;
    private final Activity activity;
    private final InterfaceCallResult callResult;

    public GoogleHintPicker(Activity activity, InterfaceCallResult callResult) {
        this.activity = activity;
        this.callResult = callResult;
    }

    /**
     * showCancelButton decides whether the picker offers a cancel button.
     */
    public void showHint(boolean showCancelButton) {
        HintRequest hintRequest = new HintRequest.Builder()
                .setHintPickerConfig(new CredentialPickerConfig.Builder()
                        .setShowCancelButton(showCancelButton)
                        .build())
                .setPhoneNumberIdentifierSupported(true)
                .build();
        PendingIntent intent = Credentials.getClient(activity).getHintPickerIntent(hintRequest);
        callResult.startSendingNumber(intent.getIntentSender(), NUMBER_HINT, null, 0, 0, 0);
    }

    public interface InterfaceCallResult {
        void startSendingNumber(IntentSender intentSender, int requestCode, Intent fillInIntent,
                                int flagsMask, int flagsValues, int extraFlags);
    }
}
