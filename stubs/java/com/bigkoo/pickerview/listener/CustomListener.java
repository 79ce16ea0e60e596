// Stands in for Android-PickerView 3.x (com.bigkoo.pickerview): a small stand-in written for this project.
package com.bigkoo.pickerview.listener;

import android.view.View;

/** Called once with the inflated custom layout, so the app can bind its own buttons. */
public interface CustomListener {
    void customLayout(View v);
}
