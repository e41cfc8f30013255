package com.elrorio.inet.mft;

/** Starts indexing the files for the searching service. */
public class StartFileIndexingRequest {
}
