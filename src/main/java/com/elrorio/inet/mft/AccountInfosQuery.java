package com.elrorio.inet.mft;

import java.util.List;

/** Asks a domain for the summaries of its accounts; the handler sets the answer. */
public class AccountInfosQuery {

    public List<AccountInfo> infos;
}
