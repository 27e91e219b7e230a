package org.briviza.localguide.presentation.ui;

import android.app.LocaleManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.datastore.preferences.core.Preferences;

import java.util.LinkedHashMap;
import java.util.Locale;

import org.briviza.localguide.R;
import org.briviza.localguide.domain.service.InferenceForegroundService;

import unnamed.AppPreferences;
import unnamed.ComposableLambdaProvider;
import unnamed.ErrorUtils;
import unnamed.InferenceServiceConnection;
import unnamed.ServiceConnections;
import unnamed.a60;
import unnamed.as;
import unnamed.b60;
import unnamed.bs;
import unnamed.ch0;
import unnamed.d60;
import unnamed.du0;
import unnamed.e2;
import unnamed.e60;
import unnamed.f60;
import unnamed.fs;
import unnamed.g2;
import unnamed.j2;
import unnamed.jh0;
import unnamed.jt;
import unnamed.k2;
import unnamed.rm;
import unnamed.rt0;
import unnamed.sg0;
import unnamed.v02;
import unnamed.wl;
import unnamed.wn1;
import unnamed.wy1;
import unnamed.y50;
import unnamed.yr;
import unnamed.z50;

/**
 * Single activity. It applies a cached locale, styles the system bars, binds the inference service
 * for its lifetime and sets its content view.
 */
public final class MainActivity extends as {

    public InferenceServiceConnection inferenceServiceConnection;

    public final k2 permissionLauncher;

    /**
     * Registration happens in the constructor because the check below throws once the lifecycle
     * has reached STARTED. Moving it to onStart or later makes it fail.
     */
    public MainActivity() {
        e2 contractFactory = new e2((byte) 1);
        final ErrorUtils callback = new ErrorUtils((byte) 20);

        // Each registration takes the next counter value, so keys are unique per instance. For
        // example, the key is activity_rq#0 when the counter is at 0.
        final String key = "activity_rq#" + this.l.getAndIncrement();
        final yr activityResultRegistry = this.m;
        final LinkedHashMap keyToLifecycleContainers = activityResultRegistry.c;
        final du0 lifecycle = this.e;
        rt0 state = lifecycle.h;
        if (state.compareTo(rt0.STARTED) >= 0) {
            throw new IllegalStateException(("LifecycleOwner " + this + " is attempting to register while current state is " + state + ". LifecycleOwners must call register before they are STARTED.").toString());
        }
        activityResultRegistry.c(key);
        // An existing container for the key is reused, so observers already added to it stay
        // attached. Otherwise a new container is bound to this lifecycle.
        j2 existing = (j2) keyToLifecycleContainers.get(key);
        if (existing == null) {
            existing = new j2(lifecycle);
        }
        g2 eventObserver = new g2(activityResultRegistry, key, callback, contractFactory);
        existing.a.a(eventObserver);
        existing.b.add(eventObserver);
        keyToLifecycleContainers.put(key, existing);
        this.permissionLauncher = new k2(activityResultRegistry, key, contractFactory, (byte) 0);
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        Context context;
        String languageCode = null;
        try {
            Preferences.Key key = AppPreferences.liteModeKey;
            languageCode = baseContext.getSharedPreferences("locale_cache", Context.MODE_PRIVATE).getString("locale", null);
            if (languageCode != null && wy1.V(languageCode)) {
                languageCode = null;
            }
        } catch (Exception e) {
        }

        // A null value, a failed read, or a value for which wy1.V holds keeps the base context.
        // Otherwise a context built from the tag, for example fr-CA, replaces it.
        if (languageCode == null || wy1.V(languageCode)) {
            context = baseContext;
        } else {
            Locale locale = Locale.forLanguageTag(languageCode);
            // The configuration is copied so the base context's own configuration is left
            // unchanged.
            Configuration newConfig = new Configuration(baseContext.getResources().getConfiguration());
            newConfig.setLocale(locale);
            context = baseContext.createConfigurationContext(newConfig);
        }

        super.attachBaseContext(context);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Request notification permission on Android 13+
        int sdkInt = Build.VERSION.SDK_INT;
        // POST_NOTIFICATIONS is a runtime permission only from API 33. It is requested only when
        // wl.y returns something other than 0.
        if (sdkInt >= 33) {
            if (wl.y(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                this.permissionLauncher.V("android.permission.POST_NOTIFICATIONS");
            }
        }

        // Must be set before bindService below and before onDestroy. Both end in throw null when
        // it is null.
        this.inferenceServiceConnection = ServiceConnections.inferenceConnection;

        // Apply system bar styles to the window
        wn1 statusBarDarkMode = new wn1((byte) 19);
        v02 statusBarStyle = new v02(0, 0, statusBarDarkMode);
        int lightScrim = a60.a;
        int darkScrim = a60.b;
        wn1 navigationBarDarkMode = new wn1((byte) 19);
        v02 navigationBarStyle = new v02(lightScrim, darkScrim, navigationBarDarkMode);
        View decorView = getWindow().getDecorView();
        // The applier is created once per process and cached in the static a60.c. The variant
        // chosen depends on the API level: 35 and up, 30 and up, or older.
        d60 barImpl = a60.c;
        if (barImpl == null) {
            if (sdkInt >= 35) {
                barImpl = new f60();
            } else if (sdkInt >= 30) {
                barImpl = new e60();
            } else {
                barImpl = new d60();
            }
            a60.c = barImpl;
        }
        b60 styleApplier = barImpl;
        y50 applyStyles = new y50(styleApplier, statusBarStyle, navigationBarStyle, this, decorView);
        ViewGroup decorGroup = (ViewGroup) decorView;
        int index = 0;
        // Add a hidden marker view once, unless one tagged with the applier already exists
        while (true) {
            if (index >= decorGroup.getChildCount()) {
                View marker = new z50(applyStyles, decorGroup.getContext());
                marker.setTag(styleApplier);
                marker.setVisibility(View.GONE);
                marker.setWillNotDraw(true);
                decorGroup.addView(marker);
                break;
            }
            View child = decorGroup.getChildAt(index);
            index++;
            if (child == null) {
                throw new IndexOutOfBoundsException();
            }
            // Stops at the first child tagged with a b60, so a repeated onCreate on the same decor
            // view adds no second marker.
            if (child.getTag() instanceof b60) {
                break;
            }
        }
        applyStyles.run();
        Window window = getWindow();
        styleApplier.a(window);

        // The locale is re-read here and set process-wide. Locale.setDefault affects all later
        // formatting in the app, not only this activity.
        try {
            Preferences.Key key = AppPreferences.liteModeKey;
            Context applicationContext = getApplicationContext();
            String localeLanguageCode = applicationContext.getSharedPreferences("locale_cache", Context.MODE_PRIVATE).getString("locale", null);

            if (localeLanguageCode == null || wy1.V(localeLanguageCode)) {
                localeLanguageCode = null;
            }

            if (localeLanguageCode != null && !wy1.V(localeLanguageCode)) {
                Locale locale = Locale.forLanguageTag(localeLanguageCode);
                Locale.setDefault(locale);

                Configuration config = new Configuration(this.getResources().getConfiguration());
                config.setLocale(locale);
                this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());

                // From API 33 the locale is also given to LocaleManager, which keeps it as the
                // per-app locale.
                if (Build.VERSION.SDK_INT >= 33) {
                    LocaleManager localeManager = this.getSystemService(LocaleManager.class);
                    LocaleList localeList = LocaleList.forLanguageTags(localeLanguageCode);
                    localeManager.setApplicationLocales(localeList);
                }
            }
        } catch (Exception e) {
            // Locale errors are logged and ignored, and startup goes on with the current locale.
            Log.e("MainActivity", "Failed to apply locale preference", e);
        }

        // Bind to the inference foreground service
        Intent serviceIntent = new Intent(this, InferenceForegroundService.class);
        InferenceServiceConnection connection = this.inferenceServiceConnection;
        if (connection == null) {
            rm.H("inferenceServiceConnection");
            throw null;
        }
        // BIND_AUTO_CREATE starts the service if it is not running. onDestroy releases this
        // binding, so each onCreate pairs with one unbind.
        this.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

        ComposableLambdaProvider composableFactory = new ComposableLambdaProvider(this, (byte) 18);
        fs composableLambda = new fs(1557266244, true, composableFactory);
        // Reuse an existing compose host view, or create one and register the view tree owners
        View existingChild = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        jt composeView;
        if (existingChild instanceof jt) {
            composeView = (jt) existingChild;
        } else {
            composeView = null;
        }
        if (composeView != null) {
            composeView.setParentCompositionContext(null);
            composeView.setContent(composableLambda);
        } else {
            jt newComposeView = new jt(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(composableLambda);
            View rootView = getWindow().getDecorView();
            // Each tag is set only when the matching lookup returns null, so an owner already on
            // the decor view is kept.
            if (sg0.o(rootView) == null) {
                rootView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (jh0.r(rootView) == null) {
                rootView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ch0.o(rootView) == null) {
                rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(newComposeView, bs.a);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // unbindService throws IllegalArgumentException for a connection that was never bound.
        // This therefore relies on onCreate having reached bindService.
        InferenceServiceConnection connection = this.inferenceServiceConnection;
        if (connection != null) {
            unbindService(connection);
        } else {
            rm.H("inferenceServiceConnection");
            throw null;
        }
    }
}
