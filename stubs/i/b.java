// Stand-in for a character encoder base class (i.b, as sun.misc.CharacterEncoder): the print stream
// the encoded text goes to, and the encoding of one atom of 1-3 bytes.
package i;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;

public abstract class b {
    /** the stream encoded lines are printed to */
    public PrintStream a;

    /** Encodes one atom of len (1..3) bytes at offset from data to out. */
    public abstract void a(OutputStream out, byte[] data, int offset, int len) throws IOException;
}
