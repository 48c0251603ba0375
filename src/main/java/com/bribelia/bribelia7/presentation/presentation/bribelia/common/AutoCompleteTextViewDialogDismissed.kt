/*
 * A shared no-argument callback that ignores each call and changes no state.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

internal object AutoCompleteTextViewDialogDismissed: () -> Unit {
    override fun invoke() {}
}
