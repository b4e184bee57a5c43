/*
 * Title bar view that inflates view_title into itself. It has setters for the title text, the
 * right text, the left image, and the visibility of the right image and right text. Clicks reach
 * callers through two small interfaces, each wrapped in an ordinary click listener on the left
 * image or the right text.
 */
package com.zalrezo.elfin.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalrezo.elfin.R;

/**
 * 标题栏：左图、标题、右图、右文字
 */
public class TitleView extends RelativeLayout {

    private ImageView mImgLeft;
    private TextView mTvTitle;
    private ImageView mImgRight;
    private TextView mTvRight;

    /**
     * Only the XML constructor exists, so the view is created from layouts. Inflating with this as
     * root attaches the children directly, which is why the findViewById calls after it find them.
     */
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_title, this);
        // The background is set in code, so it applies even when the layout XML sets none.
        setBackgroundResource(R.color.title_bg);
        mImgLeft = (ImageView) findViewById(R.id.id_img_left);
        mTvTitle = (TextView) findViewById(R.id.id_tv_title);
        mImgRight = (ImageView) findViewById(R.id.id_img_right);
        mTvRight = (TextView) findViewById(R.id.id_tv_right);
    }

    public void setTitleText(String title) {
        mTvTitle.setText(title);
    }

    public void setRightTvText(String text) {
        mTvRight.setText(text);
    }

    public void setleftImage(int resId) {
        mImgLeft.setImageResource(resId);
    }

    /**
     * Takes View.VISIBLE, INVISIBLE or GONE.
     */
    public void setVisibilityRightImage(int visibility) {
        mImgRight.setVisibility(visibility);
    }

    public void setVisibilityTvRight(int visibility) {
        mTvRight.setVisibility(visibility);
    }

    /**
     * Each call replaces the previous click handler on the right text. The listener is called
     * without a null check, so it must be non-null.
     */
    public void setOnRightTextViewListener(final OnRightTextViewListener listener) {
        mTvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClicker(v);
            }
        });
    }

    /**
     * Same pattern as the right text: a new call replaces the earlier handler, and listener must
     * be non-null.
     */
    public void setOnLeftImageViewListener(final OnLeftImageViewListener listener) {
        mImgLeft.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public interface OnRightTextViewListener {
        void onClicker(View view);
    }

    public interface OnLeftImageViewListener {
        void onClick(View view);
    }
}
