/*
 * Contract for any object that can hand back a View on request.
 */
package com.example.ui.callback;

import android.view.View;

public interface ViewProvider {

    public abstract View getView();
 
}
