/*
 * Adds the time of a user's last change and a deleted flag, so an incremental sync can also report
 * users removed since a given time.
 */
package com.valdanix.dt.dt.data.server.dto;

import com.valdanix.dt.dt.data.server.dto.dingtalk.DUser;

import java.util.Date;

/**
 * @Description:增量同步的用户
 */
public class SyncUserDTO extends DUser {
    private Date updateTime;
    private boolean deleted;

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
