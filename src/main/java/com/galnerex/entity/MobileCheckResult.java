package com.galnerex.entity;

/**
 * Answer of the mobile check: status 0 = the number is free, 1 = it is registered.
 */
public class MobileCheckResult {
    public int status;
}
