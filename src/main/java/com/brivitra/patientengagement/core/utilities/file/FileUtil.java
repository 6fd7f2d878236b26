/*
 * Holds a marker interface for screens that choose files; the class itself has no state and cannot
 * be instantiated.
 */
package com.brivitra.patientengagement.core.utilities.file;

/**
 * File helpers.
 */
public final class FileUtil {

    private FileUtil() {
    }

    /**
     * A screen that lets the user choose a file and receives the permission results that choosing needs.
     */
    public interface FileChooserTypeSelectionListener {
    }
}
