/*
 * Reads CR/LF- or LF-terminated US-ASCII lines from a stream through an 8192-byte buffer. readLine
 * and close both lock on the stream, and close marks the reader closed by dropping the buffer.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class LineReader implements Closeable {

  /**
   * A null charset throws NullPointerException, and any charset other than US-ASCII is rejected.
   */
  public LineReader(InputStream in, Charset charset) {
    if (charset == null) {
      throw null;
    }
    if (!charset.equals(StandardCharsets.US_ASCII)) {
      throw new IllegalArgumentException("Unsupported encoding");
    }
    this.inputStream = in;
    this.charset = charset;
    this.buffer = new byte[8192];
    
  }

  /**
   * End of stream is signalled by EOFException, so readLine reports end of input by throwing
   * rather than by returning null.
   */
  public final void fillBuffer() throws IOException {
    int result = inputStream.read(buffer, 0, buffer.length);
    if (result == -1) {
      throw new EOFException();
    }
    this.bufferPos = 0;
    this.bufferLimit = result;
  }

  @Override
  public void close() throws IOException {
    // Clearing the buffer makes a second close a no-op and makes later readLine calls fail.
    synchronized (inputStream) {
      if (buffer != null) {
        buffer = null;
        inputStream.close();
      }
    }
  }

  
  public String readLine() throws IOException {
    synchronized (inputStream) {
      if (buffer == null) {
        throw new IOException("LineReader is closed");
      }
      if (bufferPos >= bufferLimit) {
        fillBuffer();
      }
      
      for (int i = this.bufferPos; i != this.bufferLimit; ++i) {
        if (buffer[i] == '\n') {
          // A CR directly before the LF in the same buffer is dropped; bytes "ab\r\n" give "ab".
          int lineEnd = (i != this.bufferPos && buffer[i - 1] == '\r') ? (i - 1) : i;
          String res = new String(buffer, this.bufferPos, lineEnd - this.bufferPos, charset.name());
          this.bufferPos = i + 1;
          return res;
        }
      }
      
      // When a line spans refills, a CR and an LF can land in different buffers, so toString trims
      // one trailing CR from the accumulated bytes; the extra 80 bytes of capacity leave room for
      // the rest of the line.
      ByteArrayOutputStream out = new ByteArrayOutputStream((bufferLimit - bufferPos) + 80) {
        @Override public String toString() {
          int length = count;
          if (length > 0 && buf[length - 1] == '\r') {
            length--;
          }
          try {
            return new String(buf, 0, length, charset.name());
          } catch (UnsupportedEncodingException e) {
            throw new AssertionError(e);  
          }
        }
      };
      
      while (true) {
        out.write(buffer, bufferPos, bufferLimit - bufferPos);
        // Setting the limit to -1 first means that if the refill throws, the next call refills
        // instead of copying the bytes already saved.
        bufferLimit = -1;
        fillBuffer();
        
        for (int i = this.bufferPos; i != this.bufferLimit; ++i) {
          if (buffer[i] == '\n') {
            // If the LF is the first byte of the new buffer, there is nothing more to copy, and
            // any CR before it is already at the end of the output.
            if (i != this.bufferPos) {
              out.write(buffer, this.bufferPos, i - this.bufferPos);
            }
            this.bufferPos = i + 1;
            return out.toString();
          }
        }
      }
    }
  }

  
  public final InputStream inputStream;
  public final Charset charset;
  public byte[] buffer;
  public int bufferPos;
  public int bufferLimit;
}
