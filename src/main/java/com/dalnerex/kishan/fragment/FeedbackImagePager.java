/*
 * Shows the feedback photo URIs full-screen in a dialog with a ViewPager, opened at a given page.
 * onCreate reads the URI list and start position from the arguments. onCreateView binds the views
 * and gives the pager a FeedbackGalleryAdapter over that list, and onStart stretches the dialog
 * window to fill its parent. The close icon dismisses the dialog.
 */
package com.dalnerex.kishan.fragment;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dalnerex.kishan.R;
import com.dalnerex.kishan.adapter.FeedbackGalleryAdapter;
import com.dalnerex.kishan.utils.Constant;

import java.util.ArrayList;

public class FeedbackImagePager extends DialogFragment {
    /**
     * Tag used when FeedbackFragment shows this dialog.
     */
    public static final String TAG = "FullScreenDialog";
    private ArrayList<Uri> feedbackImages =new ArrayList<>();
    @BindView(R.id.pager_instruction)
    ViewPager pager_instruction;
    @BindView(R.id.imageClose)
    public ImageView imageClose;
    /**
     * Start page; stays 0 when no arguments are given.
     */
    private int position=0;


    public FeedbackImagePager() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is created, so the full-screen style takes effect.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        Bundle bundle=getArguments();
        if (bundle!=null){
            position=bundle.getInt(Constant.INSTANCE.getPOSITION());
            // Replaces the empty default list with the list passed in.
            feedbackImages =bundle.getParcelableArrayList(Constant.INSTANCE.getIMAGES());
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // MATCH_PARENT for both width and height makes the window fill its parent.
            dialog.getWindow().setLayout(width, height);


        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflates through the activity's inflater rather than the one passed in.
        View view=getActivity().getLayoutInflater().inflate(R.layout.image_gallery_dialog_layout, container,false);
        ButterKnife.bind(this,view);
        setData(feedbackImages);
        // imageClose and the pager are bound as optional views, so either may be null; each use
        // checks for that.
        if (imageClose!=null)
        imageClose.setOnClickListener(v -> dismiss());
        return  view;

    }


    /**
     * The adapter is built even when the pager is missing, but it is attached and moved to
     * position only when the pager exists.
     */
    private void setData(ArrayList<Uri> imageUrl)
    {
        FeedbackGalleryAdapter adapter=new FeedbackGalleryAdapter(getActivity(),imageUrl);
        if (pager_instruction!=null) {
            pager_instruction.setAdapter(adapter);
            pager_instruction.setCurrentItem(position);
        }




    }
}
