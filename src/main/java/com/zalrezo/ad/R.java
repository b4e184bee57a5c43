package com.zalrezo.ad;

public final class R {
	public static final class dimen {
		/** Default screen margins, per the Android Design guidelines. */
		public static final int activity_horizontal_margin=0x7f090016;
	}
	public static final class drawable {
		public static final int adjar_bg_title=0x7f02003b;
		public static final int adjar_cyjhpay_bg_left=0x7f02003c;
		public static final int ic_unroot=0x7f02009c;
	}
	public static final class id {
		public static final int appdownload_layout_webview=0x7f0f009a;
		public static final int img_back=0x7f0f0127;
		public static final int img_unroot=0x7f0f009b;
		public static final int root_course_wv=0x7f0f0129;
		public static final int tv_apprecommend_title=0x7f0f0128;
	}
	public static final class layout {
		public static final int appdownload_layout=0x7f04002a;
		public static final int root_course_layout=0x7f040060;
	}
	public static final class string {
		public static final int onekey_root=0x7f0800a7;
	}
	public static final class style {
		/** Base application theme. */
		public static final int AppBaseTheme=0x7f0a0004;
	}
}
