/*
 * Minimal activity that only inflates the pb_login layout; DEBUG_MODE is a public static flag that
 * defaults to false.
 */
package cn.mj.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.qianxi.sdk.R;

public class TestActivity extends Activity {

    public static boolean DEBUG_MODE = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pb_login);


    }
}
