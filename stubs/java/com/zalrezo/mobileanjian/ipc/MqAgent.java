/*
 * Plain stand-in for the script engine's agent: there is no script engine here, so no script is
 * ever running and there is nothing to kill.
 */
package com.zalrezo.mobileanjian.ipc;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.callback.RequestCallBack;

public class MqAgent {

    private static final MqAgent INSTANCE = new MqAgent();

    public static MqAgent getInstance() {
        return INSTANCE;
    }

    public void killAll() {
        // 没有脚本引擎，没有要结束的脚本
    }

    public boolean isRunningScript() {
        return false;
    }

    public void sendStopScriptLog(RequestCallBack callBack) {
        callBack.onFailure(new HttpException(new IllegalStateException("no script engine")), "no script engine");
    }
}
