package com.elrorio.inet.mft.transport.web;

/** The kinds of client a web page is shown to: a browser's own pages, or the applet. */
public enum UserInterface {
    HTML, APPLET
}
