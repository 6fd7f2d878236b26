/*
 * Converts a menu search result into the id and name pair the audit sends, with Gson writing them
 * under the MenuID and MenuName keys.
 */
package com.brivitra.patientengagement.homepage.audit

import com.brivitra.patientengagement.homepage.menu.webservice.items.SearchResult
import com.google.gson.annotations.SerializedName

/**
 * A home page menu entry as the audit sends it to the server.
 */
class HomePageMenuSearchItem(
        @SerializedName("MenuID") val _menuId: String,
        @SerializedName("MenuName") val _menuName: String?)
{
    companion object
    {
        /**
         * A result without a menu id gives null.
         */
        fun getSearchItemFromSearchResult(result: SearchResult): HomePageMenuSearchItem?
        {
            // Copied to a local so that, after the empty check, the compiler treats it as
            // non-null.
            val menuId = result.menuId
            // Null and empty ids both give null; the name may still be null.
            if (menuId.isNullOrEmpty())
            {
                return null
            }
            return HomePageMenuSearchItem(menuId, result.name)
        }
    }
}
