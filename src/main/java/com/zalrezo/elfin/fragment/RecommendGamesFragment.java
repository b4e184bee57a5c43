/*
 * Shows a recommended-game page in a WebView built in code, and stores the page's address in
 * shared preferences under "recommend_games_link". SplashFragment reads that key to choose between
 * the games screen and the free screen. The first link comes from the arguments set by newInstance
 * and loads once the view exists. A MsgItem of type 1004 on the EventBus asks the presenter for
 * fresh data. That result reloads the page and saves the path when it differs.
 */
package com.zalrezo.elfin.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.entity.RecommendGamesBean;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推荐游戏的 fragment
 */
public class RecommendGamesFragment extends BaseFragement implements RecommendGamesView {
    private LinearLayout mRootLayout;
    private RecommendGamesPresenter recommendGamesPresenter;
    /**
     * Link read from the arguments; without arguments it stays null and nothing loads until
     * gamesDataResult supplies a path.
     */
    private String gameLink;
    private WebView mWebView;
    private AppContext appContext;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_recommend_game;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            gameLink = getArguments().getString(RecommendGamesFragment.class.getCanonicalName());
            appContext = (AppContext) getActivity().getApplicationContext();
            // Saving the link here makes SplashFragment treat this path as already seen: an equal
            // path sends the next launch to the free screen.
            appContext.mSharePre.edit().putString("recommend_games_link", gameLink).apply();
            Logger.e(" RecommendGamesFragment 链接=" + gameLink);
        }
        // Registered for the whole fragment lifetime and paired with the unregister in onDestroy;
        // subscribers run on the main thread.
        EventBus.getDefault().register(this);
    }

    public static RecommendGamesFragment newInstance(String path) {
        RecommendGamesFragment recommendGamesFragment = new RecommendGamesFragment();
        Bundle bundle = new Bundle();
        // The class's canonical name is the argument key, the same key onCreate reads back.
        bundle.putString(RecommendGamesFragment.class.getCanonicalName(), path);
        recommendGamesFragment.setArguments(bundle);
        return recommendGamesFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onMessageByMainThread uses this presenter to refresh the data.
        recommendGamesPresenter = new RecommendGamesPresenter(this);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // A recreated view replaces the WebView of the old one, which is detached and destroyed.
        if (mWebView != null) {
            mRootLayout.removeView(mWebView);
            mWebView.destroy();
        }
        mRootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
        // The WebView is created from the application context and added in code, so the layout
        // only supplies the ll_root container.
        mWebView = new WebView(getActivity().getApplicationContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mRootLayout.addView(mWebView, params);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // A wide viewport together with overview mode scales the page out to fit the screen width.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (!TextUtils.isEmpty(gameLink)) {
            showWebView(gameLink);
        }
    }

    @Override
    public void gamesDataResult(RecommendGamesBean recommendGames) {
        // A response without Data hides the WebView rather than leaving the earlier page on
        // screen.
        if (recommendGames.Data != null) {
            showWebView(recommendGames.Data.Path);
            // The comparison is with the link from the arguments, not with the last saved value,
            // so every differing path is written again.
            if (!recommendGames.Data.Path.equals(gameLink)) {
                appContext.mSharePre.edit().putString("recommend_games_link", recommendGames.Data.Path).apply();
            }
        } else {
            mWebView.setVisibility(View.GONE);
        }
    }

    private void showWebView(String jumpLink) {
        mWebView.setVisibility(View.VISIBLE);
        mWebView.loadUrl(jumpLink);
        // The client is replaced on each call. Loading the url and returning true keeps every
        // followed link inside this WebView.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mWebView != null) {
            // The WebView is detached from the layout before it is destroyed, so the layout holds
            // no destroyed view.
            mRootLayout.removeView(mWebView);
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageByMainThread(MsgItem msgItem) {
        if (msgItem != null) {
            int itemType = msgItem.getMsgType();
            Logger.e("itemType=" + itemType);
            switch (itemType) {
                // 1004 is the only message type acted on; it re-runs the presenter's
                // recommend-games request.
                case 1004:
                    recommendGamesPresenter.adRecommendGames(getActivity());
                    break;
                default:
                    break;
            }
        }
    }
}
