/*
 * Maps integer action codes to ad record types and back, falling back to None for unknown codes.
 */
package com.zalrezo.ad.mode;

/**
 * 无、扫描、点击、下载完成、安装完成
 */
public enum AdRecardType {
	None(-1), Scan(0), Click(1), DownLoad(2), InstallSuccess(3);
	
	private int value;
	
	private AdRecardType(int value) {
		this.value = value;
	}
	
	public int getValue() {
		return value;
	}
	
	/**
	 * Scans values in declared order, so an unmatched code such as 7 yields None rather than null.
	 */
	public static AdRecardType matchValue(int actionID) {
		for (AdRecardType item : AdRecardType.values()) {
			if (actionID == item.getValue()) {
				return item;
			}
		}
		return AdRecardType.None;
	}
}
