package com.quanevan.tyty.inst.activity;

import android.content.Context;
import android.content.Intent;

import com.quanevan.tyty.inst.R;

/**
 * The metronome that the home's music entry opens when there is no song library.
 */
public class MetronomeActivty extends TitlePageActivity {

    public static void start(Context context) {
        context.startActivity(new Intent(context, MetronomeActivty.class));
    }

    @Override
    protected int titleRes() {
        return R.string.home_title_metronome;
    }
}
