/*
 * Splash ad screen. It shows a cached ad image, starts a five-second timer, and sends the user to
 * RecommendGamesActivity or ElfinFreeActivity when the timer ends, the countdown is tapped, or the
 * user returns from an opened ad link. It also asks RecommendGamesPresenter for game data. When an
 * AdPassData argument is present, it starts SavePicService to cache the new image and shifts link
 * and id preferences, so a tap opens the link of the image on screen. onViewCreated builds the
 * views and the timer before onActivityCreated starts it.
 */
package com.zalrezo.elfin.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.RecommendGamesActivity;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.counttimer.SecondTimer;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.entity.RecommendGamesBean;
import com.zalrezo.elfin.mvp.presenters.AdImagePresenter;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.services.SavePicService;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;

public class AdFragment extends BaseFragement implements View.OnClickListener, AdImageView, RecommendGamesView {

    public static final int VALUE_SITE = 1;
    private TextView mTvCountTime;
    private static final int TOTAL_TIME = 5;
    private SubmitCountTimer submitCountTimer;
    private ImageView mImgAd;
    private AdImagePresenter adImagePresenter;
    private AdPassData adPassData;
    private RelativeLayout mRelativeSplash;
    private boolean isFirst;
    /**
     * Set once the ad's web link has been opened; onResume then sends the user onward when they
     * come back.
     */
    private boolean isAdLinkOpened = false;
    /**
     * Stored link, compared with the fetched game path to decide whether the games page is shown.
     */
    private String recommendGamesLink;
    private RecommendGamesBean recommendGames;
    private RecommendGamesPresenter recommendGamesPresenter;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_ad;
    }


    public static AdFragment newInstance(AdPassData adPassData) {

        AdFragment adFragment = new AdFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(AdFragment.class.getCanonicalName(), adPassData);
        adFragment.setArguments(bundle);
        return adFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        recommendGamesLink = appContext.mSharePre.getString("recommend_games_link", "");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        recommendGamesPresenter = new RecommendGamesPresenter(this);
        // The result arrives through gamesDataResult. If it has not arrived when routing happens,
        // the user goes to ElfinFreeActivity.
        recommendGamesPresenter.adRecommendGames(getActivity());

        adImagePresenter = new AdImagePresenter(this);
        adPassData = getArguments().getParcelable(AdFragment.class.getCanonicalName());

        mRelativeSplash.setVisibility(View.VISIBLE);
        isFirst = appContext.mSharePre.getBoolean("ad_is_first", true);
        if (!isFirst) {
            // Shows the file at the cache path, decoded before this run's SavePicService starts,
            // so the image on screen can be one launch behind the current AdPassData.
            Bitmap bitmap = BitmapFactory.decodeFile(Constants.getCacheImg(getActivity()).getAbsolutePath());
            mImgAd.setImageBitmap(bitmap);
        }
        submitCountTimer.start();

        if (adPassData != null) {
            //缓存图片在本地磁盘上
            Intent intent = new Intent(getActivity(), SavePicService.class);
            intent.putExtra(SavePicService.class.getCanonicalName(), adPassData.adImgUrl);
            getActivity().startService(intent);
            //存储广告对应的code值
            String adOldId = appContext.mSharePre.getString("ad_old_id", "");
            String adNewId = appContext.mSharePre.getString("ad_new_id", "");
            String newJumpLink = appContext.mSharePre.getString("new_jump_link", "");
            boolean isClicker = appContext.mSharePre.getBoolean("is_touch_clicker", false);

            SharedPreferences.Editor editor = appContext.mSharePre.edit();
            // The previous launch's link moves to "old_jump_link", which onClick opens, matching
            // the cached image. Example: launch 1 stores new=A; launch 2 with link B stores old=A
            // and new=B, and a tap opens A.
            editor.putString("old_jump_link", newJumpLink);
            editor.putString("new_jump_link", adPassData.adJumpLink);
            // Writes the current flag back; the put inside the if below replaces it, because a
            // later put on the same key wins.
            editor.putBoolean("is_touch_clicker", isClicker);

            // A changed ad id arms the click report again. Example: starting empty, a launch with
            // id X sets old to "", new to X and the flag to true. A second launch with X sets old
            // to X, and a third launch with X leaves the flag unchanged.
            if (!adOldId.equals(adPassData.adDataId)) {
                editor.putBoolean("is_touch_clicker", true);
                editor.putString("ad_old_id", adNewId);
            }

            //为了跟上面的进行比较，得出统计点击事件是否触发
            editor.putString("ad_new_id", adPassData.adDataId);
            editor.apply();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mTvCountTime = (TextView) view.findViewById(R.id.id_countdown_time);
        mImgAd = (ImageView) view.findViewById(R.id.id_img_splash_ad);
        mRelativeSplash = (RelativeLayout) view.findViewById(R.id.id_rl_splash_ad);

        mTvCountTime.setOnClickListener(this);
        mImgAd.setOnClickListener(this);
        // Created here so it exists when onActivityCreated, which runs after onViewCreated, starts
        // it.
        submitCountTimer = new SubmitCountTimer(TOTAL_TIME);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getSimpleName());
        if (isAdLinkOpened) {
            toCallGamesOrFreeActivity();
        }
    }

    /**
     * Opens RecommendGamesActivity only when game data arrived and its path differs from the
     * stored link. In that case it also sets "default_entry_games", so that activity's back leads
     * to ElfinFreeActivity. Otherwise it opens ElfinFreeActivity. The host activity is finished in
     * every branch.
     */
    private void toCallGamesOrFreeActivity() {
        if (recommendGames != null) {
            if (!recommendGames.Data.Path.equals(recommendGamesLink)) {
                RecommendGamesActivity.toCallGamesActivity(getActivity(), recommendGames.Data.Name, recommendGames.Data.Path);
                appContext.mSharePre.edit().putBoolean("default_entry_games", true).apply();
            } else {
                Logger.e("广告图片：recommendGamesLink相同");
                ElfinFreeActivity.toCallActivity(getActivity());
            }
        } else {
            Logger.e("广告图片：recommendGames == null");
            ElfinFreeActivity.toCallActivity(getActivity());
        }
        getActivity().finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps onFinish from routing after the fragment is destroyed.
        if (submitCountTimer != null) {
            submitCountTimer.cancel();
            submitCountTimer = null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //点击图片
            case R.id.id_img_splash_ad:
                String adOldId = appContext.mSharePre.getString("ad_old_id", "");
                boolean isStatistics = appContext.mSharePre.getBoolean("is_touch_clicker", false);
                Logger.e("初始化之前的：adOldId=" + adOldId + "目前的是：" + (adPassData != null ? adPassData.adDataId : null) + isStatistics);
                // Taps do nothing while "ad_is_first" is true, since no cached image was shown.
                if (!isFirst) {
                    // Reports the click for ad_old_id, then clears the flag, so at most one report
                    // is sent until onActivityCreated sets the flag again.
                    if (isStatistics) {
                        adImagePresenter.adClicker(adOldId, AdFragment.class.getSimpleName(), getActivity());
                        appContext.mSharePre.edit().putBoolean("is_touch_clicker", false).apply();
                    }

                    String linkUrl = appContext.mSharePre.getString("old_jump_link", "");
                    if (!TextUtils.isEmpty(linkUrl)) {
                        // Only links starting with "http" are opened, through ACTION_VIEW in a new
                        // task.
                        if (linkUrl.startsWith("http")) {
                            Uri uri = Uri.parse(linkUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            getActivity().startActivity(intent);
                            isAdLinkOpened = true;
                            // Stopping the timer keeps it from routing while the link is in front;
                            // routing resumes in onResume through isAdLinkOpened.
                            if (submitCountTimer != null) {
                                submitCountTimer.cancel();
                                submitCountTimer = null;
                            }
                        }
                    }
                }
                break;
            //点击倒计时
            case R.id.id_countdown_time:
                toCallGamesOrFreeActivity();
                break;
        }
    }

    @Override
    public void imgAdResult(Ad ad) {

    }

    @Override
    public void gamesDataResult(RecommendGamesBean recommendGames) {
        // Responses without Data are ignored, leaving recommendGames as it was, so routing can
        // fall back to ElfinFreeActivity.
        if (recommendGames.Data != null) {
            this.recommendGames = recommendGames;
        }
    }

    /**
     * Countdown tied to this fragment's views; it is built with TOTAL_TIME seconds.
     */
    class SubmitCountTimer extends SecondTimer {

        public SubmitCountTimer(int secondsInFuture) {
            super(secondsInFuture);
        }

        @Override
        protected void onTick(int second) {
            // Ticks may arrive after the fragment is detached, when getString needs an attached
            // context, so the text update is skipped then.
            if (isAdded()) {
                mTvCountTime.setText(getString(R.string.countdown_time, second));
            }
        }

        @Override
        public void onFinish() {
            // When the timer ends it routes the same way as a tap on the countdown.
            toCallGamesOrFreeActivity();
        }
    }
}
