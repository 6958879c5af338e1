/*
 * Callbacks for an operation's lifecycle: start, stop, cancel and finish.
 */
package com.braravo.www.myappmgr.material.listener;

/**
 * 操作状态回调
 */
public interface ActionListener {

      void onStart();

      void onStop();

      void onCancel();

      void onFinish();
}
