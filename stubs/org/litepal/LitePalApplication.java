// Stand-in for LitePal's LitePalApplication (LitePal is not served here): keeps the application
// context for the DataSupport stand-in and opens its SQLite database at start.
package org.litepal;

import android.app.Application;
import android.content.Context;

import org.litepal.crud.DataSupport;

public class LitePalApplication extends Application {
    private static Context sContext;

    public static Context getContext() {
        return sContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = this;
        // LitePal itself opens the database only on first use.
        DataSupport.getDatabase();
    }
}
