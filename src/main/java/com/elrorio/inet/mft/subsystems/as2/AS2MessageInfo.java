package com.elrorio.inet.mft.subsystems.as2;

import java.io.Serializable;

/** Summary of an AS2 message exchanged with a trading partner. */
public class AS2MessageInfo implements Serializable {

    public enum Type {
    }
}
