/*
 * Carries one grid response: the status, the rows of one page, the paging with its totals, and
 * messages, all through plain getters and setters.
 */
package com.zalteren.epdp.common.base.entity;

import com.zalteren.epdp.common.data.ResultStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * A grid page as jqGrid reads it: status, rows, paging and messages.
 */
public class JqGridResult<T> {

    private ResultStatus status;

    private List<T> data;

    private PagingParameter pageInfo;

    /**
     * Starts as an empty list, so messages can be added without a null check.
     */
    private List<String> infoList = new ArrayList<String>();

    public ResultStatus getStatus() {
        return status;
    }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public PagingParameter getPageInfo() {
        return pageInfo;
    }

    public void setPageInfo(PagingParameter pageInfo) {
        this.pageInfo = pageInfo;
    }

    public List<String> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<String> infoList) {
        this.infoList = infoList;
    }
}
