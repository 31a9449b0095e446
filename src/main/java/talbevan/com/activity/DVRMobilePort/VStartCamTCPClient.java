/*
 * Opens a TCP connection when constructed, then sends a hand-written HTTP GET over it and returns
 * the raw socket stream for the reply. Connect asks for an audio stream path and Connect1 for a
 * video stream path. The request line and headers are fixed strings; url and port only choose
 * where the socket connects. Both return null when the send or the stream lookup fails.
 */
package talbevan.com.activity.DVRMobilePort;

import java.io.IOException;
import java.io.InputStream;

public class VStartCamTCPClient {
	public byte[] Data_Connection_ID = new byte[4];
	public TCPSocketClient tcpSocketClient;
	int port;
	String url;

	long time_start = 0;
	long timestamp_long = 0;
	long gathertime_long = 0;

	/**
	 * url and port are stored, and the socket is opened to them.
	 */
	public VStartCamTCPClient(String url, int port) throws IOException,
			SocketException {
		this.port = port;
		this.url = url;
		tcpSocketClient = new TCPSocketClient();
		tcpSocketClient.connect(url, port);

	}

	/**
	 * The reply arrives on the same socket with its HTTP headers still in front, so the caller
	 * must read past them. Each header ends in CRLF, and the lone CRLF at the end closes the
	 * request.
	 */
	public InputStream Connect() {
		StringBuilder request = new StringBuilder();

		request
				.append("GET /audiostream.cgi?streamid=2&user=YOUR_USER&pwd=YOUR_PASSWORD HTTP/1.1\r\n");
		request.append("Accept: */*\r\n");
		request.append("Host: 203.0.113.137:700\r\n");
		request.append("User-Agent: Mozilla/5.0\r\n");
		request.append("Accept-Encoding: gzip, deflate\r\n");
		request.append("DNT: 1\r\n");
		request.append("Connection: Keep-Alive\r\n");
		request.append("\r\n");

		InputStream inputStream_controlvideo = null;

		try {
			tcpSocketClient.send(request.toString().getBytes());
			inputStream_controlvideo = tcpSocketClient.receive();
		} catch (SocketException e) {
			e.printStackTrace();

		}
		return inputStream_controlvideo;
	}

	/**
	 * Sends its request on the same socket as any earlier call, so replies to several requests
	 * share one stream.
	 */
	public InputStream Connect1() {
		StringBuilder request = new StringBuilder();
		request
				.append("GET /videostream.cgi?rate=0&resolution=32&user=YOUR_USER&pwd=YOUR_PASSWORD HTTP/1.1\r\n");
		request.append("Accept: */*\r\n");
		request.append("Host: 192.168.1.206:86\r\n");
		request.append("User-Agent: Mozilla/5.0\r\n");
		request.append("Accept-Encoding: gzip, deflate\r\n");
		request.append("DNT: 1\r\n");
		request.append("Connection: Keep-Alive\r\n");
		request.append("\r\n");

		InputStream inputStream_controlvideo = null;

		try {

			tcpSocketClient.send(request.toString().getBytes());
			inputStream_controlvideo = tcpSocketClient.receive();
		} catch (SocketException e) {
			e.printStackTrace();

		}

		return inputStream_controlvideo;
	}

}
