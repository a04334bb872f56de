package com.maning.updatelibrary;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Small replacement for the maning update library's InstallUtils: downloads an APK over HTTP to a
 * file on a background thread (callbacks on the main thread), checks the install-unknown-apps
 * permission and hands the file to the system package installer.
 */
public class InstallUtils {

	public interface DownloadCallBack {
		void onStart();

		void onComplete(String path);

		void onLoading(long total, long current);

		void onFail(Exception e);

		void cancle();
	}

	public interface InstallCallBack {
		void onSuccess();

		void onFail(Exception e);
	}

	public interface InstallPermissionCallBack {
		void onGranted();

		void onDenied();
	}

	private static final Handler mainHandler = new Handler(Looper.getMainLooper());
	private static volatile DownloadCallBack downloadCallBack;
	private static volatile boolean downloading;
	private static volatile boolean cancelled;

	private final Context context;
	private String apkUrl;
	private String apkPath;

	private InstallUtils(Context context) {
		this.context = context.getApplicationContext();
	}

	public static InstallUtils with(Context context) {
		return new InstallUtils(context);
	}

	public InstallUtils setApkUrl(String apkUrl) {
		this.apkUrl = apkUrl;
		return this;
	}

	public InstallUtils setApkPath(String apkPath) {
		this.apkPath = apkPath;
		return this;
	}

	public InstallUtils setCallBack(DownloadCallBack callBack) {
		downloadCallBack = callBack;
		return this;
	}

	/** Replaces the callback of the running download (e.g. when a new screen shows its progress). */
	public static void setDownloadCallBack(DownloadCallBack callBack) {
		downloadCallBack = callBack;
	}

	public static boolean isDownloading() {
		return downloading;
	}

	public static void cancleDownload() {
		if (downloading) {
			cancelled = true;
		}
	}

	public void startDownload() {
		if (downloading) {
			return;
		}
		downloading = true;
		cancelled = false;
		final String url = apkUrl;
		final File target = new File(apkPath != null ? apkPath
				: new File(context.getExternalFilesDir(null), "update.apk").getAbsolutePath());
		post(new Runnable() {
			@Override
			public void run() {
				DownloadCallBack cb = downloadCallBack;
				if (cb != null) {
					cb.onStart();
				}
			}
		});
		new Thread(new Runnable() {
			@Override
			public void run() {
				download(url, target);
			}
		}, "InstallUtils-download").start();
	}

	private static void download(String url, final File target) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				throw new IOException("HTTP " + code);
			}
			final long total = conn.getContentLength();
			File dir = target.getParentFile();
			if (dir != null && !dir.exists() && !dir.mkdirs()) {
				throw new IOException("cannot create " + dir);
			}
			long current = 0;
			long lastReport = 0;
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(target);
			try {
				byte[] buf = new byte[8192];
				int n;
				while ((n = in.read(buf)) != -1) {
					if (cancelled) {
						break;
					}
					out.write(buf, 0, n);
					current += n;
					long now = System.currentTimeMillis();
					if (total > 0 && now - lastReport >= 200) {
						lastReport = now;
						final long loaded = current;
						post(new Runnable() {
							@Override
							public void run() {
								DownloadCallBack cb = downloadCallBack;
								if (cb != null) {
									cb.onLoading(total, loaded);
								}
							}
						});
					}
				}
			} finally {
				in.close();
				out.close();
			}
			if (cancelled) {
				target.delete();
				finish(new Runnable() {
					@Override
					public void run() {
						DownloadCallBack cb = downloadCallBack;
						if (cb != null) {
							cb.cancle();
						}
					}
				});
				return;
			}
			finish(new Runnable() {
				@Override
				public void run() {
					DownloadCallBack cb = downloadCallBack;
					if (cb != null) {
						cb.onComplete(target.getAbsolutePath());
					}
				}
			});
		} catch (final Exception e) {
			target.delete();
			finish(new Runnable() {
				@Override
				public void run() {
					DownloadCallBack cb = downloadCallBack;
					if (cb != null) {
						cb.onFail(e);
					}
				}
			});
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void post(Runnable r) {
		mainHandler.post(r);
	}

	private static void finish(final Runnable r) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				downloading = false;
				cancelled = false;
				r.run();
			}
		});
	}

	private static boolean canInstall(Context context) {
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getPackageManager().canRequestPackageInstalls();
	}

	public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
		if (canInstall(activity)) {
			callBack.onGranted();
		} else {
			callBack.onDenied();
		}
	}

	/** Opens the system setting for installing unknown apps; reports the choice when the activity is back. */
	public static void openInstallPermissionSetting(final Activity activity, final InstallPermissionCallBack callBack) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			callBack.onGranted();
			return;
		}
		final Application app = activity.getApplication();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			private boolean paused;

			@Override
			public void onActivityPaused(Activity a) {
				if (a == activity) {
					paused = true;
				}
			}

			@Override
			public void onActivityResumed(Activity a) {
				if (a == activity && paused) {
					app.unregisterActivityLifecycleCallbacks(this);
					checkInstallPermission(activity, callBack);
				}
			}

			@Override
			public void onActivityDestroyed(Activity a) {
				if (a == activity) {
					app.unregisterActivityLifecycleCallbacks(this);
				}
			}

			@Override
			public void onActivityCreated(Activity a, Bundle savedInstanceState) {
			}

			@Override
			public void onActivityStarted(Activity a) {
			}

			@Override
			public void onActivityStopped(Activity a) {
			}

			@Override
			public void onActivitySaveInstanceState(Activity a, Bundle outState) {
			}
		});
		activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
				Uri.parse("package:" + activity.getPackageName())));
	}

	/** Starts the system installer on the APK file. */
	public static void installAPK(Activity activity, String filePath, InstallCallBack callBack) {
		try {
			File file = new File(filePath);
			if (!file.isFile()) {
				throw new FileNotFoundException(filePath);
			}
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			String authority = activity.getPackageName() + ".fileProvider";
			Uri uri;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
					&& activity.getPackageManager().resolveContentProvider(authority, 0) != null) {
				uri = FileProvider.getUriForFile(activity, authority, file);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			} else {
				uri = Uri.fromFile(file);
			}
			intent.setDataAndType(uri, "application/vnd.android.package-archive");
			activity.startActivity(intent);
			if (callBack != null) {
				callBack.onSuccess();
			}
		} catch (Exception e) {
			if (callBack != null) {
				callBack.onFail(e);
			}
		}
	}
}
