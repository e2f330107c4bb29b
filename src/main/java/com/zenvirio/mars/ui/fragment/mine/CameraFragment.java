/*
 * Replaces the user's avatar with a local photo. onClick opens the picker popup, and the chosen
 * image comes back through onActivityResult. That method finds the file path by request code and
 * hands it to upload, which reads the file with readFile, Base64-encodes it and sends it. The
 * avatar view changes only after the server accepts the image.
 */
package com.zenvirio.mars.ui.fragment.mine;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pizidea.imagepicker.bean.ImageItem;
import com.zenvirio.mars.BaseFragment;
import com.zenvirio.mars.R;
import com.zenvirio.mars.net.task.Task;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import unnamed.NetworkTask;
import unnamed.PhotoPickPopup;
import unnamed.SelectionManager;

/**
 * 头像：a photo taken with the camera or picked from the gallery ({@link PhotoPickPopup}) is
 * sent, Base64-encoded, to user/updateAvatar and then shown.
 */
public class CameraFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Matched against requestCode in onActivityResult; any other code is ignored.
     */
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private ImageView avatarView;
    private NetworkTask<String> uploadTask;

    @Override
    protected void readArguments(Bundle arguments) {
        super.readArguments(arguments);
        // The task shows "上传中..." while the upload runs.
        uploadTask = new NetworkTask<String>(context, "上传中...");
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_camera, container, false);
    }

    @Override
    protected void initView(View view) {
        avatarView = findView(R.id.camera_avatar);
        findView(R.id.camera_pick).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The popup is anchored to the bottom of the window, and its choice returns through
        // onActivityResult.
        new PhotoPickPopup(getActivity()).showAtLocation(v, Gravity.BOTTOM, 0, 0);
    }

    /** The host activity hands on the camera (1) and gallery (2) results of the popup. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the avatar unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_CAMERA) {
            // The camera result is read from the path kept in the popup's static capturePath.
            path = PhotoPickPopup.capturePath;
        } else if (requestCode == REQUEST_GALLERY) {
            // Only the first selected image is used; an empty selection uploads nothing.
            List<ImageItem> images = SelectionManager.getInstance().getSelectedImages();
            if (!images.isEmpty()) {
                path = images.get(0).path;
            }
        }
        if (!TextUtils.isEmpty(path)) {
            upload(path);
        }
    }

    private void upload(final String path) {
        String image;
        try {
            // NO_WRAP keeps the Base64 text on one line with no line breaks. The whole file is
            // held in memory.
            image = Base64.encodeToString(readFile(new File(path)), Base64.NO_WRAP);
        } catch (IOException e) {
            showToast("图片读取失败");
            return;
        }
        Task.uploadImage(uploadTask, image, new NetworkTask.ResponseHandler<String>() {
            @Override
            public void onSuccess(String data) {
                showToast("头像已更新");
                // Loaded from the same local file, so nothing is downloaded.
                Glide.with(CameraFragment.this).load(new File(path)).into(avatarView);
            }
        });
    }

    /**
     * Reads the file into an array sized from file.length().
     */
    private static byte[] readFile(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] bytes = new byte[(int) file.length()];
            int read = 0;
            // read may return fewer bytes than requested, so this loops until the array is full or
            // the stream ends (-1).
            while (read < bytes.length) {
                int n = in.read(bytes, read, bytes.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return bytes;
        } finally {
            // Closed in finally so that a failed read still releases the stream.
            in.close();
        }
    }
}
