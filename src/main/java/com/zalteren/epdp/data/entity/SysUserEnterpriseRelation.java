/*
 * Holds one link row between a userId and an enterprise, keyed by its own relId. Only enterpriseId
 * carries an explicit column name; the other fields rely on the default mapping of their field
 * names.
 */
package com.zalteren.epdp.data.entity;

import com.zalteren.epdp.common.base.entity.Entity;
import javax.persistence.Column;
import javax.persistence.Id;

/**
 * Row of sys_user_enterprise_relation: a user bound to an enterprise (column EntId).
 */
public class SysUserEnterpriseRelation extends Entity {

    private static final long serialVersionUID = 1L;

    @Id
    private String relId;

    private String userId;

    /**
     * Renaming the Java field leaves the EntId column mapping intact; removing this annotation
     * would map the field to a column named after the field instead.
     */
    @Column(name = "EntId")
    private String enterpriseId;

    public String getRelId() {
        return relId;
    }

    public void setRelId(String relId) {
        this.relId = relId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }
}
