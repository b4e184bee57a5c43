/*
 * Settings screen with a back action in the title bar and a line showing the app name and version.
 */
package com.zalrezo.elfin.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;

/**
 * 设置：应用名和版本
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);

        TitleView mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setTitleText(getString(R.string.setting_title));
        // Only the right text is left as laid out; the right image is hidden.
        mTitleView.setVisibilityRightImage(View.GONE);
        mTitleView.setOnLeftImageViewListener(new TitleView.OnLeftImageViewListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView mTvVersion = (TextView) findViewById(R.id.tv_version);
        // The setting_version format receives two arguments, the app name and then the
        // pay_vsersion string, so its placeholders must take them in that order.
        mTvVersion.setText(getString(R.string.setting_version, getString(R.string.app_name), getString(R.string.pay_vsersion)));
    }
}
