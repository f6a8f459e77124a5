// Stand-in for the RxPermissions library (com.tbruyelle.rxpermissions2): only the constructor LoginActivity calls.
package com.tbruyelle.rxpermissions2;

import android.app.Activity;

public class RxPermissions {

    public RxPermissions(Activity activity) {
    }
}
