/*
 * Callback for TemplatePresenter: receives the parsed status of the template or package check.
 */
package com.zalrezo.elfin.mvp.views;

import com.zalrezo.elfin.entity.TemplateStatus;

public interface TemplateView extends BaseView {
    void apkCheckedResult(TemplateStatus templateStatus);
}
