/*
 * Opens an authenticated HTTP audio stream and splits its body into byte arrays for the players.
 * Opening returns null on a 403, 404, any 5xx or a failure, and read also returns null on a 401,
 * while read_http retries a 401 through read's path. Each readdata variant suits one wire layout.
 * Most share one pattern: mark the buffered stream, scan or read ahead, reset, then skip the
 * header and read the payload. A part's header plus any scan must therefore fit the 4100-byte mark
 * window.
 */
package talbevan.com.activity.audionew;

import talbevan.com.activity.util.BytesUtils;
import talbevan.com.activity.util.NetworkUtils;
import talbevan.com.activity.util.Utils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Locale;
import java.util.Properties;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Reads audio from an HTTP response body. It first reads multipart parts that each carry a header.
 * Once no part length can be found, it switches to fixed 512-byte blocks. is1Part, myboundary and
 * string_mp_subtype belong to each stream, so nothing carries over between streams.
 */
public class AudioInputStream extends DataInputStream {

    private final String CONTENT_LENGTH = "Content-Length";
    /**
     * The blank line, CR LF CR LF, that ends a part header; where it ends gives the header length.
     */
    private final byte[] SOI_MARKER = {0x0D, 0x0A, 0x0D, 0x0A};
    private static final int HEADER_MAX_LENGTH = 100;
    private static final int DEFAULT_LENGTH = 512;
    /**
     * Sets the buffer size, the mark limit, the longest scan for a sequence and the largest part
     * length allowed. A reset after reading more than this many bytes past the mark may fail.
     */
    private static final int FRAME_MAX_LENGTH = 4100;
    private static final int TIME_OUT = 5000;
    byte[] header = null;
    byte[] frameData = null;
    /**
     * Payload length of the current part, kept in the field between calls.
     */
    private int mContentLength = -1;
    int headerLen = -1;
    int headerLenPrev = -1;
    /**
     * Set once a part length is zero or negative. After that, readdata and readdata_for_trendnet_1
     * return plain 512-byte blocks and readdata_for_trendnet_2 returns null.
     */
    private boolean is1Part = false;
    private String TAG = "MjpegInputStream";
    private static DefaultHttpClient httpclient;
    private String myboundary = null;
    private String string_mp_subtype = null;

    /**
     * Private, so only the static openers make streams. The buffer size equals FRAME_MAX_LENGTH so
     * mark and reset work within one part.
     */
    private AudioInputStream(InputStream in) {
        super(new BufferedInputStream(in, FRAME_MAX_LENGTH));
    }

    private int inSampleSize = -1;

    public static AudioInputStream read(String surl, String USER, String PASS) {
        return read_http_client(surl, USER, PASS);
    }

    public String get_boundary() {
        return myboundary;
    }

    public String get_string_mp_subtype() {
        return string_mp_subtype;
    }

    /**
     * Sends the GET through NetworkUtils and rejects error statuses. It takes the multipart
     * subtype and boundary from the first header line containing "multipart" and wraps the entity
     * body. A null entity also gives null.
     */
    private static AudioInputStream read_http_client(String surl, String USER, String PASS) {
        AudioInputStream audioInputStream = null;
        String string_mp_subtype = null, myboundary = null;
        Utils.Log("url", surl);
        try {
            HttpResponse res = NetworkUtils.send_gethttpclient_mjpeg_stream(surl, USER, PASS, null);
            int Status_code = res.getStatusLine().getStatusCode();
            // Unlike read_http, a 401 here returns null with no retry; other codes, including 3xx,
            // go on to read the body.
            if (Status_code == 401 || Status_code == 403 || Status_code == 404 || Status_code >= 500) {
                return audioInputStream;
            }

            HttpEntity mjpegResponseEntity = res.getEntity();
            if (mjpegResponseEntity != null) {
                // pick the multipart subtype and boundary from the content type header
                for (Header h : res.getAllHeaders()) {
                    String headerLine = h.getName() + " = " + h.getValue();
                    int multipartIndex = headerLine.toLowerCase(Locale.getDefault()).indexOf("multipart");
                    if (multipartIndex > 0) {
                        int semicolonIndex = headerLine.toLowerCase(Locale.getDefault()).indexOf(";");
                        // E.g. "Content-Type = multipart/x-mixed-replace; boundary=xyz" gives
                        // subtype "x-mixed-replace" and boundary "xyz". Without a ';', semicolonIndex
                        // is -1 and substring throws, which the catch turns into a null return.
                        string_mp_subtype = headerLine.substring(multipartIndex + "multipart".length() + 1, semicolonIndex);
                        int boundaryIndex = headerLine.toLowerCase(Locale.getDefault()).indexOf("boundary=");
                        // Everything after "boundary=" is kept, so a quoted value or a further
                        // parameter stays part of the boundary.
                        myboundary = headerLine.substring(boundaryIndex + "boundary=".length());
                        Utils.Log("myboundary", myboundary);
                        break;
                    }
                }
                InputStream mjpegInputStream = mjpegResponseEntity.getContent();
                audioInputStream = new AudioInputStream(mjpegInputStream);
                audioInputStream.string_mp_subtype = string_mp_subtype;
                audioInputStream.myboundary = myboundary;
            }
        } catch (Exception | OutOfMemoryError ex) {
            ex.printStackTrace();
            if (httpclient != null && httpclient.getConnectionManager() != null) {
                httpclient.getConnectionManager().shutdown();
            }
        }
        return audioInputStream;
    }

    /**
     * Uses HttpURLConnection with TIME_OUT as its timeout. It takes myboundary from this
     * connection's Content-Type rather than scanning all headers, and leaves string_mp_subtype
     * null.
     */
    public static AudioInputStream read_http(String surl, String USER, String PASS) {
        AudioInputStream audioInputStream = null;
        try {
            HttpURLConnection con = NetworkUtils.send_getCommandHttpURL(surl, USER, PASS, TIME_OUT, true);
            int Status_code = con.getResponseCode();
            Utils.Log("Status_code", Status_code + "");
            if (Status_code == 401) {
                con.disconnect();
                // A 401 drops this connection and returns whatever the Apache client path gives,
                // including null.
                return read_http_client(surl, USER, PASS);
            }
            if (Status_code == 403 || Status_code == 404 || Status_code >= 500) {
                con.disconnect();
                return audioInputStream;
            }
            audioInputStream = new AudioInputStream(con.getInputStream());
            // The boundary comes from this stream's own Content-Type, e.g.
            // "multipart/x-mixed-replace; boundary=xyz" gives "xyz".
            String content_type = con.getContentType();
            int boundaryIndex = content_type == null ? -1 : content_type.toLowerCase(Locale.getDefault()).indexOf("boundary=");
            // With no boundary parameter, myboundary stays null, so the readers' fallback search
            // looks for CR LF, two dashes and the text null.
            if (boundaryIndex >= 0) {
                audioInputStream.myboundary = content_type.substring(boundaryIndex + "boundary=".length());
            }
            return audioInputStream;
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (OutOfMemoryError e) {

        }

        return null;
    }

    /**
     * Closes without throwing; an IOException from close is only logged.
     */
    public void safeclose() {
        try {
            close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (httpclient != null && httpclient.getConnectionManager() != null) {
            httpclient.getConnectionManager().shutdown();
        }
    }

    /**
     * Consumes bytes one at a time, up to 4100, and returns how many it read through the end of
     * the sequence, so the caller must mark before and reset after. If the stream ends, it returns
     * the count read so far, which is 0 if the stream ends at once. -1 means the sequence was not
     * found within the limit. E.g. "ab" then CR LF CR LF returns 6.
     */
    private int getEndOfSequence(DataInputStream in, byte[] sequence) throws IOException {
        int seqIndex = 0;
        byte c;
        for (int i = 0; i < FRAME_MAX_LENGTH; i++) {
            try {
                c = (byte) in.readUnsignedByte();
            } catch (EOFException e) {
                return i;
            }
            // E.g. for CR LF CR CR LF CR LF, the fourth byte CR fails the match but restarts it at
            // 1, and the call returns 7.
            if (c == sequence[seqIndex]) {
                seqIndex++;
                if (seqIndex == sequence.length) {
                    return i + 1;
                } else {
                    Utils.Log("index", "" + i);
                    continue;
                }
            }
            // A mismatching byte may itself start the sequence.
            seqIndex = (c == sequence[0]) ? 1 : 0;
        }
        return -1;
    }

    /**
     * Gives the number of bytes before the sequence. E.g. 300 payload bytes followed by CR LF
     * "--xyz" (7 bytes) end at 307, so it returns 300. An early end of stream can make this
     * negative: 3 bytes read gives -4.
     */
    private int getStartOfSequence(DataInputStream in, byte[] sequence) throws IOException {
        int end = getEndOfSequence(in, sequence);
        return (end < 0) ? (-1) : (end - sequence.length);
    }

    /**
     * Properties.load reads "Content-Length: 320" as a key and a value, giving 320. A missing key
     * makes parseInt receive null and throw NumberFormatException. A malformed Unicode escape in
     * the header makes load throw IllegalArgumentException. The callers catch both.
     */
    private int parseContentLength(byte[] headerBytes) throws IOException, IllegalArgumentException {
        ByteArrayInputStream headerIn = new ByteArrayInputStream(headerBytes);
        Properties props = new Properties();
        props.load(headerIn);
        return Integer.parseInt(props.getProperty(CONTENT_LENGTH));
    }

    public byte[] readdata() throws IOException {
        if (!is1Part) {
            byte[] frameData;
            // Marks the part start so the header scan can be undone.
            mark(FRAME_MAX_LENGTH);
            int headerLen = getEndOfSequence(this, SOI_MARKER);
            Utils.Log("headerLen", "" + headerLen);
            reset();
            // A header length of 0 (the stream ended at once) or -1 (no blank line within 4100
            // bytes) returns null without switching mode.
            if (headerLen > 0) {
                byte[] header = new byte[headerLen];
                readFully(header);
                try {
                    mContentLength = parseContentLength(header);
                    Utils.Log("mContentLength1", "" + mContentLength);
                } catch (NumberFormatException nfe) {
                    // Without a usable Content-Length, the length becomes the byte count up to the
                    // line break, dashes and boundary string that end the part.
                    mContentLength = getStartOfSequence(this, ("\r\n--" + myboundary).getBytes());
                    Utils.Log("mContentLength2", "" + mContentLength);
                } catch (IllegalArgumentException e) {
                    mContentLength = getStartOfSequence(this, ("\r\n--" + myboundary).getBytes());
                    Utils.Log("mContentLength3", "" + mContentLength);
                }
                // E.g. a part announcing 5000 bytes throws; one announcing 320 is read in full.
                if (mContentLength > FRAME_MAX_LENGTH) {
                    throw new IOException("Invalid content length: " + mContentLength);
                }
                if (mContentLength > 0) {
                    // The fallback search consumed payload bytes, so the stream goes back to the
                    // part start, skips the header and reads exactly mContentLength bytes.
                    reset();
                    frameData = new byte[mContentLength];
                    skipBytes(headerLen);
                    readFully(frameData);
                    return frameData;
                } else {
                    // A zero or negative length switches this stream to 512-byte reads. This call
                    // still returns null.
                    is1Part = true;
                    frameData = null;
                }
            } else {
                frameData = null;
            }
            return frameData;
        } else {
            // In 512-byte mode, parts are no longer parsed; readFully throws EOFException if the
            // stream ends mid-block.
            byte[] frameData;
            frameData = new byte[DEFAULT_LENGTH];
            readFully(frameData);
            return frameData;
        }
    }

    /**
     * Reads a 512-byte block with no header handling and ignores is1Part; it never returns null.
     */
    public byte[] readdata_1part() throws IOException {
        byte[] frameData;
        frameData = new byte[DEFAULT_LENGTH];
        readFully(frameData);
        return frameData;
    }

    /**
     * Same as readdata, but it also accepts a header length of 0 and drops 28 bytes after the
     * header. With 0, the empty header has no Content-Length, so the length comes from the
     * boundary search.
     */
    public byte[] readdata_for_trendnet_1() throws IOException {
        if (!is1Part) {
            byte[] frameData;
            mark(FRAME_MAX_LENGTH);
            int headerLen = getEndOfSequence(this, SOI_MARKER);
            Utils.Log("headerLen", "" + headerLen);
            reset();
            if (headerLen >= 0) {
                byte[] header = new byte[headerLen];
                readFully(header);
                try {
                    mContentLength = parseContentLength(header);
                    Utils.Log("mContentLength1", "" + mContentLength);
                } catch (NumberFormatException nfe) {
                    mContentLength = getStartOfSequence(this, ("\r\n--" + myboundary).getBytes());
                    Utils.Log("mContentLength2", "" + mContentLength);
                } catch (IllegalArgumentException e) {
                    mContentLength = getStartOfSequence(this, ("\r\n--" + myboundary).getBytes());
                    Utils.Log("mContentLength3", "" + mContentLength);
                }
                // Lengths from 1 to 27 throw, because 28 bytes are dropped. E.g. a 348-byte part
                // yields 320 payload bytes.
                if (mContentLength > FRAME_MAX_LENGTH || (mContentLength > 0 && mContentLength < 28)) {
                    throw new IOException("Invalid content length: " + mContentLength);
                }
                if (mContentLength > 0) {
                    reset();
                    // skip a 28 byte block after the part header
                    frameData = new byte[mContentLength - 28];
                    skipBytes(headerLen + 28);
                    readFully(frameData);
                    return frameData;
                } else {
                    is1Part = true;
                    frameData = null;
                }
            } else {
                frameData = null;
            }
            return frameData;
        } else {
            byte[] frameData;
            frameData = new byte[DEFAULT_LENGTH];
            readFully(frameData);
            return frameData;
        }
    }

    /**
     * Assumes a fixed 40-byte binary header, with no text parsing or boundary scan. The mark set
     * here is what the later reset returns to.
     */
    public byte[] readdata_for_trendnet_2() throws IOException {
        byte[] frameData;
        if (!is1Part) {
            mark(FRAME_MAX_LENGTH);
            int headerLen = 40;
            Utils.Log("headerLen", "" + headerLen);
            reset();
            byte[] header = new byte[headerLen];
            readFully(header);
            try {
                // payload length is a little-endian int at offset 8 of the 40 byte header
                byte b[] = new byte[4];
                System.arraycopy(header, 8, b, 0, 4);
                // E.g. bytes 0x40 0x01 0x00 0x00 at offset 8 give 320. If the conversion throws
                // IllegalArgumentException, mContentLength keeps the previous part's value.
                mContentLength = BytesUtils.byteArrayToLittleInt(b);
                Utils.Log("mContentLength1", "" + mContentLength);
                Utils.Log("mContentLength1", "" + Arrays.toString(b));
            } catch (IllegalArgumentException e) {

            }
            if (mContentLength > FRAME_MAX_LENGTH) {
                throw new IOException("Invalid content length: " + mContentLength);
            }
            // A zero or negative length returns null. This method never sets is1Part, but it
            // returns null at once if another read method has set the flag on this stream.
            if (mContentLength > 0) {
                // Returns to the header start, skips its 40 bytes and reads the payload: 40 + 320
                // bytes in all for the example length.
                reset();
                frameData = new byte[mContentLength];
                skipBytes(headerLen);
                readFully(frameData);
                return frameData;
            } else {
                frameData = null;
            }
            return frameData;
        } else {
            return null;
        }
    }
}
