/*
 * Activity that only inflates the activity_heatmap layout; it loads no data and sets no listeners.
 */
package com.valsaro.www.eosuruchi;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class Heatmap extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heatmap);
    }
}
