package unnamed;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class CacheSizeEncoder implements ObjectEncoder {
  public static final CacheSizeEncoder INSTANCE = new CacheSizeEncoder();
  public static final FieldDescriptor currentCacheSizeDescriptor;
  public static final FieldDescriptor maxCacheSizeDescriptor;

  @Override
  public void encode(Object obj, Object context) throws IOException {
    CacheStatus status = (CacheStatus) obj;
    ObjectEncoderContext ctx = (ObjectEncoderContext) context;
    // Field order follows the proto tags, with 1 for current size and 2 for max size.
    ctx.add(currentCacheSizeDescriptor, status.currentCacheSizeBytes);
    ctx.add(maxCacheSizeDescriptor, status.maxCacheSizeBytes);
  }

  static {
    // Each descriptor carries its own proto tag annotation, keyed by annotation type so the
    // encoder can look it up.
    Annotation defaultIntAnn =
        new ProtoIntAnnotation(1, ProtoConfig.Visibility.DEFAULT);
    Map annotations =
        new HashMap();

    annotations.put(defaultIntAnn.annotationType(), defaultIntAnn);
    // The annotation map is never null here, so this always takes the unmodifiable-copy branch and
    // the FieldDescriptor cannot see later changes to the map.
    currentCacheSizeDescriptor =
        new FieldDescriptor(
            "currentCacheSizeBytes",
            annotations == null
                ? Collections.emptyMap()
                : StringHelpers.unmodifiableCopy(annotations),
            null);

    // Tag 2 must stay distinct from tag 1, or the two sizes would collide on the wire.
    Annotation defaultIntAnn2 =
        new ProtoIntAnnotation(2, ProtoConfig.Visibility.DEFAULT);
    Map annotations2 =
        new HashMap();

    annotations2.put(defaultIntAnn2.annotationType(), defaultIntAnn2);
    maxCacheSizeDescriptor =
        new FieldDescriptor(
            "maxCacheSizeBytes",
            annotations2 == null
                ? Collections.emptyMap()
                : StringHelpers.unmodifiableCopy(annotations2),
            null);
  }
}
