/*
 * Stand-in for Google's retired image-search API, for tests and runs: an HTTPS server on
 * 127.0.0.1:443 (the tests map the API's host to this machine) that answers a search with the
 * results from start to start+rsz of the query q, out of RESULTS, in the API's JSON.
 */
package com.talreto.bhumijankaribihar.google;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.conscrypt.Conscrypt;

public class SearchServer {
	public static final int RESULTS = 64;
	private final HttpsServer server;

	public SearchServer(String keyStore, String password) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		keys.load(new FileInputStream(keyStore), password.toCharArray());
		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keyManagers.init(keys, password.toCharArray());
		SSLContext ssl = SSLContext.getInstance("TLS", Conscrypt.newProvider());
		ssl.init(keyManagers.getKeyManagers(), null, null);
		server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/ajax/services/search/images", exchange -> {
			Map<String, String> query = new HashMap<String, String>();
			for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
				String[] nameAndValue = pair.split("=", 2);
				query.put(nameAndValue[0], nameAndValue.length > 1 ? nameAndValue[1] : "");
			}
			// q stays percent-encoded as sent, and goes into the JSON unescaped.
			String q = query.get("q");
			// A missing start or rsz makes parseInt throw, where Google's API fell back to
			// defaults.
			int start = Integer.parseInt(query.get("start"));
			int end = Math.min(RESULTS, start + Integer.parseInt(query.get("rsz")));
			StringBuilder results = new StringBuilder();
			for (int i = start; i < end; i++) {
				results.append(i > start ? "," : "").append("{\"url\":\"https://ajax.googleapis.com/images/").append(q).append('/')
						.append(i).append(".png\",\"imageId\":\"").append(q).append('-').append(i).append("\"}");
			}
			// Only responseData is sent, without the responseStatus and responseDetails fields
			// that Google's API added.
			byte[] body = ("{\"responseData\":{\"results\":[" + results + "],\"cursor\":{\"estimatedResultCount\":\"" + RESULTS + "\"}}}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}
}
