package unnamed;

import android.util.JsonReader;

import java.io.IOException;

/** Reading the crash-report files payload from JSON. */
public final class JsonMapping {
  /** The schema that the deserializers read against. */
  public static final SchemaRegistry REGISTRY = new SchemaRegistry();

  /** Reads one value from the reader's current position. */
  public interface Deserializer {
    Object readFromJson(JsonReader json) throws IOException;
  }

  private JsonMapping() {}
}
