/*
 * Countdown driven by a Handler on the thread that creates it. start posts a task that reports the
 * remaining seconds, decrements, and reposts itself one second later. When the count reaches zero
 * it calls onFinish instead.
 */
package com.zalrezo.elfin.counttimer;

import android.os.Handler;

/**
 * 秒级倒计时：每秒回调一次剩余秒数，到 0 时 onFinish
 */
public abstract class SecondTimer {

    private static final long ONE_SECOND = 1000;
    private final int mTotalSeconds;
    private int mSecondsLeft;
    /**
     * Bound to the constructing thread's Looper, so the timer must be created on a looper thread
     * such as the main thread.
     */
    private Handler mHandler = new Handler();

    private Runnable mTickTask = new Runnable() {
        @Override
        public void run() {
            if (mSecondsLeft > 0) {
                // Post-decrement: starting from 3 the ticks report 3, 2, 1, and onFinish follows
                // one second after the tick for 1.
                onTick(mSecondsLeft--);
                mHandler.postDelayed(this, ONE_SECOND);
            } else {
                // With zero or negative seconds, start leads straight to onFinish on the first
                // run, with no tick.
                onFinish();
            }
        }
    };

    public SecondTimer(int seconds) {
        mTotalSeconds = seconds;
    }

    public void start() {
        mSecondsLeft = mTotalSeconds;
        // Removing pending runs first makes start a restart; without it two chains would tick at
        // once.
        mHandler.removeCallbacks(mTickTask);
        mHandler.post(mTickTask);
    }

    public void cancel() {
        // Stops the chain before onFinish, which is then not called.
        mHandler.removeCallbacks(mTickTask);
    }

    protected abstract void onTick(int secondsLeft);

    public abstract void onFinish();
}
