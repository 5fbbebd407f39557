/*
 * Lists the long-running operations; listeners branch on the activity's current operation to pick
 * the task and the dialog.
 */
package com.velnora.RarZip;

public enum OperationType {
    Extract,
    ExtractOther,
    Compress
}
