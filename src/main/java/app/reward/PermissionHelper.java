/*
 * Requests runtime permissions through PermissionUtils and shows NormalPopup dialogs on the top
 * activity, for the rationale and for permanent denials. requestPermissions wires the rationale
 * and result callbacks into the request. The index of the button pressed in each popup decides
 * whether to ask again, decline, or open the app's settings.
 */
package app.reward;

import android.app.Activity;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UtilsTransActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.garlelio.gainer.rwapp.view.popup.NormalPopup;

import java.util.List;

public final class PermissionHelper {
    public static PermissionHelper instance;

    public interface DenyCallback { void onDenied(); }
    public interface GrantCallback { void onGranted(); }

    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) instance = new PermissionHelper();
            }
        }
        return instance;
    }

    private void onRationaleRequired(UtilsTransActivity activity, PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        showRationalePopup(shouldRequest);
    }

    /**
     * The outcomes are exclusive. A full grant calls grantCallback. Any permanently denied
     * permission shows the settings popup and skips denyCallback, so that caller hears nothing
     * back. Otherwise denyCallback runs.
     */
    private void onRequestResult(GrantCallback grantCallback, DenyCallback denyCallback, boolean isAllGranted, List granted, List deniedForever, List denied) {
        if (isAllGranted) {
            if (grantCallback != null) grantCallback.onGranted();
        } else if (!deniedForever.isEmpty()) {
            showSettingsPopup();
        } else if (denyCallback != null) {
            denyCallback.onDenied();
        }
    }

    public final void requestPermissions(GrantCallback grantCallback, DenyCallback denyCallback, String... permissions) {
        PermissionUtils.permission(permissions).rationale((activity, shouldRequest) -> this.onRationaleRequired(activity, shouldRequest))
                .callback((isAllGranted, granted, deniedForever, denied) -> this.onRequestResult(grantCallback, denyCallback, isAllGranted, granted, deniedForever, denied)).request();
    }

    public final void requestStoragePermission(GrantCallback grantCallback, DenyCallback denyCallback) {
        // "STORAGE" is a PermissionUtils group name, which the library expands to its member
        // permissions.
        requestPermissions(grantCallback, denyCallback, "STORAGE");
    }

    public final void showSettingsPopup() {
        Activity activity = ActivityUtils.getTopActivity();
        NormalPopup popup = new NormalPopup(activity, 2131820903, 2131820905);
        popup.showPopupWindow();
        // The click handler is attached after the popup is shown and receives the index of the
        // pressed button.
        popup.setClick(index -> onSettingsPopupClick(popup, index));
    }

    public static void onSettingsPopupClick(NormalPopup popup, int index) {
        // Index 1 opens the app's system settings page; the popup is dismissed for every index.
        if (index == 1) PermissionUtils.launchAppDetailsSettings();
        popup.dismiss();
    }

    public final void showRationalePopup(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest) {
        Activity activity = ActivityUtils.getTopActivity();
        NormalPopup popup = new NormalPopup(activity, 2131820903, 2131820904);
        popup.showPopupWindow();
        popup.setClick(index -> onRationalePopupClick(shouldRequest, popup, index));
    }

    public static void onRationalePopupClick(PermissionUtils.OnRationaleListener.ShouldRequest shouldRequest, NormalPopup popup, int index) {
        // Index 1 tells PermissionUtils to request again and index 0 declines. Any other index
        // only dismisses the popup, leaving shouldRequest unanswered.
        if (index == 1) shouldRequest.again(true);
        else if (index == 0) shouldRequest.again(false);
        popup.dismiss();
    }
}
