package com.elrorio.inet.mft.transport.web.accounts.users;

import com.elrorio.inet.vfs.DataLossPrevention.Entry;
import com.elrorio.util.functor.UnaryPredicate;

/** A data loss prevention entry of the managed user as the users pages show it, identified by its rule's name. */
public class DlpEntryVO {

    private final String rule;

    private DlpEntryVO(String rule) {
        this.rule = rule;
    }

    public static DlpEntryVO valueOf(Entry entry) {
        return new DlpEntryVO(entry.getRuleName());
    }

    public String getId() {
        return rule;
    }

    public String getRule() {
        return rule;
    }

    /** Finds the entry of an entry id. */
    public static class Finder extends UnaryPredicate<Entry> {

        private final String id;

        public Finder(String id) {
            this.id = id;
        }

        @Override
        public boolean evaluate(Entry entry) {
            return id.equals(entry.getRuleName());
        }
    }
}
