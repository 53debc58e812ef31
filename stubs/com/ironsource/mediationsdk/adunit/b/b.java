// Stand-in for an ironSource internal (an ad unit key; not served by any registry) that only the
// uncalled StringHelpers.putAdUnitEntry names.
package com.ironsource.mediationsdk.adunit.b;

public class b {
}
