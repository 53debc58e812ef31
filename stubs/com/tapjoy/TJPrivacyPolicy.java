// Stand-in for Tapjoy's privacy settings (not served by any registry): takes the user's consent; the
// stand-in shows no content, so nothing reads it back.
package com.tapjoy;

public final class TJPrivacyPolicy {
    public void setUserConsent(String value) {
    }
}
