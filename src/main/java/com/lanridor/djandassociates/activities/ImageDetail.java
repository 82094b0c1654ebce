/*
 * Full-screen photo viewer: Picasso loads the URL passed in the "imagePath" extra into the one
 * image view, showing the app icon while it loads and if loading fails.
 */
package com.lanridor.djandassociates.activities;

import android.os.Bundle;
import android.widget.ImageView;

import com.lanridor.djandassociates.R;
import com.squareup.picasso.Picasso;

/**
 * Shows the photo at the extra "imagePath" full size.
 */
public class ImageDetail extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        ImageView imgDetail = findViewById(R.id.imgDetail);
        Picasso.with(this).load(getIntent().getStringExtra("imagePath")).placeholder(R.drawable.app_icon).error(R.drawable.app_icon).into(imgDetail);
    }
}
