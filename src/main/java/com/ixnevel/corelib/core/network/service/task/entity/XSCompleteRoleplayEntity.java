package com.ixnevel.corelib.core.network.service.task.entity;

/** A finished role play as the completed/roleplay list sends it. */
public class XSCompleteRoleplayEntity {
    public String id;
}
