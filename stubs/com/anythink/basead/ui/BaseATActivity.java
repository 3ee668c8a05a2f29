// Stand-in for the ad SDK's ad activity (the real ad SDK and its ad pages can't be had here):
// start opens it with the show params.
package com.anythink.basead.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.anythink.core.basead.params.AdShowParams;

public class BaseATActivity extends Activity {
    public static final String EXTRA_SHOW_PARAMS = "show_params";

    public static void start(Context context, AdShowParams adShowParams) {
        context.startActivity(new Intent(context, BaseATActivity.class).putExtra(EXTRA_SHOW_PARAMS, adShowParams));
    }
}
