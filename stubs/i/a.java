// Stand-in for a Base64 character encoder (i.a, as sun.misc.BASE64Encoder) used by ApiClient's sign:
// encodes each atom of 1-3 bytes as 4 characters of the standard alphabet, padding with '='.
package i;

import java.io.IOException;
import java.io.OutputStream;

public class a extends b {
    private static final char[] PEM_ARRAY =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    public void a(OutputStream out, byte[] data, int offset, int len) throws IOException {
        int b0 = data[offset] & 0xff;
        int b1 = len > 1 ? data[offset + 1] & 0xff : 0;
        int b2 = len > 2 ? data[offset + 2] & 0xff : 0;
        out.write(PEM_ARRAY[b0 >>> 2]);
        out.write(PEM_ARRAY[((b0 << 4) & 0x30) | (b1 >>> 4)]);
        out.write(len > 1 ? PEM_ARRAY[((b1 << 2) & 0x3c) | (b2 >>> 6)] : '=');
        out.write(len > 2 ? PEM_ARRAY[b2 & 0x3f] : '=');
    }
}
