/*
 * Reads a photo's path from the EXTRA_PATH extra that PhotoPickerActivity sets and has Glide load
 * it into the single image view. If loading fails, Glide shows the icon_image_background image
 * instead.
 */
package com.raldator.jigsawtwo.imagepicker.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.raldator.jigsawtwo.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.jigsaw.ui.BackClickListener;

/** Shows one photo from the picker whole; its back control closes it. */
public class PickerPreviewActivity extends BFYBaseActivity {
    /**
     * The key under which the picker passes the photo's file path.
     */
    public static final String EXTRA_PATH = "path";

    @Override
    public int getBaseLayout() {
        return R.layout.activity_picker_preview_j2;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        ImageView photo = findViewById(R.id.iv_preview_j2);
        Glide.with(this).load(getIntent().getStringExtra(EXTRA_PATH))
                .apply(new RequestOptions().error(R.mipmap.icon_image_background)).into(photo);
        findViewById(R.id.tv_back_j2).setOnClickListener(new BackClickListener(this));
    }

    @Override
    public void initAnylayerShow() {
    }
}
