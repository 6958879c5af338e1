/*
 * Shows a folder-browsing dialog rooted at external storage or at a custom storage path, and
 * reports the chosen folder with the caller's tag to a FolderSelectListener. currentDir,
 * subFolders and mode are shared by all handlers. An item tap, go-up, the storage switch and
 * new-folder creation each relist currentDir's sub-folders and push the new title and names into
 * the live MaterialDialog. A non-clickable header row holds the storage switch and the new-folder
 * and go-up actions. showFolderSelector sets listener, tag and mode before show, and
 * onCreateDialog reads mode to pick the root.
 */
package com.braravo.www.myappmgr.material.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.braravo.www.myappmgr.material.R;
import com.braravo.www.myappmgr.material.utils.AppPaths;
import com.braravo.www.myappmgr.material.utils.AppUtils;
import com.braravo.www.myappmgr.material.utils.StorageUtils;
import com.braravo.www.myappmgr.material.widgets.SwitchCompatFix;
import com.rey.material.widget.EditText;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FolderSelectorDialog extends DialogFragment implements MaterialDialog.ListCallback {
    /**
     * Taken from the built dialog; when it is null, no header and none of its controls are set up.
     */
    private ListView listView = null;
    /** 目录下的子文件夹 */
    File[] subFolders;
    /**
     * The folder on screen; it is what the positive button reports.
     */
    File currentDir;
    /**
     * Set by showFolderSelector, or else by onAttach from the host activity.
     */
    FolderSelectListener listener;
    /** 0 : Default storage, 1 : Custom storage*/
    int mode = 0;
    /**
     * Returned with each result and compared in onNeutral to choose a default folder.
     */
    String tag;
    /**
     * Hidden at the root of the current mode and shown below it.
     */
    TextView goUpButton;
    private View headerView;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A dialog rebuilt by the system (after a rotation, say) gets no showFolderSelector call:
        // the host activity is then its listener, and its fragment tag is its tag.
        if(listener == null && activity instanceof FolderSelectListener){
            listener = (FolderSelectListener) activity;
        }
        if(tag == null){
            tag = getTag();
        }
    }

    /**
     * Mode 1 falls back to 0 when custom storage is unavailable, so the browser does not open at a
     * missing custom path; mode 1 on such a device opens external storage and reports false as the
     * third argument.
     */
    public void showFolderSelector(FragmentManager fm, final FolderSelectListener listener, int mode, final String tag){
        this.listener = listener;
        this.tag = tag;
        this.mode = mode;
        if(this.mode == 1){
            if(!StorageUtils.isCustomStorageAvailable()){
                this.mode = 0;
            }
        }
        show(fm, tag);
    }

    /**
     * Each button dismisses the dialog itself because autoDismiss is off. Positive reports
     * currentDir, with true only in mode 1. Neutral reports a fixed cache folder for the two known
     * tags, and for any other tag it only closes.
     */
    private final MaterialDialog.ButtonCallback callback = new MaterialDialog.ButtonCallback() {
        @Override public void onPositive(MaterialDialog dialog) {
            dialog.dismiss();
            listener.onFolderSelected(currentDir, tag, mode == 1);
        }
        @Override public void onNegative(MaterialDialog dialog) {
            dialog.dismiss();
        }
        @Override
        public void onNeutral(MaterialDialog dialog) {
            dialog.dismiss();
            if("SEL_APK_DIR_TAG".equals(tag)){
                listener.onFolderSelected(new File(AppPaths.cacheDir), tag, false);
            } else if("SEL_APP_ICON_DIR_TAG".equals(tag)){
                listener.onFolderSelected(new File(AppPaths.iconCacheDir), tag, false);
            }

        }
    };

    /**
     * Names keep the order of subFolders, so one list position indexes both; no sub-folders give
     * an empty array.
     */
    String[] getSubFolderNames(){
        String[] objs = new String[subFolders.length];
        for( int i = 0; i< subFolders.length; i++){
            objs[i] = subFolders[i].getName();
        }
        return objs;
    }

    /**
     * Keeps only the directories, sorted with FileNameComparator; listFiles gives null when
     * currentDir is not a directory or cannot be read, and that yields an empty array.
     */
    File[] listSubFolders(){
        File[] files = currentDir.listFiles();
        if(files != null){
            List<File> subFiles = new ArrayList<>();
            for(File f : files){
                if(f.isDirectory()){
                    subFiles.add(f);
                }
            }
            Collections.sort(subFiles, new FileNameComparator());
            return subFiles.toArray(new File[subFiles.size()]);
        } else {
            return new File[0];
        }
    }

    @Override
    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // which indexes the listing made before this tap, so currentDir must change before
        // listSubFolders reads it again.
        currentDir = subFolders[which];
        // A tapped folder always lies below the root, so go-up becomes available.
        goUpButton.setVisibility(View.VISIBLE);
        subFolders = listSubFolders();
        MaterialDialog dig = (MaterialDialog)getDialog();
        dig.setTitle(currentDir.getAbsolutePath());
        dig.setItems(getSubFolderNames());
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Only modes 0 and 1 set a root here.
        if(mode == 0){
            currentDir = Environment.getExternalStorageDirectory();
        } else if(mode == 1){
            currentDir = new File(StorageUtils.getCustomStoragePath());
        }

        subFolders = listSubFolders();
        headerView = View.inflate(getActivity(), R.layout.md_listitem_folder_dia_header, null);
        final MaterialDialog sDialog = new MaterialDialog.Builder(getActivity())
                .title(currentDir.getAbsolutePath())
                // material-dialogs builds its list (and so the header) only for a non-empty item
                // list; a blank item is replaced by the real names right after build.
                .items(subFolders.length > 0 ? getSubFolderNames() : new String[]{""})
                .itemsCallback(this)
                .callback(callback)
                .autoDismiss(false)
                .positiveText(R.string.choose)
                .neutralText(R.string.default_dir)
                .negativeText(R.string.cancel)
                .build();

        // Puts the real names in place of the blank entry; with no sub-folders, the header stands
        // over an empty list.
        sDialog.setItems(getSubFolderNames());
        sDialog.setCanceledOnTouchOutside(true);

        listView = sDialog.getListView();

        if(listView != null){
            // The header row takes list position 0 and is not clickable; item clicks are handed on
            // one position lower, so onSelection's position still indexes subFolders.
            listView.addHeaderView(headerView, null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // With one header, a tap at list position 3 reaches onSelection as 2, the
                    // third folder.
                    sDialog.onItemClick(parent, view, position - listView.getHeaderViewsCount(), id);
                }
            });
            int pColor = getActivity().getResources().getColor(R.color.primary);

            SwitchCompatFix switchCompatFix = (SwitchCompatFix)headerView.findViewById(R.id.sd_type_switch);
            // The switch starts out matching mode: checked means custom storage.
            if(mode == 0){
                switchCompatFix.setChecked(false);
            } else if(mode == 1){
                switchCompatFix.setChecked(true);
            }

            switchCompatFix.setSwitchTextAppearance(getActivity(), R.style.SwitchTextStyle);

            switchCompatFix.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Flips mode on each change instead of reading isChecked, then jumps to the
                    // other storage's root, where go-up is hidden.
                    if(mode == 0){
                        mode = 1;
                        currentDir = new File(StorageUtils.getCustomStoragePath());
                    } else if(mode == 1){
                        mode = 0;
                        currentDir = Environment.getExternalStorageDirectory();
                    }

                    subFolders = listSubFolders();
                    goUpButton.setVisibility(View.INVISIBLE);
                    MaterialDialog dig = (MaterialDialog)getDialog();
                    dig.setTitle(currentDir.getAbsolutePath());
                    dig.setItems(getSubFolderNames());
                }
            });

            // Hidden when there is no custom storage, so the user cannot switch to it.
            if(!StorageUtils.isCustomStorageAvailable()){
                switchCompatFix.setVisibility(View.GONE);
            }

            TextView newFolder = (TextView)headerView.findViewById(R.id.newFolder);
            newFolder.setText(" " + getString(R.string.new_f));
            newFolder.setTextColor(pColor);
            newFolder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final FrameLayout fl = (FrameLayout)View.inflate(getActivity(), R.layout.simple_input, null);
                    final EditText editText = (EditText) fl.findViewById(android.R.id.edit);
                    editText.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            // Checks the name while it is typed, trimmed and ignoring case, the
                            // same test onPositive applies.
                            String folderName = s.toString().trim();
                            if(hasSubFolder(folderName)){
                                editText.setError(getString(R.string.folder_name_exists));
                            } else {
                                editText.setError(null);
                            }
                        }
                    });
                    MaterialDialog newFolderDialog = new MaterialDialog.Builder(getActivity()).title(R.string.new_folder).positiveText(R.string.ok)
                            .negativeText(R.string.cancel).autoDismiss(false).callback(new MaterialDialog.ButtonCallback() {
                                @Override
                                public void onPositive(MaterialDialog dialog1) {
                                    // 检测是否已经存在名为新建文件夹名称的子文件夹
                                    String folderName = editText.getText().toString().trim();
                                    // An empty name or a case-insensitive duplicate keeps the
                                    // dialog open with an error message.
                                    if(TextUtils.isEmpty(folderName)){
                                        editText.setError(FolderSelectorDialog.this.getString(R.string.not_null));
                                    } else if(hasSubFolder(folderName)){
                                        editText.setError(FolderSelectorDialog.this.getString(R.string.folder_name_exists));
                                    } else {
                                        // For example, currentDir /storage/x and the name Backup
                                        // give /storage/x/Backup.
                                        String newFolderPath = currentDir.getAbsolutePath() + File.separator + folderName;
                                        File resultFile = new File(newFolderPath);
                                        // mkdir makes one folder and returns false if it cannot;
                                        // the dialog then stays open with an error.
                                        if(resultFile.mkdir()){
                                            AppUtils.hideKeyboard(getActivity(), editText);
                                            dialog1.dismiss();
                                            // The listing is refreshed so the new folder appears,
                                            // while currentDir stays where it is.
                                            subFolders = listSubFolders();
                                            MaterialDialog dig = (MaterialDialog)FolderSelectorDialog.this.getDialog();
                                            dig.setTitle(currentDir.getAbsolutePath());
                                            dig.setItems(getSubFolderNames());
                                        } else {
                                            editText.setError(FolderSelectorDialog.this.getString(R.string.dir_create_fail));
                                        }
                                    }
                                }

                                @Override
                                public void onNegative(MaterialDialog dialog1) {
                                    AppUtils.hideKeyboard(getActivity(), editText);
                                    dialog1.dismiss();
                                }
                            }).dismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                }
                            }).customView(fl, false).build();

                    newFolderDialog.setCanceledOnTouchOutside(true);

                    newFolderDialog.show();
                }
            });

            goUpButton = (TextView)headerView.findViewById(R.id.goUp);
            goUpButton.setText(" " + getString(R.string.go_up));
            goUpButton.setTextColor(pColor);
            goUpButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Goes one level up, then hides go-up if the new folder is the mode's root.
                    // Mode 0 compares File objects and mode 1 compares path strings; going from
                    // root/Music back to root hides it.
                    currentDir = currentDir.getParentFile();

                    boolean visible = true;
                    if(mode == 0){
                        if(currentDir.equals(Environment.getExternalStorageDirectory())){
                            visible = false;
                        }
                    } else if(mode == 1){
                        if(currentDir.toString().equals(StorageUtils.getCustomStoragePath())){
                            visible = false;
                        }
                    }
                    if(visible){
                        goUpButton.setVisibility(View.VISIBLE);
                    } else {
                        goUpButton.setVisibility(View.INVISIBLE);
                    }

                    subFolders = listSubFolders();
                    MaterialDialog dig = (MaterialDialog)getDialog();
                    dig.setTitle(currentDir.getAbsolutePath());
                    dig.setItems(getSubFolderNames());
                }
            });

            // Hidden at first because the dialog opens at the root.
            goUpButton.setVisibility(View.INVISIBLE);
        }
        return sDialog;
    }

    /**
     * Matches only against the last listing, ignoring case; "music" matches an existing "Music".
     */
    private boolean hasSubFolder(String newName){
        boolean existed = false;
        for(File f : subFolders){
            if(f.getName().equalsIgnoreCase(newName)){
                existed = true;
                break;
            }
        }
        return existed;
    }

}
