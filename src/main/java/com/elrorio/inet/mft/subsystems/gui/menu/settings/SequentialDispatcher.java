/*
 * Each phase copies the section list into a fresh queue and starts its first section. It advances
 * only when that section calls back with success, so sections run strictly one at a time in list
 * order. Success of the last validation starts the save phase, the last save or revert closes the
 * window, and the last initialization notifies the window. Failure callbacks do nothing, so the
 * chain stops at the failing section. initialize must run before any section initializes, since it
 * sets the host every section receives.
 */
package com.elrorio.inet.mft.subsystems.gui.menu.settings;

import com.elrorio.inet.mft.subsystems.gui.GuiContext;
import com.elrorio.util.Lists;
import com.elrorio.util.Guard;

import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

/**
 * Runs its sections one after another through initialization, validation,
 * saving and reverting, and reports to the owning {@link SettingsWindow}
 * once all of them are done.
 */
public class SequentialDispatcher implements SectionCallback, SettingsWindowListener {

    private final SettingsWindow owner;
    private final List<SettingsSection> items;
    private GuiContext host;
    /**
     * Sections still waiting in the current phase; replaced by reset at the start of each phase.
     */
    private Queue<SettingsSection> pending;

    public SequentialDispatcher(SettingsWindow owner, SettingsSection... items) {
        Guard.notNull(owner);
        this.owner = owner;
        this.items = Lists.newList(items);
    }

    public void initialize(GuiContext host) {
        Guard.notNull(host);
        this.host = host;
        reset();
        // With no sections the queue is empty and remove throws NoSuchElementException.
        initializeNext();
    }

    public void windowAccepted(SettingsWindow owner) {
        reset();
        validateNext();
    }

    public void windowCancelled(SettingsWindow other) {
        reset();
        revertNext();
    }

    public void sectionInitialized(SettingsSection item) {
        if (pending.isEmpty()) {
            owner.sectionsInitialized(this);
        }
        else {
            initializeNext();
        }
    }

    public void sectionInitializationFailed(SettingsSection item) {
    }

    public void sectionValidated(SettingsSection item) {
        if (pending.isEmpty()) {
            reset();
            // reset refills the queue so saving covers every section again, starting from the
            // first.
            saveNext();
        }
        else {
            validateNext();
        }
    }

    public void sectionValidationFailed(SettingsSection item) {
    }

    public void sectionSaved(SettingsSection item) {
        if (pending.isEmpty()) {
            owner.close();
        }
        else {
            saveNext();
        }
    }

    public void sectionSaveFailed(SettingsSection item) {
    }

    public void sectionReverted(SettingsSection item) {
        if (pending.isEmpty()) {
            owner.close();
        }
        else {
            revertNext();
        }
    }

    /**
     * A section added while a phase is running joins only from the next reset.
     */
    public void addSection(SettingsSection item) {
        Guard.notNull(item);
        items.add(item);
    }

    private void reset() {
        pending = new LinkedList<SettingsSection>(items);
    }

    private void initializeNext() {
        pending.remove().initialize(this, host);
    }

    private void validateNext() {
        pending.remove().validate();
    }

    private void saveNext() {
        pending.remove().save();
    }

    private void revertNext() {
        pending.remove().revert();
    }

}
