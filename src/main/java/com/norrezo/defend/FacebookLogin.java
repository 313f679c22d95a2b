/*
 * Singleton that starts and ends Facebook login through the SDK's LoginManager, requesting one
 * read permission against the current activity. callbackManager and loginType are public fields
 * that other code sets and reads.
 */
package com.norrezo.defend;

import com.facebook.CallbackManager;
import com.facebook.login.LoginManager;

import java.util.Arrays;

public class FacebookLogin {
    public CallbackManager callbackManager;
    public int loginType;

    private FacebookLogin(){

    }
    private static final FacebookLogin instance = new FacebookLogin();

    public static FacebookLogin getInstance(){
        return instance;
    }

    public void logOut(){
        LoginManager.getInstance().logOut();
    }
    public void logIn(){
        LoginManager.getInstance().logInWithReadPermissions(MyApplication.getActivity(), Arrays.asList(StringDecoder.decrypt("", "")));
    }
}
