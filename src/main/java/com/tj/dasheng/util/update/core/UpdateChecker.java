/*
 * Runs one version check per call: the installed version code and channel go as JSON, encrypted by
 * RequestEncryptor, to the checkAppVersion API, and the reply comes back through RxSchedulers into
 * an ApiCallback. A reply whose v_code is above the installed code opens the dialog built by
 * DialogHelper. In every other case, and on failure, the user hears something only when
 * tellIfLatest is set.
 */
package com.tj.dasheng.util.update.core;

import android.app.Activity;
import android.app.Dialog;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.app.commonlibrary.views.toast.ToastUtils;
import com.tj.dasheng.crypto.RequestEncryptor;
import com.tj.dasheng.http.ApiClient;
import com.tj.dasheng.http.callback.ApiCallback;
import com.tj.dasheng.util.RxSchedulers;
import com.tj.dasheng.util.tools.AppCommonUtils;
import com.tj.dasheng.util.tools.DialogHelper;
import com.tj.dasheng.util.update.entity.UpdateEntity;

/**
 * Asks the server for the newest version and, when it is newer than the installed one, offers
 * the update dialog. Its update button opens the download address.
 */
public class UpdateChecker {

    /**
     * @param tellIfLatest whether the user asked: then "up to date" and failures are told too
     */
    public static void checkForUpdate(final Activity activity, final boolean tellIfLatest) {
        if (activity == null) {
            return;
        }
        JSONObject object = new JSONObject();
        object.put("versionNo", AppCommonUtils.getVersionCode(activity));
        object.put("channelNumber", AppCommonUtils.getChannel(activity));

        ApiClient.getInstance().getApiService().checkAppVersion(RequestEncryptor.encrypt(object.toString()))
                .compose(RxSchedulers.<UpdateEntity>applySchedulers())
                .subscribe(new ApiCallback<UpdateEntity>() {
                    @Override
                    public void onSuccess(UpdateEntity updateEntity) {
                        // The reply can arrive after the screen has closed; no dialog is shown on
                        // a finishing activity.
                        if (activity.isFinishing()) {
                            return;
                        }
                        // Strictly greater: installed 12 against v_code 13 offers the update,
                        // while 12 against 12 counts as latest. A null reply also counts as
                        // latest.
                        if (updateEntity != null && updateEntity.v_code > AppCommonUtils.getVersionCode(activity)) {
                            showUpdateDialog(activity, updateEntity);
                        } else if (tellIfLatest) {
                            ToastUtils.show("已是最新版本");
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        // Failures stay silent unless the user asked, and even then when the
                        // server gave no message.
                        if (tellIfLatest && !TextUtils.isEmpty(errorMessage)) {
                            ToastUtils.show(errorMessage);
                        }
                    }
                });
    }

    public static void check(Activity activity, boolean tellIfLatest) {
        checkForUpdate(activity, tellIfLatest);
    }

    private static void showUpdateDialog(final Activity activity, final UpdateEntity entity) {
        // Only the exact string "1" forces the update; null or any other value lets the dialog be
        // dismissed.
        final boolean force = "1".equals(entity.is_force);
        Dialog dialog = DialogHelper.createUpdateDialog(activity, entity, new DialogHelper.UpdateListener() {
            @Override
            public void onLeave(Dialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onUpdate(Dialog dialog) {
                // The download address opens in the browser through openWeb; with no address the
                // button does nothing beyond the dismiss below.
                if (!TextUtils.isEmpty(entity.download_url)) {
                    AppCommonUtils.openWeb(activity, entity.download_url);
                }
                // A forced update keeps the dialog up until the new version is installed.
                if (!force) {
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }
}
