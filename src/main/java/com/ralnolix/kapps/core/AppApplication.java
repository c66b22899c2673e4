package com.ralnolix.kapps.core;

import android.app.Application;

import unnamed.FrameworkKit;
import unnamed.AppState;
import unnamed.Fabric;

// The purpose of this class is to initialize the Application state and the third party frameworks.
public class AppApplication extends Application {

    public AppApplication(){

    }

    @Override
    public void onCreate() {
        // Frameworks are initialized before the app state so that anything AppState.init touches
        // can already use them.
        super.onCreate();
        Fabric.with(this, new FrameworkKit());
        AppState.getInstance().init(this);

    }

}
