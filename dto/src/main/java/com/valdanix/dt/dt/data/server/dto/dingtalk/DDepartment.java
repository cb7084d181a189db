/*
 * Holds one DingTalk department and the id of its parent department.
 */
package com.valdanix.dt.dt.data.server.dto.dingtalk;

/**
 * @Description:钉钉部门
 */
public class DDepartment {
    private Long id;
    private String name;
    /**
     * The stub's list filters on an exact match of this value; in the test, parentId 1 gives
     * departments 2 and 3.
     */
    private Long parentId;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }
}
