/*
 * Builds explicit intents by class, so the target opens without intent filters; the context
 * supplies the package.
 */
package com.zenroro.club.sv.common.intent;

import android.content.Context;
import android.content.Intent;

import com.zenroro.club.sv.home.activity.HomeActivity;

public class IntentFactory {
    /**
     * The intent that opens the home screen.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, HomeActivity.class);
    }
}
