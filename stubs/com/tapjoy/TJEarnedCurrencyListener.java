// Stand-in for Tapjoy's earned-currency callback (not served by any registry); the stand-in never
// earns anything, so it is never called.
package com.tapjoy;

public interface TJEarnedCurrencyListener {
    void onEarnedCurrency(String currencyName, int amount);
}
