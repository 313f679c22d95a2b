/*
 * Game activity that registers itself with MyApplication, prepares Google and Facebook login, and
 * routes activity results to them. Facebook login outcomes reach the game through CJBridge calls
 * posted with runOnGLThread.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.norrezo.defend.CJBridge;
import com.norrezo.defend.FacebookLogin;
import com.norrezo.defend.GoogleLogin;
import com.norrezo.defend.MyApplication;

import org.cocos2dx.lib.Cocos2dxActivity;

public class AppActivity extends Cocos2dxActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before any DeviceInfo call that needs the activity or host context.
        MyApplication.setActivity(this);
        MyApplication.setHostContext(this);
        GoogleLogin.getInstance().init();
        // The callback manager is created before registerCallback uses it, and onActivityResult
        // needs it later.
        FacebookLogin.getInstance().callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(FacebookLogin.getInstance().callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // The token string is read here and captured for the posted Runnable.
                        final String token = loginResult.getAccessToken().getToken();
                        // The CJBridge calls run on the game's GL thread, not on the thread the
                        // login callback arrives on.
                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                CJBridge.fbLoginSuccess(token);
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                CJBridge.fbLoginCancel();
                            }
                        });
                    }

                    @Override
                    public void onError(FacebookException error) {
                        runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                CJBridge.fbLoginFailed();
                            }
                        });
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results with GoogleLogin's request code go to Google. Every other request code goes to
        // the Facebook callback manager, which dispatches to the callback registered in onCreate.
        if (requestCode == GoogleLogin.getInstance().requestCode) {
            GoogleLogin.getInstance().handleSignInResult(data);
        } else {
            FacebookLogin.getInstance().callbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
