package com.ixnevel.corelib.entity;

/** Where the uploaded avatar is stored. */
public class UpdateUserAvatarEntity {
    public String result;
}
