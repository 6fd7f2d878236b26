/*
 * Supplies a single section header row to a RecyclerView, or no row at all when hide is set. It
 * inflates the header layout, wraps it in HealthSummaryHeaderViewHolder and passes the fixed
 * string resource id to bindHeader on each bind.
 */
package epic.mychart.android.library.healthsummary

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import epic.mychart.android.library.R

internal class HealthSummaryHeaderAdapter (private val context: Context, private val headerStringId: Int, private val hide: Boolean) : RecyclerView.Adapter<HealthSummaryHeaderViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HealthSummaryHeaderViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.wp_hsu_header, parent, false)

        return HealthSummaryHeaderViewHolder(view)
    }

    override fun getItemCount(): Int {
        // With hide set to true the count is 0, so no holder is created or bound for this adapter.
        return if(!hide) 1 else 0
    }

    override fun onBindViewHolder(holder: HealthSummaryHeaderViewHolder, position: Int) {
        holder.bindHeader(headerStringId)
    }

}
