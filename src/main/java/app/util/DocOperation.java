/*
 * Pairs each document operation with an int code; NONE holds zero.
 */
package app.util;

public enum DocOperation {
    MERGE_DOC(1),SPLIT_DOC(2),SPLIT_DOC_RANGE(3),NONE(0);
    private int value;
    DocOperation(int value){
        this.value = value;
    }
}
