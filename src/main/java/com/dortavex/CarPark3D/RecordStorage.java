/*
 * Keeps string values by key in one MIDP record store, one record per key in the form
 * "#key#value". Each call opens the store (creating it if needed) and closes it again. A lookup
 * matches the tag anywhere inside a record's text, and all three methods reuse one static store
 * handle.
 */
package com.dortavex.CarPark3D;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class RecordStorage {

    private static String storeName;
    private static RecordStore store;

    static {
        RecordStorage.storeName = "loveSMS_11";
    }

    private RecordStorage() {
    }

    // Records are stored as "#key#value".
    public static String loadValue(String key) {
        String valueString = "";
        try {

            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); ++i) {
                String key_Val = "#" + key + "#";
                byte[] bt = store.getRecord(i);
                String tempStr = new String(bt);

                if (tempStr.indexOf(key_Val) >= 0) {
                    valueString = tempStr.substring(tempStr.indexOf(key_Val) + key_Val.length());
                }
            }
            store.closeRecordStore();
            return valueString;
        } catch (RecordStoreException rse) {
        }
        return null;
    }

    /**
     * Overwrites every record holding the tag with the new text, and adds a record through
     * addValue only when none matched. Returns "" on success or the exception message on failure.
     */
    public static String saveValue(String key, String value) {
        String valueString = "";
        try {
            store = RecordStore.openRecordStore(storeName, true);
            for (int i = 1; i <= store.getNumRecords(); ++i) {
                String key_Val = "#" + key + "#";
                byte[] bt = store.getRecord(i);
                String tempStr = new String(bt);
                if (tempStr.indexOf(key_Val) >= 0) {
                    valueString = "#" + key + "#" + value;
                    store.setRecord(i, valueString.getBytes(), 0, valueString.getBytes().length);
                }
            }
            store.closeRecordStore();
            // valueString still holds the initial literal only when nothing matched, because any
            // match assigns it a newly concatenated string.
            if (valueString == "") {
                return addValue(key, value);
            }
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }

    private static String addValue(String key, String value) {
        try {
            store = RecordStore.openRecordStore(storeName, true);
            String valueString = "#" + key + "#" + value;
            store.addRecord(valueString.getBytes(), 0, valueString.getBytes().length);
            store.closeRecordStore();
            return "";
        } catch (RecordStoreException rse) {
            return rse.getMessage();
        }
    }
}
