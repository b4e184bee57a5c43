/*
 * Fetches the recommended game for this app's pay_appid from GetFreeElfGameRecommended. It passes
 * the parsed RecommendGamesBean to the view, or the error message with the endpoint name.
 */
package com.zalrezo.elfin.mvp.presenters;

import android.content.Context;

import com.google.gson.Gson;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.entity.RecommendGamesBean;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;

/**
 * 推荐游戏
 */
public class RecommendGamesPresenter {

    private static final String AUTHORITY = "GetFreeElfGameRecommended";
    private RecommendGamesView mView;

    public RecommendGamesPresenter(RecommendGamesView view) {
        mView = view;
    }

    public void adRecommendGames(Context context) {
        String url = MyBuildConfig.getBuilder(MyBuildConfig.API_HOST, AUTHORITY)
                .appendQueryParameter("guid", context.getString(R.string.pay_appid)).build().toString();
        // Tagged with the class's simple name, so all of these requests share one tag.
        VolleyManager.requestStringGet(url, RecommendGamesPresenter.class.getSimpleName(), new VolleyRequestManager(context) {
            @Override
            public void onRequestSuccessRes(String res) {
                // Volley delivers responses on the main thread by default, so the view can update
                // its UI from this callback.
                mView.gamesDataResult(new Gson().fromJson(res, RecommendGamesBean.class));
            }

            @Override
            public void onRequestErrorRes(String msg) {
                mView.onErrorMsg(msg, AUTHORITY);
            }
        });
    }
}
