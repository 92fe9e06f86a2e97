package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.Fragment;

/**
 * Stand-in for EasyPermissions (pub.devrel.easypermissions) on the support library (the served 3.0.0 is
 * AndroidX-only): a dialog that sends the user to this app's system settings to grant permissions there.
 */
public class AppSettingsDialog {
    private final Builder builder;

    private AppSettingsDialog(Builder builder) {
        this.builder = builder;
    }

    public void show() {
        final Activity a = builder.activity;
        new AlertDialog.Builder(a)
                .setMessage(builder.rationale != null ? builder.rationale : "应用缺少所需的权限，请在设置中打开")
                .setCancelable(false)
                .setPositiveButton(builder.positive != null ? builder.positive : a.getString(android.R.string.ok),
                        (d, w) -> a.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", a.getPackageName(), null))))
                .setNegativeButton(builder.negative != null ? builder.negative : a.getString(android.R.string.cancel), null)
                .show();
    }

    public static class Builder {
        private final Activity activity;
        private String rationale;
        private String positive;
        private String negative;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder(Fragment fragment) {
            this.activity = fragment.getActivity();
        }

        public Builder setRationale(String rationale) {
            this.rationale = rationale;
            return this;
        }

        public Builder setPositiveButton(String text) {
            this.positive = text;
            return this;
        }

        public Builder setNegativeButton(String text) {
            this.negative = text;
            return this;
        }

        public AppSettingsDialog build() {
            return new AppSettingsDialog(this);
        }
    }
}
