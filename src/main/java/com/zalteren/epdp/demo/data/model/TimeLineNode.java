/*
 * Holds one event's id, time, name and link flag as plain fields; eventTime is text and is never
 * parsed here.
 */
package com.zalteren.epdp.demo.data.model;

import com.zalteren.epdp.common.base.entity.Entity;

/**
 * One event of a time line day.
 */
public class TimeLineNode extends Entity {

    private static final long serialVersionUID = 1L;

    private String eventId;

    private String eventTime;

    private String eventName;

    /**
     * Primitive, so it starts false; its getter is isHasLink, which under the JavaBeans is-prefix
     * rule exposes the property as hasLink.
     */
    private boolean hasLink;

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventTime() {
        return eventTime;
    }

    public void setEventTime(String eventTime) {
        this.eventTime = eventTime;
    }

    public String getEventName() {
        return eventName;
    }

    public void setEventName(String eventName) {
        this.eventName = eventName;
    }

    public boolean isHasLink() {
        return hasLink;
    }

    public void setHasLink(boolean hasLink) {
        this.hasLink = hasLink;
    }
}
