package com.elrorio.inet.mft.subsystems.gui.domain.users;

// Marker type of the package-private ValidationException constructor.
class PlaceholderArg {

    /**
     * Carries no state; ValidationException ignores the instance it is given.
     */
    PlaceholderArg() {
    }
}
