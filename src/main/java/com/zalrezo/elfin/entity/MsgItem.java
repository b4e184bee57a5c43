package com.zalrezo.elfin.entity;

/**
 * EventBus 消息：1001 已读，1003 删除全部，1004 刷新推荐游戏
 */
public class MsgItem {

    /**
     * Subscribers branch on this code; the values are listed above.
     */
    private int msgType;

    public MsgItem(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgType() {
        return msgType;
    }
}
