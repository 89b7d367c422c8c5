/*
 * Collects a farmer's name and address for the mobile number passed in the arguments and submits
 * them through KisanInfoPresenter. Clicking llNext validates both fields and then sends mobile,
 * name and address as a string map. A successful Login response is stored in the application with
 * checkLogin set and opens MyAccount with the profile-upload command; a failed one shows its
 * message.
 */
package com.dalnerex.kishan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.login.Login;
import com.dalnerex.kishan.presenter.KisanInfoPresenter;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;

import java.util.HashMap;

public class KisanInfoFragment extends BaseFragment {
   /**
    * Mobile number from the arguments; read in onCreateView before setUp and sent with the form.
    */
   private String number;
    private KisanInfoPresenter presenter;
    @BindView(R.id.etName)
    AppCompatEditText etName;
    @BindView(R.id.etComment)
    TextInputEditText etComment;


    public static Fragment newInstance() {
        return new KisanInfoFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View v;
        if (getView() != null) {
            v = getView();
        } else {
            v = inflater.inflate(R.layout.fragment_kisan_info, container,false);
        }
        // Binding comes before setUp, which focuses etName.
        setUnBinder(ButterKnife.bind(this, v));
        Bundle bundle=getArguments();
        if (bundle!=null){
            number=bundle.getString(Constant.INSTANCE.getMOBILE());
        }
        setUp(v);
        return  v;
    }

    @Override
    protected void setUp(View view) {
        presenter=new KisanInfoPresenter(getBaseActivity(),this);
        setTitleMessage(getBaseActivity().getString(R.string.kisan_title));
        // Hides the up arrow, so the action bar offers no up navigation from this screen.
        getBaseActivity().getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        etName.requestFocus();

    }

    @OnClick
    void getLoginDetails(){
        // getName and getComment return "" for missing views or text, so validate sees empty input
        // rather than null.
        if (validate(getName(),getComment())){
            setParam();
        }

    }

    private void setParam() {
        // Skips sending when the views are already unbound.
        if (etName!=null&&etComment!=null){
        HashMap<String,String> parm=new HashMap<>();
        parm.put(Constant.INSTANCE.getMOBILE(),number);
        parm.put(Constant.INSTANCE.getNAME(),getName());
        // The etComment text is sent as the address field.
        parm.put(Constant.INSTANCE.getADDRESS(),getComment());
        presenter.onHashMap(parm,0);}
    }

    @Override
    public void onLoadedSuccess(Object response) {
        super.onLoadedSuccess(response);
        if (response instanceof Login){
            Login login=(Login)response;
            if (login.getStatus()){
                // checkLogin is set before the login is stored, so the stored object carries it.
                login.checkLogin=true;
                // Storing is skipped when the activity or application is missing, but the next
                // screen still opens.
                if (baseActivity!=null&&baseActivity.getKisanApplication()!=null)
                baseActivity.getKisanApplication().setLoginResponse(login);
                onNextActivity(0);
            }else {
                onError(login.getMessage());
            }
        }
    }

    /**
     * Only the first empty field gets an error.
     */
    private boolean validate( String name,String address) {
        if (TextUtils.isEmpty(name))
        {
            etName.setError(getString(R.string.err_name));

            return false;
        }
        else if (TextUtils.isEmpty(address))
        {
            etComment.setError(getString(R.string.err_address));
            return false;
        }
        return true;
    }


    @Override
    public void onNextActivity(int position) {
        // The position argument is not used; this always opens MyAccount with the PROFILE_UPLOAD
        // tag and PROFILE set to false.
        Intent intent=new Intent(getBaseActivity(), MyAccount.class);
        intent.putExtra("TAG",Command.Companion.getPROFILE_UPLOAD());
        Bundle bundle=new Bundle();
        bundle.putBoolean(Constant.INSTANCE.getPROFILE(),false);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    private String getComment(){
        return etComment!=null&&etComment.getText()!=null ? etComment.getText().toString():"";

    }
    private String getName(){
        return etName!=null&&etName.getText()!=null ? etName.getText().toString():"";
    }


}
