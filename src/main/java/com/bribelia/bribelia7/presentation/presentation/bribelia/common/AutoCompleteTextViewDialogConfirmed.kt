/*
 * A shared no-argument callback whose invoke does nothing and returns Unit.
 */
package com.bribelia.bribelia7.presentation.presentation.bribelia.common

internal object AutoCompleteTextViewDialogConfirmed: () -> Unit {
    override fun invoke() {}
}
