// Stand-in for RxPermissions (not served): asks for runtime permissions through the Activity's permission
// API (a headless fragment receives the answer) and emits the answers.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        // With no permissions, requestEach emits nothing, so this completes without emitting.
        // RxPermissions instead throws IllegalArgumentException for an empty list.
        return requestEach(permissions).buffer(Math.max(permissions.length, 1)).map(list -> {
            for (Permission p : list) if (!p.granted) return false;
            return true;
        });
    }

    public Observable<Permission> requestEach(String... permissions) {
        return Observable.defer(() -> {
            List<Observable<Permission>> answers = new ArrayList<>();
            List<String> ask = new ArrayList<>();
            AskFragment fragment = fragment();
            for (String p : permissions) {
                // Calls the API 23 permission check directly. RxPermissions reports every
                // permission as granted below Android 6.0, without asking.
                if (activity.checkSelfPermission(p) == PackageManager.PERMISSION_GRANTED) {
                    answers.add(Observable.just(new Permission(p, true, false)));
                } else {
                    PublishSubject<Permission> subject = PublishSubject.create();
                    fragment.pending.put(p, subject);
                    answers.add(subject);
                    ask.add(p);
                }
            }
            if (!ask.isEmpty()) fragment.requestPermissions(ask.toArray(new String[0]), REQUEST_CODE);
            return Observable.concat(answers);
        });
    }

    private AskFragment fragment() {
        FragmentManager fm = activity.getFragmentManager();
        AskFragment f = (AskFragment) fm.findFragmentByTag(TAG);
        if (f == null) {
            f = new AskFragment();
            fm.beginTransaction().add(f, TAG).commitNow();
        }
        return f;
    }

    public static class AskFragment extends Fragment {
        final Map<String, PublishSubject<Permission>> pending = new HashMap<>();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE) return;
            for (int i = 0; i < permissions.length; i++) {
                PublishSubject<Permission> subject = pending.remove(permissions[i]);
                if (subject == null) continue;
                boolean granted = i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
                subject.onNext(new Permission(permissions[i], granted,
                        !granted && shouldShowRequestPermissionRationale(permissions[i])));
                subject.onComplete();
            }
        }
    }
}
