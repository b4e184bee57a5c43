/*
 * Hosts an AdFragment in the content view, handing it the AdPassData parcel stored in the intent
 * under this class's canonical name.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;

import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.fragment.AdFragment;

/**
 * 广告页
 */
public class AdActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation, so after recreation the fragment restored by the fragment
        // manager is kept instead of being replaced.
        if (savedInstanceState == null) {
            AdPassData adPassData = getIntent().getParcelableExtra(AdActivity.class.getCanonicalName());
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, AdFragment.newInstance(adPassData)).commit();
        }
    }
}
