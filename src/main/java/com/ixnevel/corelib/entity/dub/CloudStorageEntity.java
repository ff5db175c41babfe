package com.ixnevel.corelib.entity.dub;

/**
 * An object store the dubbing audio may be uploaded to.
 */
public class CloudStorageEntity {
    public String cloudType;
    public String cloudEndpoint;
    public String cloudStorageBucket;
    public int cloudWeight;
    public int cloudMaxRetry;
}
