// Stand-in for EasyPermissions' AppSettingsDialog (pub.devrel:easypermissions, support-library form):
// a dialog telling that a permission was denied for good, whose positive button opens this app's page
// in the system settings.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

public class AppSettingsDialog {

    public static class Builder {
        private final Context context;
        private String title;
        private String rationale;

        public Builder(Activity activity) {
            context = activity;
        }

        public Builder(Fragment fragment) {
            context = fragment.getActivity();
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(context, title, rationale);
        }
    }

    private final Context context;
    private final String title;
    private final String rationale;

    private AppSettingsDialog(Context context, String title, String rationale) {
        this.context = context;
        this.title = title;
        this.rationale = rationale;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(TextUtils.isEmpty(rationale) ? "所需权限已被拒绝，请在应用设置中开启。" : rationale)
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", context.getPackageName(), null));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // Opened with startActivity, so unlike EasyPermissions, which opens the
                        // settings page for a result, the host gets no onActivityResult with
                        // DEFAULT_SETTINGS_REQ_CODE when the user comes back.
                        context.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
