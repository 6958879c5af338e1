/*
 * A single no-argument callback, onChanged, signalling that data has changed.
 */
package com.braravo.www.myappmgr.material.adapters;

/**
 * 应用数据变化监听器
 */
public interface DataChangeListener {
      void onChanged();
}
