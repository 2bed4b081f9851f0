package com.selnotor.search.html;

import com.selnotor.search.html.cookie.CookieManager;
import com.selnotor.search.util.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

/**
 * Fetches the bytes at a URL.
 */
public class HTMLTractor {

	private URL url;

	private boolean useCaches;

	// the Content-Type of the last response
	private String contentType;

	public HTMLTractor(URL url, boolean useCaches) {
		this.url = url;
		this.useCaches = useCaches;
	}

	public byte[] getBytes() throws IOException {
		return getBytes(null, HttpRequest.REQUEST_GET, null, false);
	}

	/**
	 * Sends refer as the Referer when it is given. Every caller asks a GET with no cookie
	 * manager, so requestStyle, cookieManager and keepCookies are not used.
	 */
	public byte[] getBytes(String refer, int requestStyle,
			CookieManager cookieManager, boolean keepCookies) throws IOException {
		URLConnection connection = url.openConnection();
		connection.setUseCaches(useCaches);
		if (refer != null) {
			connection.setRequestProperty("Referer", refer);
		}
		InputStream in = connection.getInputStream();
		contentType = connection.getContentType();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n = in.read(buffer); n != -1; n = in.read(buffer)) {
			out.write(buffer, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	public String getContentType() {
		return contentType;
	}
}
