package com.ixnevel.corelib.entity;

/**
 * Answer of an avatar upload: result = the stored image's path on the avatar host.
 */
public class UpdateUserAvatarEntity {
    public String result;
}
