/*
 * Supplies ExoPlayer's default set of media extractors through a shared singleton factory.
 */
package unnamed;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.Extractor;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;

import java.util.Map;

public final class ExtractorsProvider implements ExtractorsFactory {
  public static final ExtractorsProvider INSTANCE = new ExtractorsProvider();

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    // Defers to the interface default rather than choosing extractors from the URI or the header
    // map.
    return ExtractorsFactory.super.createExtractors(uri, map);
  }

  @Override
  public final Extractor[] createExtractors() {
    // Each call builds a fresh default factory, so no state is shared between calls.
    return new DefaultExtractorsFactory().createExtractors();
  }
}
