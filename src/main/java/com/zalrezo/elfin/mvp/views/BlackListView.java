/*
 * Callback for BlackListPresenter: receives the raw Data string of the blacklist reply.
 */
package com.zalrezo.elfin.mvp.views;

public interface BlackListView extends BaseView {
    void setBlackListResult(String result);
}
