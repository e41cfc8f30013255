package com.elrorio.inet.mft.workflow;

public interface Action {
}
