/*
 * Declares no methods, so implementing it only tags a type.
 */
package net.beldavex.covenant_of_the_seven.api.item;

public interface IVirtue {
}
