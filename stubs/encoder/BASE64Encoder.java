// Stand-in for sun.misc.BASE64Encoder (in package encoder, since JDK 17 compiles no class in sun.misc) used by
// ApiClient's sign: encodes each atom of 1-3 bytes as 4 characters of the standard alphabet, padding with '='.
package encoder;

import java.io.IOException;
import java.io.OutputStream;

public class BASE64Encoder extends CharacterEncoder {
    private static final char[] PEM_ARRAY =
            "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    @Override
    public void encodeAtom(OutputStream out, byte[] data, int offset, int len) throws IOException {
        int b0 = data[offset] & 0xff;
        int b1 = len > 1 ? data[offset + 1] & 0xff : 0;
        int b2 = len > 2 ? data[offset + 2] & 0xff : 0;
        out.write(PEM_ARRAY[b0 >>> 2]);
        out.write(PEM_ARRAY[((b0 << 4) & 0x30) | (b1 >>> 4)]);
        out.write(len > 1 ? PEM_ARRAY[((b1 << 2) & 0x3c) | (b2 >>> 6)] : '=');
        out.write(len > 2 ? PEM_ARRAY[b2 & 0x3f] : '=');
    }
}
