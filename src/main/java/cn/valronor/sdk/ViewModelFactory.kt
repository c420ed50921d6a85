/*
 * A ViewModelProvider factory that hands every FreeFlowViewModel it creates the same repository.
 */
package cn.valronor.sdk

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ViewModelFactory(private val repository: Repository) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This also matches when a supertype of FreeFlowViewModel, such as ViewModel itself, is
        // requested. Any other class throws.
        if (modelClass.isAssignableFrom(FreeFlowViewModel::class.java)) {
            return FreeFlowViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
