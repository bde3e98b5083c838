/*
 * Builds a single ImageView in code as the whole layout and has Picasso load the picture at the
 * "image_url" extra into it. FIT_CENTER scales the picture to fit the screen without cropping.
 * When loading fails, Picasso shows the empty_image drawable instead.
 */
package com.ps.cabsdriver.activity;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.ps.cabsdriver.R;
import com.ps.cabsdriver.helper.LocaleHelper;
import com.squareup.picasso.Picasso;

/**
 * Shows the picture at the "image_url" extra across the whole screen.
 */
public class ImageZoomActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        Picasso.with(this).load(Uri.parse(getIntent().getStringExtra("image_url")))
                .error(R.drawable.empty_image)
                .into(imageView);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
