/*
 * Stand-in for AndBase's AbHttpClient: real HTTP with HttpURLConnection on background threads.
 * GET puts the params in the query; POST sends them form-urlencoded, or as multipart/form-data
 * when they hold files. The listener's callbacks run on the main looper: onStart, then onProgress
 * while the body is read, then onSuccess (any status below 400) or onFailure (status 400 and up,
 * or 0 when no answer came), then onFinish.
 */
package com.ab.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class AbHttpClient {

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private ExecutorService executor;
	private int timeout = 10000;
	private String encode = "UTF-8";
	private String userAgent;
	/** Kept as set; connections still use the platform's usual certificate checks. */
	private boolean openEasySSL;

	public AbHttpClient(Context context) {
		Context app = context == null ? null : context.getApplicationContext();
		this.context = app != null ? app : context;
	}

	public void get(String url, AbRequestParams params, AbHttpResponseListener listener) {
		request("GET", url, params, listener);
	}

	public void post(String url, AbRequestParams params, AbHttpResponseListener listener) {
		request("POST", url, params, listener);
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setEncode(String encode) {
		this.encode = encode;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setOpenEasySSL(boolean openEasySSL) {
		this.openEasySSL = openEasySSL;
	}

	/** Stops the requests in flight; a later request starts new threads. */
	public synchronized void shutdown() {
		if (executor != null) {
			executor.shutdownNow();
			executor = null;
		}
	}

	private synchronized ExecutorService executor() {
		if (executor == null) {
			executor = Executors.newCachedThreadPool(new ThreadFactory() {
				@Override
				public Thread newThread(Runnable r) {
					Thread t = new Thread(r, "AbHttpClient");
					t.setDaemon(true);
					return t;
				}
			});
		}
		return executor;
	}

	private void request(final String method, final String url, AbRequestParams params,
			final AbHttpResponseListener listener) {
		final AbRequestParams p = params == null ? new AbRequestParams() : params.copy();
		final int timeout = this.timeout;
		final String encode = this.encode;
		final String userAgent = this.userAgent;
		onMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onStart();
				}
			}
		});
		executor().execute(new Runnable() {
			@Override
			public void run() {
				execute(method, url, p, listener, timeout, encode, userAgent);
			}
		});
	}

	private void execute(String method, String url, AbRequestParams p, final AbHttpResponseListener listener,
			int timeout, String encode, String userAgent) {
		HttpURLConnection conn = null;
		int status = 0;
		try {
			String query = p.getParamString(encode);
			String target = url;
			if ("GET".equals(method) && query.length() > 0) {
				target += (url.indexOf('?') < 0 ? "?" : "&") + query;
			}
			conn = (HttpURLConnection) new URL(target).openConnection();
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestMethod(method);
			if (userAgent != null) {
				conn.setRequestProperty("User-Agent", userAgent);
			}
			if ("POST".equals(method)) {
				conn.setDoOutput(true);
				if (p.getFileParams().isEmpty()) {
					byte[] body = query.getBytes(encode);
					conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + encode);
					conn.setFixedLengthStreamingMode(body.length);
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
				} else {
					writeMultipart(conn, p, encode);
				}
			}
			status = conn.getResponseCode();
			int total = conn.getContentLength();
			String charset = charset(conn.getContentType(), encode);
			if (status >= 400) {
				InputStream err = conn.getErrorStream();
				String body = err == null ? null : new String(read(err, null, total, null), charset);
				failure(listener, status, body, new IOException("HTTP " + status + " from " + url));
			} else if (listener instanceof AbFileHttpResponseListener) {
				final AbFileHttpResponseListener fileListener = (AbFileHttpResponseListener) listener;
				File file = fileListener.getFile() != null ? fileListener.getFile() : downloadFile(url);
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				OutputStream out = new FileOutputStream(file);
				try {
					read(conn.getInputStream(), out, total, listener);
				} finally {
					out.close();
				}
				final int code = status;
				final File result = file;
				onMain(new Runnable() {
					@Override
					public void run() {
						fileListener.onSuccess(code, result);
					}
				});
			} else {
				final byte[] data = read(conn.getInputStream(), null, total, listener);
				final int code = status;
				if (listener instanceof AbBinaryHttpResponseListener) {
					onMain(new Runnable() {
						@Override
						public void run() {
							((AbBinaryHttpResponseListener) listener).onSuccess(code, data);
						}
					});
				} else if (listener instanceof AbStringHttpResponseListener) {
					final String text = new String(data, charset);
					onMain(new Runnable() {
						@Override
						public void run() {
							((AbStringHttpResponseListener) listener).onSuccess(code, text);
						}
					});
				}
			}
		} catch (Exception e) {
			failure(listener, status, e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			onMain(new Runnable() {
				@Override
				public void run() {
					if (listener != null) {
						listener.onFinish();
					}
				}
			});
		}
	}

	private void failure(final AbHttpResponseListener listener, final int status, final String content,
			final Throwable error) {
		onMain(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onFailure(status, content, error);
				}
			}
		});
	}

	private void onMain(Runnable r) {
		mainHandler.post(r);
	}

	/** Copies the stream into out (or into the returned bytes when out is null), telling the listener the progress. */
	private byte[] read(InputStream in, OutputStream out, final int total, final AbHttpResponseListener listener)
			throws IOException {
		ByteArrayOutputStream bytes = out == null ? new ByteArrayOutputStream() : null;
		OutputStream dest = out == null ? bytes : out;
		byte[] buf = new byte[8192];
		int done = 0;
		int n;
		try {
			while ((n = in.read(buf)) != -1) {
				dest.write(buf, 0, n);
				done += n;
				if (listener != null) {
					final int written = done;
					onMain(new Runnable() {
						@Override
						public void run() {
							listener.onProgress(written, total);
						}
					});
				}
			}
		} finally {
			in.close();
		}
		return bytes == null ? null : bytes.toByteArray();
	}

	private File downloadFile(String url) {
		String path = url;
		int q = path.indexOf('?');
		if (q >= 0) {
			path = path.substring(0, q);
		}
		String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("[^\\w.\\-]", "_");
		if (name.length() == 0) {
			name = "download_" + Integer.toHexString(url.hashCode());
		}
		return new File(new File(context.getCacheDir(), "download"), name);
	}

	private static String charset(String contentType, String fallback) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					return part.substring(8).replace("\"", "").trim();
				}
			}
		}
		return fallback;
	}

	private static void writeMultipart(HttpURLConnection conn, AbRequestParams p, String encode) throws IOException {
		String boundary = "----AbHttpClient" + System.nanoTime();
		List<byte[]> heads = new ArrayList<byte[]>();
		List<File> files = new ArrayList<File>();
		for (Map.Entry<String, String> e : p.getUrlParams().entrySet()) {
			heads.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\nContent-Type: text/plain; charset=" + encode + "\r\n\r\n" + e.getValue() + "\r\n")
					.getBytes(encode));
			files.add(null);
		}
		for (Map.Entry<String, File> e : p.getFileParams().entrySet()) {
			File f = e.getValue();
			String type = URLConnection.guessContentTypeFromName(f.getName());
			heads.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + f.getName() + "\"\r\nContent-Type: "
					+ (type == null ? "application/octet-stream" : type) + "\r\n\r\n").getBytes(encode));
			files.add(f);
		}
		byte[] crlf = "\r\n".getBytes(encode);
		byte[] end = ("--" + boundary + "--\r\n").getBytes(encode);
		long length = end.length;
		for (int i = 0; i < heads.size(); i++) {
			length += heads.get(i).length;
			if (files.get(i) != null) {
				length += files.get(i).length() + crlf.length;
			}
		}
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		conn.setFixedLengthStreamingMode(length);
		OutputStream out = new BufferedOutputStream(conn.getOutputStream());
		byte[] buf = new byte[8192];
		for (int i = 0; i < heads.size(); i++) {
			out.write(heads.get(i));
			File f = files.get(i);
			if (f != null) {
				InputStream in = new FileInputStream(f);
				try {
					int n;
					while ((n = in.read(buf)) != -1) {
						out.write(buf, 0, n);
					}
				} finally {
					in.close();
				}
				out.write(crlf);
			}
		}
		out.write(end);
		out.close();
	}
}
