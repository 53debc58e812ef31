package unnamed;

import android.net.Uri;

import com.applovin.exoplayer2.e.Extractor;
import com.applovin.exoplayer2.e.ExtractorsFactory;

import java.util.Map;

public final class ExtractorsProvider implements ExtractorsFactory {
  public static final ExtractorsProvider INSTANCE = new ExtractorsProvider();

  @Override
  public Extractor[] createExtractors(Uri uri, Map map) {
    // Forwards to the helper and passes this factory along, so the same extractor set applies to
    // URI-based creation.
    return ExtractorHelper.createExtractors(this, uri, map);
  }

  @Override
  public final Extractor[] createExtractors() {
    // With no URI or headers, this returns the library's default extractor list.
    return com.applovin.exoplayer2.e.j.a.d();
  }
}
