/*
 * Describes one installed app or backup. Its identity, display and pinyin names, version, size,
 * dates, APK path and system flag match the columns the DAO stores. It also keeps in-memory state
 * for selection, locking, install category, backup location and last use. Two instances are equal
 * when package name and version code match, whatever their other fields. It derives icon and APK
 * file names and cache keys from its fields, and it travels between components as a Parcelable
 * whose write and read orders mirror each other.
 */
package com.braravo.www.myappmgr.material.dao;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.braravo.www.myappmgr.material.utils.FileUtils;
import com.braravo.www.myappmgr.material.utils.InstallStatusDisplay;

import java.io.File;

/**
 * 应用信息实体
 */
public class AppInfo implements Parcelable {

      //--------------db common column--------------
      public Long id;
      /**
       * String fields start empty, but DAO reads put null into the nullable columns: pinyin, sort
       * name, version name and install date.
       */
      public String appName = "";
      public String appNamePinyin = "";
      public String appSortName = "";
      public String packageName = "";
      public String versionName = "";
      public int versionCode = 0;
      /**
       * Kept private and reached through the accessors; writeToParcel skips it, so an unparceled
       * copy has null icon bytes.
       */
      private byte[] iconBytes = null;

      public String appSizeStr = "";
      public long appRawSize = 0;
      public String firstTimeInstallDate = "";

      public String lastModifiedTimeStr = "";
      public long lastModifiedRawTime = 0;
      public String apkFilePath = "";
      public boolean isSysApp = false;

      //--------------additional column-----------------
      //多选状态
      public boolean selected = false;
      //锁定状态
      public boolean locked = false;
      //在安装列表中的类型
      public InstallStatusDisplay category = InstallStatusDisplay.UNKNOWN;
      //备份文件所在路径
      public String backupFilePath = "";
      public String backupExtra = "";
      //最后一次打开时间
      public long lastUsedTime = 0;

      /**
       * Example: package "org.sample.notes" gives "app-icon:org.sample.notes"; the key ignores
       * version, so every version of a package shares it.
       */
      public static String buildIconKey(String appPackage){
            return "app-icon:"+appPackage;
      }

      public String getIconKey(){
            return buildIconKey(packageName);
      }

      /**
       * Builds a path under FileUtils.getIconDir(context) without creating the file; package
       * org.sample.notes, version 1.2, code 12 gives org.sample.notes_v1.2(12).png.
       */
      public File getIconFile(Context context){
            File iconFile = new File(FileUtils.getIconDir(context),
                  packageName+"_v"+versionName+"("+versionCode+").png");
            return iconFile;
      }

      /**
       * Same stem as the icon file but ending in .apk, e.g. org.sample.notes_v1.2(12).apk.
       */
      public String getApkFileName(){
            return packageName+"_v"+versionName+"("+versionCode+").apk";
      }

      /**
       * Uses the display name instead of the package, so two packages with the same name and
       * version yield the same file name.
       */
      public String getAppFileName(){
            return appName+"_v"+versionName+"("+versionCode+").apk";
      }

      //获取备份文件名
      public String getBackupFileName(){
            // Returns the last path segment of backupFilePath, e.g. "/backups/a.apk" gives
            // "a.apk", or an empty string when no path is set.
            String name = "";
            if (!TextUtils.isEmpty(backupFilePath)){
                  File f = new File(backupFilePath);
                  name = f.getName();
            }
            return name;
      }

      /**
       * Keyed by backup path rather than package, so two backups of one package get distinct cache
       * keys.
       */
      public String getBackupIconKey(){
            return "backup-app-icon:"+backupFilePath;
      }

      /**
       * Leaves every field at its default; CREATOR starts from this before reading the parcel.
       */
      public AppInfo(){

      }

      /**
       * Fields not listed here (selected, locked, category, backup data, lastUsedTime) keep their
       * defaults.
       */
      public AppInfo(Long id,String appName,String appNamePinyin, String appSortName,String packageName,
                     String versionName,int versionCode,byte[] iconBytes,
                     String appSizeStr,long appRawSize,
                     String firstTimeInstallDate, String lastModifiedTimeStr,long lastModifiedRawTime,
                     String apkFilePath,boolean isSysApp){
            this.id = id;
            this.appName = appName;
            this.appNamePinyin = appNamePinyin;
            this.appSortName = appSortName;
            this.packageName = packageName;
            this.versionName = versionName;
            this.versionCode = versionCode;
            // Stores the caller's array itself, not a copy.
            this.iconBytes = iconBytes;

            this.appSizeStr = appSizeStr;
            this.appRawSize = appRawSize;
            this.firstTimeInstallDate = firstTimeInstallDate;
            this.lastModifiedTimeStr = lastModifiedTimeStr;
            this.lastModifiedRawTime = lastModifiedRawTime;
            this.apkFilePath = apkFilePath;
            this.isSysApp = isSysApp;
      }

      public void setId(Long id){
            this.id = id;
      }

      public Long getId(){
            return this.id;
      }

      public String getAppName(){
            return this.appName;
      }

      public String getAppNamePinyin(){
            return this.appNamePinyin;
      }

      public String getAppSortName(){
            return this.appSortName;
      }

      public String getPackageName(){
            return this.packageName;
      }

      public String getVersionName(){
            return this.versionName;
      }

      public int getVersionCode(){
            return this.versionCode;
      }

      /**
       * Returns the internal array, so changes to it alter this object.
       */
      public byte[] getIconBytes(){
            return this.iconBytes;
      }

      public void setIconBytes(byte[] iconBytes){
            this.iconBytes = iconBytes;
      }

      public String getAppSizeStr() {
            return appSizeStr;
      }

      public long getAppRawSize() {
            return appRawSize;
      }

      public String getFirstTimeInstallDate(){
            return this.firstTimeInstallDate;
      }

      public String getLastModifiedTimeStr(){
            return this.lastModifiedTimeStr;
      }

      public long getLastModifiedRawTime(){
            return this.lastModifiedRawTime;
      }

      public String getApkFilePath(){
            return this.apkFilePath;
      }

      public boolean isSysApp(){
            return this.isSysApp;
      }

      @Override
      public boolean equals(Object o) {

            // Equality ignores id, names, paths and flags. The same package and version code mean
            // equal, a different version code means unequal, and the getClass check excludes
            // subclasses.
            if (this == o) return true;
            if (o == null) return false;
            if (getClass() != o.getClass()) return false;

            AppInfo app = (AppInfo) o;

            //包名和版本代码均相同
            if (packageName.equals(app.packageName) && versionCode == app.versionCode)
                  return true;

            return false;
      }

      /** From the same package name and version code as equals. */
      @Override
      public int hashCode() {
            // Example: package "a" (hash 97) with version code 3 gives 97 * 31 + 3 = 3010.
            return (packageName == null ? 0 : packageName.hashCode()) * 31 + versionCode;
      }

      @Override
      public int describeContents() {
            // No file descriptors are written, so no content flags are reported.
            return 0;
      }

      @Override
      public void writeToParcel(Parcel dest, int flags) {

            // A null id is written as -1 and this object keeps its null id; the reader turns any
            // negative id back into null.
            // The write order must match createFromParcel exactly, because Parcel values carry no
            // field names.
            dest.writeLong(id == null ? -1L : id);
            dest.writeString(appName);
            dest.writeString(appNamePinyin);
            dest.writeString(appSortName);
            dest.writeString(packageName);
            dest.writeString(versionName);
            dest.writeInt(versionCode);
            dest.writeString(appSizeStr);
            dest.writeLong(appRawSize);

            dest.writeString(firstTimeInstallDate);

            dest.writeString(lastModifiedTimeStr);
            dest.writeLong(lastModifiedRawTime);

            dest.writeString(apkFilePath);

            // Each boolean travels as a one-element array. The reader passes arrays of length one
            // in the same order, since readBooleanArray needs the written length.
            dest.writeBooleanArray(new boolean[]{isSysApp});
            dest.writeBooleanArray(new boolean[]{selected});
            dest.writeBooleanArray(new boolean[]{locked});

            // Written as the enum's text and restored with valueOf, which only round-trips while
            // toString returns the constant name.
            dest.writeString(category.toString());
            dest.writeString(backupFilePath);
            dest.writeString(backupExtra);
            dest.writeLong(lastUsedTime);
      }

      /**
       * Android finds a Parcelable's creator through this public static field named CREATOR.
       */
      public static final Parcelable.Creator<AppInfo> CREATOR
            = new Parcelable.Creator<AppInfo>() {
            public AppInfo createFromParcel(Parcel in) {
                  AppInfo app = new AppInfo();
                  long id = in.readLong();
                  // Any negative stored value, not only the -1 written for a null id, is read back
                  // as null.
                  if (id < 0) {
                        app.id = null;
                  } else {
                        app.id = id;
                  }
                  app.appName = in.readString();
                  app.appNamePinyin = in.readString();
                  app.appSortName = in.readString();
                  app.packageName = in.readString();
                  app.versionName = in.readString();
                  app.versionCode = in.readInt();
                  app.appSizeStr = in.readString();
                  app.appRawSize = in.readLong();
                  app.firstTimeInstallDate = in.readString();
                  app.lastModifiedTimeStr = in.readString();
                  app.lastModifiedRawTime = in.readLong();
                  app.apkFilePath = in.readString();

                  boolean[] bls1 = new boolean[1];
                  in.readBooleanArray(bls1);
                  app.isSysApp = bls1[0];

                  boolean[] bls2 = new boolean[1];
                  in.readBooleanArray(bls2);
                  app.selected = bls2[0];

                  boolean[] bls3 = new boolean[1];
                  in.readBooleanArray(bls3);
                  app.locked = bls3[0];

                  // valueOf throws IllegalArgumentException if the text names no constant.
                  app.category = InstallStatusDisplay.valueOf(in.readString());
                  app.backupFilePath = in.readString();
                  app.backupExtra = in.readString();
                  app.lastUsedTime = in.readLong();

                  return app;
            }

            // Used by Android when unparceling arrays of AppInfo.
            public AppInfo[] newArray(int size) {
                  return new AppInfo[size];
            }
      };

}
