/*
 * Callback interface that hands a single string result back to its caller.
 */
package com.braravo.www.myappmgr.material.widgets;

/**
 * 一个简单的接口，用来接收某个字符串
 */
public interface StringCallback {
    public void onResult(String value);
}
