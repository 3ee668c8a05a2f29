/*
 * Downloads one URL to a file, optionally split into byte-range parts fetched in parallel on a
 * caller-supplied executor. start() probes the server, using a HEAD request when the size is
 * unknown. prepareParts then computes each part's range and resume offset from any part files
 * already on disk, and one PartDownloadTask per part writes its range into its own part file. Each
 * task reports to a shared ProgressTracker, which polls summed progress on its own handler thread,
 * merges the part files in index order once every part finishes, and turns the first error, pause
 * or stop into a single callback. pause() and stop() only set the volatile state field, which the
 * tasks check between reads.
 */
package com.anythink.dlopt.common.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.anythink.dlopt.common.util.DownloadFileUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.http.conn.ConnectTimeoutException;

public class DownloadLoader {
	private static final String TAG = DownloadLoader.class.getSimpleName();

	/**
	 * Receives callbacks from every part task of one start() call; its atomic counters let the
	 * first or the last part to arrive trigger the single whole-download event.
	 */
	private final class ProgressTracker implements DownloadListener {
		private static final int MSG_PROGRESS = 100;

		/**
		 * Becomes 1 on the first progress report and is never reset, so the self-rescheduling
		 * progress message is queued at most once per tracker.
		 */
		private final AtomicInteger progressPending = new AtomicInteger(0);
		private final AtomicInteger startedCount = new AtomicInteger(0);
		private final AtomicInteger finishedCount = new AtomicInteger(0);
		private final AtomicInteger errorCount = new AtomicInteger(0);
		private final AtomicInteger pausedCount = new AtomicInteger(0);
		private final AtomicInteger stoppedCount = new AtomicInteger(0);
		/**
		 * Maps part index to the bytes that part's file holds, which is the resume offset plus the
		 * bytes written in this run; access is guarded by synchronizing on the array itself.
		 */
		private final SparseIntArray partProgress = new SparseIntArray();
		/**
		 * Accumulates the resume offsets that parts report when they start.
		 */
		private final AtomicInteger downloadedBytes = new AtomicInteger(0);
		private Handler handler;
		private HandlerThread workerThread;

		public ProgressTracker() {
			try {
				workerThread = new HandlerThread(getThreadName());
				workerThread.start();

				handler = new Handler(workerThread.getLooper()) {
					@Override
					public void handleMessage(Message msg) {
						if (msg.what == MSG_PROGRESS) {
							try {
								long downloadSize = 0;

								// Only parts that have reported progress hold a key, so the sum runs
								// over positions, under the lock that the part threads write with.
								synchronized (partProgress) {
									for (int i = 0; i < partProgress.size(); ++i) {
										downloadSize += partProgress.valueAt(i);
									}
								}

								if (listener != null) {
									listener.onProgress(downloadSize, totalSize);
								}

								// keep polling every 500 ms until the tracker is released
								if (handler != null && downloadSize <= totalSize) {
									Message msg2 = handler.obtainMessage(MSG_PROGRESS);
									handler.sendMessageDelayed(msg2, 500);
								}
							} catch (Throwable e) {
							}
						}
					}
				};
			} catch (Throwable e) {
			}
		}

		/**
		 * Concatenates part files 0 to threadCount-1 into mainPath in index order, which is byte
		 * order because part i covers the i-th slice of the file. An existing destination is
		 * deleted and recreated first, so no older bytes remain. Returns an empty string on
		 * success and an error message otherwise, which onPartFinished tests with
		 * TextUtils.isEmpty.
		 */
		private static String mergeParts(int threadCount, String mainPath) {
			try {
				File dst = new File(mainPath);

				if (!dst.exists()) {
					dst.createNewFile();
				} else {
					dst.delete();
					dst.createNewFile();
				}

				BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(dst));
				for (int i = 0; i < threadCount; ++i) {
					File src = new File(partFilePath(mainPath, i));
					BufferedInputStream bis = new BufferedInputStream(new FileInputStream(src));
					byte[] buf = new byte[1024 * 1024];
					int len;
					while ((len = bis.read(buf)) != -1) {
						bos.write(buf, 0, len);
					}
					bis.close();
				}
				bos.close();

				return "";
			} catch (Throwable t) {
				return "mergeFiles() >>> failed: " + t.getMessage();
			}
		}

		/**
		 * Removes the part files after a successful merge, skipping any that are missing.
		 */
		private static void deleteParts(int threadCount, String mainPath) {
			for (int i = 0; i < threadCount; ++i) {
				File file = new File(partFilePath(mainPath, i));
				if (file.exists()) {
					file.delete();
				}
			}
		}

		/**
		 * Drops the pending progress message and ends the handler thread after its queued work,
		 * which stops polling; the handler field itself stays set.
		 */
		private void releaseHandler() {
			try {
				if (handler != null) {
					handler.removeCallbacksAndMessages(null);
				}
				if (workerThread != null) {
					workerThread.quitSafely();
				}
			} catch (Throwable e) {
			}
		}

		@Override
		public void onPartStarted(int threadIndex, int startPosition) {
			// Once all parts have started, startSize is the total of bytes already on disk across
			// parts; for example, resume offsets 10 and 0 give 10.
			int startSize = this.downloadedBytes.addAndGet(startPosition);
			int started = this.startedCount.incrementAndGet();
			// the whole download counts as loading once every part has started, unless a part has
			// already failed or the download was paused or stopped meanwhile
			if (started == threadCount && state == DownloadState.START && listener != null) {
				state = DownloadState.LOADING;
				listener.onStateChanged(DownloadState.LOADING);
				listener.onLoadingStarted(startSize, totalSize, threadCount);
			}
		}

		@Override
		public void onProgress(int threadIndex, int startPosition, long intervalProgress) {
			synchronized (this.partProgress) {
				// The stored value is measured within the part file: resume offset 10 plus 300
				// bytes written stores 310, so the handler's sum includes resumed bytes.
				this.partProgress.put(threadIndex, (int) (startPosition + intervalProgress));
			}
			// After the first report has scheduled polling, later reports only update the array.
			// The increment check means that if two threads pass the get() test together, only the
			// one that sees 1 schedules a message.
			if (this.progressPending.get() == 1) {
				return;
			}
			if (this.progressPending.incrementAndGet() == 1 && handler != null) {
				Message message = handler.obtainMessage(MSG_PROGRESS);
				handler.sendMessageDelayed(message, 500);
			}
		}

		@Override
		public void onPartFinished(int threadIndex) {
			// Only the last part to finish merges, whatever order the parts complete in; the merge
			// runs on that part's executor thread.
			if (this.finishedCount.incrementAndGet() == threadCount) {
				String errMsg = mergeParts(threadCount, filePath);
				if (listener != null) {
					if (TextUtils.isEmpty(errMsg)) {
						state = DownloadState.FINISH;
						listener.onStateChanged(state);
						deleteParts(threadCount, filePath);
						listener.onFinished();
					} else {
						state = DownloadState.ERROR;
						listener.onStateChanged(state);
						listener.onError(ErrorCode.EXCEPTION, errMsg);
					}
				}
				releaseHandler();
			}
		}

		@Override
		public void onPartError(int threadIndex, ErrorCode code, String message) {
			// Only the first failure is reported and sets ERROR. Other parts keep running, because
			// shouldStop checks only PAUSE and STOP, and their later errors are just counted.
			int errorCount = this.errorCount.incrementAndGet();
			if (errorCount == 1) {
				reportError(code, message);
				releaseHandler();
			}
		}

		@Override
		public void onPartPaused(int threadIndex) {
			// Every part notices the pause on its own; only the first one notifies, so the
			// listener sees PAUSE once per tracker.
			int paused = this.pausedCount.incrementAndGet();
			if (paused == 1) {
				if (listener != null) {
					listener.onStateChanged(DownloadState.PAUSE);
				}
				releaseHandler();
			}
		}

		@Override
		public void onPartStopped(int threadIndex) {
			int stopped = this.stoppedCount.incrementAndGet();
			if (stopped == 1) {
				if (listener != null) {
					listener.onStateChanged(DownloadState.STOP);
				}
				releaseHandler();
			}
		}
	}

	/**
	 * Internal channel from part tasks to the tracker; every method receives the part index.
	 */
	private interface DownloadListener {
		void onPartPaused(int threadIndex);

		void onPartStopped(int threadIndex);

		void onPartStarted(int threadIndex, int currentStart);

		void onProgress(int threadIndex, int startPosition, long intervalProgress);

		void onPartError(int threadIndex, ErrorCode code, String message);

		void onPartFinished(int threadIndex);
	}

	/**
	 * start() sets START, and the tracker sets LOADING once every part has started. PAUSE and STOP
	 * come from pause() and stop(), while FINISH and ERROR come from the tracker or from
	 * reportError.
	 */
	public enum DownloadState {
		IDLE,
		START,
		LOADING,
		PAUSE,
		STOP,
		FINISH,
		ERROR,
	}

	public enum ErrorCode {
		HTTP_STATUS,
		HTTP_TIMEOUT,
		EXCEPTION,
		CONNECT_EXCEPTION
	}

	/**
	 * Each Builder wraps exactly one loader created with its defaults. build() returns that same
	 * instance, so setters called after build() still change it.
	 */
	public static final class Builder {
		private final DownloadLoader loader;

		public final DownloadLoader build() {
			return loader;
		}

		public Builder() {
			loader = new DownloadLoader();
		}

		public final Builder setUrl(String url) {
			loader.url = url;
			return this;
		}

		public final Builder setUserAgent(String userAgent) {
			loader.userAgent = userAgent;
			return this;
		}

		public final Builder setFilePath(String filePath) {
			loader.filePath = filePath;
			return this;
		}

		public final Builder setRangeSupported(boolean supported) {
			loader.rangeSupported = supported;
			return this;
		}

		public final Builder setThreadCount(int count) {
			loader.threadCount = count;
			return this;
		}

		public final Builder setTotalSize(long size) {
			loader.totalSize = size;
			return this;
		}

		public final Builder setListener(DownloadCallback callback) {
			loader.listener = callback;
			return this;
		}

		public final Builder setExecutorService(ExecutorService service) {
			loader.executor = service;
			return this;
		}

		/**
		 * Without this call timeout stays 0, and each part task substitutes 60 seconds when it
		 * connects.
		 */
		public final Builder setDefaultTimeout() {
			loader.timeout = 60 * 1000;
			return this;
		}

		/**
		 * Without this call maxChunkSize stays 0, which disables the single-part rule for small
		 * files in downloadInParts.
		 */
		public final Builder setDefaultChunkSize() {
			loader.maxChunkSize = 20 * 1024 * 1024;
			return this;
		}
	}

	/**
	 * Subclasses must call super.run() first so that the pool thread carries the shared thread
	 * name.
	 */
	public static abstract class NamedRunnable implements Runnable {
		@Override
		public void run() {
			Thread.currentThread().setName(getThreadName());
		}
	}

	/**
	 * Downloads one byte range into its own part file, writing from resumeOffset, and reports
	 * start, progress, finish or failure to the tracker.
	 */
	private static final class PartDownloadTask extends NamedRunnable {
		private static final int BUFFER_SIZE = 1024 * 1024;
		private final int partIndex;
		private final DownloadListener listener;
		private final String url;
		private final String filePath;
		private final int rangeStart;
		private final int rangeEnd;
		private final int resumeOffset;
		private final DownloadLoader loader;
		private long timeout;
		private final String userAgent;

		private PartDownloadTask(int partIndex, String url, String filePath, String userAgent, long timeout, int rangeStart, int rangeEnd, int resumeOffset, DownloadListener listener, DownloadLoader loader) {
			this.partIndex = partIndex;
			this.url = url;
			this.filePath = filePath;
			this.userAgent = userAgent;
			this.timeout = timeout;
			this.rangeStart = rangeStart;
			this.rangeEnd = rangeEnd;
			this.resumeOffset = resumeOffset;
			this.listener = listener;
			this.loader = loader;
		}

		@Override
		public void run() {
			super.run();
			if (loader == null || listener == null) {
				return;
			}

			// A part is treated as already complete when prepareParts clamped its start to its
			// end; for example, range 34 to 67 with 34 bytes on disk gives start 68, clamped to
			// 67. The second test also skips a part whose resume offset equals its end position.
			// Single downloads pass all zeros, so they always fetch.
			if ((rangeEnd <= 0) || (rangeStart != rangeEnd)) {
				if ((resumeOffset <= 0) || (rangeEnd != resumeOffset)) {
					this.listener.onPartStarted(partIndex, this.resumeOffset);
					HttpURLConnection conn = null;
					RandomAccessFile raf = null;
					try {
						conn = (HttpURLConnection) new URL(url).openConnection();
						conn.setInstanceFollowRedirects(false);
						if (!TextUtils.isEmpty(userAgent)) {
							conn.addRequestProperty("User-Agent", userAgent);
						}

						// With rangeEnd 0, as in single downloads, an open-ended range such as
						// bytes=0- is sent.
						conn.setRequestProperty(
								"Range",
								this.rangeEnd > 0 ? "bytes=" + rangeStart + '-' + this.rangeEnd : "bytes=" + rangeStart + '-');
						// State is checked before connecting, after the response and before each
						// buffer write, so pause or stop takes effect after at most one more
						// buffer read.
						if (shouldStop()) {
							return;
						}
						if (timeout <= 0) {
							timeout = 60 * 1000;
						}
						// Only the connect timeout is set; reads use the connection's default.
						conn.setConnectTimeout((int) timeout);
						conn.connect();
						int code = conn.getResponseCode();
						// A 200 response means the server ignored Range and sends the whole body.
						// It is taken only when the whole file is this one part from its first byte.
						if (code == 206 || (code == 200 && rangeStart == 0 && loader.threadCount == 1)) {
							if (shouldStop()) {
								return;
							}
							InputStream in = conn.getInputStream();
							BufferedInputStream bis = new BufferedInputStream(in);
							// Mode rws makes every write reach the storage device synchronously,
							// and prepareParts later resumes from the file's length.
							raf = new RandomAccessFile(filePath, "rws");
							// Writing starts after the bytes kept from an earlier run.
							raf.seek(this.resumeOffset);
							byte[] buf = new byte[BUFFER_SIZE];
							int len;
							long intervalProgress = 0;
							while ((len = bis.read(buf, 0, buf.length)) != -1) {
								if (shouldStop()) {
									return;
								}
								raf.write(buf, 0, len);
								intervalProgress += len;
								// intervalProgress counts only this run's bytes; the tracker adds
								// resumeOffset to it.
								this.listener.onProgress(partIndex, this.resumeOffset, intervalProgress);
							}
							raf.close();
							bis.close();
							this.listener.onPartFinished(partIndex);
							return;
						}
						// Any other status ends up here, including redirects, since they are not
						// followed.
						listener.onPartError(
								partIndex,
								ErrorCode.HTTP_STATUS,
								"statusCode=" + code + ' ' + conn.getResponseMessage());
						return;
					} catch (SocketTimeoutException e) {
						listener.onPartError(
								partIndex,
								ErrorCode.HTTP_TIMEOUT,
								"SocketTimeoutException: " + e.getMessage());
					} catch (ConnectTimeoutException e) {
						listener.onPartError(
								partIndex,
								ErrorCode.HTTP_TIMEOUT,
								"ConnectTimeoutException: " + e.getMessage());
					} catch (ConnectException e) {
						listener.onPartError(
								partIndex,
								ErrorCode.CONNECT_EXCEPTION,
								"ConnectException: " + e.getMessage());
					} catch (OutOfMemoryError e) {
						listener.onPartError(
								partIndex,
								ErrorCode.EXCEPTION,
								"OutOfMemoryError: " + e.getMessage());
					} catch (StackOverflowError e) {
						listener.onPartError(
								partIndex,
								ErrorCode.EXCEPTION,
								"StackOverflowError: " + e.getMessage());
					} catch (Error e) {
						listener.onPartError(partIndex, ErrorCode.EXCEPTION, "Error: " + e.getMessage());
					} catch (Exception e) {
						listener.onPartError(partIndex, ErrorCode.EXCEPTION, "Exception: " + e.getMessage());
					} catch (Throwable e) {
						listener.onPartError(partIndex, ErrorCode.EXCEPTION, "Throwable: " + e.getMessage());
					} finally {
						if (raf != null) {
							try {
								raf.close();
							} catch (Throwable e) {
								// close failures are ignored
							}
						}
						if (conn != null) {
							try {
								conn.disconnect();
							} catch (Throwable e) {
								// disconnect failures are ignored
							}
						}
					}
					return;
				}
			}

			// this part is already complete on disk
			this.listener.onPartStarted(partIndex, this.resumeOffset);
			this.listener.onPartFinished(partIndex);
		}

		/**
		 * Reports a stop or pause to the tracker each time it sees one; callers return immediately
		 * when this returns true.
		 */
		private boolean shouldStop() {
			if (loader.getState() == DownloadState.STOP) {
				listener.onPartStopped(partIndex);
				return true;
			}
			if (loader.getState() == DownloadState.PAUSE) {
				listener.onPartPaused(partIndex);
				return true;
			}
			return false;
		}
	}

	/**
	 * Replaced on every start() call, so each run gets its own counters and handler thread.
	 */
	private ProgressTracker progressTracker;
	private String url;
	private String userAgent;
	private String filePath;
	/**
	 * A value of 0 or less means unknown, which makes probeServer issue a HEAD request; part
	 * positions derived from it are stored as int.
	 */
	private long totalSize;
	private boolean rangeSupported;
	private int threadCount;
	private ExecutorService executor;
	/**
	 * Written through start, pause and stop and by the tracker, and read by part tasks between
	 * buffers; volatile makes those writes visible across threads.
	 */
	private volatile DownloadState state;
	private int maxChunkSize;
	private long timeout;
	private DownloadCallback listener;

	private boolean isConfigured() {
		return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(filePath) && executor != null;
	}

	public final void start() {
		if (TextUtils.isEmpty(url) || TextUtils.isEmpty(filePath) || executor == null) {
			reportException("url, filePath or executorService can not be empty. url: " + url + " filePath: " + filePath + " executorService: " + executor);
			return;
		}
		// A second start() while a run is active is ignored. A start after PAUSE, STOP, FINISH or
		// ERROR begins a new run that resumes from any part files left on disk.
		if (this.state == DownloadState.START || this.state == DownloadState.LOADING) {
			return;
		}
		this.state = DownloadState.START;
		DownloadCallback downloadListener = listener;
		if (downloadListener != null) {
			downloadListener.onStateChanged(DownloadState.START);
		}
		this.progressTracker = new ProgressTracker();
		executor.execute(new NamedRunnable() {
																 @Override
																 public final void run() {
																	 super.run();
																	 try {
																		 // Probing is skipped if the state has already
																		 // reached LOADING when the pool runs this task.
																		 if (state == DownloadState.LOADING) {
																			 return;
																		 }
																		 probeServer();
																	 } catch (Throwable t) {
																		 String stackMsg;
																		 try {
																			 StringWriter sw = new StringWriter();
																			 PrintWriter pw = new PrintWriter(sw);
																			 t.printStackTrace(pw);
																			 stackMsg = sw.toString();
																		 } catch (Throwable t2) {
																			 stackMsg = null;
																		 }
																		 reportException("DownloadLoader#start() >>> download failed: msg = " + t.getMessage() + ", stackTrace = " + stackMsg);
																	 }
																 }
															 }
		);
	}

	public final void pause() {
		this.state = DownloadState.PAUSE;
	}

	public final void stop() {
		this.state = DownloadState.STOP;
	}

	public final DownloadState getState() {
		return this.state;
	}

	public final boolean isRangeSupported() {
		return this.rangeSupported;
	}

	private void probeServer() throws IOException {
		// A known size skips the HEAD request and relies on the configured rangeSupported flag.
		if (this.totalSize > 0) {
			if (this.rangeSupported) {
				downloadInParts();
			} else {
				downloadSingle();
			}
		} else {
			HttpURLConnection head = (HttpURLConnection) new URL(this.url).openConnection();
			head.setRequestMethod("HEAD");
			// getContentLength returns -1 when no length is sent, and that case is reported as an
			// error below.
			this.totalSize = head.getContentLength();
			if (this.totalSize <= 0) {
				head.disconnect();
				reportException("downloadSize <= 0");
				return;
			}

			String acceptRanges = head.getHeaderField("Accept-Ranges");
			head.disconnect();
			// Only the exact value bytes enables parallel ranges; a missing or different header
			// falls back to one whole-body request.
			if (acceptRanges != null && acceptRanges.equals("bytes")) {
				this.rangeSupported = true;
				downloadInParts();
			} else {
				this.rangeSupported = false;
				downloadSingle();
			}
		}
	}

	private void downloadSingle() {
		// threadCount is forced to 1 so that the tracker's counters and mergeParts match the
		// single task, whose merge copies part file 0 into filePath.
		this.threadCount = 1;
		executor.execute(new PartDownloadTask(0, url, partFilePath(filePath, 0), userAgent, timeout, 0, 0, 0, progressTracker, this));
	}

	private void downloadInParts() throws IOException {
		// small files are downloaded with a single part
		if (this.maxChunkSize > 0 && this.totalSize < this.maxChunkSize) {
			this.threadCount = 1;
		}

		SparseIntArray startPosition = new SparseIntArray();
		SparseIntArray endPosition = new SparseIntArray();
		SparseIntArray resumeSize = new SparseIntArray();

		List<File> partsExists = new ArrayList<>();
		// Records the part files left by an earlier run before prepareParts creates the missing
		// ones.
		for (int i = 0; i < threadCount; i++) {
			String partFile = filePath + "_" + i;
			File file = new File(partFile);

			if (file.exists()) {
				partsExists.add(file);
			}
		}

		prepareParts(startPosition, endPosition, resumeSize, this.threadCount, this.totalSize, this.filePath);

		// leftover parts from a different split cannot be resumed
		if (partsExists.size() > 0 && this.threadCount != partsExists.size()) {
			for (int j = 0; j < partsExists.size(); ++j) {
				File file2 = partsExists.get(j);
				if (file2.exists()) {
					file2.delete();
				}
			}

			// The second pass recreates the deleted files empty, so every part restarts from its
			// first byte.
			prepareParts(startPosition, endPosition, resumeSize, this.threadCount, this.totalSize, this.filePath);
		}

		// a part file that could not be created has already been reported
		if (this.state == DownloadState.ERROR) {
			return;
		}
		for (int k = 0; k < this.threadCount; ++k) {

			int endPos = endPosition.get(k);
			int resumePos = resumeSize.get(k);
			executor.execute(
					new PartDownloadTask(
							k,
							url,
							partFilePath(filePath, k),
							userAgent,
							timeout,
							startPosition.get(k),
							endPos,
							resumePos,
							progressTracker,
							this));
		}
	}

	/**
	 * Splits total into threadCount slices of ceil(total/threadCount) bytes, with the last slice
	 * shorter, and creates any missing part file. For example, total 100 with threadCount 3 gives
	 * part 34 and ranges 0-33, 34-67 and 68-99, and an existing part 1 file of 10 bytes gives
	 * start 44 and resume offset 10. Start is clamped to the slice end and resume to part-1, so a
	 * full part yields start equal to end. A failed file creation reports an error and returns
	 * early, leaving the maps partly filled.
	 */
	private void prepareParts(SparseIntArray startPosition, SparseIntArray endPosition, SparseIntArray resumeSize, int threadCount, long total, String filePath) throws IOException {
		long part = (long) Math.ceil(total / (double) threadCount);
		for (int j = 0; j < threadCount; ++j) {

			File file = new File(partFilePath(filePath, j));

			long startPos;
			long existingLength;

			if (file.exists()) {
				startPos = j * part + file.length();
				existingLength = file.length();
			} else {
				if (!file.createNewFile()) {
					reportException("create part File failed.");
					return;
				}
				startPos = j * part;
				existingLength = 0;
			}
			long finishPos = Math.min(j * part + part - 1, total - 1);
			long clampedStart = Math.min(startPos, finishPos);
			long clampedResume = Math.min(existingLength, part - 1);
			startPosition.put(j, (int) clampedStart);
			endPosition.put(j, (int) finishPos);
			resumeSize.put(j, (int) clampedResume);
		}
	}

	/**
	 * Handles setup failures outside the part tasks, stopping progress polling before reporting.
	 */
	private void reportException(String message) {
		if (progressTracker != null) {
			progressTracker.releaseHandler();
		}
		reportError(ErrorCode.EXCEPTION, message);
	}

	/**
	 * Sets ERROR before notifying, so later checks in downloadInParts and onPartStarted see it.
	 */
	private void reportError(ErrorCode code, String message) {
		state = DownloadState.ERROR;
		if (listener != null) {
			listener.onStateChanged(DownloadState.ERROR);
			listener.onError(code, message);
		}
	}

	private static String partFilePath(String mainPath, int index) {
		return DownloadFileUtils.getPartFilePath(mainPath, index);
	}

	/**
	 * Gives the same name to the tracker's handler thread and to every pool thread running a
	 * NamedRunnable.
	 */
	private static String getThreadName() {
		return "anythink_download_apk";
	}

	/**
	 * Only Builder constructs loaders; two parts is the default split.
	 */
	private DownloadLoader() {
		this.threadCount = 2;
		this.state = DownloadState.IDLE;
	}

}
