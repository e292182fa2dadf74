/*
 * Sits as a stateful decoder between byte writes and a Writer. write decodes as far as whole
 * characters go and keeps the leftover bytes, and flush finishes them at the end of the stream.
 * decode drains the decoder through one reused 1024-char buffer.
 */
package atg.servlet.wrappers;

import java.io.IOException;
import java.io.Writer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/**
 * Decodes bytes written in pieces into characters for a Writer. A
 * character whose bytes are split between two writes is held until its
 * last byte comes. A null charset stands for ISO-8859-1 (one byte, one
 * character).
 */
public class BytesToWriter
{
  final CharsetDecoder mDecoder;
  /** Bytes of an incomplete character, kept for the next write */
  byte[] mPending = new byte[0];
  final char[] mChars = new char[1024];

  public BytesToWriter(Charset pCharset)
  {
    mDecoder = (pCharset == null ? StandardCharsets.ISO_8859_1 : pCharset).newDecoder()
      .onMalformedInput(CodingErrorAction.REPLACE)
      .onUnmappableCharacter(CodingErrorAction.REPLACE);
  }

  /** Decodes pLength bytes of pBytes from pOffset and writes the characters to pOut */
  public synchronized void write(Writer pOut, byte[] pBytes, int pOffset, int pLength)
    throws IOException
  {
    ByteBuffer in;
    // With nothing held, the caller's bytes are read in place; otherwise the held and new bytes
    // are joined in a new buffer.
    if (mPending.length == 0)
      in = ByteBuffer.wrap(pBytes, pOffset, pLength);
    else {
      in = ByteBuffer.allocate(mPending.length + pLength);
      in.put(mPending).put(pBytes, pOffset, pLength).flip();
    }
    decode(pOut, in, false);
    // Whatever the decoder left unread is an incomplete character. In UTF-8, a write ending in
    // byte C3 holds [C3], and a next write starting with A9 completes é.
    mPending = new byte[in.remaining()];
    in.get(mPending);
  }

  /** Writes out what is held (an incomplete character becomes a replacement character) */
  public synchronized void flush(Writer pOut) throws IOException
  {
    if (mPending.length == 0)
      return;
    ByteBuffer in = ByteBuffer.wrap(mPending);
    // End of input makes the decoder replace the held bytes instead of waiting for more. Flushing
    // the decoder then emits its remaining state, and reset readies it for a new stream.
    decode(pOut, in, true);
    mPending = new byte[0];
    CharBuffer out = CharBuffer.wrap(mChars);
    mDecoder.flush(out);
    pOut.write(mChars, 0, out.position());
    mDecoder.reset();
  }

  void decode(Writer pOut, ByteBuffer pIn, boolean pEnd) throws IOException
  {
    while (true) {
      CharBuffer out = CharBuffer.wrap(mChars);
      CoderResult result = mDecoder.decode(pIn, out, pEnd);
      pOut.write(mChars, 0, out.position());
      // Overflow means the 1024-char buffer filled; it is written out and decoding resumes.
      // Underflow ends the loop and leaves any incomplete bytes in pIn.
      if (!result.isOverflow())
        return;
    }
  }
}
