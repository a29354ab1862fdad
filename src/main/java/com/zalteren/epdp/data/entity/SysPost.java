/*
 * Holds one sys_post row as plain fields with bean accessors, keyed by postID through the JPA @Id
 * mark. The two constructors differ only in the audit fields. The empty one leaves them null for
 * whoever loads the row. The opUser one stamps creator, updater and both times in one step, so a
 * new row starts with matching create and update values.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_post: a post unit.
 */
public class SysPost extends Entity {

    /**
     * Fixed at 1L so the serialized form does not depend on a hash computed from the class shape;
     * changing it makes previously serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    @Id
    private String postID;

    private String postName;

    private String postCode;

    private String postDesc;

    private Integer postStatus;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    /**
     * Needed because declaring the opUser constructor removes Java's implicit no-argument one;
     * every field, audit fields included, starts null.
     */
    public SysPost() {
    }

    /**
     * A new row written by opUser now.
     */
    public SysPost(String opUser) {
        // One Timestamp is read once and shared by both time fields, so a fresh row has createTime
        // equal to updateTime to the millisecond, and both fields refer to the same mutable
        // object.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        this.createrID = opUser;
        this.updaterID = opUser;
        this.createTime = now;
        this.updateTime = now;
    }

    public String getPostID() {
        return postID;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getPostName() {
        return postName;
    }

    public void setPostName(String postName) {
        this.postName = postName;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPostDesc() {
        return postDesc;
    }

    public void setPostDesc(String postDesc) {
        this.postDesc = postDesc;
    }

    public Integer getPostStatus() {
        return postStatus;
    }

    public void setPostStatus(Integer postStatus) {
        this.postStatus = postStatus;
    }

    public String getCreaterID() {
        return createrID;
    }

    public void setCreaterID(String createrID) {
        this.createrID = createrID;
    }

    public Timestamp getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Timestamp createTime) {
        this.createTime = createTime;
    }

    public String getUpdaterID() {
        return updaterID;
    }

    public void setUpdaterID(String updaterID) {
        this.updaterID = updaterID;
    }

    public Timestamp getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Timestamp updateTime) {
        this.updateTime = updateTime;
    }
}
