// Stand-in for com.c.a.f, the obfuscated HTTP proxy-cache server of a video-cache library that no
// registry serves. The player streams directly, so the playable URL is the URL itself.
package com.c.a;

public class f {
    /** Returns the URL the player should open for {@code url}. */
    public String a(String url) {
        return url;
    }
}
