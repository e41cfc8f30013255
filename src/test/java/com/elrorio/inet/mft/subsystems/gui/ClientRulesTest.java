/*
 * Checks three pieces of the management client without a server: ListPredicate's name filtering,
 * HeartBeat's polling against a proxy service that fails on its third call, and ListEntryDialog's
 * editing and its two buttons. The heartbeat and dialog tests use MainControllerTest's onEdt and
 * await, which run their work on the Swing thread, so every Swing change and check here goes
 * through that thread.
 */
package com.elrorio.inet.mft.subsystems.gui;

import com.elrorio.inet.mft.DomainStatistics;
import com.elrorio.inet.mft.ServerStatistics;
import com.elrorio.inet.mft.subsystems.management.HeartBeat;
import com.elrorio.inet.mft.subsystems.management.ManagementService;
import com.elrorio.inet.mft.subsystems.management.ManagementService.ManagerException;
import org.junit.Test;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.await;
import static com.elrorio.inet.mft.subsystems.gui.MainControllerTest.onEdt;
import static org.junit.Assert.*;

/** The rules under the management client: domain-name checks, the heartbeat's end, the list dialog. */
public class ClientRulesTest {

    @Test
    public void domainNameChecks() {
        // The filter keeps only the arguments found in the list, in the order the arguments come
        // rather than the list's order: from ("b", "c", "a") it answers {"b", "a"} and drops "c".
        assertArrayEquals(new String[]{"b", "a"}, new ListPredicate(Arrays.asList("a", "b")).filter("b", "c", "a"));
        // the reserved and default names were hidden strings and are lost: only the empty name is left of them
        assertArrayEquals(new String[]{""}, ListPredicate.createReserved().filter("", "sales", "default"));
        // Only the empty name is kept here, so "sales" is not taken as a default name.
        assertArrayEquals(new String[]{""}, ListPredicate.createDefault().filter("sales", ""));
    }

    @Test
    public void heartBeatPollsUntilTheFirstErrorThenStops() throws Exception {
        // Counts every method call made on the proxy, so the final check pins the heartbeat to
        // exactly three calls to the service.
        AtomicInteger calls = new AtomicInteger();
        ManagementService service = (ManagementService) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{ManagementService.class}, (proxy, method, arguments) -> {
                    // Calls one and two answer statistics and call three throws, so a correct
                    // heartbeat reports two statistics and then one error.
                    if (calls.incrementAndGet() > 2)
                        throw new ManagerException("closed");
                    return new ServerStatistics(0, 0, 0, 1, 0, Collections.<DomainStatistics>emptyList());
                });
        // A synchronized list, because the callbacks and the test's reads need not run on the same
        // thread.
        List<Object> heard = Collections.synchronizedList(new ArrayList<Object>());
        CountDownLatch error = new CountDownLatch(1);
        HeartBeat heartBeat = new HeartBeat(new HeartBeat.Listener() {
            public void onHeartBeat(HeartBeat heartBeat, ServerStatistics statistics) {
                heard.add(statistics);
            }

            public void onError(HeartBeat heartBeat, Exception ex) {
                heard.add(ex.getMessage());
                error.countDown();
            }
        }, 10);
        heartBeat.start(service);
        assertTrue(error.await(10, TimeUnit.SECONDS));
        onEdt(() -> null);   // the callbacks queued before the error have run
        // Two statistics and then the message: a size of 3 with "closed" last shows that no
        // statistics arrived after the error.
        assertEquals(3, heard.size());
        assertEquals("closed", heard.get(2));
        // A fourth call would mean polling went on after the error.
        assertEquals(3, calls.get());
        heartBeat.start(service);   // throws when the heartbeat still runs
        heartBeat.stop();
    }

    @Test
    public void listDialogAddsEditsRemovesAndIsConfirmedOrCancelled() throws Exception {
        List<String> heard = new ArrayList<String>();
        ListListener listener = new ListListener() {
            public void onConfirm(ListEntryDialog dialog) {
                heard.add("confirm " + Arrays.asList(dialog.getItems()));
            }

            public void onCancel(ListEntryDialog dialog) {
                heard.add("cancel");
                dialog.close();
            }
        };
        // The dialog is built on the Swing thread with no owner window.
        ListEntryDialog dialog = onEdt(() -> new ListEntryDialog(null));
        // show is posted rather than run through onEdt so the test thread is not held while the
        // dialog is up; await then waits until it is showing.
        SwingUtilities.invokeLater(() -> dialog.show(listener));
        await(() -> dialog.getDialog().isShowing());
        onEdt(() -> {
            // setItems replaces the items and addItems appends, so the later setItems must leave
            // exactly a, B, c with nothing kept from before.
            dialog.setItems("a", "b");
            dialog.addItems("c");
            dialog.setItems("a", "B", "c");
            JList<String> list = dialog.itemList.getList();
            // Index 1 is "B"; deleting it should leave [a, c], the items the confirmation reports.
            list.setSelectedIndex(1);
            KeyEvent delete = new KeyEvent(list, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE, KeyEvent.CHAR_UNDEFINED);
            // The key event goes straight to the list's key listeners instead of through the event
            // queue, so the removal is done before the buttons are clicked in this same block.
            for (KeyListener key : list.getKeyListeners())
                key.keyPressed(delete);
            JButton ok = (JButton) dialog.getDialog().getRootPane().getDefaultButton();
            // Every child of the default button's parent is clicked in container order; onConfirm
            // leaves the dialog open, so the second button still gets its click and onCancel
            // closes it.
            for (Component button : ok.getParent().getComponents())
                ((JButton) button).doClick();   // ok, then cancel
            return null;
        });
        // Waits until onCancel's close has hidden the dialog before the recorded order is checked.
        await(() -> !dialog.getDialog().isShowing());
        assertEquals(Arrays.asList("confirm [a, c]", "cancel"), heard);
    }
}
