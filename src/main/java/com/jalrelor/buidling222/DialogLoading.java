package com.jalrelor.buidling222;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

/**
 * The small loading dialog that UiController shows while an AdMob ad opens.
 */
public class DialogLoading extends Dialog {

    public DialogLoading(Activity act) {
        super(act);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, which Dialog runs on the first show.
        setContentView(R.layout.dialog_loading);
    }
}
