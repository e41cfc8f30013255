package com.elrorio.inet;

/** A part of the web transport that registers its messages and handlers on the engine when the service starts. */
public interface MessageHandler {

    void handle(MessageEngine engine);
}
