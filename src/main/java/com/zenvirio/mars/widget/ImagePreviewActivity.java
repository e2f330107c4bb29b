/*
 * Turns the image picker's shared selection into the image list and start position that
 * PreViewActivity takes from its intent, then leaves the rest to PreViewActivity.
 */
package com.zenvirio.mars.widget;

import android.content.Intent;
import android.os.Bundle;

import com.pizidea.imagepicker.bean.ImageItem;
import com.zenvirio.mars.ui.fragment.mine.PreViewActivity;

import java.util.ArrayList;

import unnamed.SelectionManager;

/**
 * Preview of the images picked in {@link ImagesGridActivity}: the picker's selection, opened at
 * "key_pic_selected"; it is {@link PreViewActivity} fed with those images.
 */
public class ImagePreviewActivity extends PreViewActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Only when the caller gave no list; paths and position go on the intent before
        // super.onCreate, so they are there while the parent's onCreate runs. Without
        // "key_pic_selected" the preview opens at 0.
        if (!intent.hasExtra(EXTRA_IMAGE_URLS)) {
            ArrayList<String> paths = new ArrayList<String>();
            for (ImageItem item : SelectionManager.getInstance().getSelectedImages()) {
                paths.add(item.path);
            }
            intent.putStringArrayListExtra(EXTRA_IMAGE_URLS, paths);
            intent.putExtra(EXTRA_POSITION, intent.getIntExtra("key_pic_selected", 0));
        }
        super.onCreate(savedInstanceState);
    }
}
