/*
 * Moves a domain's accounts between the server and a file in one of two modes. The file field
 * picks the mode: with a file, accounts are fetched and written out one codec record after
 * another; without one, a list read earlier is stored account by account. Read parses such a file
 * into that list. Either mode ends by fetching the domain's account infos, which onComplete passes
 * to the listener.
 */
package com.elrorio.inet.mft.subsystems.gui.operation;

import com.elrorio.inet.mft.AccountInfo;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.vfs.Account;
import com.elrorio.inet.vfs.AccountCodec;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Exports a domain's accounts to a file, one {@link AccountCodec} record after another, or stores the accounts
 * read from such a file; either way the domain's accounts are read again.
 */
public class UsersFileOperation extends ServerOperation {

    /**
     * A single codec shared by the static read and by every export.
     */
    private static final AccountCodec CODEC = new AccountCodec();

    private UsersFileListener listener;
    private ManagementService managementService;
    private String domainName;
    private File file;
    /**
     * Non-null only for an import, and file is non-null only for an export; start sets both fields
     * on every call.
     */
    private List<Account> accounts;
    /**
     * Refetched after every export or import, so the listener always sees the server's state.
     */
    private List<AccountInfo> infos;

    public static UsersFileOperation create(Component owner) {
        return new UsersFileOperation(owner);
    }

    private UsersFileOperation(Component owner) {
        super(owner);
    }

    /** The accounts of an export file; a file that is not one fails. */
    public static List<Account> read(File file) throws IOException {
        // Each loop pass marks the stream, reads one byte to test for end of stream, then resets,
        // so the codec starts at the record's first byte. An empty file gives an empty list.
        // Trailing bytes that are not a whole record make CODEC.read fail.
        List<Account> accounts = new ArrayList<Account>();
        InputStream input = new BufferedInputStream(new FileInputStream(file));
        try {
            for (input.mark(1); input.read() >= 0; input.mark(1)) {
                input.reset();
                accounts.add(CODEC.read(input));
            }
        } finally {
            input.close();
        }
        return accounts;
    }

    public void exportTo(UsersFileListener listener, ManagementService managementService, String domainName, File file) {
        // A null account list together with a file selects export.
        start(listener, managementService, domainName, file, null);
    }

    public void importAccounts(UsersFileListener listener, ManagementService managementService, String domainName, List<Account> accounts) {
        // A null file selects import.
        start(listener, managementService, domainName, null, accounts);
    }

    private void start(UsersFileListener listener, ManagementService managementService, String domainName, File file, List<Account> accounts) {
        this.listener = listener;
        this.managementService = managementService;
        this.domainName = domainName;
        this.file = file;
        this.accounts = accounts;
        // The message key follows the same file test that execute() uses.
        launch(file != null ? "users.export.message" : "users.import.message");
    }

    protected void execute() throws Exception {
        if (file != null) {
            // Creating the FileOutputStream replaces any existing content. The finally block
            // closes the file even when a fetch or encode fails partway.
            OutputStream output = new BufferedOutputStream(new FileOutputStream(file));
            try {
                for (Account account : managementService.getAccounts(domainName)) {
                    CODEC.write(account, output);
                }
            } finally {
                output.close();
            }
        } else {
            // Accounts are stored one at a time in list order. A failure stops the loop, so later
            // accounts are not sent.
            for (Account account : accounts) {
                managementService.storeAccount(domainName, account);
            }
        }
        // Reached only when the export or import finished without an exception.
        infos = managementService.getAccountInfos(domainName);
    }

    protected void onComplete() {
        listener.onUsersStored(this, infos);
    }

    protected void onCancel() {
        listener.onUsersUnchanged(this);
    }
}
