package com.elrorio;

/**
 * Checks a licence before the product starts.
 */
public interface LicenseValidator {

    void validateLicense(License license) throws LicenseException;
}
