/*
 * Each PermissionType groups the permissions that are asked for together and has a request code
 * unique among the types, and onRequestResult uses those codes to recognise its own results. The
 * callback given to permissionRequest answers only the immediate cases and a refusal in the
 * dialog. A system answer reaches whatever callback the activity passes to onRequestResult. A
 * context that is not an Activity cannot show the dialog and gets false.
 */
package com.lornelia.dlbaselib.util;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.lornelia.dlbaselib.base.DlCallBack;
import com.lornelia.dlbaselib.weight.DlPermissionDialog;

/**
 * Runtime permissions with an explanation first: {@link #permissionRequest} answers true at once when
 * granted, else shows {@link DlPermissionDialog}; on "agree" it asks the system, whose answer comes
 * to the activity's onRequestPermissionsResult, which hands it to {@link #onRequestResult}.
 */
public class DlPermissionUtil {

    public enum PermissionType {
        /**
         * Storage asks for read and write together; checkPermissionAllGranted passes only when
         * both are granted.
         */
        PERMISSION_STORAGE_TYPE(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                0x1001, null),
        PERMISSION_READ_PHONE_TYPE(Manifest.permission.READ_PHONE_STATE,
                new String[]{Manifest.permission.READ_PHONE_STATE}, 0x1002, null);

        private final String key;
        private final String[] permissions;
        private final int requestCode;
        /**
         * As declared here, hint is null for both types.
         */
        private final String hint;

        PermissionType(String key, String[] permissions, int requestCode, String hint) {
            this.key = key;
            this.permissions = permissions;
            this.requestCode = requestCode;
            this.hint = hint;
        }

        public String getKey() {
            return key;
        }

        public String[] getPermissions() {
            return permissions;
        }

        public int getRequestCode() {
            return requestCode;
        }

        public String getHint() {
            return hint;
        }
    }

    public static void permissionRequest(Context context, final DlCallBack<Boolean> callBack, final PermissionType type) {
        if (checkPermissionAllGranted(context, type)) {
            callBack.callBack(true);
            return;
        }
        // The dialog and the system request both need an Activity.
        if (!(context instanceof Activity)) {
            callBack.callBack(false);
            return;
        }
        final Activity activity = (Activity) context;
        DlPermissionDialog dialog = new DlPermissionDialog(activity);
        dialog.setAgreePermissionListener(isAgree -> {
            if (isAgree) {
                // Uses the type's own code so that onRequestResult accepts the answer later.
                requestPermission(activity, type, type.getRequestCode());
            } else {
                callBack.callBack(false);
            }
        });
        dialog.show();
        dialog.setPermissions(type);
    }

    /** Asks for read and write storage, explaining first; the answer as for {@link #permissionRequest}. */
    public static void writeAndReadDialog(Activity activity, DlCallBack<Boolean> callBack) {
        permissionRequest(activity, callBack, PermissionType.PERMISSION_STORAGE_TYPE);
    }

    public static void requestPermission(Activity activity, PermissionType type, int requestCode) {
        // The request code is passed on as given; onRequestResult recognises only the types' own
        // codes.
        ActivityCompat.requestPermissions(activity, type.getPermissions(), requestCode);
    }

    /** Tells whether every permission of the request was granted; requests not made here are ignored. */
    public static void onRequestResult(int requestCode, int[] grantResults, DlCallBack<Boolean> callBack) {
        boolean ours = false;
        for (PermissionType type : PermissionType.values()) {
            // A match with any type's code marks the result as ours; results with other codes, or
            // a null callback, are dropped without a call.
            ours |= type.getRequestCode() == requestCode;
        }
        if (!ours || callBack == null) {
            return;
        }
        // A null or empty result array counts as not granted. Otherwise every entry must be
        // PERMISSION_GRANTED, so [GRANTED, DENIED] gives false.
        boolean granted = grantResults != null && grantResults.length > 0;
        if (grantResults != null) {
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
        }
        callBack.callBack(granted);
    }

    public static boolean checkPermissionAllGranted(Context context, PermissionType type) {
        // A null context counts as not granted.
        if (context == null) {
            return false;
        }
        for (String permission : type.getPermissions()) {
            // Stops at the first permission that is not granted.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when the system would show a rationale for any of the type's permissions. */
    public static boolean checkPermissionRationale(Activity activity, PermissionType type) {
        for (String permission : type.getPermissions()) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }
}
