/*
 * Adapts the Apache HTTP client's SSLSocketFactory so its sockets come from a TLS SSLContext. The
 * context is initialised with a PinnedTrustManager built from the key store passed to the
 * constructor. Both createSocket overrides take sockets from that context instead of from the
 * superclass.
 */
package com.zenbevio.secure.ssl;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

import unnamed.PinnedTrustManager;

public class TlsSocketFactory extends SSLSocketFactory {
	/**
	 * This field initializer runs after super(truststore) returns and before the rest of the
	 * constructor body, so the context exists when init is called.
	 */
	SSLContext sslContext = SSLContext.getInstance("TLS");

	public TlsSocketFactory(KeyStore truststore)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		super(truststore);

		TrustManager tm = new PinnedTrustManager(truststore);

		// No key managers and the default random source are used, so the single trust manager
		// decides which server certificate chains are accepted.
		sslContext.init(null, new TrustManager[] { tm }, null);
	}

	@Override
	public Socket createSocket() throws IOException {
		// Returns an unconnected socket. No host is known yet, so no hostname check happens here.
		return (SSLSocket) this.sslContext.getSocketFactory().createSocket();
	}

	@Override
	public Socket createSocket(Socket socket, String host, int port,
			boolean autoClose) throws IOException {
		SSLSocket sslSocket = (SSLSocket) this.sslContext.getSocketFactory().createSocket(socket, host,
				port, autoClose);
		// The socket is layered over an existing connection. The superclass's hostname verifier
		// then checks host against the socket's session and throws an IOException on a mismatch,
		// so a socket is returned only after the check passes.
		getHostnameVerifier().verify(host, sslSocket);
		return sslSocket;
	}
}
