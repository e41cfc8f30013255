package com.elrorio.inet.mft.management.descriptors;

import java.io.Serializable;

/** Settings of the self-registration of web users. */
public class SelfRegistrationConfiguration implements Serializable {
}
