/*
 * Holds a fastjson array and object with plain accessors; both start null and are kept by
 * reference, so changes made through an object a getter returns show up in this instance.
 */
package com.zalteren.epdp.demo.data.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zalteren.epdp.common.base.entity.Entity;

/**
 * Series and options of a flot chart.
 */
public class FlotData extends Entity {

    private static final long serialVersionUID = 1L;

    private JSONArray data;

    private JSONObject options;

    public JSONArray getData() {
        return data;
    }

    public void setData(JSONArray data) {
        this.data = data;
    }

    public JSONObject getOptions() {
        return options;
    }

    public void setOptions(JSONObject options) {
        this.options = options;
    }
}
