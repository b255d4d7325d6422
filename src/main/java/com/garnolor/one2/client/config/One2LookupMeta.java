/*
 * Immutable holder of lookup metadata: key data type, column descriptions, an opaque path object,
 * entry count and creation time, each set once in the constructor.
 */
package com.garnolor.one2.client.config;

import com.garnolor.dqc.commons.type.DataTypeEnum;
import com.garnolor.dqc.model.elements.data.LookupMeta;

public class One2LookupMeta implements LookupMeta {
    private final DataTypeEnum keyType;
    private final LookupColumnMeta[] columns;
    private final Object lookupPath;
    private final int size;
    private final long created;

    public One2LookupMeta(DataTypeEnum keyType, LookupColumnMeta[] columns, Object path, int size, long created) {
        this.keyType = keyType;
        this.columns = columns;
        this.lookupPath = path;
        this.size = size;
        this.created = created;
    }

    public DataTypeEnum getKeyType() {
        return this.keyType;
    }

    /**
     * The array is returned as stored, without a copy, so changes made by a caller show through to
     * this object.
     */
    public LookupColumnMeta[] getColumns() {
        return this.columns;
    }

    public Object getLookupPath() {
        return this.lookupPath;
    }

    public int getSize() {
        return this.size;
    }

    public long getCreated() {
        return this.created;
    }
}
