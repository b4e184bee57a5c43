/*
 * Holds the update-check URL, computed once when the class loads, so a later change to
 * elfin.server is not picked up.
 */
package com.zalrezo.elfin.constant;

public class URLConstant {

    public static final String UPDATE_URL = MyBuildConfig.getBuilder(MyBuildConfig.API_HOST, "GetUpdateInfo").build().toString();
}
