/*
 * Callback for AdImagePresenter: receives the parsed ad list, with errors arriving through
 * BaseView.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.Ad;

public interface AdImageView extends BaseView {
    void imgAdResult(Ad ad);
}
