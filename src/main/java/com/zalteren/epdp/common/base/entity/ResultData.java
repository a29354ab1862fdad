/*
 * Pairs one page of rows with the total count and the paging request that produced them, as
 * queryDataStore returns them.
 */
package com.zalteren.epdp.common.base.entity;

import java.util.List;

/**
 * One page of rows with the total count and the paging that produced it.
 */
public class ResultData<T> {

    /**
     * Total across all pages, so it can be larger than the size of datas.
     */
    private int records;

    private List<T> datas;

    private PagingParameter paging;

    public ResultData() {
    }

    public ResultData(int records, List<T> datas, PagingParameter paging) {
        this.records = records;
        this.datas = datas;
        this.paging = paging;
    }

    public int getRecords() {
        return records;
    }

    public void setRecords(int records) {
        this.records = records;
    }

    public List<T> getDatas() {
        return datas;
    }

    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    public PagingParameter getPaging() {
        return paging;
    }

    public void setPaging(PagingParameter paging) {
        this.paging = paging;
    }
}
