/*
 * The background thread opens the URL and, if a partial file exists, asks for only the rest with a
 * Range header. It then writes the body into the file at the matching offset. The volatile pause
 * and cancel flags are set from another thread and checked before each buffer write, so the copy
 * stops within one 8192-byte read. doInBackground returns a status code, and onPostExecute maps it
 * to a listener call on the UI thread; onProgressUpdate forwards only rising percentages.
 */
package com.lanrivan.receiver;

import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL into the public Download folder (file named after the last part of the URL), reporting
 * progress in percent. A paused download resumes from the bytes already on disk; a cancelled one is deleted.
 */
public class DownLoadTask extends AsyncTask<String, Integer, Integer> {
	public static final int TYPE_SUCCESS = 0;
	public static final int TYPE_FAILED = 1;
	public static final int TYPE_PAUSED = 2;
	public static final int TYPE_CANCELED = 3;

	public interface DownLoadListener {
		void onProgress(int progress);

		void onSuccess();

		void onFailed();

		void onPaused();

		void onCanceled();
	}

	private final DownLoadListener listener;
	private volatile boolean isCanceled;
	private volatile boolean isPaused;
	/**
	 * Starts at -1 so that a first progress of 0 still reaches the listener.
	 */
	private int lastProgress = -1;

	public DownLoadTask(DownLoadListener listener) {
		this.listener = listener;
	}

	@Override
	protected Integer doInBackground(String... params) {
		String url = params[0];
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		dir.mkdirs();
		File file = new File(dir, url.substring(url.lastIndexOf("/") + 1));
		// The length already on disk is the resume point: with 300 bytes present, the request asks
		// for "bytes=300-".
		long downloaded = file.exists() ? file.length() : 0;
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			if (downloaded > 0) {
				connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
			}
			int code = connection.getResponseCode();
			// 206 means the server honoured the Range, and 416 is treated as the file already
			// being complete. Any other code except 200 fails. A 200 resends the whole body, so
			// the offset drops to 0.
			if (code != HttpURLConnection.HTTP_PARTIAL) {
				if (code == 416) {
					return TYPE_SUCCESS;
				}
				if (code != HttpURLConnection.HTTP_OK) {
					return TYPE_FAILED;
				}
				downloaded = 0;
			}
			// getContentLength is the count of bytes still to come, so adding the offset gives the
			// full size: 300 on disk plus 700 remaining makes 1000.
			long total = downloaded + connection.getContentLength();
			return copy(connection.getInputStream(), file, downloaded, total);
		} catch (Exception e) {
			e.printStackTrace();
			return TYPE_FAILED;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			// Runs on every exit path, so a cancel removes the partial file even when the copy
			// threw.
			if (isCanceled) {
				file.delete();
			}
		}
	}

	private int copy(InputStream in, File file, long downloaded, long total) throws Exception {
		try (InputStream input = in; RandomAccessFile out = new RandomAccessFile(file, "rw")) {
			// setLength cuts off bytes past the offset, so a restart at 0 empties the old file
			// before writing.
			out.setLength(downloaded);
			out.seek(downloaded);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = input.read(buffer)) != -1) {
				if (isCanceled) {
					return TYPE_CANCELED;
				}
				if (isPaused) {
					return TYPE_PAUSED;
				}
				out.write(buffer, 0, len);
				downloaded += len;
				if (total > 0) {
					// Percent of the full size: 500 of 1000 bytes gives 50. Multiplying before
					// dividing in long arithmetic keeps precision without overflow.
					publishProgress((int) (downloaded * 100 / total));
				}
			}
		}
		return TYPE_SUCCESS;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		int progress = values[0];
		if (progress > lastProgress && listener != null) {
			listener.onProgress(progress);
			lastProgress = progress;
		}
	}

	@Override
	protected void onPostExecute(Integer status) {
		if (listener == null) {
			return;
		}
		switch (status) {
			case TYPE_SUCCESS:
				listener.onSuccess();
				break;
			case TYPE_PAUSED:
				listener.onPaused();
				break;
			case TYPE_CANCELED:
				listener.onCanceled();
				break;
			default:
				listener.onFailed();
				break;
		}
	}

	/**
	 * Runs in place of onPostExecute after AsyncTask.cancel; the listener is told only when
	 * cancelDownLoad also set the flag.
	 */
	@Override
	protected void onCancelled(Integer status) {
		if (listener != null && isCanceled) {
			listener.onCanceled();
		}
	}

	public void pauseDownLoad() {
		isPaused = true;
	}

	public void cancelDownLoad() {
		isCanceled = true;
	}
}
