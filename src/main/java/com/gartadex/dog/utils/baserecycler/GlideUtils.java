/*
 * Two Glide loaders: one crops to fill the view and rounds the corners, the other crops to a
 * circle and falls back to head_def_img.
 */
package com.gartadex.dog.utils.baserecycler;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.gartadex.dog.R;

/**
 * Loads a picture from a URL, def_img standing in until it arrives or when it fails.
 */
public class GlideUtils {

    public static void loadRoundCenterImage(ImageView imageView, String url) {
        // The transforms run in order: CenterCrop fills the view first, then RoundedCorners
        // applies a 16-pixel radius, so the corners stay round on the cropped image.
        Glide.with(imageView).load(url).placeholder(R.drawable.def_img).error(R.drawable.def_img)
                .transform(new CenterCrop(), new RoundedCorners(16)).into(imageView);
    }

    public static void loadCircleImage(ImageView imageView, String url) {
        // A failed or empty URL shows head_def_img, which also appears while the image loads.
        Glide.with(imageView).load(url).placeholder(R.drawable.head_def_img).error(R.drawable.head_def_img)
                .apply(RequestOptions.circleCropTransform()).into(imageView);
    }
}
