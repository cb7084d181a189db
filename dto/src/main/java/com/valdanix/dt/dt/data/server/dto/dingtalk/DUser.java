/*
 * Holds one DingTalk user: id, name, the pinyin of the name, mobile and department.
 */
package com.valdanix.dt.dt.data.server.dto.dingtalk;

/**
 * @Description:钉钉用户
 */
public class DUser {
    private String userid;
    private String name;
    /**
     * The stub matches nameOrPy against this by substring, but its list py filter matches by
     * prefix.
     */
    private String py;
    private String mobile;
    /**
     * Numeric, while the stub's user list receives deptId as a string and compares it with
     * String.valueOf of this value.
     */
    private Long deptId;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPy() {
        return py;
    }

    public void setPy(String py) {
        this.py = py;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Long getDeptId() {
        return deptId;
    }

    public void setDeptId(Long deptId) {
        this.deptId = deptId;
    }
}
