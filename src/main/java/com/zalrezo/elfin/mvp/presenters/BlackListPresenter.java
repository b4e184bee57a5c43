/*
 * Asks the GetBlackList endpoint about this device, identified by its ANDROID_ID through
 * AppContext and the app's pay_appid. The Data string of the JSON reply goes to the view; failures
 * go to onErrorMsg with the endpoint name.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.mvp.views.BlackListView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 黑名单检查
 */
public class BlackListPresenter {

    private static final String AUTHORITY = "GetBlackList";
    private BlackListView mView;

    public BlackListPresenter(BlackListView view) {
        mView = view;
    }

    public void isSetBlackList(Context context) {
        // The application context must be AppContext or the cast throws; an unreadable ANDROID_ID
        // is sent as an empty imie.
        String url = MyBuildConfig.getBuilder(MyBuildConfig.API_HOST, AUTHORITY)
                .appendQueryParameter("imie", ((AppContext) context.getApplicationContext()).getMobileIMIE())
                .appendQueryParameter("guid", context.getString(R.string.pay_appid)).build().toString();
        // Tagged with the class's simple name, so every blacklist request shares one tag.
        VolleyManager.requestStringGet(url, BlackListPresenter.class.getSimpleName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                mView.setBlackListResult(new Gson().fromJson(res, BlackListResult.class).Data);
            }

            @Override
            public void onRequestErrorRes(String msg) {
                mView.onErrorMsg(msg, AUTHORITY);
            }
        });
    }

    /**
     * Only Data is read from the reply; Gson fills it by field name and ignores any other keys.
     */
    private static class BlackListResult {
        String Data;
    }
}
