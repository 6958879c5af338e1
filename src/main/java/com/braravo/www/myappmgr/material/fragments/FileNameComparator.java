/*
 * Compares only getName(), so files with the same name in different folders compare as equal.
 */
package com.braravo.www.myappmgr.material.fragments;

import java.io.File;
import java.util.Comparator;

/**
 * 按文件名排序, 不区分大小写
 */
public class FileNameComparator implements Comparator<File> {
    @Override
    public int compare(File a, File b) {
        return a.getName().compareToIgnoreCase(b.getName());
    }
}
