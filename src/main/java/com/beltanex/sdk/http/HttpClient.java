/*
 * Runs one HTTP GET or POST over HttpURLConnection for an HttpRequest, applying its timeout,
 * headers and body, and returns the status and fully read body as an HttpResponse. POST bodies are
 * multipart when the request holds files and URL-encoded form data otherwise.
 */
package com.beltanex.sdk.http;

import com.beltanex.sdk.FYLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class HttpClient {
	private boolean followRedirects = true;
	
	/**
	 * Connect and read timeouts both come from request.getTimeout, so a non-positive setting means
	 * 10000 ms. Exceptions from connecting, writing or reading pass to the caller.
	 */
	private HttpResponse execute(HttpRequest request, int method) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
		conn.setConnectTimeout(request.getTimeout());
		conn.setReadTimeout(request.getTimeout());
		conn.setUseCaches(false);
		conn.setInstanceFollowRedirects(followRedirects);
		if (method == HttpRequest.METHOD_GET) {
			conn.setRequestMethod("GET");
		} else if (method == HttpRequest.METHOD_POST) {
			conn.setRequestMethod("POST");
		} else {
			throw new IOException("HttpClient Unsupported HTTP request method:" + method);
		}
		conn.setDoInput(true);
		String urlLog = "Http request url:" + request.getUrl();
		FYLogger.d();
		for (Map.Entry<String, String> ent : request.getHeaders().entrySet()) {
			String headerLog = "Http request add header, " + ent.getKey() + ":" + ent.getValue();
			FYLogger.d();
			conn.setRequestProperty(ent.getKey(), ent.getValue());
		}
		if (method == HttpRequest.METHOD_POST) {
			conn.setDoOutput(true);
			if (request.hasFiles()) {
				// Multipart length is not known ahead, so the body is streamed in 32 KiB chunks.
				conn.setChunkedStreamingMode(32 * 1024);
				MultipartWriter.writeTo(conn, request);
				
			} else {
				// The encoded string holds only URL-encoded ASCII, so its byte count is the exact
				// length that fixed-length streaming and Content-Length need.
				byte[] postData = request.toEncodedString().getBytes();
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
				conn.setRequestProperty("Content-Length", Long.toString(postData.length));
				conn.setFixedLengthStreamingMode(postData.length);
				conn.getOutputStream().write(postData);
			}
		}
		
		HttpResponse response = new HttpResponse();

		int status_code = conn.getResponseCode();
		response.setResponseCode(status_code);


		int content_len = conn.getContentLength();
		// Only 2xx responses are read from the input stream; others come from the error stream,
		// which may be null and then gives an empty body.
		if (status_code >= 200 && status_code < 300) {
			response.setBody(readStream(conn.getInputStream()));
		} else {
			response.setBody(readStream(conn.getErrorStream()));
		}

		if (conn != null) {
			conn.disconnect();
		}
		return response;
	}

	/**
	 * Reads to end of stream in 4096-byte steps; a null stream gives an empty array rather than
	 * null.
	 */
	private static byte[] readStream(InputStream inputStream) throws IOException {
		byte[] bufferBytes;
		if (inputStream != null) {
			ByteArrayOutputStream outStream = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len = 0;
			while ((len = inputStream.read(buffer, 0, buffer.length)) != -1) {
				outStream.write(buffer, 0, len);
			}
			outStream.flush();
			outStream.close();
			bufferBytes = outStream.toByteArray();
		} else {
			bufferBytes = new byte[0];
		}
		return bufferBytes;
	}

	public final HttpResponse get(HttpRequest request) throws IOException {
		return execute(request, HttpRequest.METHOD_GET);
	}

	public final HttpResponse post(HttpRequest request) throws IOException {
		return execute(request, HttpRequest.METHOD_POST);
	}
}
