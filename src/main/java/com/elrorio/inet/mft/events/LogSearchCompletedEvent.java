/*
 * Reports a finished log search by its name and the number of records found; the count is a plain
 * int, stored exactly as the publisher passed it.
 */
package com.elrorio.inet.mft.events;

/** Published on a domain when a log search completes. */
public class LogSearchCompletedEvent {

    private final String searchName;
    private final int recordCount;

    public LogSearchCompletedEvent(String searchName, int recordCount) {
        this.searchName = searchName;
        this.recordCount = recordCount;
    }

    public String getSearchName() {
        return searchName;
    }

    public int getRecordCount() {
        return recordCount;
    }
}
