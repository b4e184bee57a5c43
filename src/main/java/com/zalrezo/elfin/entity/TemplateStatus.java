package com.zalrezo.elfin.entity;

/**
 * status：1 停用，2 提示，3 通过
 */
public class TemplateStatus {
    /**
     * Kept as the received string; the codes are listed on the class.
     */
    public String status;
    public String remark;
}
