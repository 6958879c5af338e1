/*
 * Accepts a directory entry only when its name, lowercased with the default locale, ends in
 * ".apk", so "Game.APK" also matches.
 */
package com.braravo.www.myappmgr.material.utils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.Locale;

/**
 * 只查找apk文件
 */
public class ApkFilter implements FilenameFilter {
    @Override
    public boolean accept(File dir, String filename) {
        return filename.toLowerCase(Locale.getDefault()).endsWith(".apk");
    }
}
