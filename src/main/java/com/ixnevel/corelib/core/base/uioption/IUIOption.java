package com.ixnevel.corelib.core.base.uioption;

/**
 * Marker for the UI side a presenter is attached to.
 */
public interface IUIOption {
}
