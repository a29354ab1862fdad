/*
 * Holds one work group row as a mutable bean with field accessors and two constructors. groupID is
 * the @Id key, and groupName, groupCode and groupDesc are free strings. The opUser constructor
 * stamps both audit ids and both times from one clock read, while the no-arg constructor leaves
 * everything null; neither assigns groupID.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import java.sql.Timestamp;
import javax.persistence.Id;

/**
 * Row of sys_group: a work group unit.
 */
public class SysGroup extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String groupID;

    private String groupName;

    /**
     * groupCode is distinct from groupID, and this class does not enforce its uniqueness or
     * format.
     */
    private String groupCode;

    private String groupDesc;

    /**
     * Boxed Integer; an unset status stays null rather than 0.
     */
    private Integer groupStatus;

    private String createrID;

    private Timestamp createTime;

    private String updaterID;

    private Timestamp updateTime;

    public SysGroup() {
    }

    /**
     * A new row written by opUser now.
     */
    public SysGroup(String opUser) {
        // Read once and assigned to both fields, so a new group's createTime and updateTime match
        // exactly and share one mutable Timestamp object.
        Timestamp now = new Timestamp(System.currentTimeMillis());
        // opUser goes into both createrID and updaterID unchecked, so a null opUser leaves both
        // null.
        this.createrID = opUser;
        this.updaterID = opUser;
        this.createTime = now;
        this.updateTime = now;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupDesc() {
        return groupDesc;
    }

    public void setGroupDesc(String groupDesc) {
        this.groupDesc = groupDesc;
    }

    public Integer getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(Integer groupStatus) {
        this.groupStatus = groupStatus;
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
