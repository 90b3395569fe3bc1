/*
 * SSLSocketFactory wrapper that limits every socket it creates to TLSv1.2. Each createSocket
 * overload forwards to the delegate and passes the result through enableTlsProtocols. Cipher suite
 * queries go straight to the delegate. ServiceHandler.enableTls12 installs it on connections for
 * devices below Lollipop.
 */
package com.brivonix.android.adventskalender_arnsberg;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

public class TlsOnlySocketFactory extends SSLSocketFactory {
        private static final String[] TLS_PROTOCOLS = {"TLSv1.2"};
        final SSLSocketFactory delegate;
        public TlsOnlySocketFactory(SSLSocketFactory delegate) {
            this.delegate = delegate;
        }
        /**
         * Only SSLSocket instances have their protocols restricted. Any other socket is returned
         * as created.
         */
        private Socket enableTlsProtocols(Socket socket) {
            if (socket instanceof SSLSocket) {
                ((SSLSocket) socket).setEnabledProtocols(TLS_PROTOCOLS);
            }
            return socket;
        }
        @Override
        public String[] getDefaultCipherSuites() {
            return delegate.getDefaultCipherSuites();
        }
        @Override
        public String[] getSupportedCipherSuites() {
            return delegate.getSupportedCipherSuites();
        }
        /**
         * This overload layers TLS over an already connected socket. autoClose decides whether
         * closing the TLS socket also closes s.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose)
                throws IOException {
            return enableTlsProtocols(delegate.createSocket(s, host, port, autoClose));
        }
        @Override
        public Socket createSocket(String host, int port) throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port));
        }
        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
                throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port, localHost, localPort));
        }
        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return enableTlsProtocols(delegate.createSocket(host, port));
        }
        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress,
                                   int localPort) throws IOException {
            return enableTlsProtocols(delegate.createSocket(address, port, localAddress, localPort));
        }
}
