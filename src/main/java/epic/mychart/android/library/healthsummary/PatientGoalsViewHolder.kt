/*
 * Drives the patient goals tile through three states: an add prompt when there is no goal, a
 * read-only card showing the saved goal, and an editor with a character counter. bind picks the
 * add or display state from the incoming data, and button clicks move between states through
 * startEditing, cancelEditing and saveGoal. The goal lines are kept in patientGoal, from which
 * both the card text and the editor text are built. Saving hands the trimmed text to
 * HealthSummaryLoader; on retry the goals are reloaded, and GoalLoadCallback rebinds the tile and
 * updates HealthIssuesFragment.
 */
package epic.mychart.android.library.healthsummary

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.brivitra.patientengagement.core.ui.buttons.CoreButton
import com.brivitra.patientengagement.core.utilities.AlertUtil
import com.brivitra.patientengagement.core.utilities.CharacterSetInputFilter
import com.brivitra.patientengagement.core.webservice.WebServiceFailedException
import epic.mychart.android.library.R
import epic.mychart.android.library.messages.MaxLengthInputFilter
import epic.mychart.android.library.utilities.FeatureAccess

/* Handles management of the Patient Goals tile across several scenarios
* 1. No goal exists - goal is empty but editable
* 2. Goal has already been saved - goal is non empty but not editable
* 3. Goal is being edited - goal can be non empty, and is editable
*
* Goal is considered switching between edit mode and view mode
*
*/
internal class PatientGoalsViewHolder(view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
    private val goalsTextView = view.findViewById<TextView>(R.id.wp_patient_goals_text)
    private val goalsCardView = view.findViewById<CardView>(R.id.wp_viewing_goals_card_view)
    private val expandedGoalsLayout = view.findViewById<LinearLayout>(R.id.wp_expanded_healthcare_goals)
    private val lastUpdateText = view.findViewById<TextView>(R.id.wp_goals_last_update)
    private val expandGoalLayout = view.findViewById<LinearLayout>(R.id.wp_expand_healthcare_goal).apply {
        setOnClickListener { onExpandClicked() }
    }
    private val expandChevron = view.findViewById<ImageView>(R.id.wp_expand_chevron)
    private val addGoalLayout = view.findViewById<LinearLayout>(R.id.wp_add_patient_goals).apply {
        setOnClickListener { startEditing() }
    }
    private val saveButton = view.findViewById<CoreButton>(R.id.wp_patient_goals_save_button).apply {
        setOnClickListener { saveGoal() }
    }
    private val cancelButton = view.findViewById<CoreButton>(R.id.wp_patient_goals_cancel_button).apply {
        setOnClickListener { cancelEditing() }
    }
    private val editButton = view.findViewById<CoreButton>(R.id.wp_patient_goals_edit_button).apply {
        setOnClickListener { beginEdit() }
    }
    private val editView = view.findViewById<LinearLayout>(R.id.wp_patient_goals_edit_view)
    private val editBox = view.findViewById<EditText>(R.id.wp_patient_goals_edit_box).apply {
        // The filters cap input at MAX_CHARS, and the length message names the same limit.
        filters = arrayOf<InputFilter>(
                MaxLengthInputFilter(
                        context,
                        MAX_CHARS,
                        context.getString(R.string.wp_compose_maxmessagelength, MAX_CHARS.toString())), CharacterSetInputFilter(
                context))
        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // For example 120 typed characters leave 500 - 120 = 380; a null sequence counts
                // as length 0, giving 500.
                val remainingChars = MAX_CHARS - (s?.length ?: 0)
                remainingCharsText.text = context.getString(R.string.wp_patient_goals_chars_remaining, remainingChars.toString(), MAX_CHARS.toString())
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }
    private val remainingCharsText = view.findViewById<TextView>(R.id.wp_patient_goals_remaining_chars)

    /**
     * This holds the goal lines that both the display and the editor are built from. bindGoal
     * replaces its list and resetEditor empties it.
     */
    private val patientGoal = PersonalNotesData(PersonalNoteType.PatientGoals, arrayListOf<String>())

    fun bind(goal: PersonalNotesData?) {
        when {
            // A goal whose list is empty is treated like no goal, so the tile falls back to the
            // add prompt rather than an empty card.
            goal == null || goal.personalNoteList.isEmpty() -> {
                resetEditor()
            }
            else -> bindGoal(goal)
        }
    }

    private fun resetEditor() {
        // Clearing the list also empties the editor text that a later startEditing builds through
        // getEditText.
        patientGoal.personalNoteList = arrayListOf()
        editBox.setText("")
        showAddButton()
    }

    /**
     * Takes the incoming lines as the tile's goal, fills the last-updated label and switches to
     * the read-only card.
     */
    private fun bindGoal(goal: PersonalNotesData) {
        with(patientGoal) {
            personalNoteList = goal.personalNoteList
        }
        lastUpdateText.text = context.getString(R.string.wp_patient_goal_last_updated, goal.updatedDateFormatted)
        showDisplay()
    }

    private fun onExpandClicked() {
        if (expandedGoalsLayout.visibility == View.VISIBLE) {
            expandedGoalsLayout.visibility = View.GONE
            // A scaleY of -1 flips the chevron vertically while the section is expanded; 1
            // restores it.
            expandChevron.scaleY = 1f
        }
        else {
            expandedGoalsLayout.visibility = View.VISIBLE
            expandChevron.scaleY = -1f
        }
    }

    private fun beginEdit() {
        startEditing()
    }

    /**
     * Reached from both the add prompt and the edit button, so both open the editor prefilled from
     * patientGoal with the keyboard shown.
     */
    private fun startEditing() {
        showEditor()
        showKeyboard()
    }

    private fun cancelEditing() {
        hideKeyboard()
        // if there is already a goal, show read only view, otherwise bring back default view w/o editor open
        if (goalsTextView.text.isNotEmpty()) showDisplay() else resetEditor()
    }

    private fun saveGoal() {
        hideKeyboard()
        // Leading and trailing whitespace is trimmed; saveGoal itself leaves the editor open, and
        // any later state change comes from the callbacks.
        val newGoal = editBox.text.toString().trim()
        HealthSummaryLoader.saveGoal(SaveGoalCallback(), newGoal)
    }

    inner class SaveGoalCallback : HealthSummaryLoader.SaveGoalListener {
        override fun onSaveFailed() {
            // The editor is still open after a failed save, so the keyboard is raised again behind
            // the error dialog.
            showKeyboard()
            AlertUtil.createAlertDialog(context, FeatureAccess.getTheme(), context.getString(R.string.wp_patient_goals_save_error_title), context.getString(R.string.wp_patient_goals_save_error), true).also {
                it.setPositiveButton(context, null)
                // The cast requires the holder's context to be a FragmentActivity; any other
                // context throws a ClassCastException here.
                it.show((context as FragmentActivity).supportFragmentManager, null)
            }
        }

        override fun onRetry() {
            // Reloads the patient goals and routes the result to GoalLoadCallback, which rebinds
            // the tile.
            HealthSummaryLoader.loadGoals(GoalLoadCallback(), PersonalNoteType.PatientGoals)
        }
    }

    inner class GoalLoadCallback : HealthSummaryLoader.GoalLoadListener {
        override fun onLoaded(goal: PersonalNotesData?) {
            // A goal whose lines are all empty strings counts as no goal, so a list holding just
            // "" gives the add prompt.
            if (goal == null || goal.personalNoteList.none { x -> x.isNotEmpty() }) {
                // Clearing the card text makes a later cancelEditing fall back to resetEditor
                // instead of showing an empty card.
                goalsTextView.text = ""
                resetEditor()
            }
            else {
                // update goal obj in fragment as well
                HealthIssuesFragment.setPatientGoals(goal)
                bindGoal(goal)
            }
        }

        override fun onFailure(exception: WebServiceFailedException?) {
            // A null exception leaves the tile in whatever state it already had.
            if (exception != null) {
                resetEditor()
            }
        }
    }

    private fun showEditor() {
        addGoalLayout.visibility = View.GONE
        goalsCardView.visibility = View.GONE

        // The editor starts from every stored line, blank ones included, joined with newlines.
        editBox.setText(getEditText(), TextView.BufferType.EDITABLE)
        editView.visibility = View.VISIBLE
    }

    private fun showDisplay() {
        addGoalLayout.visibility = View.GONE
        editView.visibility = View.GONE

        goalsCardView.visibility = View.VISIBLE
        goalsTextView.text = getDisplayText()
    }

    private fun getDisplayText(): String {
        // Null or blank lines are dropped for display, so ["Walk", "", "Sleep"] shows Walk and
        // Sleep on two lines, while getEditText keeps the empty middle line.
        return patientGoal.personalNoteList.filter { !it.isNullOrBlank() }.joinToString(separator = "\n")
    }

    private fun showAddButton() {
        goalsCardView.visibility = View.GONE
        editView.visibility = View.GONE

        addGoalLayout.visibility = View.VISIBLE
    }

    private fun getEditText(): String {
        return patientGoal.personalNoteList.joinToString(separator = "\n")
    }

    private fun showKeyboard() {
        val imm : InputMethodManager? = ContextCompat.getSystemService<InputMethodManager>(context, InputMethodManager::class.java)
        // Focus is requested first because showSoftInput acts on the focused view; when no
        // InputMethodManager is available the keyboard is not shown.
        editBox.requestFocus()
        imm?.showSoftInput(editBox, InputMethodManager.SHOW_IMPLICIT)
    }

    private fun hideKeyboard() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The edit box's window token identifies the window whose soft keyboard is closed.
        imm.hideSoftInputFromWindow(editBox.windowToken, 0)
    }

    companion object {
        /**
         * Limit shared by the length filter, its error message and the remaining-characters
         * counter.
         */
        const val MAX_CHARS = 500
    }
}
