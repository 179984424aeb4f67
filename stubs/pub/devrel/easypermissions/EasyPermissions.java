// Stand-in for EasyPermissions (pub.devrel:easypermissions) in its support-library form; the served
// 3.0.0 is AndroidX-only. It asks the host (an Activity or a support Fragment) for permissions, showing
// the rationale first when the system says so, and sorts the host's results into granted and denied
// for the PermissionCallbacks; when all are granted it runs the receivers' @AfterPermissionGranted
// method of that request code.
package pub.devrel.easypermissions;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EasyPermissions {

    public interface PermissionCallbacks extends ActivityCompat.OnRequestPermissionsResultCallback {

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

    public static void requestPermissions(final Activity host, String rationale, final int requestCode,
                                          final String... perms) {
        if (hasPermissions(host, perms)) {
            answerGranted(host, requestCode, perms);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(host, perm);
        }
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                ActivityCompat.requestPermissions(host, perms, requestCode);
            }
        };
        if (showRationale) {
            showRationale(host, host, rationale, requestCode, perms, ask);
        } else {
            ask.run();
        }
    }

    public static void requestPermissions(final Fragment host, String rationale, final int requestCode,
                                          final String... perms) {
        if (hasPermissions(host.getContext(), perms)) {
            answerGranted(host, requestCode, perms);
            return;
        }
        boolean showRationale = false;
        for (String perm : perms) {
            showRationale |= host.shouldShowRequestPermissionRationale(perm);
        }
        Runnable ask = new Runnable() {
            @Override
            public void run() {
                host.requestPermissions(perms, requestCode);
            }
        };
        if (showRationale) {
            showRationale(host.getActivity(), host, rationale, requestCode, perms, ask);
        } else {
            ask.run();
        }
    }

    /** Explains why; OK asks, cancel counts as denial of all. */
    private static void showRationale(Context context, final Object host, String rationale, final int requestCode,
                                      final String[] perms, final Runnable ask) {
        // The rationale is a plain AlertDialog, not the library's dialog fragment. When the
        // Activity is recreated, the dialog is gone and neither ask nor the denial callback
        // follows.
        new AlertDialog.Builder(context)
                .setMessage(rationale)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ask.run();
                    }
                })
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (host instanceof PermissionCallbacks) {
                            ((PermissionCallbacks) host).onPermissionsDenied(requestCode, Arrays.asList(perms));
                        }
                    }
                })
                .show();
    }

    private static void answerGranted(Object host, int requestCode, String[] perms) {
        int[] results = new int[perms.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        onRequestPermissionsResult(requestCode, perms, results, host);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  Object... receivers) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        for (Object receiver : receivers) {
            if (receiver instanceof PermissionCallbacks) {
                if (!granted.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsGranted(requestCode, granted);
                }
                if (!denied.isEmpty()) {
                    ((PermissionCallbacks) receiver).onPermissionsDenied(requestCode, denied);
                }
            }
            if (!granted.isEmpty() && denied.isEmpty()) {
                runAnnotatedMethods(receiver, requestCode);
            }
        }
    }

    /** Runs the receiver's @AfterPermissionGranted(requestCode) methods, private ones too. */
    private static void runAnnotatedMethods(Object receiver, int requestCode) {
        for (Class<?> type = receiver.getClass(); type != null && type != Object.class; type = type.getSuperclass()) {
            for (Method method : type.getDeclaredMethods()) {
                AfterPermissionGranted annotation = method.getAnnotation(AfterPermissionGranted.class);
                if (annotation == null || annotation.value() != requestCode) {
                    continue;
                }
                if (method.getParameterTypes().length > 0) {
                    throw new RuntimeException("@AfterPermissionGranted method " + method.getName()
                            + " must take no arguments");
                }
                try {
                    method.setAccessible(true);
                    method.invoke(receiver);
                } catch (IllegalAccessException e) {
                    throw new RuntimeException(e);
                } catch (InvocationTargetException e) {
                    throw new RuntimeException(e.getCause());
                }
            }
        }
    }

    /** True when some of perms was denied with "don't ask again": the system no longer asks. */
    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        for (String perm : perms) {
            // Unlike EasyPermissions, whose check reads only shouldShowRequestPermissionRationale
            // and so also counts a granted permission, a granted permission never counts as
            // permanently denied here. The Fragment overload below behaves the same way.
            if (!hasPermissions(host, perm) && !ActivityCompat.shouldShowRequestPermissionRationale(host, perm)) {
                return true;
            }
        }
        return false;
    }

    public static boolean somePermissionPermanentlyDenied(Fragment host, List<String> perms) {
        for (String perm : perms) {
            if (!hasPermissions(host.getContext(), perm) && !host.shouldShowRequestPermissionRationale(perm)) {
                return true;
            }
        }
        return false;
    }
}
