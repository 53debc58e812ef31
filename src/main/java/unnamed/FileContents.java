package unnamed;

/** One file of a report payload: its name and its bytes. */
public final class FileContents {
  public final String filename;
  public final byte[] contents;

  public FileContents(String filename, byte[] contents) {
    this.filename = filename;
    this.contents = contents;
  }
}
