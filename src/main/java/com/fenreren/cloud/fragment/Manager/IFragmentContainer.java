/*
 * Contract for holding one Fragment of type T: bind it, then read it back.
 */
package com.fenreren.cloud.fragment.Manager;

import androidx.fragment.app.Fragment;

public interface IFragmentContainer<T extends Fragment> {
    
    void bindFragment(T fragment);
    
    T getFragment();
}
