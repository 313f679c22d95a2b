/*
 * Singleton wrapper around Google Sign-In. init must run first, after MyApplication's activity is
 * set, because it creates the sign-in client and fixes the request code. signIn launches the
 * sign-in screen for a result with that code, and the returned intent is handed to
 * handleSignInResult. Results go to native code on the GL thread: success as a JSON object of id,
 * name and email, otherwise as a cancel or failure call.
 */
package com.norrezo.defend;

import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInStatusCodes;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.gson.GsonBuilder;

import java.util.HashMap;
import java.util.Map;

public class GoogleLogin {
    /**
     * Null until init runs; signIn and signOut throw NullPointerException if called earlier.
     */
    private GoogleSignInClient signInClient;
    public int requestCode;

    private GoogleLogin(){

    }
    private static final GoogleLogin instance = new GoogleLogin();

    public static GoogleLogin getInstance(){
        return instance;
    }

        public void handleSignInResult(Intent data) {
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        try {
            // getResult throws ApiException when sign-in did not succeed, which sends control to
            // the catch block.
            final GoogleSignInAccount account = task.getResult(ApiException.class);
            Map<String,String> userInfo = new HashMap<String,String>();
            userInfo.put(StringDecoder.decrypt("", ""),account.getId());
            userInfo.put(StringDecoder.decrypt("", ""),account.getDisplayName());
            userInfo.put(StringDecoder.decrypt("", ""),account.getEmail());
            // HTML escaping is off, so characters such as < or = in names or emails stay literal
            // in the JSON.
            final String userJson = new GsonBuilder().disableHtmlEscaping().create().toJson(userInfo);

            // The native callback is posted to the GL thread instead of being called directly from
            // here.
            MyApplication.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    CJBridge.googleLoginSuccess(userJson);
                }
            });
        } catch (final ApiException e) {
            Logger.log(StringDecoder.decrypt("", ""), e.getStatusCode());
            MyApplication.getActivity().runOnGLThread(new Runnable() {
                @Override
                public void run() {
                    // Only the cancellation status counts as a cancel; every other code, such as a
                    // network error, is reported as failure.
                    if (e.getStatusCode() == GoogleSignInStatusCodes.SIGN_IN_CANCELLED) {
                        CJBridge.googleLoginCancel();
                    } else {
                        CJBridge.googleLoginFailed();
                    }
                }
            });
        }
    }
    public void signOut(){
        signInClient.signOut().addOnCompleteListener(MyApplication.getActivity(),
                new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Logger.log(StringDecoder.decrypt("", ""));
                    }
                });
    }
    public void signIn(){
        Intent signInIntent = signInClient.getSignInIntent();
        MyApplication.getActivity().startActivityForResult(signInIntent, requestCode);
    }
    public void init(){
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .requestId()
                .build();
        signInClient = GoogleSignIn.getClient(MyApplication.getActivity(), gso);
        // The sign-in result comes back tagged with this value, which tells it apart from other
        // activity results.
        requestCode = 800;
    }
}
