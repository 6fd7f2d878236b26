/*
 * Builds one home page menu audit record whose SerializedName fields become the JSON sent to the
 * server. The init block fills in the action code, the menu-state flag, a timestamp in epoch
 * milliseconds and the language locale, and trims the query term. The secondary constructors then
 * add either the converted search matches or the selected item. MENU_CLOSED and MENU_SELECTED
 * count as terminating actions, and the batching code submits at once when it sees one.
 */
package com.brivitra.patientengagement.homepage.audit

import com.brivitra.patientengagement.core.utilities.LocaleUtil
import com.brivitra.patientengagement.homepage.menu.webservice.items.SearchResult
import com.google.gson.annotations.SerializedName

/**
 * Data class representing a home page menu audit event for sending to the server.
 */
data class HomePageMenuAuditEvent(
        val _action: MenuActionType,

        @SerializedName("QueryTerm") var _queryTerm: String = "")
{
    // The patient index
    @SerializedName("PatientIndex")
    var _patientIndex: Int = 0

    @SerializedName("MatchedMenus")
    val _matchedItems: ArrayList<HomePageMenuSearchItem> = ArrayList()

    @SerializedName("CurrentMenuAction")
    val _actionValue: Int

    @SerializedName("MenuStateChanged")
    val _menuStateChanged: Boolean

    @SerializedName("EventTime")
    val _eventTime: Long

    @SerializedName("Locale")
    val _locale: String

    @SerializedName("SelectedMenu")
    var _selectedMenu: HomePageMenuSearchItem? = null

    /**
     * Each entry carries the numeric code sent as CurrentMenuAction and whether it counts as a
     * menu state change; MENU_CLOSED, MENU_SCROLLED and MENU_SELECTED do not.
     */
    enum class MenuActionType(
            val value: Int,
            val didChangeMenuState: Boolean)
    {
        MENU_OPEN(0, true),
        MENU_CLOSED(1, false),
        INPUT_ENTERED(2, true),
        INPUT_DELETED(3, true),
        INPUT_CLEARED(4, true),
        MENU_SCROLLED(5, false),
        MENU_SELECTED(6, false);
    }

    init
    {
        _actionValue = _action.value
        _menuStateChanged = _action.didChangeMenuState
        _eventTime = System.currentTimeMillis()
        _locale = LocaleUtil.getLanguageLocale().toString()

        // This runs after the property initialisers, so the trimmed value replaces the constructor
        // argument; a 600-character query is stored as its first 500 characters, and a shorter one
        // is kept as is.
        _queryTerm = _queryTerm.take(500)
    }

    constructor(
            action: MenuActionType,
            queryTerm: String,
            searchResults: List<SearchResult>?)
            : this(action, queryTerm)
    {
        // A null list leaves _matchedItems empty, as does a list whose results all fail to
        // convert.
        if (searchResults != null)
        {
            for (result in searchResults)
            {
                val item = HomePageMenuSearchItem.getSearchItemFromSearchResult(result)
                if (item == null)
                {
                    // A result that cannot be converted is skipped; later valid results are
                    // still added.
                    continue
                }
                else
                {
                    _matchedItems.add(item)
                }
            }
        }
    }

    constructor(
            action: MenuActionType,
            queryTerm: String,
            selectedItem: HomePageMenuSearchItem)
            : this(action, queryTerm)
    {
        _selectedMenu = selectedItem
    }

    /**
     * Only the action and the query term are compared, so events that differ in timestamp,
     * matches, selection or patient index are still equal; hashCode uses the same two fields so
     * the two stay consistent.
     */
    override fun equals(other: Any?): Boolean
    {
        if (this === other) return true
        if (other !is HomePageMenuAuditEvent) return false

        if (_action != other._action) return false
        if (_queryTerm != other._queryTerm) return false

        return true
    }

    override fun hashCode(): Int
    {
        var result = _action.hashCode()
        result = 31 * result + _queryTerm.hashCode()
        return result
    }

    /**
     * logAndSubmitEvents sends the buffered batch at once when this returns true.
     */
    fun isTerminatingAction(): Boolean
    {
        return (_action == MenuActionType.MENU_CLOSED || _action == MenuActionType.MENU_SELECTED)
    }
}
