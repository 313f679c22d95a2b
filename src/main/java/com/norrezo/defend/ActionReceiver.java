/*
 * Broadcast receiver that logs a message when the intent's action matches either of two stored
 * action strings. It then asks the native side to save user data on every broadcast, whether or
 * not the action matched.
 */
package com.norrezo.defend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class ActionReceiver extends BroadcastReceiver {
    private final String firstAction = StringDecoder.decrypt("", "");
    private final String secondAction = StringDecoder.decrypt("", "");
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(firstAction.equals(action)){
            Logger.log(StringDecoder.decrypt("", ""));
        } else  if(secondAction.equals(action)){
            Logger.log(StringDecoder.decrypt("", ""));
        }
        CJBridge.saveUserData();
    }
}
