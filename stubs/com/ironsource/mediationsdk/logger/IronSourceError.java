// Stand-in for ironSource's error (not served by any registry).
package com.ironsource.mediationsdk.logger;

public final class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
