/*
 * Holds two String fields, status and remark. status is text rather than an int, so checks must
 * compare strings, and both fields stay null until set.
 */
package com.caltarex.jiqumao.http.response;

/**
 * 创作者审核状态："0" 未申请，"1" 审核中，"2" 未通过（remark 为原因），"3" 已通过。
 */
public class QueryAuditUserStatusBean {

    private String status;
    private String remark;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
