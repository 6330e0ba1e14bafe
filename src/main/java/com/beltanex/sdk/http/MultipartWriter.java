/*
 * Writes an HttpRequest as a multipart/form-data body onto an HttpURLConnection: one text part per
 * parameter, then one part per file, each group in key order, then the closing boundary. writeTo
 * is the only entry point and closes the output stream when done.
 */
package com.beltanex.sdk.http;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.Map;

final class MultipartWriter {
	private DataOutputStream dataOut;
	private OutputStream out;
	private String boundary;

	/**
	 * Headers must be set before getOutputStream, which opens the connection. The boundary is the
	 * current millisecond count wrapped in "===" on both sides.
	 */
	private MultipartWriter(HttpURLConnection conn) throws IOException {
		boundary = "===" + System.currentTimeMillis() + "===";
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Charset", "UTF-8");
		conn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);
		out = conn.getOutputStream();
		dataOut = new DataOutputStream(out);
	}

	/**
	 * Each file part is its header, a blank line, the raw file bytes copied in 8192-byte reads,
	 * and a trailing CRLF.
	 */
	private void writeFile(String name, File file) throws IOException {
		dataOut.writeBytes("--" + boundary + "\r\n");
		dataOut.writeBytes("Content-Disposition: form-data;name=\"" + name + "\";filename=\"" + file.getName() + "\"\r\n");
		dataOut.writeBytes("\r\n");
		FileInputStream fileIn = new FileInputStream(file);
		byte[] bytes = new byte[8192];
		int read = 0;
		while ((read = fileIn.read(bytes)) != -1) {
			dataOut.write(bytes, 0, read);
		}
		fileIn.close();
		dataOut.writeBytes("\r\n");
		dataOut.flush();
	}

	public static void writeTo(HttpURLConnection connection, HttpRequest request) throws IOException {
		MultipartWriter writer = new MultipartWriter(connection);
		for (Map.Entry<String, String> entry : request.getParamEntries()) {
			String key = entry.getKey();
			String value = entry.getValue();
			writer.dataOut.writeBytes("--" + writer.boundary + "\r\n");
			writer.dataOut.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"\r\n");
			writer.dataOut.writeBytes("Content-Type: text/plain; charset=UTF-8\r\n");
			writer.dataOut.writeBytes("\r\n");
			// Values go out as UTF-8 bytes, while writeBytes, used for the header lines, writes
			// one byte per char.
			writer.dataOut.write((value + "\r\n").getBytes("UTF-8"));
			writer.dataOut.flush();
		}
		for (Map.Entry<String, File> entry : request.getFileEntries()) {
			String file = entry.getKey();
			File file2 = entry.getValue();
			writer.writeFile(file, file2);
		}
		// The trailing "--" after the boundary marks the end of the body.
		writer.dataOut.writeBytes("--" + writer.boundary + "--\r\n");
		writer.dataOut.flush();
		writer.dataOut.close();
		writer.out.close();
	}
}
