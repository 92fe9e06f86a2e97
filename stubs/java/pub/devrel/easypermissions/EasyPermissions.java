package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for EasyPermissions (pub.devrel.easypermissions) on the support library (the served 3.0.0 is
 * AndroidX-only): checks, asks for (after a rationale dialog when due) and hands out runtime permissions.
 */
public class EasyPermissions {

    public interface PermissionCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms);

        void onPermissionsDenied(int requestCode, List<String> perms);
    }

    public static boolean hasPermissions(Context context, String... perms) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(context, perm) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity host, String rationale, int requestCode, String... perms) {
        requestPermissions(new PermissionRequest.Builder(host, requestCode, perms).setRationale(rationale).build());
    }

    public static void requestPermissions(Fragment host, String rationale, int requestCode, String... perms) {
        requestPermissions(new PermissionRequest.Builder(host, requestCode, perms).setRationale(rationale).build());
    }

    public static void requestPermissions(final PermissionRequest request) {
        Activity activity = activityOf(request.host);
        if (hasPermissions(activity, request.perms)) {
            // 已有全部权限：直接回调
            if (request.host instanceof PermissionCallbacks) {
                ((PermissionCallbacks) request.host).onPermissionsGranted(request.requestCode, Arrays.asList(request.perms));
            }
            return;
        }
        boolean showRationale = false;
        for (String perm : request.perms) {
            showRationale |= request.host instanceof Fragment
                    ? ((Fragment) request.host).shouldShowRequestPermissionRationale(perm)
                    : ActivityCompat.shouldShowRequestPermissionRationale(activity, perm);
        }
        if (!showRationale) {
            ask(request);
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(request.rationale)
                .setCancelable(false)
                .setPositiveButton(request.positive != null ? request.positive : activity.getString(android.R.string.ok),
                        (d, w) -> ask(request))
                .setNegativeButton(request.negative != null ? request.negative : activity.getString(android.R.string.cancel),
                        (d, w) -> {
                            if (request.host instanceof PermissionCallbacks) {
                                ((PermissionCallbacks) request.host).onPermissionsDenied(request.requestCode, Arrays.asList(request.perms));
                            }
                        })
                .show();
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            (grantResults[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(permissions[i]);
        }
        for (Object receiver : receivers) {
            if (!(receiver instanceof PermissionCallbacks)) {
                continue;
            }
            if (!granted.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
            }
            if (!denied.isEmpty()) {
                ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
            }
        }
    }

    /** 被拒且不再提示理由（勾选了“不再询问”）的权限 */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    private static void ask(PermissionRequest request) {
        if (request.host instanceof Fragment) {
            ((Fragment) request.host).requestPermissions(request.perms, request.requestCode);
        } else {
            ActivityCompat.requestPermissions((Activity) request.host, request.perms, request.requestCode);
        }
    }

    private static Activity activityOf(Object host) {
        return host instanceof Fragment ? ((Fragment) host).getActivity() : (Activity) host;
    }
}
