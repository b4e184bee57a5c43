/*
 * Update details shown by UpdateDialog: the version label, the notes, and the URL the button
 * opens.
 */
package com.zalrezo.elfin.entity;

public class UpdateInfo {
    public String Version;
    public String Content;
    public String Url;
}
