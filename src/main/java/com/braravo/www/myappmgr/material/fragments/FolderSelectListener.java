/*
 * Single-method callback interface; implementers get the directory, its tag and its storage flag
 * in one call.
 */
package com.braravo.www.myappmgr.material.fragments;

import java.io.File;

/**
 * 文件夹选择对话框的回调: tag 是打开对话框时给的标签, customStorage 表示目录在自定义存储上
 */
public interface FolderSelectListener {
      void onFolderSelected(File dir, String tag, boolean customStorage);
}
