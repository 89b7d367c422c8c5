/*
 * OTP verification screen for the number passed from LoginActivity. It reuses the login layout,
 * shows the OTP views and starts the SMS Retriever. An SMS it receives has its first four digits
 * put into the OTP field. A watcher submits once four characters are present, and a 30-second
 * countdown keeps the resend link disabled. A successful Login response opens MyAccount on the
 * home or farmer-info page, depending on whether a profile exists.
 */
package com.dalnerex.kishan.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.auth.api.phone.SmsRetriever;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.MainBaseActivity;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.BaseResponseModel;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.presenter.LoginPresenter;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.Utils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OtpActivity extends MainBaseActivity {

    /**
     * Position codes given to onNextActivity, which maps each one to a TAG extra for MyAccount.
     */
    private static final int ADDRESS_PAGE = 0;
    private static final int HOME_INFO = 1;

    @BindView(R.id.ivImage)
    ImageView ivImage;
    @BindView(R.id.etOtp)
    AppCompatEditText etOtp;
    @BindView(R.id.etNumber)
    AppCompatEditText etNumber;
    @BindView(R.id.tvResendOtp)
    TextView tvResendOtp;
    private LoginPresenter presenter;
    private CountDownTimer timer;

    private String number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Same layout as LoginActivity; showOtpView reveals the OTP views it contains.
        setContentView(R.layout.activity_login);
        // start listening for the incoming OTP SMS
        SmsRetriever.getClient(getBaseContext()).startSmsRetriever();
        setUnbinder(ButterKnife.bind(this));
        // Must run after binding, because the views are null until then.
        showOtpView();
        // The number is read before setUp because setUp copies it into etNumber.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            number = bundle.getString(Constant.INSTANCE.getMOBILE());
        }
        setUp();
    }

    @Override
    protected void setUp() {
        presenter = new LoginPresenter(this, this);
        etNumber.setText(number);
        etOtp.requestFocus();
        // 30 s total with ticks every 1 s. The label uses integer division, so 29 999 ms shows as
        // "29 s". onFinish re-enables the resend link.
        timer = new CountDownTimer(30000, 1000) {
            public void onTick(long millisUntilFinished) {
                tvResendOtp.setText(String.format("%d s", (millisUntilFinished / 1000)));
                tvResendOtp.setEnabled(false);
                tvResendOtp.setTextColor(getResources().getColor(R.color.gray));
            }

            public void onFinish() {
                tvResendOtp.setEnabled(true);
                tvResendOtp.setText(getResources().getString(R.string.resend_otp));
                tvResendOtp.setTextColor(getResources().getColor(R.color.brown));
            }
        };
        timer.start();

        etOtp.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires on exactly four characters, including when the SMS receiver fills the
                // field.
                if (getOtp().length() == 4) {
                    onHideKeyboard();
                    setParam(false);
                }
            }
        });
    }

    private void showOtpView() {
        etOtp.setVisibility(View.VISIBLE);
        tvResendOtp.setVisibility(View.VISIBLE);
    }

    @OnClick
    public void checkOtp() {
        String number = getNumber();
        String otp = getOtp();
        if (validate(number, otp)) {
            setParam(false);
        }
    }

    @OnClick
    public void resendOtp() {
        // Restarts the countdown, so the link is disabled again on the next tick.
        if (timer != null) {
            timer.start();
        }
        setParam(true);
    }

    /**
     * The mobile number is always sent. For verification the OTP is added and selector 0 is used,
     * and the countdown restarts. For a resend only the number goes, with selector 1.
     */
    private void setParam(boolean resend) {
        HashMap<String, String> param = new HashMap<>();
        param.put(Constant.INSTANCE.getMOBILE(), getNumber());
        if (!resend) {
            param.put(Constant.INSTANCE.getOTP(), getOtp());
            presenter.onHashMap(param, 0);
            timer.start();
        } else {
            presenter.onHashMap(param, 1);
        }
    }

    @Override
    public void onLoadedSuccess(Object response) {
        super.onLoadedSuccess(response);
        String error = "";
        // The two type checks are independent, so a response that matches both would run both
        // branches.
        if (response instanceof BaseResponseModel) {
            BaseResponseModel model = (BaseResponseModel) response;
            if (model.getStatus()) {
                // Status true here reopens the keyboard on the OTP field; the message is shown
                // either way.
                Utils.showSoftKeyboard(etOtp, this);
                error = model.getMessage();
                onError(error);
            } else {
                error = model.getMessage();
                onError(error);
            }
        }
        if (response instanceof Login) {
            Login login = (Login) response;
            if (login.getStatus()) {
                // Only a user with a profile is stored in the application and sent home. Without a
                // profile the user goes to the address page, and nothing is stored.
                if (login.profile) {
                    login.checkLogin = true;
                    if (getKisanApplication() != null) {
                        getKisanApplication().setLoginResponse(login);
                    }
                    onNextActivity(HOME_INFO);
                } else {
                    onNextActivity(ADDRESS_PAGE);
                }
            } else {
                error = login.getMessage();
                onError(error);
            }
        }
    }

    /**
     * Checks run in order: number empty, OTP empty, number shorter than 10. The first failure sets
     * its error and stops.
     */
    private boolean validate(String number, String otp) {
        if (TextUtils.isEmpty(number)) {
            etNumber.setError(getString(R.string.enter_number));
            return false;
        } else if (TextUtils.isEmpty(otp)) {
            etOtp.setError(getString(R.string.err_otp));
            return false;
        } else if (number.length() < 10) {
            etNumber.setError(getString(R.string.enter_10_digit));
            return false;
        }
        return true;
    }

    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wiat......");
    }

    @Override
    public void onNextActivity(int position) {
        Intent intent = new Intent(this, MyAccount.class);
        // Positions other than the two constants start MyAccount with no TAG extra.
        switch (position) {
            case HOME_INFO:
                intent.putExtra("TAG", Command.Companion.getHOME());
                break;
            // The address page also gets the mobile number in the extras.
            case ADDRESS_PAGE:
                intent.putExtra("TAG", Command.Companion.getKISAN_INFO());
                Bundle bundle = new Bundle();
                bundle.putString(Constant.INSTANCE.getMOBILE(), getNumber());
                intent.putExtras(bundle);
                break;
        }
        startActivity(intent);
        finish();
    }

    private String getOtp() {
        return (etOtp != null && etOtp.getText() != null) ? etOtp.getText().toString() : "";
    }

    private String getNumber() {
        return (etNumber != null && etNumber.getText() != null) ? etNumber.getText().toString() : "";
    }

    /**
     * Returns the first run of four digits, or an empty string. For example "Code 4821" gives
     * "4821", and "12345" gives "1234".
     */
    private String getNumericOtp(String message) {
        Pattern pattern = Pattern.compile("(\\d{4})");
        Matcher matcher = pattern.matcher(message);
        String val = "";
        if (matcher.find()) {
            val = matcher.group(0);
        }
        return val;
    }

    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction())) {
                // The extras are assumed to be present on a retrieved-SMS broadcast.
                String message = (String) intent.getExtras().get(SmsRetriever.EXTRA_SMS_MESSAGE);
                if (!TextUtils.isEmpty(message)) {
                    String otp = getNumericOtp(message);
                    if (etOtp != null) {
                        etOtp.setText(otp);
                    }
                }
            }

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // The permission argument accepts broadcasts only from senders holding that permission.
        // The receiver is registered in onResume and removed in onPause, so an SMS that arrives
        // while paused is not received.
        registerReceiver(receiver, new IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                "com.google.android.gms.auth.api.phone.permission.SEND", null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(receiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops ticks from touching the views after the activity is destroyed.
        timer.cancel();
    }
}
