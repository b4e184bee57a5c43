/*
 * Hosts a SplashFragment in the content view.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;

import com.zalrezo.elfin.fragment.SplashFragment;

/**
 * 启动页
 */
public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so a recreated activity keeps the fragment the fragment manager
        // restored.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, SplashFragment.newInstance()).commit();
        }
    }
}
