/*
 * Wraps a single int fixed when the object is constructed.
 */
package unnamed;

public class IndexHolder {
  
  public final int value;
  
  public IndexHolder(int value, int i) {
    this.value = value;
  }
}
