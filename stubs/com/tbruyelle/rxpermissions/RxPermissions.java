// Stand-in for RxPermissions (not served here): asks for the missing permissions through a
// headless fragment, as the library does, and emits whether all of them are granted once the
// answer reaches the activity's onRequestPermissionsResult (at once when none is missing).
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.PublishSubject;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            return Observable.just(true);
        }
        // Asks as soon as request is called, unlike the library, which asks only once the result
        // is subscribed to.
        Asker asker = new Asker();
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(asker, null).commitNow();
        asker.requestPermissions(missing.toArray(new String[0]), 0);
        return asker.answer;
    }

    public static class Asker extends Fragment {
        final PublishSubject<Boolean> answer = PublishSubject.create();

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            boolean granted = grantResults.length > 0; // none: the asking was cut off
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            answer.onNext(granted);
            answer.onCompleted();
        }
    }
}
