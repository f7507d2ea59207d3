// Stand-in for the host app's holder of objects (receivers, listeners) the plug-in registers with it.
package com.sybefen.dataimpl.msg;

import java.util.ArrayList;
import java.util.List;

public class SingletonObjectHolder {
    private static final SingletonObjectHolder instance = new SingletonObjectHolder();
    private final List<Object> objects = new ArrayList<>();

    public static SingletonObjectHolder getInstance() {
        return instance;
    }

    public synchronized void addObject(Object o) {
        if (!objects.contains(o)) objects.add(o);
    }

    public synchronized void removeObject(Object o) {
        objects.remove(o);
    }

    public synchronized List<Object> getObjects() {
        return new ArrayList<>(objects);
    }
}
