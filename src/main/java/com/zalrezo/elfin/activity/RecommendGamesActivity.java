/*
 * Hosts a recommended-games page. toCallGamesActivity puts a title code and a path into the launch
 * intent, and onCreate reads them back, shows the code as the title and places a
 * RecommendGamesFragment built from the path. The title's refresh text posts an event on the
 * default EventBus. The back image and the hardware back key both go through isStartActivity,
 * which may open ElfinFreeActivity before closing.
 */
package com.zalrezo.elfin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.fragment.RecommendGamesFragment;

import org.greenrobot.eventbus.EventBus;

public class RecommendGamesActivity extends BaseActivity {

    private TitleView mTitleView;
    /**
     * Copy of the "default_entry_games" preference taken in onCreate. AdFragment sets that
     * preference to true when it routes here, so back opens ElfinFreeActivity.
     */
    private boolean isFirstEntry;

    /**
     * The code is keyed by this class's canonical name and the path by its simple name, and
     * onCreate must read them with the same two keys.
     */
    public static void toCallGamesActivity(Context context,String recommendGameCode,String recommendGamePath) {
        Intent intentGames = new Intent(context, RecommendGamesActivity.class);
        intentGames.putExtra(RecommendGamesActivity.class.getCanonicalName(),recommendGameCode);
        intentGames.putExtra(RecommendGamesActivity.class.getSimpleName(),recommendGamePath);
        context.startActivity(intentGames);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_games);

        Intent intent = getIntent();
        String recommendGameCode = intent.getStringExtra(RecommendGamesActivity.class.getCanonicalName());
        String recommendGamePath = intent.getStringExtra(RecommendGamesActivity.class.getSimpleName());
        isFirstEntry = appContext.mSharePre.getBoolean("default_entry_games",false);
        initView(recommendGameCode);
        replaceFragment(recommendGamePath);
    }

    private void replaceFragment(String recommendGamePath) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_recommend_game, RecommendGamesFragment.newInstance(recommendGamePath)).commit();
    }

    private void initView(String recommendGameCode) {
        mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setTitleText(recommendGameCode);
        mTitleView.setRightTvText(getString(R.string.btn_refresh));
        mTitleView.setleftImage(R.drawable.ic_back);
        mTitleView.setVisibilityRightImage(View.GONE);
        mTitleView.setVisibilityTvRight(View.VISIBLE);
        mTitleView.setOnRightTextViewListener(new OnRightTextViewOnClicker());
        mTitleView.setOnLeftImageViewListener(new OnLeftBackListener());
    }

    private class OnRightTextViewOnClicker implements TitleView.OnRightTextViewListener {
        @Override
        public void onClicker(View view) {
            // Posted when the refresh text is tapped; subscribers to MsgItem on the default bus
            // handle code 1004.
            EventBus.getDefault().post(new MsgItem(1004));
        }
    }

    private class OnLeftBackListener implements TitleView.OnLeftImageViewListener {
        @Override
        public void onClick(View view) {
            isStartActivity();
        }
    }

    private void isStartActivity() {
        if (isFirstEntry){
            ElfinFreeActivity.toCallActivity(this);
            // Clearing the stored flag means later visits to this screen only finish, unless
            // AdFragment sets the flag again.
            appContext.mSharePre.edit().putBoolean("default_entry_games",false).apply();
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 limits this to the first key-down, so holding back does not start
        // ElfinFreeActivity several times. Returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            isStartActivity();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
