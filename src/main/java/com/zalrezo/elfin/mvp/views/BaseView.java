/*
 * The signature matches onErrorMsg in BaseActivity and BaseFragement, so their subclasses already
 * meet this interface.
 */
package com.zalrezo.elfin.mvp.views;

public interface BaseView {
    /**
     * 请求失败，authority 为接口名
     */
    void onErrorMsg(String message, String authority);
}
