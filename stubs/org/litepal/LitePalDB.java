/*
 * Stand-in for LitePal's database description (LitePal is not served by any registry): a name, a
 * version and the model classes mapped into it.
 */
package org.litepal;

import java.util.ArrayList;
import java.util.List;

public class LitePalDB {
    final String name;
    final int version;
    final List<String> classNames = new ArrayList<>();

    public LitePalDB(String name, int version) {
        this.name = name;
        this.version = version;
    }

    public void addClassName(String className) {
        classNames.add(className);
    }
}
