package com.ixnevel.corelib.entity;

/**
 * The response envelope every REST call answers with: {"status": 1000, "msg": "...", "data": ...}.
 * status is kept as text, so "1000", "401" and "4000" are compared as strings.
 */
public class BaseEntity<T> {
    public String status;
    public String msg;
    public T data;

    @Override
    public String toString() {
        return "BaseEntity{status='" + status + "', msg='" + msg + "', data=" + data + '}';
    }
}
