/*
 * Holds one code and name pair; for name or pinyin lookups the stub fills code with a user's
 * userid and name with that user's name.
 */
package com.valdanix.dt.dt.data.server.dto;

/**
 * @Description:字典项（用户名或拼音查询的结果）
 */
public class DicDTO {
    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
