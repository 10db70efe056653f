/*
 * Declares an empty interface marked deprecated, with no methods.
 */
package ads.events;

@Deprecated
public interface DeprecatedCallback {
}
