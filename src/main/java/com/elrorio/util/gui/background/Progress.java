package com.elrorio.util.gui.background;

/** How far a piece of work has come. */
public class Progress {
}
