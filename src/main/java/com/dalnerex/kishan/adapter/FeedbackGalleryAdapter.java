/*
 * Pages are not reused. instantiateItem builds a new ImageView, starts a Glide load for the Uri at
 * that position, adds the view to the container and returns the view itself as the page key.
 * isViewFromObject then matches by identity, and destroyItem removes that same view. The list is
 * kept by reference, so changes show only after notifyDataSetChanged.
 */
package com.dalnerex.kishan.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.dalnerex.kishan.application.GlideApp;

import java.util.ArrayList;

/**
 * One full-screen ImageView page per photo Uri. A null list gives no pages.
 */
public class FeedbackGalleryAdapter extends PagerAdapter {

    private final Context mContext;
    private final ArrayList<Uri> images;

    public FeedbackGalleryAdapter(Context context, ArrayList<Uri> images) {
        this.mContext = context;
        this.images = images;
    }

    @Override
    public int getCount() {
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The load runs asynchronously, and fitCenter scales the image to fit inside the page
        // without cropping.
        GlideApp.with(mContext).load(images.get(position)).fitCenter().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
