/*
 * Reads a JSON object into a FileContents value made from a filename string and Base64-decoded
 * bytes. Unknown keys are skipped, and a missing required property makes the method fail.
 */
package unnamed;

import android.util.Base64;
import android.util.JsonReader;

import java.io.IOException;
import java.util.Objects;

public final class FileContentsDeserializer implements JsonMapping.Deserializer {

  public static final FileContentsDeserializer INSTANCE =
      new FileContentsDeserializer();

  @Override
  public Object readFromJson(android.util.JsonReader json)
      throws IOException {
    SchemaRegistry registry = JsonMapping.REGISTRY;

    String filename = null;
    byte[] contents = null;

    json.beginObject();
    while (json.hasNext()) {
      String name = json.nextName();
      // If a key appears twice, the later value overwrites the earlier one.
      switch (name) {
        case "filename":
          filename = json.nextString();
          Objects.requireNonNull(filename, "Null filename");
          break;
        case "contents":
          // The payload is expected without line breaks.
          contents = Base64.decode(json.nextString(), Base64.NO_WRAP);
          Objects.requireNonNull(contents, "Null contents");
          break;
        default:
          json.skipValue();
          break;
      }
    }
    json.endObject();

    // Missing names are collected so that a single exception reports all of them; for example,
    // with both absent the message reads "Missing required properties: filename contents".
    String missing = "";
    if (filename == null) {
      missing += " filename";
    }
    if (contents == null) {
      missing += " contents";
    }
    if (!missing.isEmpty()) {
      throw new IllegalStateException("Missing required properties:" + missing);
    }

    return new FileContents(filename, contents);
  }

  public FileContentsDeserializer() {}
}
