/*
 * Wraps one TCP socket for request and response traffic. Each connect variant takes only the host
 * from a URL string, opens a fresh socket with a 5-second connect timeout and turns on keep-alive.
 * send writes and flushes bytes. receive hands out the input stream and sets a 20-second read
 * timeout on it. Failures surface as the package's SocketException, with "100" meaning missing
 * input or no socket, while connection IOExceptions propagate unwrapped.
 */
package talbevan.com.activity.DVRMobilePort;

import talbevan.com.camera_control.CameraInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URISyntaxException;

public class TCPSocketClient {

	private SocketAddress socketAddress;

	private Socket socket;

	/**
	 * Read timeout in milliseconds (20000), applied in receive.
	 */
	private int inputStreamTimeout = 1000 * 20;

	/**
	 * Connect timeout in milliseconds (5000), used by every connect variant.
	 */
	private int timeout = 1000 * 5;

	/**
	 * Does nothing when no connect has happened yet.
	 */
	public void close() throws SocketException {

		try {
			if (socket != null) {
				socket.close();
			}

		} catch (IOException iOException) {
			iOException.printStackTrace();
			throw new SocketException("Video stop failure");
		}
	}

	/**
	 * A null URL or a PORT of 0 is rejected with "100", and a malformed URL with its parse error.
	 * Only the URL's host is used.
	 */
	public void connect(CameraInfo cameraInfoView) throws SocketException, IOException {
		if (cameraInfoView.URL == null || cameraInfoView.PORT == 0) {
			throw new SocketException("100");
		}

		URI uri = null;
		try {
			uri = new URI(cameraInfoView.URL);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new SocketException(e.getMessage());
		}
		// The URL needs a scheme and a host part, because a bare host string parses with a null
		// host and InetSocketAddress rejects it.
		socketAddress = new InetSocketAddress(uri.getHost(), cameraInfoView.PORT);

		socket = new Socket();

		// Blocks for up to 5 seconds; a timeout or refusal escapes as IOException rather than
		// being wrapped.
		socket.connect(socketAddress, timeout);

		socket.setKeepAlive(true);
	}
	
	/**
	 * Same as connect, except the PORT value is only checked for zero and the connection always
	 * goes to port 6050.
	 */
	public void connect2(CameraInfo cameraInfoView) throws SocketException, IOException {
		if (cameraInfoView.URL == null || cameraInfoView.PORT == 0) {
			throw new SocketException("100");
		}

		URI uri = null;
		try {
			uri = new URI(cameraInfoView.URL);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new SocketException(e.getMessage());
		}
		socketAddress = new InetSocketAddress(uri.getHost(), 6050);

		socket = new Socket();

		socket.connect(socketAddress, timeout);

		socket.setKeepAlive(true);
	}

	/**
	 * Same steps as connect, with the url and port passed directly.
	 */
	public void connect(String url, int port) throws SocketException, IOException {

		if (url == null || port == 0) {
			throw new SocketException("100");
		}

		URI uri = null;
		try {
			uri = new URI(url);
		} catch (URISyntaxException e) {
			e.printStackTrace();
			throw new SocketException(e.getMessage());
		}
		socketAddress = new InetSocketAddress(uri.getHost(), port);

		socket = new Socket();

		socket.connect(socketAddress, timeout);

		socket.setKeepAlive(true);
	}

	/**
	 * False before any connect.
	 */
	public boolean isConnected() {
		if (socket != null) {
			return socket.isConnected();
		} else {
			return false;
		}
	}

	/**
	 * Needs a prior connect, since socket is used without a null check. The read timeout set here
	 * applies to every later read on the returned stream, so a read idle for 20 seconds throws
	 * java.net.SocketTimeoutException.
	 */
	public InputStream receive() throws SocketException {
		InputStream inputStream = null;

		try {
			inputStream = socket.getInputStream();
			socket.setSoTimeout(inputStreamTimeout);
		} catch (java.net.SocketException socketException) {
			socketException.printStackTrace();
			throw new SocketException(socketException.getMessage());
		} catch (IOException iOException) {
			iOException.printStackTrace();
			throw new SocketException(iOException.getMessage());
		}

		return inputStream;
	}

	/**
	 * The "100" error thrown inside the try is not an IOException, so it escapes unchanged; only
	 * stream errors become "Program exception".
	 */
	public void send(byte[] data) throws SocketException {
		try {
			if (socket == null) {
				throw new SocketException("100");
			}
			OutputStream outputStream = socket.getOutputStream();
			outputStream.write(data);
			outputStream.flush();
		} catch (IOException iOException) {
			iOException.printStackTrace();
			throw new SocketException("Program exception");
		}

	}

	/**
	 * Only the first length bytes of data are written.
	 */
	public void send(byte[] data, int length) throws SocketException {
		try {
			if (socket == null) {
				throw new SocketException("100");
			}
			OutputStream outputStream = socket.getOutputStream();
			// A length larger than the array makes write throw IndexOutOfBoundsException, which
			// this catch does not handle.
			outputStream.write(data, 0, length);
			outputStream.flush();
		} catch (IOException iOException) {
			iOException.printStackTrace();
			throw new SocketException("Program exception");
		}

	}

}
