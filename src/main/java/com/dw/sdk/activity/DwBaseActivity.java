package com.dw.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import cn.dwproxy.framework.utils.x;

/**
 * Base of the SDK's activities: hands the Application on to x, where the SDK's helpers find it.
 */
public class DwBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.setApp(getApplication());
    }
}
