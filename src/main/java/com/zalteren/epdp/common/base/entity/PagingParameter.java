/*
 * Holds a grid's paging request and, after EntityDaoSupport.queryDataStore runs, the totals it
 * wrote back; ObjectUtil.getPagingSql turns pageIndex and pageSize into a LIMIT clause.
 */
package com.zalteren.epdp.common.base.entity;

/**
 * Paging sent by a grid: pageIndex is 1-based. All zero means no paging.
 */
public class PagingParameter {

    private int pageIndex;

    private int pageSize;

    private int start;

    private int limit;

    /**
     * Written by queryDataStore as totalRecord divided by pageSize, rounded up, or 1 when there is
     * no page size.
     */
    private int totalPage;

    private int totalRecord;

    /**
     * @return true when any value is negative
     */
    public boolean isInvalid() {
        // Zero is valid here, since all zero means no paging; only a negative value in any field
        // makes the request invalid.
        return pageIndex < 0 || pageSize < 0 || start < 0 || limit < 0 || totalPage < 0 || totalRecord < 0;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public int getTotalRecord() {
        return totalRecord;
    }

    public void setTotalRecord(int totalRecord) {
        this.totalRecord = totalRecord;
    }
}
