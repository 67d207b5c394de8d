/*
 * Shows one screen by setting its content to a single layout resource on creation, with no other
 * state or behavior.
 */
package com.zenlero.com.a0;

import android.app.Activity;
import android.os.Bundle;

import com.zenlero.com.R;

public class A0Activity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_zenlero_com_a0_activity_a0);
    }

}
