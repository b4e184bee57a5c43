/*
 * Runs the launch screen. While six dots animate, it checks the network, asks the server twice
 * about the app's status, and shows any closing notice or tip. It then requests an ad and finally
 * opens the next activity and finishes. Without a network, a dialog that cannot be cancelled
 * offers a retry or the system settings. A first template check ("GetTemplateManager") that does
 * not close the app triggers a second one ("GetMonomerInstallationPackage"). isSecondRequestFalg
 * tells the two answers apart, and remarkText carries a tip from the first answer to the second.
 * After the tip dialog or a pass, the ad request leads to imgAdResult, then the recommend-games
 * request, then gamesDataResult. There the saved link chooses between the games screen and the
 * free screen.
 */
package com.zalrezo.elfin.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.activity.AdActivity;
import com.zalrezo.elfin.activity.ElfinFreeActivity;
import com.zalrezo.elfin.activity.RecommendGamesActivity;
import com.zalrezo.elfin.dialog.DialogManager;
import com.zalrezo.elfin.entity.Ad;
import com.zalrezo.elfin.entity.AdPassData;
import com.zalrezo.elfin.entity.RecommendGamesBean;
import com.zalrezo.elfin.entity.TemplateStatus;
import com.zalrezo.elfin.mvp.presenters.AdImagePresenter;
import com.zalrezo.elfin.mvp.presenters.BlackListPresenter;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.presenters.TemplatePresenter;
import com.zalrezo.elfin.mvp.views.AdImageView;
import com.zalrezo.elfin.mvp.views.BlackListView;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.mvp.views.TemplateView;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.elfin.services.SavePicService;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.NetworkUtils;
import com.zalrezo.elfin.util.ToastUtils;
import com.zalrezo.mobileanjian.ipc.IpcService;
import com.zalrezo.mobileanjian.ipc.MqAgent;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.List;

public class SplashFragment extends BaseFragement implements TemplateView, AdImageView, RecommendGamesView, BlackListView {
    /**
     * Status codes of the template check: 1 shows a notice and shuts the app down, 2 carries a
     * tip, 3 lets the launch go on.
     */
    private static final int APP_CLOSED = 1;
    private static final int APP_USE_TIPS = 2;
    private static final int APP_PASS = 3;

    private TemplatePresenter templatePresenter;
    private AdImagePresenter adImagePresenter;
    private RecommendGamesPresenter recommendGamesPresenter;
    private BlackListPresenter blackListPresenter;
    /**
     * False while waiting for the first template answer, true while waiting for the second. It
     * flips on every non-null answer, even one with an empty status.
     */
    private boolean isSecondRequestFalg = false;

    @Override
    public int getFragmentLayoutId() {
        return R.layout.fragment_splash;
    }

    private LinearLayout mLinearCircleDot;
    private List<ImageView> imageViewLists = new ArrayList<>();
    private Handler mHandler = new Handler();

    /**
     * Delay in milliseconds between animation steps.
     */
    private static final int CYCLE_TIME_DOT = 100;
    private static final int CIRCLE_TOTAL_COUNT = 6;
    private static final float CIRCLE_SIZE_VALUE = 8.0f;// 设置单位为dp
    /**
     * Step counter of the dot animation. It only grows, and the blue dot sits at its remainder
     * modulo the dot count.
     */
    private int currentDotCounts;
    private RunnableTask mRunnableTask;

    /**
     * Kept from dot 0 (blue) and from the last dot (gray); the animation reuses these two
     * drawables for every dot.
     */
    private GradientDrawable mBlueGradientDrawable;
    private GradientDrawable mGrayGradientDrawable;

    private static final String COLOR_BLUE = "#3c7ac5";
    private static final String COLOR_GRAY = "#bababa";
    /**
     * Tip text from the first template answer, held back until the second answer arrives.
     */
    private String remarkText;
    /**
     * Bounds of the random run time chosen in setBlackListResult.
     */
    public static final int AN_HOUR = 60;
    public static final int HALF_AN_HOUR = 30;
    private static final int DEFAULT_VALUE = 0;

    public static SplashFragment newInstance() {
        return new SplashFragment();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The presenters are built before isHasNetwork because the online branch uses two of them
        // at once.
        boolean netFlag = NetworkUtils.isAvailable(getActivity());
        templatePresenter = new TemplatePresenter(this);
        adImagePresenter = new AdImagePresenter(this);
        recommendGamesPresenter = new RecommendGamesPresenter(this);
        blackListPresenter = new BlackListPresenter(this);
        isHasNetwork(netFlag);
    }

    /**
     * 判断网络
     *
     * @param netFlag
     */
    private void isHasNetwork(boolean netFlag) {
        // Offline: the dialog cannot be cancelled, so the user must retry or open the settings.
        if (!netFlag) {
            AlertDialog mAlertDialog = DialogManager.getInstance().showMessageDialog(getActivity(), R.layout.dialog_network_inspection, R.style.Theme_Dialog);
            mAlertDialog.setCancelable(false);
            mAlertDialog.show();
            TextView mTvReset = (TextView) mAlertDialog.findViewById(R.id.id_tv_reset);
            TextView mTvSetting = (TextView) mAlertDialog.findViewById(R.id.id_tv_setting);
            // Retry dismisses this dialog and runs the check again, which can open a fresh dialog
            // if the network is still down.
            mTvReset.setOnClickListener(new ResetNetworkListener(mAlertDialog));
            mTvSetting.setOnClickListener(new SettingNetworkListener());
        } else {
            // This is the first of the two template checks, and apkCheckedResult receives its
            // answer. The black-list request runs alongside it and answers in setBlackListResult.
            templatePresenter.singleApkOrTemplateChecked(SplashFragment.class.getCanonicalName(), getActivity(), "GetTemplateManager");
            blackListPresenter.isSetBlackList(getActivity());
        }
    }

    /**
     * 重置网络连接的监听
     */
    private class ResetNetworkListener implements View.OnClickListener {
        private AlertDialog mAlertDialog;

        public ResetNetworkListener(AlertDialog alertDialog) {
            mAlertDialog = alertDialog;
        }

        @Override
        public void onClick(View v) {
            mAlertDialog.dismiss();
            boolean netFlag = NetworkUtils.isAvailable(getActivity());
            isHasNetwork(netFlag);
        }
    }

    /**
     * 设置网络连接的监听
     */
    private class SettingNetworkListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Opens the system data-roaming settings. The dialog stays up, so the user can come
            // back and press retry.
            startActivity(new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS));
        }
    }

    /**
     * 用服务器返回值获取到dialog
     *
     * @param resultCode
     * @param remark
     */
    private void getDialogMessageByServer(int resultCode, String remark) {
        AlertDialog mAlertDialog = DialogManager.getInstance().showMessageDialog(getActivity(), R.layout.dialog_version_inspection, R.style.Theme_Dialog);
        mAlertDialog.setCancelable(false);
        mAlertDialog.show();
        TextView mTvMessage = (TextView) mAlertDialog.findViewById(R.id.id_tv_message);
        // Strips CRLF pairs only; lone CR or LF characters stay in the text. A missing remark counts
        // as blank.
        String text = remark == null ? "" : remark.replace("\r\n", "");
        Logger.e("文本提示：" + text.length());
        // A closing notice with no text uses the stock version_disable string, while a tip with no
        // text shows an empty message.
        if (resultCode == APP_CLOSED && TextUtils.isEmpty(text)) {
            mTvMessage.setText(getString(R.string.version_disable));
        } else {
            mTvMessage.setText(text);
        }
        TextView mTvIKnown = (TextView) mAlertDialog.findViewById(R.id.id_tv_known);
        // The button acts on the result code: 1 shuts everything down, and any other code moves on
        // to the ad step.
        mTvIKnown.setOnClickListener(new VersionKnownListener(mAlertDialog, resultCode));
    }

    /**
     * 选择我知道了后面操作
     */
    private class VersionKnownListener implements View.OnClickListener {
        private AlertDialog mAlertDialog;
        private int returnCode;

        public VersionKnownListener(AlertDialog alertDialog, int resultCode) {
            mAlertDialog = alertDialog;
            returnCode = resultCode;
        }

        @Override
        public void onClick(View v) {
            if (returnCode == APP_CLOSED) {
                mAlertDialog.dismiss();
                // Shutdown order: MqAgent's killAll, both services stopped, the activity finished,
                // then the process exits with code 0.
                MqAgent.getInstance().killAll();
                getActivity().stopService(new Intent(getActivity(), PhoneStateService.class));
                getActivity().stopService(new Intent(getActivity(), IpcService.class));
                getActivity().finish();
                System.exit(DEFAULT_VALUE);
            } else {
                // Moves on to the ad step, whose answer arrives in imgAdResult.
                adImagePresenter.adShow(getActivity(), AdFragment.VALUE_SITE,
                        AdFragment.class.getCanonicalName());
                mAlertDialog.dismiss();

            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        mLinearCircleDot = (LinearLayout) view.findViewById(R.id.id_ll_dot);
        initDot();
        // Only one animation loop is started. A recreated view keeps the running loop, which then
        // drives the dots that initDot has just rebuilt.
        if (mRunnableTask == null) {
            mRunnableTask = new RunnableTask();
            mRunnableTask.start();
        }
    }

    private void initDot() {
        // Clearing first lets initDot run again for a new view without doubling the dots or the
        // list.
        mLinearCircleDot.removeAllViews();
        imageViewLists.clear();
        for (int i = 0; i < CIRCLE_TOTAL_COUNT; i++) {
            ImageView imageView = new ImageView(getActivity());
            GradientDrawable dotDrawable = new GradientDrawable();
            dotDrawable.setShape(GradientDrawable.OVAL);
            // Each dot is an 8 dp circle, and the margin below puts 8 dp to its right.
            dotDrawable.setCornerRadius(AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE));
            dotDrawable.setSize(AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE), AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE));
            // Dot 0 starts blue and the other five start gray.
            if (i == 0) {
                dotDrawable.setColor(Color.parseColor(COLOR_BLUE));
                mBlueGradientDrawable = dotDrawable;
            } else {
                dotDrawable.setColor(Color.parseColor(COLOR_GRAY));
                if (i == CIRCLE_TOTAL_COUNT - 1) {
                    mGrayGradientDrawable = dotDrawable;
                }
            }
            imageView.setImageDrawable(dotDrawable);
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            mParams.setMargins(0, 0, AppDeviceUtils.getDipToPx(getActivity(), CIRCLE_SIZE_VALUE), 0);
            mLinearCircleDot.addView(imageView, mParams);
            imageViewLists.add(imageView);
        }
    }

    private class RunnableTask implements Runnable {
        public void start() {
            // Removing before posting leaves a single pending run even if start is called twice.
            mHandler.removeCallbacks(this);
            mHandler.postDelayed(this, CYCLE_TIME_DOT);

        }

        @Override
        public void run() {
            currentDotCounts++;
            for (int i = 0; i < imageViewLists.size(); i++) {
                // Example: on the eighth step currentDotCounts is 8, and 8 % 6 = 2, so the third
                // dot turns blue and the others gray. The first step lights dot 1, and the blue
                // dot wraps back to dot 0 after dot 5.
                if (i == currentDotCounts % imageViewLists.size()) {
                    imageViewLists.get(i).setImageDrawable(mBlueGradientDrawable);
                } else {
                    imageViewLists.get(i).setImageDrawable(mGrayGradientDrawable);
                }
            }
            mHandler.removeCallbacks(this);
            // Reposting keeps the loop going until onDestroy removes the callback.
            mHandler.postDelayed(this, CYCLE_TIME_DOT);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mRunnableTask != null) {
            mHandler.removeCallbacks(mRunnableTask);
            mRunnableTask = null;
        }
    }

    @Override
    public void apkCheckedResult(TemplateStatus templateStatus) {
        if (templateStatus != null) {
            // First answer: the flag is set at once so that the next answer takes the second
            // branch.
            if (!isSecondRequestFalg) {
                isSecondRequestFalg = true;
                String status = templateStatus.status;
                // An empty status requests nothing more, although the flag has already flipped.
                if (!TextUtils.isEmpty(status))
                    switch (Integer.parseInt(status)) {
                        case APP_CLOSED:
                            // 直接提示不能使用
                            Logger.e("文本提示：" + templateStatus.remark);
                            getDialogMessageByServer(APP_CLOSED, templateStatus.remark);
                            break;
                        // There is no break here: after storing the tip, this case falls into the
                        // pass case and sends the second check.
                        case APP_USE_TIPS:
                            // 这个时候，先把提醒保存，不提示，然后请求单应用的安装包对比
                            remarkText = templateStatus.remark;
                        case APP_PASS:
                            templatePresenter.singleApkOrTemplateChecked(SplashFragment.class.getCanonicalName(), getActivity(), "GetMonomerInstallationPackage");
                            break;
                        default:
                            break;
                    }
            } else {
                // The reset lets a later round start again from the first-answer branch.
                isSecondRequestFalg = false;
                String status = templateStatus.status;
                if (!TextUtils.isEmpty(status))
                    switch (Integer.parseInt(status)) {
                        case APP_CLOSED:
                            // 直接提示不能使用
                            getDialogMessageByServer(APP_CLOSED, templateStatus.remark);
                            break;
                        case APP_USE_TIPS:
                            String secondRemark = templateStatus.remark;
                            // A tip from the first response takes priority over the second one;
                            // with neither, the ad flow starts as for a pass.
                            if (!TextUtils.isEmpty(remarkText)) {
                                getDialogMessageByServer(APP_USE_TIPS, remarkText);
                            } else {
                                if (!TextUtils.isEmpty(secondRemark)) {
                                    getDialogMessageByServer(APP_USE_TIPS, secondRemark);
                                } else {
                                    adImagePresenter.adShow(getActivity(), AdFragment.VALUE_SITE, AdFragment.class.getCanonicalName());
                                }
                            }
                            break;
                        // A pass still shows any tip stored from the first answer, using code 2 so
                        // that the button then leads to the ad.
                        case APP_PASS:
                            if (!TextUtils.isEmpty(remarkText)) {
                                getDialogMessageByServer(APP_USE_TIPS, remarkText);
                            } else {
                                adImagePresenter.adShow(getActivity(), AdFragment.VALUE_SITE, AdFragment.class.getCanonicalName());
                            }
                            break;
                        default:
                            break;
                    }
            }
        }

    }

    @Override
    public void onErrorMsg(String message, String authority) {
        // 推荐游戏接口失败时直接进入免费界面
        if ("GetFreeElfGameRecommended".equals(authority)) {
            ElfinFreeActivity.toCallActivity(getActivity());
            getActivity().finish();
        } else {
            ToastUtils.showToastLong(getActivity(), message);
        }
    }

    @Override
    public void imgAdResult(Ad ad) {
        if (ad != null && ad.Data.size() > 0) {
            Ad.DataBean dataBean = ad.Data.get(0);
            AdPassData adPassData = new AdPassData();
            adPassData.adImgUrl = dataBean.Url;
            adPassData.adDataId = dataBean.Id;
            adPassData.adJumpLink = dataBean.Link;
            Logger.e("数据是：" + adPassData.toString());
            // ad_is_first defaults to true when the key is absent; this code only reads it.
            boolean isFirst = appContext.mSharePre.getBoolean("ad_is_first", true);
            Logger.e("isFirst:" + isFirst);
            // Not the first time: the ad data is passed to AdActivity and the splash ends.
            if (!isFirst) {
                Intent intent = new Intent(getActivity(), AdActivity.class);
                intent.putExtra(AdActivity.class.getCanonicalName(), adPassData);
                startActivity(intent);
                getActivity().finish();
            } else {
                // 1、开启服务保存广告图片
                // 2、在这里缓存 id 和跳转链接
                Logger.e("广告图片的加载url：" + dataBean.Url);
                // First time: SavePicService saves the image, and the jump link and id are cached,
                // the id under both the new and the old key. The flow then goes on to recommended
                // games without showing the ad.
                Intent intent = new Intent(getActivity(), SavePicService.class);
                intent.putExtra(SavePicService.class.getCanonicalName(), dataBean.Url);
                getActivity().startService(intent);
                SharedPreferences.Editor editor = appContext.mSharePre.edit();
                editor.putString("new_jump_link", adPassData.adJumpLink);
                editor.putString("ad_new_id", adPassData.adDataId);
                editor.putString("ad_old_id", adPassData.adDataId);
                editor.putBoolean("is_touch_clicker", true);
                editor.apply();
                recommendGamesPresenter.adRecommendGames(getActivity());
            }
        } else {
            // A missing ad or an empty list skips straight to recommended games.
            recommendGamesPresenter.adRecommendGames(getActivity());
        }

    }

    @Override
    public void gamesDataResult(RecommendGamesBean recommendGames) {
        if (recommendGames.Data != null) {
            String recommendGamesLink = appContext.mSharePre.getString("recommend_games_link", "");
            Logger.e("recommendGamesLink:" + recommendGamesLink);
            //判断当前的与 sp 中的是否一样，一样跳到 ElfinFreeActivity
            if (!recommendGames.Data.Path.equals(recommendGamesLink)) {
                RecommendGamesActivity.toCallGamesActivity(getActivity(), recommendGames.Data.Name, recommendGames.Data.Path);
                appContext.mSharePre.edit().putBoolean("default_entry_games", true).apply();
            } else {
                ElfinFreeActivity.toCallActivity(getActivity());
            }
        } else {//跳转到 免费界面
            ElfinFreeActivity.toCallActivity(getActivity());
        }
        // Every branch starts the next screen first and then ends the splash.
        getActivity().finish();
    }

    @Override
    public void setBlackListResult(String result) {
        if (!TextUtils.isEmpty(result)) {
            // Math.random() is in [0, 1), so runTime falls in 30 to 89 after the int cast. For
            // example, 0.5 gives 0.5 * 60 + 30 = 60. An empty result leaves runTime unchanged.
            appContext.runTime = (int) (Math.random() * AN_HOUR + HALF_AN_HOUR);
            Logger.e("运行时间：" + appContext.runTime);
        }
    }
}
