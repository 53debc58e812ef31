// Stand-in for ironSource's error (not served by any registry).
package com.ironsource.mediationsdk.logger;

public final class IronSourceError {
}
