package com.elrorio.inet.mft.application;

import java.util.Comparator;

class SimpleNameComparator<T> implements Comparator<T> {
    final ServerApplication application;

    SimpleNameComparator(ServerApplication application) {
        this.application = application;
    }

    public int compare(T first, T second) {
        return first.getClass().getSimpleName().compareTo(second.getClass().getSimpleName());
    }
}
