/*
 * Gson shape of the ad response: a list of entries, each with an id, an image URL and a link;
 * field names are the JSON keys.
 */
package com.zalrezo.elfin.entity;

import java.util.List;

public class Ad {
    public List<DataBean> Data;

    public static class DataBean {
        public String Id;
        public String Url;
        public String Link;
    }
}
