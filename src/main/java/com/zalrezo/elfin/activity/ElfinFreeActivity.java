package com.zalrezo.elfin.activity;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalrezo.elfin.AppContext;
import com.zalrezo.elfin.R;
import com.zalrezo.elfin.adpter.TabAdapter;
import com.zalrezo.elfin.constant.Constants;
import com.zalrezo.elfin.constant.MyBuildConfig;
import com.zalrezo.elfin.constant.URLConstant;
import com.zalrezo.elfin.customview.RTDViewPager;
import com.zalrezo.elfin.database.MsgDatabaseHelper;
import com.zalrezo.elfin.dialog.NoRootDialog;
import com.zalrezo.elfin.dialog.UpdateDialog;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.entity.NotifyMsgBean;
import com.zalrezo.elfin.entity.RecommendGamesBean;
import com.zalrezo.elfin.entity.UpdateInfo;
import com.zalrezo.elfin.fragment.DescriptionFragment;
import com.zalrezo.elfin.fragment.OptionFragment;
import com.zalrezo.elfin.log.CommonLog;
import com.zalrezo.elfin.mvp.presenters.RecommendGamesPresenter;
import com.zalrezo.elfin.mvp.views.RecommendGamesView;
import com.zalrezo.elfin.net.volley.VolleyManager;
import com.zalrezo.elfin.net.volley.VolleyRequestManager;
import com.zalrezo.elfin.net.xutils.XUtilsHttpClient;
import com.zalrezo.elfin.services.PhoneStateService;
import com.zalrezo.elfin.services.SavePicService;
import com.zalrezo.elfin.util.AppDeviceUtils;
import com.zalrezo.elfin.util.RootUtil;
import com.zalrezo.elfin.util.ToastUtils;
import com.zalrezo.mobileanjian.ipc.IpcService;
import com.zalrezo.mobileanjian.ipc.MqAgent;
import com.google.gson.Gson;
import com.kaopu.download.kernel.DownloadService;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.orhanobut.logger.Logger;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import twview.zyz.com.fengwo.manager.XJLuptoFWmanager;

public class ElfinFreeActivity extends BaseActivity implements View.OnClickListener, RecommendGamesView {
    public static final int PIC_BOUNDS_SIZE = 2;
    private static final String REQUEST_TAG = "requestTag";
    private static final String IS_FREE = "1";
    private static final int NOTIFY_TYPE = 1001;
    private static final int NOTIFY_MESSAGE_PROMPT = 1002;
    private static final int MESSAGE_WAHT_OPEN_BANNERURL = 12;
    private static final int DB_DEFAULT_VERSION = 1;
    private TabAdapter mTabAdapter;
    private DescriptionFragment descriptionFragment;
    private OptionFragment optionFragment;
    private ImageView mImgSetting;
    private ImageView mImgRedDot;
    private ImageView mImgMsg;
    private CommonLog commonLog = new CommonLog();
    private AppContext appContext;
    private SharedPreferences mSharedPres;
    private MsgDatabaseHelper dbHelper;
    private ArrayList<NotifyMsgBean> msgDataList = new ArrayList<>();
    private ArrayList<NotifyMsgBean> msgPartDataList = new ArrayList<>();
    private List<String> msgIdList = new ArrayList<>();
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private TextView tvResolutionUnSupport;
    private RTDViewPager mViewPager;
    private TabPageIndicator mTabPageIndicator;
    private boolean updateFlag = false;
    private boolean doubleBackToExitPressedOnce = false;
    private RecommendGamesPresenter recommendGamesPresenter;
    private TextView mTvRecommendGames;
    private RecommendGamesBean recommendGamesBean;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    commonLog.e("获取ROOT URL成功");
                    Constants.ROOT_TYPE = 2;
                    UnRootMessage();
                    break;
                case MESSAGE_WAHT_OPEN_BANNERURL:
                    commonLog.e("url>>>>" + msg.obj.toString());
                    Uri uri = Uri.parse(msg.obj.toString());
                    Intent itent = new Intent(Intent.ACTION_VIEW, uri);
                    itent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    appContext.startActivity(itent);
                    break;
                case NOTIFY_MESSAGE_PROMPT:
                    // This case runs only when the network callback found a first message ID that
                    // is not already stored. A Message sent with what left at 0 matches no case
                    // and is dropped.
                    if (msgPartDataList != null && msgPartDataList.size() > 0) {
                        //显示小红点
                        mImgRedDot.setVisibility(View.VISIBLE);

                        // Only the first message in the server batch drives the system
                        // notification and the red dot. The rest are stored silently.
                        NotifyMsgBean notifyMsgBean = msgPartDataList.get(0);

                        if (notifyMsgBean.IsSendMessage) {
                            // initNotify is rebuilt on every prompt so the click intent carries
                            // the current msgDataList, which already has the new batch prepended.
                            initNotify();
                            mBuilder.setContentTitle(notifyMsgBean.NoticeTitle).setTicker(notifyMsgBean.NoticeTitle)
                                    .setContentText(notifyMsgBean.NoticeTitle);

                            mNotifyManager.notify(NOTIFY_TYPE, mBuilder.build());
                        }

                        // Persisting the flag lets isRedVisibility restore the dot on the next
                        // launch, until the message icon or a read event hides it.
                        mSharedPres.edit().putBoolean("red_dot_flag", true).apply();
                    }

                    //存入数据库中
                    SQLiteDatabase dbInsert = dbHelper.getWritableDatabase();
                    ContentValues values = new ContentValues();
                    Logger.e("长度:" + msgPartDataList.size());
                    // Rows are inserted in reverse, from the last server item to the first.
                    // initDatabase reads them back with "id desc", so the first server item comes
                    // first again. For a batch A,B,C the insert order is C,B,A, and the read order
                    // is A,B,C.
                    for (int i = msgPartDataList.size() - 1; i >= 0; i--) {
                        NotifyMsgBean notifyMsgBean = msgPartDataList.get(i);

                        // One ContentValues is reused for each row, so clear() must run before
                        // each fill.
                        values.clear();
                        values.put("number", notifyMsgBean.ID);
                        values.put("title", notifyMsgBean.NoticeTitle);
                        values.put("time", notifyMsgBean.NoticeTime);
                        values.put("content", notifyMsgBean.NoticeContent);
                        values.put("description", notifyMsgBean.NoticeDescription);
                        values.put("type", notifyMsgBean.DescriptionType);

                        dbInsert.insert("Message", null, values);
                    }

                    // The database is closed here on the main thread, right after a synchronous
                    // insert loop.
                    dbInsert.close();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        appContext = (AppContext) getApplicationContext();
        // Marks this start as the free variant. 2 is the value this activity always writes.
        appContext.isVerifyPass = 2;
        recommendGamesPresenter = new RecommendGamesPresenter(this);
        // initDatabase must start before requestDataByNet. The network callback checks msgIdList
        // to decide whether a batch is new, and that list is filled by the database thread.
        initDatabase();
        initView();
        requestDataByNet();
        checkUpdate();
    }

    /**
     * Loads stored messages newest first into msgDataList and msgIdList on a background thread. An
     * empty table leaves both lists empty.
     */
    private void initDatabase() {
        dbHelper = new MsgDatabaseHelper(this, "MESSAGE.db", null, DB_DEFAULT_VERSION);
        new Thread() {
            @Override
            public void run() {
                SQLiteDatabase dbQuery = dbHelper.getWritableDatabase();

                // "id desc" orders by the table's own id column, not by the server "number". So
                // order reflects insertion, not server ID.
                Cursor cursor = dbQuery.query("Message", null, null, null, null, null, "id desc");

                if (cursor.moveToFirst()) {
                    do {
                        NotifyMsgBean notifyMsgBean = new NotifyMsgBean();

                        String msgId = cursor.getString(cursor.getColumnIndex("number"));
                        String msgTitle = cursor.getString(cursor.getColumnIndex("title"));
                        String msgTime = cursor.getString(cursor.getColumnIndex("time"));
                        String msgContent = cursor.getString(cursor.getColumnIndex("content"));
                        String msgDesc = cursor.getString(cursor.getColumnIndex("description"));
                        String msgType = cursor.getString(cursor.getColumnIndex("type"));

                        notifyMsgBean.NoticeContent = msgContent;
                        notifyMsgBean.DescriptionType = msgType;
                        notifyMsgBean.NoticeDescription = msgDesc;
                        notifyMsgBean.ID = msgId;
                        notifyMsgBean.NoticeTitle = msgTitle;
                        notifyMsgBean.NoticeTime = msgTime;
                        msgDataList.add(notifyMsgBean);

                        msgIdList.add(msgId);
                    } while (cursor.moveToNext());
                }

                cursor.close();
                dbQuery.close();

                Logger.e("数据库查询:" + msgDataList.size());

            }
        }.start();
    }

    /**
     * Fetches the message batch for this device and app ID. It sends a prompt to the handler only
     * when the batch's first ID is unseen.
     */
    private void requestDataByNet() {
        String imie = appContext.getMobileIMIE();
        String guid = getString(R.string.pay_appid);

        String url = MyBuildConfig
                .getBuilder("api.msgcenter.example", "GetMessage").appendQueryParameter("platforms", "android")
                .appendQueryParameter("imie", imie).appendQueryParameter("isfree", IS_FREE)
                .appendQueryParameter("guid", guid).build().toString();

        Logger.e("imie+url" + url);

        // Cleared before each request, so msgPartDataList holds only the latest batch.
        msgPartDataList.clear();
        VolleyManager.requestStringGet(url, REQUEST_TAG, new VolleyRequestManager(this) {
            @Override
            public void onRequestSuccessRes(String res) {
                if (!TextUtils.isEmpty(res)) {
                    JSONObject jsonObject;

                    try {
                        jsonObject = new JSONObject(res);

                        if (jsonObject.has("Data")) {

                            jsonObject = jsonObject.getJSONObject("Data");

                            if (jsonObject.has("rdata")) {

                                JSONArray jsonArray = jsonObject.getJSONArray("rdata");

                                if (jsonArray.length() != 0) {

                                    Gson gson = new Gson();
                                    NotifyMsgBean[] notifyMsgBeans = gson.fromJson(jsonArray.toString(), NotifyMsgBean[].class);

                                    //更新本地数据库
                                    Message message = handler.obtainMessage();

                                    // Gson can yield an empty array even when the JSON array had
                                    // items, so length is checked again.
                                    if (notifyMsgBeans.length > 0) {
                                        msgPartDataList.addAll(Arrays.asList(notifyMsgBeans));

                                        // Newness is judged only by the first item's ID. If the
                                        // first ID is already stored, the whole batch is treated
                                        // as known.
                                        if (!msgIdList.contains(msgPartDataList.get(0).ID)) {
                                            // New items go to the front of msgDataList, keeping
                                            // the newest-first order that initDatabase produced.
                                            msgDataList.addAll(0, msgPartDataList);

                                            message.what = NOTIFY_MESSAGE_PROMPT;
                                        }
                                    }


                                    // Sent even when nothing is new. The handler then gets what 0
                                    // and ignores it.
                                    handler.sendMessage(message);
                                }
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onRequestErrorRes(String msg) {
                Logger.e(msg + "请求失败");
            }
        });

    }

    /**
     * 调用蜂窝库检查新版本
     */
    private void callFengWoLib() {
        XJLuptoFWmanager.getInstance(this).setmIsHaveFWservice(new XJLuptoFWmanager.IsHaveFWservice() {
            @Override
            public void haveReturn(int flag) {
                // Flag 1 stops running scripts and services without killing the process, then
                // hands the version check to the library on the next loop pass. Flag 0 falls back
                // to this app's own update check.
                if (flag == 1) {
                    exitAll(false);
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            boolean isHaveFW =
                                    XJLuptoFWmanager.getInstance(ElfinFreeActivity.this).haveFengWoDefaultVersion(
                                            ElfinFreeActivity.this, 2, getString(R.string.app_name),
                                            R.drawable.ic_launcher);
                            if (!isHaveFW) {
                                XJLuptoFWmanager.getInstance(ElfinFreeActivity.this).checkNewVersion(ElfinFreeActivity.this,
                                        2, 1);
                            }
                        }
                    });
                } else if (flag == 0) {
                    // updateFlag stops the fallback from running checkUpdate more than once per
                    // activity.
                    if (!updateFlag) {
                        updateFlag = true;
                        checkUpdate();
                    }
                }
            }
        });
        // Registering the callback must come before this call so the result has a listener.
        XJLuptoFWmanager.getInstance(this).checkNewVersion(this, 1, 0);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        recommendGamesPresenter.adRecommendGames(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The first press arms a 2000 ms window. A second press inside that window calls
     * exitAll(true), which kills the process.
     */
    @Override
    public void onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            exitAll(true);
        }

        this.doubleBackToExitPressedOnce = true;
        ToastUtils.showToastShort(ElfinFreeActivity.this, R.string.main_toast_exit);

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    private void checkUpdate() {
        String appid = this.getString(R.string.pay_appid);
        String packageName = getPackageName();
        String version = getString(R.string.pay_vsersion);

        commonLog.e("appid>>>" + appid);
        commonLog.e("packageName>>>" + packageName);
        commonLog.e("version>>>" + version);
        Logger.e("appid:" + appid + ",packageName=" + packageName + ",version:" + version);
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("AppId", appid);
        params.addQueryStringParameter("PackageName", packageName);
        params.addQueryStringParameter("Version", version);
        XUtilsHttpClient.getInstence(this).send(HttpRequest.HttpMethod.GET, URLConstant.UPDATE_URL, params,
                new RequestCallBack<String>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        commonLog.e("responseInfo.result>>>" + responseInfo.result);
                        // The server can return an empty body or the literal text "null" when
                        // there is no update. Both mean there is nothing to show.
                        if (TextUtils.isEmpty(responseInfo.result) || "null".equals(responseInfo.result)) {
                            return;
                        }
                        Gson gson = new Gson();
                        // Only the first element of the returned array is used. An empty JSON
                        // array would throw here.
                        UpdateInfo update = gson.fromJson(responseInfo.result, UpdateInfo[].class)[0];
                        UpdateDialog dialog = new UpdateDialog(ElfinFreeActivity.this, update, false);
                        dialog.show();
                    }
                });
    }

    private void showMenuButton() {
        try {
            getWindow().addFlags(WindowManager.LayoutParams.class.getField("FLAG_NEEDS_MENU_KEY").getInt(null));
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        initTitle();
        checkResolution();
        initPager();
        isRedVisibility();

        EventBus.getDefault().register(this);
    }

    private void initTitle() {
        mImgSetting = (ImageView) findViewById(R.id.id_img_setting);
        mImgRedDot = (ImageView) findViewById(R.id.id_img_dot);
        mImgMsg = (ImageView) findViewById(R.id.id_img_msg);

        mImgSetting.setOnClickListener(this);
        mImgMsg.setOnClickListener(this);
    }

    /**
     * The notice stays hidden when the screen size matches app_resolution in either orientation,
     * or when no resolution is set. For example, a 1080x1920 device matches an entry of
     * "1080*1920" or "1920*1080".
     */
    private void checkResolution() {
        tvResolutionUnSupport = (TextView) findViewById(R.id.tv_resolution_unsupport);
        String resolution1 = AppDeviceUtils.getResolution(this).x + "*" + AppDeviceUtils.getResolution(this).y;
        String resolution2 = AppDeviceUtils.getResolution(this).y + "*" + AppDeviceUtils.getResolution(this).x;
        String resolution = getString(R.string.app_resolution);

        commonLog.e("resolution1>>>" + resolution1);
        commonLog.e("resolution2>>>" + resolution2);
        commonLog.e("resolution>>>" + resolution);

        // contains is a substring test, so app_resolution can list several sizes in one string.
        if (resolution.contains(resolution1) || resolution.contains(resolution2) || TextUtils.isEmpty(resolution))
            tvResolutionUnSupport.setVisibility(View.GONE);
        else
            tvResolutionUnSupport.setVisibility(View.VISIBLE);
    }

    private void initPager() {
        ArrayList<Fragment> fragments = new ArrayList<>();

        optionFragment = new OptionFragment();
        descriptionFragment = new DescriptionFragment();

        fragments.add(optionFragment);
        fragments.add(descriptionFragment);

        // Tab order follows list order: options first, description second.
        mTabAdapter = new TabAdapter(this, getSupportFragmentManager(), fragments);

        mViewPager = (RTDViewPager) findViewById(R.id.viewpager);

        mViewPager.setAdapter(mTabAdapter);

        mTabPageIndicator = (TabPageIndicator) findViewById(R.id.indicator);

        mTabPageIndicator.setViewPager(mViewPager);
        mTvRecommendGames = (TextView) findViewById(R.id.tab_recommend_games);
        mTvRecommendGames.setOnClickListener(this);
    }

    /**
     * ROOT的提示
     */
    private void UnRootMessage() {
        if (RootUtil.isRoot()) {
            appContext.showToast(R.string.app_getroot);
        } else {
            NoRootDialog dialog = new NoRootDialog(ElfinFreeActivity.this);
            dialog.show();
        }
    }

    // 结束脚本并停止相关服务
    private void exit(boolean killAll) {
        // Scripts are stopped before their services so no script is left running against a stopped
        // service.
        MqAgent.getInstance().killAll();
        stopService(new Intent(ElfinFreeActivity.this, SavePicService.class));
        stopService(new Intent(ElfinFreeActivity.this, PhoneStateService.class));
        stopService(new Intent(ElfinFreeActivity.this, IpcService.class));

        // 退出程序
        if (killAll) {
            // The download service and its process are stopped before this process is killed.
            ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            stopService(new Intent(ElfinFreeActivity.this, DownloadService.class));

            //杀死名为 com.zalrezo.elfin:download_server 的进程
            activityManager.killBackgroundProcesses("com.zalrezo.elfin:download_server");
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // Every destroy, including one from a configuration change, ends in exit(true), which
        // kills the process.
        exit(true);
    }

    /**
     * Saves the option state first, then stops the script. When a script is running, exit waits
     * for the stop-log request to finish, and it runs on success or on failure alike.
     */
    private void exitAll(final boolean killAll) {
        try {
            // Option saving is best effort. A failure here must not block shutdown.
            optionFragment.generateOptionJson();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (MqAgent.getInstance().isRunningScript()) {
            MqAgent.getInstance().sendStopScriptLog(new RequestCallBack() {
                @Override
                // 连接请求成功执行
                public void onSuccess(ResponseInfo responseInfo) {
                    commonLog.e("sendStopScriptLog>>>onSuccess>>");
                    exit(killAll);
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    commonLog.e("sendStopScriptLog>>>onFailure>>");
                    exit(killAll);
                }
            });
        } else {
            exit(killAll);
        }
    }

    private void initNotify() {
        mBuilder = new NotificationCompat.Builder(this);
        mNotifyManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        Intent intentClick = new Intent(this, MessagePushActivity.class);

        intentClick.putParcelableArrayListExtra("msg_data", msgDataList);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent, so its extras are
        // replaced with the latest list each time.
        PendingIntent pendingIntentClick = PendingIntent.getActivity(this, 0, intentClick, PendingIntent
                .FLAG_UPDATE_CURRENT);

        mBuilder.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(BitmapFactory.decodeResource(getResources(), R
                .drawable.ic_launcher)).setOngoing(false).setAutoCancel(true).setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(NotificationCompat.DEFAULT_VIBRATE).setContentIntent(pendingIntentClick);
    }

    /**
     * 判断小红点是否可见
     */

    public void isRedVisibility() {
        // Also assigns mSharedPres, which the handler needs later. So this must run before any
        // message prompt arrives.
        mSharedPres = getSharedPreferences("small_red_dot", Context.MODE_PRIVATE);
        boolean redFlag = mSharedPres.getBoolean("red_dot_flag", false);

        if (redFlag) {
            mImgRedDot.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.id_img_setting:
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.id_img_msg:
                mImgRedDot.setVisibility(View.INVISIBLE);
                Intent intent = new Intent(this, MessagePushActivity.class);

                // The extra is left out when there are no messages. MessagePushActivity then
                // receives no "msg_data".
                if (msgDataList != null && msgDataList.size() > 0) {
                    intent.putParcelableArrayListExtra("msg_data", msgDataList);
                }

                startActivity(intent);
                break;
            case R.id.tab_recommend_games:
                // This relies on gamesDataResult having stored a bean with non-null Data. The tab
                // stays hidden until then.
                RecommendGamesActivity.toCallGamesActivity(this, recommendGamesBean.Data.Name, recommendGamesBean.Data
                        .Path);
                break;
        }
    }

    /**
     * Type 1001 only hides the dot and leaves the saved flag as it is. Type 1003 clears the
     * in-memory list and the table, but leaves msgIdList untouched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageMainThread(MsgItem msgItem) {
        switch (msgItem.getMsgType()) {
            // 消息已读
            case 1001:
                mImgRedDot.setVisibility(View.INVISIBLE);
                break;
            // 删除全部消息
            case 1003:
                msgDataList.clear();
                SQLiteDatabase dbDelete = dbHelper.getWritableDatabase();
                dbDelete.delete("Message", null, null);
                break;
        }
    }

    public static void toCallActivity(Context context) {
        Intent intent = new Intent(context, ElfinFreeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void gamesDataResult(RecommendGamesBean recommendGames) {

        RecommendGamesBean.GamesData data = recommendGames.Data;

        if (data != null) {
            recommendGamesBean = recommendGames;
            Drawable mDrawable = getResources().getDrawable(R.drawable.hot);
            // The left and top bounds are set to 2dp in pixels, which shifts the icon inside its
            // own intrinsic box.
            mDrawable.setBounds(AppDeviceUtils.getDipToPx(this, PIC_BOUNDS_SIZE), AppDeviceUtils.getDipToPx(this,
                    PIC_BOUNDS_SIZE), mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
            ImageSpan mImage = new ImageSpan(mDrawable, ImageSpan.ALIGN_BASELINE);
            // The placeholder text after the name is replaced on screen by the hot icon. The span
            // covers exactly that placeholder, from the name's length to the end.
            SpannableString mSpannableString = new SpannableString(data.Name + getString(R.string.replace_hot_by_img));
            mSpannableString.setSpan(mImage, data.Name.length(), mSpannableString.length(), SpannableString
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvRecommendGames.setText(mSpannableString);
            mTvRecommendGames.setVisibility(View.VISIBLE);
        } else {
            mTvRecommendGames.setVisibility(View.GONE);
        }
    }
}
