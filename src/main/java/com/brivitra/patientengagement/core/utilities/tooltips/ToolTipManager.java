/*
 * Keeps process-wide on/off flags for tools; getToolStates hands out the one shared array, so a
 * change made by any caller is seen by every other caller.
 */
package com.brivitra.patientengagement.core.utilities.tooltips;

/**
 * Which tools are switched on in this run of the app; index 0 is the web session tool.
 */
public final class ToolTipManager {

    private static final boolean[] toolStates = new boolean[1];

    private ToolTipManager() {
    }

    public static boolean[] getToolStates() {
        return toolStates;
    }
}
