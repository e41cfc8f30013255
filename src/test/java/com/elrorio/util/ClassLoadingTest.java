/*
 * Loads and initialises every class that ClassFinder finds under target, so a static initialiser
 * that throws or hangs makes this fail.
 */
package com.elrorio.util;

import org.junit.Test;

import java.io.File;
import java.io.FileFilter;
import java.util.Collection;

import static org.junit.Assert.assertTrue;

public class ClassLoadingTest {

    @Test(timeout = 60000)
    public void everyBuiltClassFinishesItsStaticInitialiser() throws Exception {
        // The filter passes only files named classes. Finding ClassFinder itself shows that the
        // scan reached the compiled main classes.
        Collection<Class> classes = new ClassFinder(new File("target"), ".*\\.class", new FileFilter() {
            public boolean accept(File file) {
                return file.getName().equals("classes");
            }
        }).findClasses();
        assertTrue(classes.contains(ClassFinder.class));
        // Passing true forces each static initialiser to run, and the 60-second timeout catches
        // one that blocks.
        for (Class type : classes)
            Class.forName(type.getName(), true, type.getClassLoader());
    }
}
