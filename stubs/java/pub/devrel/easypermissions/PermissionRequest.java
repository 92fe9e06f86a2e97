package pub.devrel.easypermissions;

import android.app.Activity;
import android.support.v4.app.Fragment;

/**
 * Stand-in for EasyPermissions (pub.devrel.easypermissions) on the support library (the served 3.0.0 is
 * AndroidX-only): one permission request of an Activity or support Fragment, with its rationale dialog texts.
 */
public final class PermissionRequest {
    final Object host;
    final int requestCode;
    final String[] perms;
    String rationale;
    String positive;
    String negative;

    private PermissionRequest(Object host, int requestCode, String[] perms) {
        this.host = host;
        this.requestCode = requestCode;
        this.perms = perms;
    }

    public static final class Builder {
        private final PermissionRequest request;

        public Builder(Activity activity, int requestCode, String... perms) {
            request = new PermissionRequest(activity, requestCode, perms);
        }

        public Builder(Fragment fragment, int requestCode, String... perms) {
            request = new PermissionRequest(fragment, requestCode, perms);
        }

        public Builder setRationale(String rationale) {
            request.rationale = rationale;
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            request.positive = text;
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            request.negative = text;
            return this;
        }

        public PermissionRequest build() {
            return request;
        }
    }
}
