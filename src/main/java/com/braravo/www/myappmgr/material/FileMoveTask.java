/*
 * Moves every file the ApkFilter accepts from one directory into another on a background thread,
 * with a progress dialog showing the current file name and moved count. moveFiles lists the
 * source, counts the files, moves each one with Commons IO and publishes progress after each
 * success. updateProgress reads the shared counters rather than any published values. On finish
 * the dialog closes, the file browser reloads and one error or success message is shown.
 */
package com.braravo.www.myappmgr.material;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.braravo.www.myappmgr.material.utils.ApkFilter;
import com.braravo.www.myappmgr.material.widgets.LoadingDialog;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

class FileMoveTask extends AsyncTask<Void, Integer, Void> {
	
	final MainActivity			activity;
	private String		sourcePath	= "";
	private String		destPath	= "";
	private String		currentFileName = "";
	private int			totalFiles	= 0;
	private int			movedCount	= 0;
	private boolean		hasError	= false;
	
	public FileMoveTask(MainActivity activity, String source, String dest) {
		this.activity = activity;
		this.sourcePath = source;
		this.destPath = dest;
	}
	
	@Override
	protected void onPreExecute() {
		activity.progressDialog =
			new LoadingDialog(activity, activity
				.getString(R.string.moving_akps), activity
				.getString(R.string.moving_akps));
		activity.progressDialog.setCancelable(false);
		activity.progressDialog.setMaxProgress(100);
		activity.progressDialog.setBottomText(activity.getString(R.string.moving_akps));
		activity.progressDialog.show();
	
	}

	@Override
	protected Void doInBackground(Void... params) {
		return moveFiles(params);
	}

	protected Void moveFiles(Void... params) {
		File source = new File(this.sourcePath);
		File dest = new File(this.destPath);
		// listFiles returns null when the source cannot be listed; then nothing moves, hasError
		// stays false and the success message is shown.
		File[] fs = source.listFiles(new ApkFilter());
		if (fs != null) {
			totalFiles = fs.length;
			for (File f : fs) {
				try {
					// The counter rises before the move, so a failed file still counts; with 3
					// files and the second failing, the last update reads 3/3.
					movedCount++;
					// move the file into the destination directory
					FileUtils.moveFileToDirectory(f, dest, true);
					currentFileName = f.getName();
					publishProgress();
				} catch (IOException e) {
					e.printStackTrace();
					hasError = true;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	protected void onPostExecute(Void result) {
		onMoveFinished(result);
	}

	protected void onMoveFinished(Void result) {
		if (activity.progressDialog.isShowing()) {
			activity.progressDialog.dismiss();
		}
		activity.fileBrowser.reload();
if (hasError) {
	MainActivity.showMessage(R.string.error);	
}else {
	MainActivity.showMessage(R.string.move_success);
}
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		updateProgress(values);
	}

	protected void updateProgress(Integer... values) {
		if (!TextUtils.isEmpty(currentFileName)){
			activity.progressDialog.setMessage(currentFileName);	
		}
		int percent =
			(int) ((float) movedCount / totalFiles * 100);
		activity.progressDialog.setProgress(percent);
		activity.progressDialog.setBottomText(movedCount + "/" + totalFiles);
	}

	@Override
	protected void onCancelled() {
	}

}
