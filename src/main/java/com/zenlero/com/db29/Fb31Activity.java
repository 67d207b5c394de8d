/*
 * Shows one screen by setting its content to a single layout resource on creation, with no other
 * state or behavior.
 */
package com.zenlero.com.db29;

import android.app.Activity;
import android.os.Bundle;

import com.zenlero.com.R;

public class Fb31Activity extends Activity {


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.blm_com_zenlero_com_db29_activity_fb31);
    }

}
