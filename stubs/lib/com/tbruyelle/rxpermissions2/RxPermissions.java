// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2): reports the state of each permission as it
// stands now. No system permission dialog is shown; grant permissions beforehand (or, in tests, with
// Robolectric's ShadowApplication.grantPermissions).
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;

public class RxPermissions {

    private final FragmentActivity activity;
    private final Fragment fragment;

    public RxPermissions(FragmentActivity activity) {
        this.activity = activity;
        this.fragment = null;
    }

    public RxPermissions(Fragment fragment) {
        this.activity = null;
        this.fragment = fragment;
    }

    /** Emits one Permission per name, in the order given, then completes. Checked at subscription. */
    public Observable<Permission> requestEach(String... permissions) {
        return Observable.fromArray(permissions).map(this::check);
    }

    private Permission check(String name) {
        FragmentActivity host = activity != null ? activity : fragment.requireActivity();
        boolean granted = ContextCompat.checkSelfPermission(host, name) == PackageManager.PERMISSION_GRANTED;
        boolean rationale = !granted && ActivityCompat.shouldShowRequestPermissionRationale(host, name);
        return new Permission(name, granted, rationale);
    }
}
