/*
 * Popup offering camera, gallery or cancel for picking a photo. Camera and gallery each start an
 * activity for result on the given Activity, with request code 1 for the camera and 2 for the
 * gallery, and then dismiss the popup. The camera output path is kept in the static capturePath so
 * the Activity's result handling can find the file. Images chosen earlier can be passed in with
 * setSelectedImages to preselect them in the gallery.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.zenvirio.mars.R;
import com.zenvirio.mars.widget.ImagesGridActivity;

import java.io.File;
import java.util.ArrayList;

public class PhotoPickPopup extends PopupWindow {

    /**
     * Static and overwritten on every camera launch, so it holds only the latest capture path,
     * shared across all instances.
     */
    public static String capturePath;
    private ArrayList<String> selectedImages = new ArrayList<>();
    private View contentView;


    public PhotoPickPopup(final Activity activity) {

        // Inflated without a parent, so the root layout params from the XML are not applied; the
        // popup's width and height are set below instead.
        View contentView = LayoutInflater.from(activity).inflate(R.layout.item_popupwindows, null);
        final LinearLayout ll_popup = (LinearLayout) contentView.findViewById(R.id.ll_popup);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable lets a tap outside the popup, or the back key,
        // dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setContentView(contentView);
        RelativeLayout parent = (RelativeLayout) contentView.findViewById(R.id.parent);
        Button bt1 = (Button) contentView.findViewById(R.id.item_popupwindows_camera);
        Button bt2 = (Button) contentView.findViewById(R.id.item_popupwindows_Photo);
        Button bt3 = (Button) contentView.findViewById(R.id.item_popupwindows_cancel);
        // A tap on the parent layout dismisses the popup, the same as Cancel. Every handler clears
        // any animation running on ll_popup after dismissing.
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                dismiss();
                ll_popup.clearAnimation();
            }
        });
        // 添加按钮监听
        bt1.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openCamera(activity);
                dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                openGallery(activity);
                dismiss();
                ll_popup.clearAnimation();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            @Instrumented
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                // 销毁弹出框
                dismiss();
                ll_popup.clearAnimation();
            }
        });

    }

    private void initLayout() {

    }

    private void openCamera(Activity activity) {
        // The camera is launched only when external storage is mounted; otherwise a short toast is
        // shown and nothing is started.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 保存在SD卡文件参数
            File dir = new File(AppConfig3.SD_ROOT_PATH + "/"
                    + AppConfig3.APP_DIR_NAME);
            // mkdirs also creates any missing parent folders. Its result is not checked, so a
            // failure only shows up when the camera tries to write the file.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Each launch gets a new file name from FileNameUtils inside the app folder under the
            // storage root.
            capturePath = AppConfig3.SD_ROOT_PATH + "/" + AppConfig3.APP_DIR_NAME
                    + "/" + FileNameUtils.createFileName();
            // EXTRA_OUTPUT makes the camera write the full image to this file URI instead of
            // returning a thumbnail in the result data.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(capturePath)));
            activity.startActivityForResult(intent, 1);
        } else {
            Toast toast = Toast.makeText(activity, "SD卡不可用！", Toast.LENGTH_SHORT);
            if (!(toast instanceof Toast)) {
                toast.show();
            } else {
                VdsAgent.showToast(toast);
            }
        }

    }

    // 打开相册
    public void openGallery(Activity activity) {
        // Limits the shared selection to one image before the grid opens.
        SelectionManager.getInstance().setSelectLimit(1);
        Intent intent = new Intent();
        // The extra is added only for a non-empty list, and the null check covers
        // setSelectedImages having been given null.
        if (selectedImages != null && selectedImages.size() > 0) {
            intent.putExtra("default_list", selectedImages);
        }
        intent.setClass(activity, ImagesGridActivity.class);
        activity.startActivityForResult(intent, 2);
    }

    public void setSelectedImages(ArrayList<String> images) {
        selectedImages = images;
    }

}
