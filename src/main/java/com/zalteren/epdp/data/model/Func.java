/*
 * Extends SysFunc with three display strings: a last update time, a sequence as text and the
 * owning service's name. They are plain fields that nothing in this class derives, parses or keeps
 * in step with any SysFunc field.
 */
package com.zalteren.epdp.data.model;

import com.zalteren.epdp.data.entity.SysFunc;

/**
 * A function as the function grid shows it.
 */
public class Func extends SysFunc {

    private static final long serialVersionUID = 1L;

    private String lastUpdateTime;

    private String sequenceStr;

    private String serviceName;

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public String getSequenceStr() {
        return sequenceStr;
    }

    public void setSequenceStr(String sequenceStr) {
        this.sequenceStr = sequenceStr;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }
}
