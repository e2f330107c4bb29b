/*
 * Hosts an image-picking grid fragment and drives the shared SelectionManager, which it resets and
 * configures for single selection with a limit of four before the grid is shown. It registers as
 * the manager's selection listener so the OK button's label and enabled state follow the selected
 * count, and it unregisters in onDestroy. In select mode 1, tapping a grid cell opens
 * ImagePreviewActivity. An OK result from that preview, or pressing OK here, ends this activity
 * with RESULT_OK.
 */
package com.zenvirio.mars.widget;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.pizidea.imagepicker.bean.ImageItem;
import com.pizidea.imagepicker.ui.ImagesGridFragment;
import com.zenvirio.mars.R;

import java.util.ArrayList;

import unnamed.SelectionManager;

/**
 * 描述：图片选择Grid界面
 */
public class ImagesGridActivity extends FragmentActivity implements View.OnClickListener, SelectionManager.OnImageSelectedListener {

    /**
     * Intent key for a string list; only its size is used, as the count of images already selected
     * before this screen opens.
     */
    public static final String EXTRA_DEFAULT_LIST = "default_list";

    ImagesGridFragment imagesGridFragment;
    SelectionManager imagePicker;

    private TextView okButton;
    String currentPicPath;
    private ArrayList<String> defaultList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_images_grid);
        defaultList = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_LIST);
        imagePicker = SelectionManager.getInstance();
        // The manager is a shared instance, so reset and clearSelection drop state left by an
        // earlier picker screen before this screen's settings apply.
        imagePicker.reset();
        imagePicker.setMultiMode(false);
        imagePicker.setSelectLimit(4);
        imagePicker.setSelectMode(0);
        imagePicker.clearSelection();
        if (defaultList != null) {
            imagePicker.setDefaultSelectedCount(defaultList.size());
        } else {
            imagePicker.setDefaultSelectedCount(0);
        }
        okButton = (TextView) this.findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);

        int selectedImageSize = imagePicker.getSelectedCount();
        int selectLimit = imagePicker.getSelectLimit();
        if (selectedImageSize > 0) {
            okButton.setText(getResources().getString(R.string.select_complete, selectedImageSize, selectLimit));
        }
        // Mode 0 hides the OK button; any other mode shows it.
        if (imagePicker.getSelectMode() == 0) {
            okButton.setVisibility(View.GONE);
        } else {
            okButton.setVisibility(View.VISIBLE);
        }

        this.findViewById(R.id.btn_backpress).setOnClickListener(new View.OnClickListener() {

            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                ImagesGridActivity.this.finish();
            }
        });
        currentPicPath = getIntent().getStringExtra("key_pic_path");
        imagesGridFragment = new ImagesGridFragment();
        imagesGridFragment.a(new AdapterView.OnItemClickListener() {
            @Override
            @Instrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                VdsAgent.onItemClick(this, parent, view, position, id);
                // When the camera cell is shown it takes the first grid position, so the index is
                // shifted down by one to address the image list: tapping position 2 opens image 1.
                if (imagePicker.isShowCamera()) {
                    position -= 1;
                }
                // Only mode 1 previews; in other modes a tap does nothing here.
                if (imagePicker.getSelectMode() == 1) {
                    openPreview(position);
                }
            }
        });

        getSupportFragmentManager().beginTransaction().replace(R.id.container, imagesGridFragment).commit();

        // Paired with the removal in onDestroy so the shared manager stops calling this activity
        // once it is gone.
        imagePicker.addOnImageSelectedListener(this);
        // Calls the listener directly once, so the button reflects the current count without
        // waiting for a selection event.
        onImageSelected(0, null, imagePicker.getSelectedCount(), imagePicker.getSelectLimit());
    }

    private void openPreview(int index) {
        Intent intent = new Intent();
        intent.putExtra("key_pic_selected", index);
        intent.setClass(ImagesGridActivity.this, ImagePreviewActivity.class);
        // Request code 2347 is matched in onActivityResult, where an OK result from the preview
        // also closes this screen with RESULT_OK.
        startActivityForResult(intent, 2347);
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
        case R.id.btn_ok:
            setResult(RESULT_OK);
            imagePicker.notifyImagesPicked(imagePicker.getSelectedImages());
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    public void onImageSelected(int mode, ImageItem item, int selectedItemsCount, int maxChooseCount) {
        if (selectedItemsCount > 0) {
            okButton.setEnabled(true);
            okButton.setText(getResources().getString(R.string.select_complete, selectedItemsCount, maxChooseCount));
        } else {
            okButton.setText(getResources().getString(R.string.complete));
            okButton.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {
        imagePicker.removeOnImageSelectedListener(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1431) {
                Bundle bundleExtra = data.getExtras();
                Bitmap photoBitmap = (Bitmap) bundleExtra.get("bitmap");

            } else if (requestCode == 2347) {
                setResult(RESULT_OK);
                finish();
            }
        }

    }

}
