/*
 * Holds one message for one recipient. The stub rejects the whole send when a userid is not an
 * active user.
 */
package com.valdanix.dt.dt.data.server.dto.dingtalk;

/**
 * @Description:钉钉消息
 */
public class DMessage {
    private String userid;
    private String content;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
