/*
 * Fetches a URL with a blocking GET and returns the body decoded as UTF-8, reporting a bad status
 * and I/O failures alike as HttpException.
 */
package com.drararex.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpException;

public class HttpUtil {

	// GET the url and return the body as UTF-8 text
	public static String httpsGet(String url) throws HttpException {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(10000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			// Any status but 200 counts as failure, including other 2xx codes such as 204; the
			// message carries the code and the URL.
			if (code != HttpURLConnection.HTTP_OK) {
				throw new HttpException("HTTP " + code + " " + url);
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (IOException e) {
			// The HttpException for a bad status is not an IOException, so it passes this catch
			// unchanged; only I/O errors are wrapped here with their cause.
			throw new HttpException(e.getMessage(), e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
