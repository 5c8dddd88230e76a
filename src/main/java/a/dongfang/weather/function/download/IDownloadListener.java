/*
 * Callback contract for the stages of a DownloadTask, from start through progress, completion,
 * failure, stop, reset and waiting. Each ID constant numbers one callback from 1 to 7 in declared
 * order.
 */
package a.dongfang.weather.function.download;

import lib.download.engine.DownloadTask;

public interface IDownloadListener {
	public final int METHOD_ON_START_DOWNLOAD_ID = 1;
	public final int METHOD_ON_PROGRESS_UPDATE_ID = 2;
	public final int METHOD_ON_DOWNLOAD_COMPLETE_ID = 3;
	public final int METHOD_ON_DOWNLOAD_FAIL_ID = 4;
	public final int METHOD_ON_DOWNLOAD_STOP_ID = 5;
	public final int METHOD_ON_RESET_DOWNLOAD_TASK_ID = 6;
	public final int METHOD_ON_WAIT_DOWNLOAD_ID = 7;
	
	public void onStartDownload(DownloadTask task);
	public void onProgressUpdate(DownloadTask task);
	public void onDownloadComplete(DownloadTask task);
	public void onDownloadFail(DownloadTask task);
	public void onDownloadStop(DownloadTask task);
	public void onResetDownloadTask(DownloadTask task);
	public void onWaitDownload(DownloadTask task);
	/**
	 * The only callback without a matching ID constant.
	 */
	public void destory(DownloadTask task);
}
