/*
 * Holds one book's id, name, period, picture reference and a version_id, all strings read through
 * getters.
 */
package com.ixnevel.corelib.core.network.service.practice.entity;

/** A book of a textbook version. */
public class TextBookSelectInfoDetail {
    private String id;
    public String getId() {
        return id;
    }

    private String aname;
    public String getAname() {
        return aname;
    }

    private String period;
    public String getPeriod() {
        return period;
    }

    private String version_id;
    public String getVersion_id() {
        return version_id;
    }

    private String pic;
    public String getPic() {
        return pic;
    }
}
