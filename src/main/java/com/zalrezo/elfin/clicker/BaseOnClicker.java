/*
 * Click listener that only logs the clicked view's id at error level; subclasses override onClick
 * for real behaviour.
 */
package com.zalrezo.elfin.clicker;

import android.view.View;

import com.orhanobut.logger.Logger;

public class BaseOnClicker implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        Logger.e("点击：" + view.getId());
    }
}
