/*
 * Stand-in for the RxPermissions library, which no registry here serves. It shows no dialog:
 * asking the user is the device's part. Each name is reported granted when the activity holds it.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

public class RxPermissions {

    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /** Emits one Permission per name, in order. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(new Function<String, Permission>() {
            @Override
            public Permission apply(String name) {
                return new Permission(name,
                        activity.checkSelfPermission(name) == PackageManager.PERMISSION_GRANTED);
            }
        });
    }
}
