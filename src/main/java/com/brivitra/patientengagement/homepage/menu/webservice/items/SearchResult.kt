package com.brivitra.patientengagement.homepage.menu.webservice.items

/**
 * A home page menu entry that matched the user's search.
 */
class SearchResult(val menuId: String?, val name: String?)
