package modules

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Provider

/** The screen's view model factory: it builds each view model class from its provider. */
class ScreenModule {
    fun viewModelFactory(providers: Map<Class<out ViewModel>, Provider<out ViewModel>>): ViewModelProvider.Factory =
        object : ViewModelProvider.Factory {
            @Suppress("UNCHECKED_CAST")
            override fun <T : ViewModel> create(modelClass: Class<T>): T =
                (providers[modelClass] ?: throw IllegalArgumentException("No view model provider for $modelClass")).get() as T
        }
}
