package com.elrorio.inet.mft.subsystems.docviewer;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** A file opened in the document viewer: its name in the viewer, its virtual path, and the forms it was converted to. */
public class Document {

    private final String name;
    private final String path;
    private final List<Resource> resources = new CopyOnWriteArrayList<Resource>();

    public Document(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public Iterator<Resource> iterator() {
        return resources.iterator();
    }

    public void addResource(Resource resource) {
        resources.add(resource);
    }
}
