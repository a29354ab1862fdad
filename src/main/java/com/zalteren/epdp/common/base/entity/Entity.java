package com.zalteren.epdp.common.base.entity;

import java.io.Serializable;

/**
 * Base of every entity and model.
 */
public abstract class Entity implements Serializable {

    private static final long serialVersionUID = 1L;
}
