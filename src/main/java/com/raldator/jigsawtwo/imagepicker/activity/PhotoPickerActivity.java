/*
 * Queries the shared image store once, when the view is built, and hands the open cursor to a grid
 * adapter along with MAX_SELECTION and COLUMNS. The adapter reports a chosen photo's file path
 * through onPhotoSelected, which opens PickerPreviewActivity for it. The cursor is kept in a field
 * and closed only in onDestroy, because the adapter was given it and may read it while the grid is
 * shown.
 */
package com.raldator.jigsawtwo.imagepicker.activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.raldator.jigsawtwo.R;
import com.raldator.zh.bafenyilib.base.BFYBaseActivity;

import app.jigsaw.ui.DisplayUtil;
import app.jigsaw.ui.PhotoGridAdapter;

/**
 * The device's photos, newest first, in a grid of square cells. Tapping one toggles it in the
 * selection and opens its preview.
 */
public class PhotoPickerActivity extends BFYBaseActivity implements PhotoGridAdapter.OnPhotoSelectListener {
    public static final int COLUMNS = 4;
    public static final int MAX_SELECTION = 9;

    public Cursor cursor;
    public PhotoGridAdapter adapter;

    @Override
    public int getBaseLayout() {
        return R.layout.activity_photo_picker_j2;
    }

    @Override
    public void onPrepareCreate() {
    }

    @Override
    public void initBaseView(Bundle savedInstanceState) {
        DisplayUtil.init(this);
        // Only the row id and the file path column are fetched, sorted by DATE_ADDED descending so
        // the newest photos come first.
        cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA},
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
        adapter = new PhotoGridAdapter(this, cursor, MAX_SELECTION, COLUMNS);
        // The activity registers itself as the adapter's listener, so picks arrive in
        // onPhotoSelected below.
        adapter.listener = this;
        RecyclerView photos = findViewById(R.id.rv_photos_j2);
        // The span count matches the COLUMNS value given to the adapter.
        photos.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        photos.setAdapter(adapter);
    }

    @Override
    public void initAnylayerShow() {
    }

    @Override
    public void onPhotoSelected(String path) {
        startActivity(new Intent(this, PickerPreviewActivity.class).putExtra(PickerPreviewActivity.EXTRA_PATH, path));
    }

    @Override
    protected void onDestroy() {
        // ContentResolver.query can return null, so the cursor is checked before it is closed.
        if (cursor != null) {
            cursor.close();
        }
        super.onDestroy();
    }
}
