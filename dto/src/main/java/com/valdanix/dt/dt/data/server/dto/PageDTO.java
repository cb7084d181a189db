/*
 * Holds one page of rows of type T together with total; the stub's page method sets total to the
 * count of matching rows before paging, so total can exceed the list size.
 */
package com.valdanix.dt.dt.data.server.dto;

import java.util.List;

/**
 * @Description:分页数据
 */
public class PageDTO<T> {
    private long total;
    private List<T> list;

    public PageDTO() {
    }

    public PageDTO(long total, List<T> list) {
        this.total = total;
        this.list = list;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }
}
