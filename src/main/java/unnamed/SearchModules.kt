/*
 * Declares a module with one scope, keyed by the SearchFragment type, using
 * SearchScopeDeclaration.instance.
 */
package unnamed

import com.evveria.mainapp.main.search.SearchFragment

val searchModule = module {
    scope(TypeQualifier(SearchFragment::class), SearchScopeDeclaration.instance)
}
