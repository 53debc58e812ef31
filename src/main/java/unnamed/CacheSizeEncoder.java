/*
 * Encodes a StorageMetrics value for the Firebase object encoder by writing its current and
 * maximum cache sizes as two protobuf fields. The static block builds one field descriptor per
 * value, and encode adds both values to the supplied context.
 */
package unnamed;

import com.google.android.datatransport.runtime.firebase.transport.StorageMetrics;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;
import com.google.firebase.encoders.proto.AtProtobuf;
import com.google.firebase.encoders.proto.Protobuf;

import java.io.IOException;
import java.lang.annotation.Annotation;

public final class CacheSizeEncoder implements ObjectEncoder {
  public static final CacheSizeEncoder INSTANCE = new CacheSizeEncoder();
  public static final FieldDescriptor currentCacheSizeDescriptor;
  public static final FieldDescriptor maxCacheSizeDescriptor;

  @Override
  public void encode(Object obj, Object context) throws IOException {
    // Both casts throw ClassCastException if the encoder is given any other types.
    StorageMetrics status = (StorageMetrics) obj;
    ObjectEncoderContext ctx = (ObjectEncoderContext) context;
    ctx.add(currentCacheSizeDescriptor, status.getCurrentCacheSizeBytes());
    ctx.add(maxCacheSizeDescriptor, status.getMaxCacheSizeBytes());
  }

  static {
    // The current size goes to protobuf tag 1 and the maximum to tag 2, both with default int
    // encoding.
    Annotation defaultIntAnn =
        AtProtobuf.builder().tag(1).intEncoding(Protobuf.IntEncoding.DEFAULT).build();
    currentCacheSizeDescriptor =
        FieldDescriptor.builder("currentCacheSizeBytes").withProperty(defaultIntAnn).build();

    Annotation defaultIntAnn2 =
        AtProtobuf.builder().tag(2).intEncoding(Protobuf.IntEncoding.DEFAULT).build();
    maxCacheSizeDescriptor =
        FieldDescriptor.builder("maxCacheSizeBytes").withProperty(defaultIntAnn2).build();
  }
}
