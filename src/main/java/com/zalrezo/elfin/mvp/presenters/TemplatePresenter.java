/*
 * Checks this app build's status against an endpoint chosen by the caller, sending the app id,
 * package name and version, and passes the parsed TemplateStatus to the view.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.TemplateStatus;
import com.zalrezo.elfin.mvp.views.TemplateView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 模板 / 单应用安装包的状态检查
 */
public class TemplatePresenter {

    private TemplateView mView;

    public TemplatePresenter(TemplateView view) {
        mView = view;
    }

    /**
     * @param authority 接口名：GetTemplateManager 或 GetMonomerInstallationPackage
     */
    public void singleApkOrTemplateChecked(String tag, Context context, final String authority) {
        // authority is both the URL path and the name reported on error. Example:
        // GetTemplateManager gives .../GetTemplateManager?AppId=...&PackageName=...&Version=...
        // with values from resources and the package.
        String url = MyBuildConfig.getBuilder(MyBuildConfig.API_HOST, authority)
                .appendQueryParameter("AppId", context.getString(R.string.pay_appid))
                .appendQueryParameter("PackageName", context.getPackageName())
                .appendQueryParameter("Version", context.getString(R.string.pay_vsersion)).build().toString();
        VolleyManager.requestStringGet(url, tag, new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                mView.apkCheckedResult(new Gson().fromJson(res, TemplateStatus.class));
            }

            @Override
            public void onRequestErrorRes(String msg) {
                // authority is final so the anonymous callback can capture it.
                mView.onErrorMsg(msg, authority);
            }
        });
    }
}
