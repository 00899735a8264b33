/*
 * Empty beforeTextChanged and onTextChanged bodies mean a subclass hears about edits only through
 * afterTextChanged, which stays abstract.
 */
package com.selnotia.samuraismartersplayer.utils;

import android.text.TextWatcher;

/**
 * A search field's watcher: only afterTextChanged is left to write.
 */
public abstract class SearchWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }
}
