package com.elrorio.inet.mft.subsystems.gui.domain.users.web;

/** The web client tab of the new-account dialog. */
public class WebOptionsPanel extends WebModel {
}
