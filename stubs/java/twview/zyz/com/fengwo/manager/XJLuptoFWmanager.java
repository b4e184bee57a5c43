/*
 * Plain stand-in for the updater SDK: there is no updater service on this device, so no default
 * version is found and a version check answers 0.
 */
package twview.zyz.com.fengwo.manager;

import android.content.Context;

public class XJLuptoFWmanager {

    private static XJLuptoFWmanager mInstance;
    private IsHaveFWservice mIsHaveFWservice;

    public static XJLuptoFWmanager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new XJLuptoFWmanager();
        }
        return mInstance;
    }

    public void setmIsHaveFWservice(IsHaveFWservice isHaveFWservice) {
        mIsHaveFWservice = isHaveFWservice;
    }

    public boolean haveFengWoDefaultVersion(Context context, int type, String appName, int iconId) {
        return false;
    }

    public void checkNewVersion(Context context, int type, int flag) {
        if (mIsHaveFWservice != null) {
            mIsHaveFWservice.haveReturn(0);
        }
    }

    public interface IsHaveFWservice {
        void haveReturn(int flag);
    }
}
