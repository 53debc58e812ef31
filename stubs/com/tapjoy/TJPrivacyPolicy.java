// Stand-in for Tapjoy's privacy settings (not served by any registry): keeps the user's consent.
package com.tapjoy;

public final class TJPrivacyPolicy {
    private String userConsent;

    public void setUserConsent(String value) {
        userConsent = value;
    }

    public String getUserConsent() {
        return userConsent;
    }
}
