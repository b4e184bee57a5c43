/*
 * Base click listener: after the parent's click handling, it checks network availability through
 * the clicked view's context and calls the connected or the not-connected callback that subclasses
 * implement.
 */
package com.zalrezo.elfin.clicker;

import android.view.View;

import com.zalrezo.elfin.util.NetworkUtils;

public abstract class OnClickerNetworkListener extends BaseOnClicker {

    @Override
    public void onClick(View view) {
        super.onClick(view);
        boolean isConnection = NetworkUtils.isAvailable(view.getContext());
        if (isConnection){
            onNetworkListener(view);
        }else {
            onNoNetworkListener(view);
        }
    }

    public abstract void onNetworkListener(View view);
    public abstract void onNoNetworkListener(View noNetworkView);
}
