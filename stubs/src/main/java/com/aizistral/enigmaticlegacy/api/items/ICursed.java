// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.api.items.ICursed: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.api.items;

/** Marker: an item that carries a curse (only cursed ones may use it). */
public interface ICursed {
}
