/*
 * Downloads the resource at a URL into memory with a blocking GET, copying the stream in 4 KB
 * chunks.
 */
package com.drararex.service;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageService {

	// Reads the whole body of the image at url
	public static byte[] getImage(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		conn.setRequestMethod("GET");
		try {
			// An error status makes getInputStream throw IOException, which reaches the caller;
			// the connect and read timeouts end the call the same way.
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			return out.toByteArray();
		} finally {
			// Runs after both return and exception, so the connection is released either way.
			conn.disconnect();
		}
	}
}
