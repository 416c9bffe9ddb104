// Stand-in for sun.misc.CharacterEncoder (in package encoder, since JDK 17 compiles no class in sun.misc): the
// print stream the encoded text goes to, and the encoding of one atom of 1-3 bytes.
package encoder;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class CharacterEncoder {
    /** the stream encoded lines are printed to */
    public PrintStream pStream;

    /** Encodes one atom of len (1..3) bytes at offset from data to out. */
    public abstract void encodeAtom(OutputStream out, byte[] data, int offset, int len) throws IOException;
}
