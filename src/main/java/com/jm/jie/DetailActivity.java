/*
 * Shows the activity_detail layout and has no other behaviour.
 */
package com.jm.jie;

import android.os.Bundle;

public class DetailActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
    }
}
