package com.zalrezo.elfin.dialog;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;

/**
 * 单例
 */
public class DialogManager {

    private ProgressDialog progressDialog;

    /**
     * Lazily created with no locking, so getInstance is meant to be called from the main thread
     * only.
     */
    private static DialogManager dialogManager = null;

    private DialogManager() {

    }

    public static DialogManager getInstance() {

        if (dialogManager == null) {
            dialogManager = new DialogManager();
        }
        return dialogManager;
    }

    /**
     * 显示等待加载对话框
     */
    private void showProgressDialog(Context context, String message) {

        // Reuses the one dialog while it is showing; otherwise a new one is bound to whichever
        // context is passed, so a dialog cancelled with back is not shown again.
        if (progressDialog == null || !progressDialog.isShowing()) {
            progressDialog = new ProgressDialog(context);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * 显示等待加载对话框
     */
    public void showProgressDialog(Context context, int resId) {

        showProgressDialog(context, context.getString(resId));
    }

    /**
     * 隐藏进度对话框
     */
    public void hideProgressDialog() {

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            // Cleared after dismiss so the next show builds a dialog for the current context; if
            // the dialog is not showing it is kept until the next show replaces it.
            progressDialog = null;
        }
    }

    /**
     * 创建使用指定布局的对话框
     */
    public AlertDialog showMessageDialog(Context context, int RseLayoutId, int style) {

        AlertDialog.Builder mBuilder = new AlertDialog.Builder(context, style);
        mBuilder.setView(LayoutInflater.from(context).inflate(RseLayoutId, null));

        AlertDialog mAlertDialog = mBuilder.create();

        // Called after create because the dialog window only exists then.
        setBackgroundShadow(mAlertDialog);

        return mAlertDialog;
    }

    /**
     * 设置背景阴影层
     *
     * @param mAlertDialog
     */
    private void setBackgroundShadow(AlertDialog mAlertDialog) {

        Window window = mAlertDialog.getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        // Darkens what lies behind the dialog to 60%; the dim flag is required for dimAmount to
        // take effect.
        lp.dimAmount = 0.6f;
        window.setAttributes(lp);
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
}
