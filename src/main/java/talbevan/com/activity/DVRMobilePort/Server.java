/*
 * Plain holder of one server's connection settings; toString shows only ip and port.
 */
package talbevan.com.activity.DVRMobilePort;

public class Server {
	public int channel;
	public String ip;
	public int port;
	public String username;
	public String password;

	@Override
	public String toString() {
		return "ip = " + ip + " port = " + port;
	}
}
