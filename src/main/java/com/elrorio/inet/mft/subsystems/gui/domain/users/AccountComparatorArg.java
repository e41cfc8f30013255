package com.elrorio.inet.mft.subsystems.gui.domain.users;

/** Marker type of a package-private constructor; it carries nothing. */
class AccountComparatorArg {
}
