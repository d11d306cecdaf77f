package app.viewmodel.init;

import androidx.lifecycle.ViewModel;

/**
 * Stand-in for a merged library's view-model factory that also gets the creation extras.
 */
public interface ViewModelFactory {
    ViewModel create(Class modelClass, MutableExtras extras);
}
