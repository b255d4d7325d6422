// Stand-in for the data-quality host runtime (not to be had here): only what the plug-in uses.
package com.garnolor.dqc.commons.type;

public enum DataTypeEnum {
    STRING, INTEGER, LONG, FLOAT, BOOLEAN, DATETIME, DAY, ANY
}
