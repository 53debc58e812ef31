/*
 * Reports an application's target SDK level as a version string, taking the Context passed as
 * input.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.google.firebase.platforminfo.LibraryVersionComponent;

public final class TargetSdkReader implements LibraryVersionComponent.VersionExtractor {
  public static final TargetSdkReader INSTANCE = new TargetSdkReader();

  @Override
  public String extract(Object input) {
    ApplicationInfo info = ((Context) input).getApplicationInfo();
    // A null ApplicationInfo yields an empty string; a target of 33 yields "33".
    return info == null ? "" : String.valueOf(info.targetSdkVersion);
  }
}
