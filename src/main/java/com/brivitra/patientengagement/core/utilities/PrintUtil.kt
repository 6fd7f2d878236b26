/*
 * Decides whether printing is available by asking the user about one fixed security point name;
 * nothing is cached here, so each call asks the user again.
 */
package com.brivitra.patientengagement.core.utilities

import com.brivitra.patientengagement.core.session.IPEUser

object PrintUtil {

    private const val PRINT_SECURITY_POINT = "PRINT"

    /**
     * Printing is on when the user holds the print security point.
     */
    fun isPrintingEnabled(user: IPEUser): Boolean = user.hasSecurityPoint(PRINT_SECURITY_POINT)
}
