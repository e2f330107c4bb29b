/*
 * Turns the answer to the version check into either an update dialog or a call to
 * onUpdateDismissed. The call is made directly when no dialog is shown and through the dialog's
 * cancel listener when one is.
 */
package unnamed;

import android.app.Activity;
import android.text.TextUtils;

import com.zenvirio.mars.App;
import com.zenvirio.mars.bean.VersionBean;

/**
 * Handles the answer of the version check at start-up. A newer version with a download URL opens
 * the update dialog over the top activity, which downloads and installs it (upgradeType 2 makes
 * the update forced: the dialog keeps no buttons); in every other case, and when the check fails,
 * the start goes on through onUpdateDismissed().
 */
public abstract class UpdateChecker extends NetworkTask.ResponseHandler<VersionBean> {

    /** VersionBean upgradeType of an update that may not be skipped. */
    public static final int UPGRADE_FORCED = 2;

    /** Called when no update dialog is shown, or when the user leaves it. */
    public abstract void onUpdateDismissed();

    @Override
    public void onSuccess(VersionBean version) {
        Activity activity = App.getTopActivity();
        // Only a strictly higher versionCode counts: with 12 installed, 12 from the server shows
        // nothing, while 13 with a URL opens the dialog. The activity checks keep the dialog off a
        // screen that is gone.
        if (version == null || version.versionCode <= AppConfig2.versionCode
                || TextUtils.isEmpty(version.url) || activity == null || activity.isFinishing()) {
            onUpdateDismissed();
            return;
        }
        boolean forced = version.getUpgradeType() == UPGRADE_FORCED;
        AppUpdater updater = AppUpdater.create(activity, forced, version.url, version.versionDesc, true);
        updater.setListener(new AppUpdater.CancelListener() {
            @Override
            public void onCancel() {
                onUpdateDismissed();
            }
        });
        updater.show();
    }

    @Override
    public void onFailure(int code, String errorMsg) {
        super.onFailure(code, errorMsg);
        onUpdateDismissed();
    }
}
