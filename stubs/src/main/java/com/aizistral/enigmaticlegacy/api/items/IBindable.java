// Stand-in for Enigmatic Legacy's com.aizistral.enigmaticlegacy.api.items.IBindable: holds only the members this mod calls.
package com.aizistral.enigmaticlegacy.api.items;

/** Marker: an item that stays bound to its wearer once equipped. */
public interface IBindable {
}
