/*
 * Keeps documents under their own name in a concurrent map, so parallel requests can add and look
 * up without extra locking; adding a document whose name is already present replaces the earlier
 * one.
 */
package com.elrorio.inet.mft.subsystems.docviewer.web;

import com.elrorio.inet.mft.subsystems.docviewer.Document;
import com.elrorio.inet.vfs.NotFoundException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The documents an HTTP session opened in the document viewer, by name. */
public class DocumentRegistry {

    private final Map<String, Document> documents = new ConcurrentHashMap<String, Document>();

    public Document find(String name) throws NotFoundException {
        Document document = documents.get(name);
        // An unknown name is reported as NotFoundException, never as null.
        if (document == null)
            throw new NotFoundException(name);
        return document;
    }

    public void add(Document document) {
        documents.put(document.getName(), document);
    }
}
