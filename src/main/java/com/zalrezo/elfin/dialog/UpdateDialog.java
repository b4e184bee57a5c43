/*
 * Untitled dialog that shows an UpdateInfo's version and notes, and opens its Url in a viewer when
 * the update button is pressed. With force set, it cannot be cancelled and stays open after the
 * button.
 */
package com.zalrezo.elfin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.zalrezo.elfin.R;
import com.zalrezo.elfin.entity.UpdateInfo;

/**
 * 新版本提示，强制更新时不能取消
 */
public class UpdateDialog extends Dialog {

    public UpdateDialog(final Context context, final UpdateInfo updateInfo, final boolean force) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_update);
        // With force true, neither back nor an outside touch closes the dialog.
        setCancelable(!force);
        ((TextView) findViewById(R.id.tv_update_version)).setText(context.getString(R.string.update_version, updateInfo.Version));
        ((TextView) findViewById(R.id.tv_update_content)).setText(updateInfo.Content);
        findViewById(R.id.btn_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 打开下载链接
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(updateInfo.Url));
                // NEW_TASK lets the view intent start even when context is not an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                // When forced, the dialog stays up, so a user who comes back to the app still
                // faces it.
                if (!force) {
                    dismiss();
                }
            }
        });
    }
}
