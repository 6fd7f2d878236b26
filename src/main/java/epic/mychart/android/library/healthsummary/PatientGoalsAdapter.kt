/*
 * Feeds the patient goals tile to a RecyclerView as at most one row, built with the adapter's
 * context and bound to the goals object it was given.
 */
package epic.mychart.android.library.healthsummary

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import epic.mychart.android.library.R

internal class PatientGoalsAdapter(private val context: Context, private val goals: PersonalNotesData?) : RecyclerView.Adapter<PatientGoalsViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PatientGoalsViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.wp_patient_goals, parent, false)

        return PatientGoalsViewHolder(view, context)
    }

    override fun getItemCount(): Int {
        // A non-null goals object with an empty list still yields one row, which the holder then
        // shows as its add prompt.
        return if(goals == null) 0 else 1
    }

    override fun onBindViewHolder(holder: PatientGoalsViewHolder, position: Int) {
        holder.bind(goals)
    }

}
