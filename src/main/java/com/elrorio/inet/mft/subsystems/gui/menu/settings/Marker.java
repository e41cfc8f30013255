/*
 * An empty package-private interface: implementing it adds a type tag and no methods.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.settings;

interface Marker {
	
}
