// Stand-in for an ironSource internal (ad unit data; not served by any registry) that only the
// uncalled StringHelpers.putAdUnitEntry names. The stand-in holds no ad units: a() finds no entry.
package com.ironsource.mediationsdk.adunit.b;

public class d {
    public Object a(int index, int key) {
        return null;
    }
}
