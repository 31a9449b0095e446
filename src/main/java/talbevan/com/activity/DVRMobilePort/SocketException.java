/*
 * Message-carrying error type that extends Throwable directly, so a catch of Exception does not
 * catch it; callers must name it.
 */
package talbevan.com.activity.DVRMobilePort;

public class SocketException extends Throwable {

	private static final long serialVersionUID = -6550979006891410512L;

	private String message;

	public SocketException(String message) {
		this.message = message;
	}

	@Override
	public String getMessage() {
		return message;
	}
}
