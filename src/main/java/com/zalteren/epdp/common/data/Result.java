/*
 * Wraps one request's answer as a status, a payload of any type and a list of messages.
 */
package com.zalteren.epdp.common.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Answer of a request: status, data and messages.
 */
public class Result<T> {

    private ResultStatus status;

    private T data;

    /**
     * Starts empty rather than null, so messages can be added at once.
     */
    private List<String> infoList = new ArrayList<String>();

    public ResultStatus getStatus() {
        return status;
    }

    public void setStatus(ResultStatus status) {
        this.status = status;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public List<String> getInfoList() {
        return infoList;
    }

    public void setInfoList(List<String> infoList) {
        this.infoList = infoList;
    }
}
