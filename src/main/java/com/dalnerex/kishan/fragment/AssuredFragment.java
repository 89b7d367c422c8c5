/*
 * Shows the result of a scratch-code quality check that arrives through the fragment arguments.
 * onCreateView reads the scratch code and a parcelable AssuredResponse, binds the views, then
 * calls setUp, which styles the screen according to the assured code. A valid code fills the
 * title, description and sample image. Other codes can change the verify icon, tint the info panel
 * with the error colour, hide the seed pictures and still fill the data. The feedback button opens
 * MyAccount with the scratch code and assured code, and the base-class load callbacks show or hide
 * the error layout.
 */
package com.dalnerex.kishan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.base.BaseFragment;
import com.dalnerex.kishan.base.MyAccount;
import com.dalnerex.kishan.model.assured.AssuredInfo;
import com.dalnerex.kishan.model.assured.AssuredResponse;
import com.dalnerex.kishan.utils.Command;
import com.dalnerex.kishan.utils.Constant;
import com.dalnerex.kishan.utils.Utils;

public class AssuredFragment extends BaseFragment {

    /**
     * Compared with AssuredInfo.getAssured(). They are compile-time constants so that setErrorView
     * can use them as switch labels.
     */
    private static final String VALID_CODE = "0";
    private static final String INVALID_CODE = "1";
    private static final String WARNING_CODE = "2";

    /**
     * Both are set only from the arguments in onCreateView and read later by giveFeedback. setUp
     * dereferences response without a check, so the arguments must carry the parcelable.
     */
    private String scratchCode;
    private AssuredResponse response;

    @BindView(R.id.llSeedsPics)
    LinearLayout llSeedsPics;
    @BindView(R.id.tvErrorMessage)
    TextView tvErrorMessage;
    @BindView(R.id.lLayoutErrorView)
    LinearLayout lLayoutErrorView;
    @BindView(R.id.llSeedsInfo)
    LinearLayout llSeedsInfo;
    @BindView(R.id.ivVerify)
    ImageView ivVerify;
    @BindView(R.id.tvBtnText)
    AppCompatTextView tvBtnText;
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.tvDesc)
    TextView tvDesc;
    @BindView(R.id.tvImageTitle)
    TextView tvImageTitle;
    @BindView(R.id.ivSeed)
    ImageView ivSeed;

    public static Fragment newInstance() {
        return new AssuredFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view;
        // Reuses the fragment's existing view if there is one. Otherwise it inflates with
        // attachToRoot false, because the returned view is attached by the framework.
        if (getView() != null)
            view = getView();
        else
            view = inflater.inflate(R.layout.fragment_assured, container, false);

        // Binding must come before setUp, which writes to the bound views. The unbinder is handed
        // to the base class so the bindings can be released later.
        setUnBinder(ButterKnife.bind(this, view));
        Bundle bundle = this.getArguments();
        if (bundle != null) {

            scratchCode = bundle.getString(Constant.INSTANCE.getSCRATCH_CODE());
            response = bundle.getParcelable(Constant.INSTANCE.getASSURED_KEY());
        }
        setUp(view);
        return view;
    }

    @Override
    protected void setUp(View view) {
        setTitleMessage(getBaseActivity().getString(R.string.check_quality));
        // The default label is feedback. The branch below overrides it for non-valid codes.
        this.tvBtnText.setText(getBaseActivity().getString(R.string.feedback));
        // For the valid code, setErrorView fills the data itself, so the branch below only handles
        // other codes. With "1", the icon becomes cancel, the panel turns the error colour, the
        // button reads report, the pictures are hidden and the data is filled. With "2", the icon
        // becomes warning and the button reads feedback. Any other string skips the icon change,
        // because the switch has no default, and otherwise takes the non-valid path.
        setErrorView(response.getAssuredInfo().getAssured());

        if (!response.getAssuredInfo().getAssured().equals(VALID_CODE)) {
            llSeedsInfo.setBackgroundColor(getBaseActivity().getKisanApplication().getResources().getColor(R.color.error_screen));
            if (response.getAssuredInfo().getAssured().equals(INVALID_CODE)) {
                tvBtnText.setText(getBaseActivity().getString(R.string.report));
            } else {
                tvBtnText.setText(getBaseActivity().getString(R.string.feedback));
            }
            llSeedsPics.setVisibility(View.GONE);
            setData(response.getAssuredInfo());
        }
    }

    private void setErrorView(String assured) {
        // A switch on a null String throws NullPointerException, so a null assured code fails
        // here.
        switch (assured) {
            case VALID_CODE:
                setData(response.getAssuredInfo());
                break;

            case INVALID_CODE:
                ivVerify.setImageResource(R.drawable.ic_cancel);
                break;

            case WARNING_CODE:
                ivVerify.setImageResource(R.drawable.ic_warning);
                break;
        }
    }


    @Override
    public void onLoadedSuccess(Object response) {
        super.onLoadedSuccess(response);
        if (response instanceof AssuredResponse) {
            AssuredResponse assuredResponse = (AssuredResponse) response;
            if (assuredResponse.getStatus())
                lLayoutErrorView.setVisibility(View.GONE);
            else {
                onError(assuredResponse.getMessage());
            }
        }
    }

    @Override
    public void onError(String error) {
        super.onError(error);
        // The text view can be null once the bindings are cleared, so the message is set only
        // while it is bound.
        if (tvErrorMessage != null)
            tvErrorMessage.setText(error);
        lLayoutErrorView.setVisibility(View.VISIBLE);
    }

    private void setData(AssuredInfo item) {
        // A null item leaves all four views unchanged.
        if (item != null) {
            tvTitle.setText(item.getTitle());
            tvDesc.setText(item.getDescription());
            tvImageTitle.setText(item.getImageTitle());
            Utils.setImageWithGlide(getBaseActivity(), item.getSampleImage(), ivSeed);
        }
    }

    @OnClick
    void hitServer() {

    }

    @OnClick
    void giveFeedback() {
        // The "TAG" extra carries the feedback command. The scratch code and assured code ride
        // along under the Constant keys for the next screen.
        Intent intent = new Intent(getBaseActivity(), MyAccount.class);
        intent.putExtra("TAG", Command.Companion.getFEEDBACK());
        Bundle args = new Bundle();
        args.putString(Constant.INSTANCE.getSCRATCH_CODE(), scratchCode);
        args.putString(Constant.INSTANCE.getASSURED(), response.getAssuredInfo().getAssured());
        intent.putExtras(args);
        startActivity(intent);
    }

    @Override
    public void onShowProgressBar() {
        super.onShowProgressBar();
        onShowLoading("Please wiat......");
    }
}
