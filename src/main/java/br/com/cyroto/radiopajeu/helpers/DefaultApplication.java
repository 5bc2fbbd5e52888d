/*
 * Keeps the application context and an AppComponent in static fields, set when the process starts,
 * so that code anywhere reaches them through the static getters. Both are null until onCreate has
 * run.
 */
package br.com.cyroto.radiopajeu.helpers;

import android.app.Application;
import android.content.Context;

import br.com.cyroto.radiopajeu.di.AppComponent;

import com.facebook.FacebookSdk;

import dagger.hilt.android.HiltAndroidApp;

/**
 * The app: keeps its context for code without one (TimerReceiver) and creates the component that
 * injects every screen.
 */
@HiltAndroidApp
public class DefaultApplication extends Application {
    private static Context appContext;
    /**
     * Built once per process; fragments' onAttach and their field initialisers read it.
     */
    private static AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // Application.onCreate runs before any activity or fragment is created, so the component
        // exists by the time screens ask for it.
        component = new AppComponent(appContext);
        // The login screen's Facebook button needs the SDK started.
        FacebookSdk.sdkInitialize(appContext);
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static AppComponent getComponent() {
        return component;
    }
}
