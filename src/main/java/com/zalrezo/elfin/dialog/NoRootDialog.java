/*
 * Untitled dialog showing the dialog_no_root layout, closed by its OK button.
 */
package com.zalrezo.elfin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zalrezo.elfin.R;

/**
 * 未获取 ROOT 的提示
 */
public class NoRootDialog extends Dialog {

    public NoRootDialog(Context context) {
        super(context);
        // requestWindowFeature must come before setContentView, or Android throws
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_no_root);
        findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
