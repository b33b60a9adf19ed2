package com.norvelix.wayangforce.net;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A line-based socket to the store's older server: one message out, then a line per read().
 */
public class Client {
	/**
	 * The socket is created unconnected so that the constructor can apply its own connect timeout.
	 */
	private final Socket socket = new Socket();
	private BufferedReader in;
	private Writer out;

	/**
	 * A host that does not answer within connectTimeout seconds leaves the client unconnected.
	 */
	public Client(String host, int port, int connectTimeout) {
		try {
			// Seconds become milliseconds here, so 5 waits 5000 ms. A timeout of 0 waits with no
			// limit.
			socket.connect(new InetSocketAddress(host, port), connectTimeout * 1000);
			in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
			out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public boolean isConnected() {
		// out is set only after both streams opened, so any failed step reads as not connected.
		return socket.isConnected() && out != null;
	}

	public void setReadTimeout(int timeout) throws IOException {
		// This takes milliseconds, unlike the constructor's seconds. A read() that gets no line in
		// time then throws SocketTimeoutException.
		socket.setSoTimeout(timeout);
	}

	public void send(String data) throws IOException {
		// The newline ends the message. flush sends it at once rather than leaving it in the
		// writer's buffer.
		out.write(data + "\n");
		out.flush();
	}

	/**
	 * The next line, or null once the server closed the connection.
	 */
	public String read() throws IOException {
		return in.readLine();
	}

	public void close() throws IOException {
		socket.close();
	}
}
