// Stand-in for Tapjoy's reward/purchase action request (not served by any registry); the stand-in
// never makes one.
package com.tapjoy;

public interface TJActionRequest {
}
