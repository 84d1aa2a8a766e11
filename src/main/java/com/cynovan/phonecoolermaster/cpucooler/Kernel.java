/*
 * Exact, case-sensitive string matching against a varargs list.
 */
package com.cynovan.phonecoolermaster.cpucooler;

/**
 * Name checks for process and package names.
 */
public class Kernel {
    /**
     * True when value equals one of names exactly.
     */
    public static boolean inList(String value, String... names) {
        for (String name : names) {
            // An empty names gives false, and a null value matches nothing. A null entry in names
            // throws.
            if (name.equals(value)) {
                return true;
            }
        }
        return false;
    }
}
