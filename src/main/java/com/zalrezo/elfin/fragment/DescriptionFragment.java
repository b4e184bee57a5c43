/*
 * Static fragment whose only job is to give BaseFragement the fragment_description layout.
 */
package com.zalrezo.elfin.fragment;

import com.zalrezo.elfin.R;

/**
 * 脚本说明
 */
public class DescriptionFragment extends BaseFragement {

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_description;
    }
}
