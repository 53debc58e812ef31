/*
 * A single-method callback that receives a Scope; usable as a lambda.
 */
package unnamed

public fun interface ScopeCallback {
  public fun onScope(scope: Scope)
}
