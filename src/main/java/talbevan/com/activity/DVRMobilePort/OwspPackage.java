/*
 * Reads one length-prefixed message from a stream and splits its body into type-length-value
 * records. It also builds fixed-layout login byte arrays for sending. parseOwspPackage reads a
 * 4-byte total length, then a second 4-byte field that it reads and drops, then the remaining
 * body. It hands that body to parseOwspTlvs, which walks it as a 2-byte type, a 2-byte length and
 * the value bytes, filling TLV and TLV_Header holders. The class has no fields, so the parser and
 * the two compose methods share no state; each compose call returns a new array built from its
 * arguments and fixed constants.
 */
package talbevan.com.activity.DVRMobilePort;

import talbevan.com.util.BytesUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class OwspPackage {

	/**
	 * Returns null when the stream is null, when the stream ends before a field is complete, or
	 * when the total length is zero or negative. Otherwise it returns the record list, or null if
	 * the body is malformed. For example, a total of 20 means 4 more header bytes and then a
	 * 16-byte body; a total from 1 to 3, or one above 32771, throws SocketException.
	 */
	public List<TLV> parseOwspPackage(InputStream inputStream) throws IOException, OutOfMemoryError, SocketException {

		int lengthRead = 0, lengthSum = 0, msgLength = 0;
		byte[] rcvDataLength = null;
		List<TLV> tlvlist = null;

		if (inputStream != null) {
			lengthRead = 0;
			lengthSum = 0;
			rcvDataLength = new byte[4];

			// the length field is read until all 4 bytes have arrived
			while (lengthSum < 4) {
				// A read may deliver fewer bytes than asked, so lengthSum serves as both the write
				// offset and the count still missing. Any non-positive return gives up with null.
				lengthRead = inputStream.read(rcvDataLength, lengthSum, 4 - lengthSum);
				if (lengthRead <= 0) {
					return tlvlist;
				}
				lengthSum += lengthRead;
			}

			msgLength = BytesUtils.byteArrayToBigEndianInt(rcvDataLength);

			if (msgLength > 0) {

				lengthRead = 0;
				lengthSum = 0;
				// This second 4-byte field goes into a fresh array and is never decoded. It counts
				// toward the total length, which is why 4 is subtracted below.
				rcvDataLength = new byte[4];

				while (lengthSum < 4) {
					lengthRead = inputStream.read(rcvDataLength, lengthSum, 4 - lengthSum);
					if (lengthRead > 0) {
						lengthSum += lengthRead;
					} else {
						return tlvlist;
					}
				}

				msgLength = msgLength - 4;
				// The bound of Short.MAX_VALUE (32767) limits the allocation below and matches the
				// range a record length can express.
				if (msgLength < 0 || msgLength > Short.MAX_VALUE) {
					throw new SocketException("data length too large");
				}
				// A remaining length of 0 gives an empty array, so the read loop is skipped and
				// parseOwspTlvs returns an empty list.
				byte[] data = new byte[msgLength];

				lengthRead = 0;
				lengthSum = 0;

				// Any bytes already read are discarded if the stream ends before the body is full.
				while (lengthSum < msgLength) {
					lengthRead = inputStream.read(data, lengthSum, msgLength - lengthSum);
					if (lengthRead > 0) {
						lengthSum += lengthRead;
					} else {
						return tlvlist;
					}
				}

				tlvlist = parseOwspTlvs(data);

			}
		}

		return tlvlist;
	}

	/**
	 * A null input gives null. A 6-byte array whose header says length 2 moves pos from 0 to 4 to
	 * 6 and yields one record. A length of 3 there would make arraycopy run past the end, which
	 * also returns null, as does a trailing fragment shorter than 4 bytes.
	 */
	private List<TLV> parseOwspTlvs(byte[] data) {
		List<TLV> tlvs = null;

		if (data != null) {

			tlvs = new ArrayList<TLV>();

			TLV tlv;
			int pos = 0;
			while (pos < data.length) {
				if (data.length - pos < 4) {
					return null;
				}
				tlv = new TLV();
				tlv.header = new TLV_Header();

				tlv.header.tlv_type = BytesUtils.byteArrayToShort(data, pos);
				pos += 2;
				tlv.header.tlv_len = BytesUtils.byteArrayToShort(data, pos);
				pos += 2;

				// tlv_len is a signed short, so a length whose top bit is set reads as negative
				// and rejects the whole body.
				if (tlv.header.tlv_len < 0) {
					return null;
				}

				// A zero-length record is still added, but its value stays null.
				if (tlv.header.tlv_len > 0) {

					try {
						tlv.value = new byte[tlv.header.tlv_len];
						System.arraycopy(data, pos, tlv.value, 0, tlv.header.tlv_len);
					} catch (ArrayIndexOutOfBoundsException e) {
						return null;
					}

				}

				pos += tlv.header.tlv_len;
				tlvs.add(tlv);
			}

		}

		return tlvs;
	}

	/**
	 * These are inner, non-static classes, so creating one needs an OwspPackage instance.
	 */
	public class TLV {
		public TLV_Header header;
		public byte[] value;
	}

	public class TLV_Header {
		public short tlv_type;
		public short tlv_len;
	}

	/**
	 * Lays out 116 bytes. First come a 4-byte 112 and a 4-byte little-endian 1. Then six 2-byte
	 * codes, two 16-byte zero-padded strings, four zero bytes, two more codes, a 32-byte user, a
	 * 16-byte password, a little-endian 1, the byte 1, the serial byte and two zero bytes. The 112
	 * equals the bytes after it, the same framing parseOwspPackage reads. CAM_STR, CAM_CH2_STR and
	 * PASSWORD must encode to at most 16 bytes and USERNAME to at most 32, or arraycopy throws.
	 */
	public byte[] composeLoginPackage(final String USERNAME, final String PASSWORD, final byte SERIAL_WIFI,
			final String CAM_STR, final String CAM_CH2_STR) throws SocketException {

		byte[] list_temp_byte = null;

		ByteArrayOutputStream bas = new ByteArrayOutputStream();

		byte[] TLV_LOGIN_IP_ADDR = BytesUtils.shortToByteArray((short) 40);
		byte[] TLV_LOGIN_PORT = BytesUtils.shortToByteArray((short) 4);
		byte[] TLV_LOGIN_AUTO_MODE = BytesUtils.shortToByteArray((short) 3);
		byte[] TLV_LOGIN_ENCRYPT_METHOD = BytesUtils.shortToByteArray((short) 6);
		byte[] TLV_LOGIN_CHN_CAMERA = BytesUtils.shortToByteArray((short) 72);
		byte[] TLV_LOGIN_CHN_ID = BytesUtils.shortToByteArray((short) 36);

		byte[] tlvLoginIpAddr = new byte[16];
		System.arraycopy(CAM_STR.getBytes(), 0, tlvLoginIpAddr, 0, CAM_STR.getBytes().length);
		byte[] tlvLoginPort = new byte[16];
		System.arraycopy(CAM_CH2_STR.getBytes(), 0, tlvLoginPort, 0, CAM_CH2_STR.getBytes().length);
		byte[] tlvLoginAutoMode = new byte[1];
		byte[] tlvLoginEncryptMethod = new byte[1];
		byte[] tlvLoginChnCamera = new byte[1];
		byte[] tlvLoginChnId = new byte[1];

		byte[] reserved = new byte[2];

		byte[] TLV_LOGIN_USER = BytesUtils.shortToByteArray((short) 41);
		byte[] TLV_LOGIN_PASSWORD = BytesUtils.shortToByteArray((short) 56);
		byte[] tlvLoginUser = new byte[32];
		System.arraycopy(USERNAME.getBytes(), 0, tlvLoginUser, 0, USERNAME.getBytes().length);

		byte[] tlvLoginPassword = new byte[16];
		System.arraycopy(PASSWORD.getBytes(), 0, tlvLoginPassword, 0, PASSWORD.getBytes().length);
		byte[] n1 = BytesUtils.intToByteArrayLittle(1);
		byte[] n2 = { 1 };
		byte[] serialwifi = { SERIAL_WIFI };

		byte[] tlvloginstruct_havemmu = BytesUtils.intToByteArrayBig(112);
		byte[] n3 = BytesUtils.intToByteArrayLittle(1);

		try {
			bas.write(tlvloginstruct_havemmu);
			bas.write(n3);

			bas.write(TLV_LOGIN_IP_ADDR);
			bas.write(TLV_LOGIN_PORT);
			bas.write(TLV_LOGIN_AUTO_MODE);
			bas.write(TLV_LOGIN_ENCRYPT_METHOD);
			bas.write(TLV_LOGIN_CHN_CAMERA);
			bas.write(TLV_LOGIN_CHN_ID);
			bas.write(tlvLoginIpAddr);
			bas.write(tlvLoginPort);
			bas.write(tlvLoginAutoMode);
			bas.write(tlvLoginEncryptMethod);
			bas.write(tlvLoginChnCamera);
			bas.write(tlvLoginChnId);

			bas.write(TLV_LOGIN_USER);
			bas.write(TLV_LOGIN_PASSWORD);
			bas.write(tlvLoginUser);
			bas.write(tlvLoginPassword);
			bas.write(n1);
			bas.write(n2);
			bas.write(serialwifi);
			bas.write(reserved);
			bas.flush();

			// If a write throws, the exception is only printed and the method returns null.
			list_temp_byte = bas.toByteArray();

		} catch (IOException ioexception) {
			ioexception.printStackTrace();
		}

		try {
			bas.close();
		} catch (IOException ioexception) {
			ioexception.printStackTrace();
			throw new SocketException("close stream exception");
		}

		return list_temp_byte;
	}

	/**
	 * Returns a 500-byte array, zero except at fixed offsets 3 through 44 and the 32-byte
	 * from_number block copied to offsets 48–79. PASSWORD bytes start at offset 72, which is index
	 * 24 of that block, past its last set byte at index 23, so the set bytes survive. A password
	 * longer than 428 bytes overflows the array.
	 */
	public byte[] composeLoginPackage1(final String USERNAME, final String PASSWORD, final byte SERIAL_WIFI,
			final String CAM_STR, final String CAM_CH2_STR) throws SocketException {

		byte from_number[] = new byte[32];

		from_number[4] = 0x01;
		from_number[12] = 0x13;
		from_number[13] = 0x32;
		from_number[14] = 0x46;
		from_number[15] = 0x77;

		from_number[16] = 0x06;
		from_number[17] = 0x61;
		from_number[18] = 0x48;
		from_number[19] = 0x77;

		from_number[20] = (byte)0xFA;
		from_number[21] = 0x31;
		from_number[22] = 0x46;
		from_number[23] = 0x77;

		int len = 500;

		byte[] data = new byte[len];
		Arrays.fill(data, 0, len, (byte) 0x00); // initialize array with zeros

		data[3] = 0x01;
		data[7] = 0x03;
		data[19] = 0x68;
		data[23] = 0x01;

		data[31] = 0x02;
		data[35] = 0x01;
		data[41] = 0x10;
		data[44] = 0x04;

		int numbBytes_from_number = from_number.length;
		int offset_from_number = 48;

		System.arraycopy(from_number, 0, data, offset_from_number, numbBytes_from_number);

		byte[] cam_password = PASSWORD.getBytes();

		int numbBytes_cam_password = cam_password.length;

		int offset_cam_password = 72;
		System.arraycopy(cam_password, 0, data, offset_cam_password, numbBytes_cam_password);

		return data;

	}
}
