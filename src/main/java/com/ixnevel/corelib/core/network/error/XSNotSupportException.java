package com.ixnevel.corelib.core.network.error;

/**
 * A response that is not the expected envelope.
 */
public class XSNotSupportException extends XSException {
    public XSNotSupportException(String msg) {
        super(-1, msg);
    }
}
