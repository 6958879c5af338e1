/*
 * Shows the current backup and icon folders and lets the user replace either one through
 * FolderSelectorDialog. Each button opens the dialog with its own tag. The dialog answers through
 * onFolderSelected, which uses the tag to pick the setting to store and then rereads both folders
 * into the text views.
 */
package com.braravo.www.myappmgr.material;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.braravo.www.myappmgr.material.fragments.FolderSelectListener;
import com.braravo.www.myappmgr.material.fragments.FolderSelectorDialog;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.FileUtils;

import java.io.File;

/**
 * Shows the backup folder and the icon folder; each button opens FolderSelectorDialog with its tag
 * and the chosen folder is stored.
 */
public class SettingActivity extends BaseActivity implements FolderSelectListener {
    /**
     * These tags tie a dialog result to the setting it changes; they must match what
     * onFolderSelected compares against.
     */
    static final String SEL_APK_DIR_TAG = "SEL_APK_DIR_TAG";
    static final String SEL_APP_ICON_DIR_TAG = "SEL_APP_ICON_DIR_TAG";

    private TextView backupDirView;
    private TextView iconDirView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        backupDirView = (TextView) findViewById(R.id.backup_dir_tv);
        iconDirView = (TextView) findViewById(R.id.icon_dir_tv);
        showFolders();
        findViewById(R.id.btn_backup_dir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FolderSelectorDialog().showFolderSelector(getSupportFragmentManager(),
                        SettingActivity.this, 0, SEL_APK_DIR_TAG);
            }
        });
        findViewById(R.id.btn_icon_dir).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new FolderSelectorDialog().showFolderSelector(getSupportFragmentManager(),
                        SettingActivity.this, 0, SEL_APP_ICON_DIR_TAG);
            }
        });
    }

    private void showFolders() {
        backupDirView.setText(AppUtils.getBackupDir(this));
        iconDirView.setText(FileUtils.getIconDir(this));
    }

    @Override
    public void onFolderSelected(File dir, String tag, boolean customStorage) {
        if (SEL_APK_DIR_TAG.equals(tag)) {
            // A trailing separator is appended, so choosing /sdcard/Backup stores
            // "/sdcard/Backup/".
            AppUtils.setBackupDir(this, dir.getAbsolutePath() + File.separator);
        } else if (SEL_APP_ICON_DIR_TAG.equals(tag)) {
            // An unknown tag changes nothing, but both views are still refreshed below.
            FileUtils.setIconDir(this, dir.getAbsolutePath() + File.separator);
        }
        // Both folders are reread through the getters rather than taken from dir, so the views
        // show the stored values.
        showFolders();
    }
}
