package com.elrorio.inet.mft.subsystems.searching;

/** Optional file searching service. */
public class SearchService {
}
