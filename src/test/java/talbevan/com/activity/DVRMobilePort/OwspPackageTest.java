/*
 * Tests OwspPackage parsing and login packets, and BytesUtils.skipBytes, as plain JUnit without
 * Android. Each record in a packet body is a 2-byte little-endian type, a 2-byte little-endian
 * length and that many value bytes. The tests cover parsing, a stream that yields one byte per
 * read, cut or oversized packets, and the byte offsets of both login packages.
 */
package talbevan.com.activity.DVRMobilePort;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import talbevan.com.util.BytesUtils;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.List;

public class OwspPackageTest {
	private final OwspPackage owsp = new OwspPackage();

	/** A 4-byte big-endian length (body + 4), a 4-byte field, then the body. */
	private static ByteArrayInputStream packet(int length, int... body) {
		byte[] data = new byte[8 + body.length];
		data[0] = (byte) (length >>> 24);
		data[1] = (byte) (length >>> 16);
		data[2] = (byte) (length >>> 8);
		data[3] = (byte) length;
		for (int i = 0; i < body.length; i++)
			data[8 + i] = (byte) body[i];
		return new ByteArrayInputStream(data);
	}

	@Test
	public void parsesEveryTlvRecordOfAPacket() throws Throwable {
		// The 11-byte body holds type 0x28 = 40 with length 3 and value abc, then type 0x0101 with
		// length 0, whose value is expected to be null rather than an empty array.
		List<OwspPackage.TLV> tlvs = owsp.parseOwspPackage(packet(4 + 11,
				0x28, 0x00, 0x03, 0x00, 'a', 'b', 'c',
				0x01, 0x01, 0x00, 0x00));

		assertEquals(2, tlvs.size());
		assertEquals(40, tlvs.get(0).header.tlv_type);
		assertEquals(3, tlvs.get(0).header.tlv_len);
		assertArrayEquals("abc".getBytes(), tlvs.get(0).value);
		assertEquals(0x0101, tlvs.get(1).header.tlv_type);
		assertEquals(0, tlvs.get(1).header.tlv_len);
		assertNull(tlvs.get(1).value);
	}

	@Test
	public void aLengthFieldThatArrivesAByteAtATimeStillFramesThePacket() throws Throwable {
		InputStream trickle = new FilterInputStream(packet(4 + 7, 0x28, 0x00, 0x03, 0x00, 'a', 'b', 'c')) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				// Each read returns at most one byte, so the parser must keep reading until the
				// whole length field and body have arrived.
				return super.read(b, off, Math.min(len, 1));
			}
		};

		List<OwspPackage.TLV> tlvs = owsp.parseOwspPackage(trickle);

		assertEquals(1, tlvs.size());
		assertArrayEquals("abc".getBytes(), tlvs.get(0).value);
	}

	@Test
	public void skipBytesSkipsOnlyTheCountAndReportsWhatTheStreamHeld() throws IOException {
		ByteArrayInputStream in = new ByteArrayInputStream(new byte[] { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12 });

		assertEquals(10, BytesUtils.skipBytes(in, 10));
		assertEquals(11, in.read());
		// After 10 skipped bytes and one read only byte 12 is left, so skipping 5 reports 1.
		assertEquals(1, BytesUtils.skipBytes(in, 5));
	}

	@Test
	public void shortStreamsCutRecordsAndLargeBodiesAreRefused() throws Throwable {
		// Each stream holds less than it claims: an 8-byte body with 4 present, a 9-byte value
		// with none, and a record header cut after 3 bytes; each gives null.
		assertNull(owsp.parseOwspPackage(packet(4 + 8, 0x28, 0x00, 0x03, 0x00)));
		assertNull(owsp.parseOwspPackage(packet(4 + 4, 0x28, 0x00, 0x09, 0x00)));
		assertNull(owsp.parseOwspPackage(packet(4 + 3, 0x28, 0x00, 0x00)));
		// A 32768-byte body is refused with SocketException instead of null.
		assertThrows(SocketException.class, () -> owsp.parseOwspPackage(packet(4 + 32768)));
	}

	@Test
	public void loginPackageHoldsUserAndPasswordAtTheirOffsets() throws Throwable {
		byte[] login = owsp.composeLoginPackage("admin", "secret", (byte) 7, "cam", "ch2");

		assertEquals(116, login.length);
		// The length field is 112, the 116-byte total minus 4, matching the framing the parser
		// reads.
		assertArrayEquals(new byte[] { 0, 0, 0, 112, 1, 0, 0, 0 }, Arrays.copyOfRange(login, 0, 8));
		assertArrayEquals("cam".getBytes(), Arrays.copyOfRange(login, 20, 23));
		assertArrayEquals("admin\0".getBytes(), Arrays.copyOfRange(login, 60, 66));
		assertArrayEquals("secret\0".getBytes(), Arrays.copyOfRange(login, 92, 99));
		assertEquals(7, login[113]);

		byte[] login1 = owsp.composeLoginPackage1("admin", "secret", (byte) 7, "cam", "ch2");
		assertEquals(500, login1.length);
		assertArrayEquals("secret".getBytes(), Arrays.copyOfRange(login1, 72, 78));
		assertEquals(0x01, login1[52]);
	}
}
