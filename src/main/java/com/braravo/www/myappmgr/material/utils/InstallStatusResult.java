/*
 * Pairs an InstallStatus with an index, which stays -1 when the one-argument constructor is used.
 */
package com.braravo.www.myappmgr.material.utils;

/**
 * 安装状态查询结果
 */
public class InstallStatusResult {
    public InstallStatus status = null;
    public int index = -1;

    public InstallStatusResult(InstallStatus status) {
        super();
        this.status = status;
    }

    public InstallStatusResult(InstallStatus status, int index) {
        super();
        this.status = status;
        this.index = index;
    }

}
