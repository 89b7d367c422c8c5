/*
 * Phone-number login screen. On start it builds a LoginPresenter and shows a Google phone-number
 * hint picker. A picked number returns through onActivityResult and fills the field. When the
 * field reaches exactly 10 characters, or the next button passes validation, the mobile number,
 * the OS type and an SMS hash key are sent through the presenter with selector 1. A response whose
 * status is true opens OtpActivity with the number and closes this screen.
 */
package com.dalnerex.kishan.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.credentials.Credential;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.MainBaseActivity;
import com.dalnerex.kishan.model.BaseResponseModel;
import com.dalnerex.kishan.presenter.LoginPresenter;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.widget.GoogleHintPicker;

import java.util.HashMap;

public class LoginActivity extends MainBaseActivity implements GoogleHintPicker.InterfaceCallResult {

    /**
     * onActivityResult accepts a hint result only with this request code. startSendingNumber
     * forwards whatever request code the picker supplies.
     */
    private static final int NUMBER_HINT = 1000;

    @BindView(R.id.etNumber)
    AppCompatEditText etNumber;
    @BindView(R.id.ivImage)
    ImageView ivImage;
    private LoginPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setUnbinder(ButterKnife.bind(this));
        setUp();
    }

    @Override
    protected void setUp() {
        presenter = new LoginPresenter(this, this);
        GoogleHintPicker googleHintPicker = new GoogleHintPicker(this, this);
        googleHintPicker.showHint(true);
        etNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Submits automatically only when the length becomes exactly 10, so typing an 11th
                // character does not resend, but deleting back to 10 does.
                if (getNumber().length() == 10) {
                    setParam();
                    onHideKeyboard();
                }
            }
        });
    }

    private void setParam() {
        HashMap<String, String> param = new HashMap<>();
        param.put(Constant.INSTANCE.getMOBILE(), getNumber());
        param.put(Constant.INSTANCE.getOS_TYPE(), "Android");
        param.put(Constant.INSTANCE.getSMS_KEY(), getString(R.string.SMS_HASH_CODE_KEY));
        // Selector 1 is the same value OtpActivity passes when it resends the code.
        presenter.onHashMap(param, 1);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onLoadedSuccess(Object response) {
        super.onLoadedSuccess(response);
        if (response instanceof BaseResponseModel) {
            BaseResponseModel model = (BaseResponseModel) response;
            // The server message is shown on success as well, before moving to the OTP screen.
            if (model.getStatus()) {
                onError(model.getMessage());
                onNextActivity(0);
            } else {
                onError(model.getMessage());
            }
        }
    }

    /**
     * No view id is given here; LoginActivity_ViewBinding attaches this handler to the llNext
     * view.
     */
    @OnClick
    public void getOtp() {
        String number = getNumber();
        if (validate(number)) {
            setParam();
        }
    }

    /**
     * Empty input is checked first, then fewer than 10 characters. Input longer than 10 passes.
     */
    private boolean validate(String number) {
        if (TextUtils.isEmpty(number)) {
            etNumber.setError(getString(R.string.enter_number));
            return false;
        } else if (number.length() < 10) {
            etNumber.setError(getString(R.string.enter_10_digit));
            return false;
        }
        return true;
    }

    /**
     * position is ignored; the activity always goes to OtpActivity carrying the typed number.
     */
    @Override
    public void onNextActivity(int position) {
        Intent intent = new Intent(LoginActivity.this, OtpActivity.class);
        intent.putExtra(Constant.INSTANCE.getMOBILE(), getNumber());
        intent.putExtras(intent);
        startActivity(intent);
        finish();
    }

    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wiat......");
    }

    private String getNumber() {
        // Returns an empty string when the view is unbound or has no text, so callers never see
        // null.
        return (etNumber != null && etNumber.getText() != null) ? etNumber.getText().toString() : "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == NUMBER_HINT && data != null) {
            Credential credential = data.getParcelableExtra(Credential.EXTRA_KEY);
            if (credential != null) {
                String phoneNumber = credential.getId();
                // Drops the first three characters of the picked id, so a 13-character id leaves
                // 10. setText then triggers the watcher, which submits at once.
                etNumber.setText(phoneNumber.substring(3));
            }
        }
    }

    @Override
    public void startSendingNumber(IntentSender intentSender, int requestCode, Intent intent, int flagsMask, int flagsValues, int extraFlags) {
        try {
            startIntentSenderForResult(intentSender, requestCode, intent, flagsMask, flagsValues, extraFlags);
        } catch (IntentSender.SendIntentException e) {
            // A failed launch is only logged, and the picker is not shown.
            e.printStackTrace();
        }
    }
}
