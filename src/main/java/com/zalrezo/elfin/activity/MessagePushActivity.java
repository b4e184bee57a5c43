/*
 * Shows pushed notices from the intent's "msg_data" parcel list in a ListView and lets the user
 * clear them. Each NotifyMsgBean becomes a map keyed title/time/content, which SimpleAdapter binds
 * to three item views in FROM/TO order. Opening the screen clears the stored red-dot flag and
 * posts a 1001 MsgItem on EventBus. The title bar's right text posts 1003 and empties the local
 * list.
 */
package com.zalrezo.elfin.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.customview.TitleView;
import com.zalrezo.elfin.entity.MsgItem;
import com.zalrezo.elfin.entity.NotifyMsgBean;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 消息列表
 */
public class MessagePushActivity extends BaseActivity {

    /**
     * FROM[i] is bound to TO[i], so both arrays and the keys put into each map must keep the same
     * order and spelling.
     */
    private static final String[] FROM = {"title", "time", "content"};
    private static final int[] TO = {R.id.tv_msg_title, R.id.tv_msg_time, R.id.tv_msg_content};
    /**
     * Backing list shared with mAdapter; it is changed in place, never reassigned, so
     * notifyDataSetChanged sees the edits.
     */
    private List<Map<String, String>> msgList = new ArrayList<>();
    private SimpleAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_push);

        ArrayList<NotifyMsgBean> msgData = getIntent().getParcelableArrayListExtra("msg_data");
        // A missing extra leaves the list empty instead of failing.
        if (msgData != null) {
            for (NotifyMsgBean bean : msgData) {
                Map<String, String> item = new HashMap<>();
                item.put("title", bean.NoticeTitle);
                item.put("time", bean.NoticeTime);
                item.put("content", bean.NoticeContent);
                msgList.add(item);
            }
        }
        mAdapter = new SimpleAdapter(this, msgList, R.layout.item_msg, FROM, TO);
        ((ListView) findViewById(R.id.lv_msg)).setAdapter(mAdapter);

        TitleView mTitleView = (TitleView) findViewById(R.id.title_view);
        mTitleView.setTitleText(getString(R.string.msg_title));
        mTitleView.setRightTvText(getString(R.string.msg_delete_all));
        mTitleView.setVisibilityRightImage(View.GONE);
        mTitleView.setVisibilityTvRight(View.VISIBLE);
        mTitleView.setOnLeftImageViewListener(new TitleView.OnLeftImageViewListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTitleView.setOnRightTextViewListener(new TitleView.OnRightTextViewListener() {
            @Override
            public void onClicker(View view) {
                // 删除全部消息
                EventBus.getDefault().post(new MsgItem(1003));
                // Cleared only after the event is posted; the adapter is then told to redraw with
                // no rows.
                msgList.clear();
                mAdapter.notifyDataSetChanged();
            }
        });

        // 消息已读：清掉记住的小红点
        getSharedPreferences("small_red_dot", Context.MODE_PRIVATE).edit().putBoolean("red_dot_flag", false).apply();
        // Posted after the flag is written; apply updates the in-memory preferences at once, so a
        // subscriber reading "red_dot_flag" on 1001 already sees false.
        EventBus.getDefault().post(new MsgItem(1001));
    }
}
