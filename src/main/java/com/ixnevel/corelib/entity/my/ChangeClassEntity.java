package com.ixnevel.corelib.entity.my;

import com.ixnevel.corelib.entity.UserInfoSettingEntity;

/**
 * Answer of a class change: the class, grade and school fields of UserInfoSettingEntity, under the
 * same JSON names.
 */
public class ChangeClassEntity extends UserInfoSettingEntity {
}
