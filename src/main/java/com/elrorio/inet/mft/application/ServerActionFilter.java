package com.elrorio.inet.mft.application;

import com.elrorio.inet.mft.workflow.Action;
import com.elrorio.util.ClassFilter;

class ServerActionFilter implements ClassFilter {
    final ServerApplication application;

    ServerActionFilter(ServerApplication application) {
        this.application = application;
    }

    public boolean accept(Class clazz) {
        return Action.class.isAssignableFrom(clazz);
    }
}
