// Stand-in for the speech-evaluation SDK (not served by any registry): where evaluation runs.
package com.engine;

public enum ServerType {
    CLOUD, NATIVE
}
