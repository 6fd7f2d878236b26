/*
 * Binds a header row's title from a string resource and, when a theme is active, tints it with
 * that theme's branded header text color.
 */
package epic.mychart.android.library.healthsummary

import android.view.View
import android.widget.TextView
import com.brivitra.patientengagement.core.session.ContextProvider
import com.brivitra.patientengagement.core.session.IPETheme
import epic.mychart.android.library.R

internal class HealthSummaryHeaderViewHolder(view: View) : BaseViewHolder(view) {

    private val titleTextView = view.findViewById<TextView>(R.id.wp_hsu_header)

    fun bindHeader(titleResId: Int) {
        titleTextView.setText(titleResId)
        
        val ipeTheme: IPETheme? = ContextProvider.getCurrentTheme()
        // With no current theme the text keeps the color set by the layout.
        if(ipeTheme != null) titleTextView.setTextColor(ipeTheme.getBrandedColor(titleTextView.context, IPETheme.BrandedColor.HEADER_TEXT_COLOR))
    }
}
