package com.nortatec.core.utils;

import com.nortatec.app.global.config.QKYHttpConfig;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 文件上传：在新线程里把文件以 multipart/form-data 提交到上传地址，
 * 通过 UploadListener 报告总大小、已发送字节数和服务器的回答（在上传线程中回调）。
 * 上传地址的主机换成本机服务（QKYHttpConfig.siteUrl），只保留其路径，例如 "manyresources"。
 */
public class FileUploader {

	/** 服务器已回答，message 为回答正文 */
	private static final int UPLOAD_SUCCESS_CODE = 1;
	/** 要上传的文件不存在 */
	private static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	/** 连接失败或服务器出错 */
	private static final int UPLOAD_SERVER_ERROR_CODE = 3;

	private static final String LINE_END = "\r\n";
	private static final String PREFIX = "--";

	private static FileUploader instance;
	private UploadListener onUploadProcessListener;

	/**
	 * One shared instance, so all callers share a single listener.
	 */
	public static synchronized FileUploader getInstance() {
		if (instance == null) {
			instance = new FileUploader();
		}
		return instance;
	}

	public void setOnUploadProcessListener(UploadListener onUploadProcessListener) {
		this.onUploadProcessListener = onUploadProcessListener;
	}

	public void uploadFile(String filePath, String fileKey, String requestURL, Map<String, String> params) {
		uploadFile(new File(filePath), fileKey, requestURL, params);
	}

	public void uploadFile(File file, String fileKey, String requestURL, Map<String, String> params) {
		List<File> files = new ArrayList<File>();
		files.add(file);
		uploadFiles(files, fileKey, requestURL, params);
	}

	/** 所有文件在同一个请求里，都用 fileKey 作字段名 */
	public void uploadFiles(final List<File> files, final String fileKey, final String requestURL,
			final Map<String, String> params) {
		// Checked on the caller's thread. One null or missing file stops the whole request, and
		// the result goes at once to the current listener. An empty list passes and sends only the
		// params.
		for (File file : files) {
			if (file == null || !file.exists()) {
				sendResult(UPLOAD_FILE_NOT_EXISTS_CODE, "file not exists");
				return;
			}
		}
		// Captured, so a later setOnUploadProcessListener does not redirect callbacks of an upload
		// already started.
		final UploadListener listener = onUploadProcessListener;
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFiles(files, fileKey, requestURL, params, listener);
			}
		}).start();
	}

	/** 上传地址的路径接到本机服务的地址上 */
	private static String localUrl(String requestURL) {
		String path;
		try {
			// Only the path is kept; host and query are dropped. A string that is not a URL is
			// used whole as the path.
			path = new URL(requestURL).getPath();
		} catch (IOException e) {
			path = requestURL;
		}
		// Leading slashes are removed, so "/manyresources" becomes "manyresources" before joining
		// to siteUrl.
		while (path.startsWith("/")) {
			path = path.substring(1);
		}
		return QKYHttpConfig.siteUrl + path;
	}

	private void toUploadFiles(List<File> files, String fileKey, String requestURL, Map<String, String> params,
			UploadListener listener) {
		// A random boundary, unlikely to occur inside file content.
		String boundary = UUID.randomUUID().toString();
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(localUrl(requestURL)).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			// Streams the body in 8 KB chunks instead of buffering it, since its length is not
			// computed up front.
			conn.setChunkedStreamingMode(8192);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", "UTF-8");
			conn.setRequestProperty("Connection", "keep-alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);

			long total = 0;
			for (File file : files) {
				total += file.length();
			}
			if (listener != null) {
				listener.initUpload((int) total);
			}

			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each part is "--boundary", headers, a blank line, the body and CRLF. A null
					// value is sent as "null".
					out.write((PREFIX + boundary + LINE_END
							+ "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
							+ "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END).getBytes("UTF-8"));
					out.write(String.valueOf(entry.getValue()).getBytes("UTF-8"));
					out.write(LINE_END.getBytes("UTF-8"));
				}
			}
			long sent = 0;
			byte[] buffer = new byte[8192];
			for (File file : files) {
				out.write((PREFIX + boundary + LINE_END
						+ "Content-Disposition: form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName() + "\"" + LINE_END
						+ "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
				InputStream in = new FileInputStream(file);
				try {
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
						sent += len;
						if (listener != null) {
							// Cumulative across all files, reported after each block of up to 8192
							// bytes.
							listener.onUploadProcess((int) sent);
						}
					}
				} finally {
					in.close();
				}
				out.write(LINE_END.getBytes("UTF-8"));
			}
			// The closing delimiter is the boundary with "--" on both sides.
			out.write((PREFIX + boundary + PREFIX + LINE_END).getBytes("UTF-8"));
			out.flush();
			out.close();

			int status = conn.getResponseCode();
			// Only 200 counts as success; any other status reports code 3 with the status.
			if (status == HttpURLConnection.HTTP_OK) {
				sendResult(listener, UPLOAD_SUCCESS_CODE, readAll(conn.getInputStream()));
			} else {
				sendResult(listener, UPLOAD_SERVER_ERROR_CODE, "upload failed: code=" + status);
			}
		} catch (IOException e) {
			// Connection and write failures also report code 3.
			sendResult(listener, UPLOAD_SERVER_ERROR_CODE, "upload failed: " + e.getMessage());
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, len);
			}
			return bytes.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	private void sendResult(int responseCode, String message) {
		sendResult(onUploadProcessListener, responseCode, message);
	}

	private static void sendResult(UploadListener listener, int responseCode, String message) {
		if (listener != null) {
			// Runs on the calling thread, which is the upload thread for every result after the
			// start.
			listener.onUploadDone(responseCode, message);
		}
	}

	/** 上传过程的回调 */
	public interface UploadListener {
		/** 上传结束：responseCode 为 1 时 message 是服务器的回答，否则是失败原因 */
		void onUploadDone(int responseCode, String message);

		/** 已发送的字节数 */
		void onUploadProcess(int uploadSize);

		/** 开始上传，fileSize 为所有文件的总字节数 */
		void initUpload(int fileSize);
	}
}
