/*
 * Presenter that fetches the ad list for a site and reports ad clicks, handing results to an
 * AdImageView. Each call builds a GET URL with MyBuildConfig and sends it through VolleyManager
 * under the caller's tag. The answer arrives on the success or error callback. Errors carry the
 * endpoint name, so the view can tell the two requests apart.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrezo.ad.mode.AdRecardType;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 广告图片及点击统计
 */
public class AdImagePresenter {

    private static final String AUTHORITY_AD = "GetAdvertising";
    private static final String AUTHORITY_RECORD = "AdRecord";
    private AdImageView mView;

    public AdImagePresenter(AdImageView view) {
        mView = view;
    }

    public void adShow(Context context, int site, String tag) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.API_HOST, AUTHORITY_AD)
                .appendQueryParameter("site", String.valueOf(site))
                .appendQueryParameter("guid", context.getString(R.string.pay_appid)).build().toString();
        VolleyManager.requestStringGet(url, tag, new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                // The whole response body is parsed into Ad before the view sees it.
                mView.imgAdResult(new Gson().fromJson(res, Ad.class));
            }

            @Override
            public void onRequestErrorRes(String msg) {
                mView.onErrorMsg(msg, AUTHORITY_AD);
            }
        });
    }

    /**
     * 上报广告点击，结果不处理
     */
    public void adClicker(String adId, String tag, Context context) {
        // actionid carries the numeric value of AdRecardType.Click.
        String url = MyBuildConfig.getBuilder(MyBuildConfig.API_HOST, AUTHORITY_RECORD)
                .appendQueryParameter("adid", adId)
                .appendQueryParameter("actionid", String.valueOf(AdRecardType.Click.getValue())).build().toString();
        VolleyManager.requestStringGet(url, tag, new VolleyRequestManager(context) {
            // The success body is ignored; only failures reach the view.
            @Override
            public void onRequestSuccessRes(String res) {
            }

            @Override
            public void onRequestErrorRes(String msg) {
                mView.onErrorMsg(msg, AUTHORITY_RECORD);
            }
        });
    }
}
