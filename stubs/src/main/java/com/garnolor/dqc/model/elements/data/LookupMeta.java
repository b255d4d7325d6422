// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.model.elements.data;

import com.garnolor.dqc.commons.type.DataTypeEnum;

public interface LookupMeta {
    DataTypeEnum getKeyType();

    Object getLookupPath();

    int getSize();

    long getCreated();

    interface LookupColumnMeta {
    }
}
