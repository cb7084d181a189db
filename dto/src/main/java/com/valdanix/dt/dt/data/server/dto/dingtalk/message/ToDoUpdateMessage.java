/*
 * Holds three strings, corpInfoId, userid and record_id, behind plain getters and setters that do
 * no checks, and each stays null until set.
 */
package com.valdanix.dt.dt.data.server.dto.dingtalk.message;

public class ToDoUpdateMessage {
    private String corpInfoId;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getRecord_id() {
        return record_id;
    }

    public void setRecord_id(String record_id) {
        this.record_id = record_id;
    }

    public String getCorpInfoId() {
        return corpInfoId;
    }

    public void setCorpInfoId(String corpInfoId) {
        this.corpInfoId = corpInfoId;
    }

    /**
     * Declaring these fields after the accessors changes nothing, since Java field order does not
     * affect method access.
     */
    private String userid;

    private String record_id;
}
