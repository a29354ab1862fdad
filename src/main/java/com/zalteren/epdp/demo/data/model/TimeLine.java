/*
 * Groups a day's event nodes under one date string, with plain accessors.
 */
package com.zalteren.epdp.demo.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one day; the node list starts empty.
 */
public class TimeLine extends Entity {

    private static final long serialVersionUID = 1L;

    private String eventDate;

    private List<TimeLineNode> nodeList = new ArrayList<TimeLineNode>();

    public String getEventDate() {
        return eventDate;
    }

    public void setEventDate(String eventDate) {
        this.eventDate = eventDate;
    }

    /**
     * Returns the live list, so callers add nodes through it directly.
     */
    public List<TimeLineNode> getNodeList() {
        return nodeList;
    }

    /**
     * Replaces the list wholesale; passing null undoes the empty start, and getNodeList then
     * returns null.
     */
    public void setNodeList(List<TimeLineNode> nodeList) {
        this.nodeList = nodeList;
    }
}
