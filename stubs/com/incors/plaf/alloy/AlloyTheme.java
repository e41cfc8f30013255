/*
 * Stand-in for the commercial Alloy look and feel (com.incors.plaf.alloy), which is not
 * available here: a theme is a Metal theme of Swing's own look and feel.
 */
package com.incors.plaf.alloy;

import javax.swing.plaf.metal.DefaultMetalTheme;

public class AlloyTheme extends DefaultMetalTheme {
}
