package com.braravo.www.myappmgr.material.utils;

/**
 * Values carried in InstallStatusResult.status.
 */
public enum InstallStatus {
    // 不存在列表中
    NOT_IN_LIST,

    // 相同版本
    IN_LIST_SAME_VER,

    // 高版本
    HIGHER_LIST_VER,

    // 低版本
    LOWER_LIST_VER;
}
