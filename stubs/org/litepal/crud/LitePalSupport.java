/*
 * Stand-in for LitePal's model base class (LitePal is not served by any registry): a model keeps
 * the id of its row, so that saving it again updates that row.
 */
package org.litepal.crud;

import org.litepal.LitePal;

import java.io.Serializable;

public class LitePalSupport implements Serializable {
    private long baseObjId;

    public boolean save() {
        baseObjId = LitePal.save(this, baseObjId);
        return true;
    }

    public void assignBaseObjId(long id) {
        baseObjId = id;
    }
}
