/*
 * Hosts the app's Compose UI and applies a saved language choice read from the preference "locale"
 * in "locale_cache". It applies the choice twice: attachBaseContext wraps the base context, and
 * onCreate changes the default locale, this activity's resources and, on API 33+, the per-app
 * locales. onCreate also asks for notification permission and binds to InferenceForegroundService
 * through a shared connection from ServiceConnections. onDestroy unbinds that same connection, so
 * the field must be set before either call.
 */
package org.briviza.localguide.presentation.ui;

import android.app.LocaleManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.Locale;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.platform.ComposeView;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewTreeLifecycleOwner;
import androidx.lifecycle.ViewTreeViewModelStoreOwner;
import androidx.savedstate.ViewTreeSavedStateRegistryOwner;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.briviza.localguide.R;
import org.briviza.localguide.domain.service.InferenceForegroundService;

import unnamed.ComposableLambdaProvider;
import unnamed.InferenceServiceConnection;
import unnamed.ServiceConnections;

public final class MainActivity extends ComponentActivity {

    /**
     * Assigned in onCreate before bindService; onDestroy reads it again to unbind, and throws if
     * it was never set.
     */
    public InferenceServiceConnection inferenceServiceConnection;

    public final ActivityResultLauncher<String> permissionLauncher;

    public MainActivity() {
        // The permission result is not used: without it the notifications are simply not shown.
        final ActivityResultCallback<Boolean> callback = granted -> { };
        // The launcher is registered during construction because registerForActivityResult has to
        // be called before the activity reaches STARTED.
        this.permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), callback);
    }

    @Override
    public final void attachBaseContext(Context baseContext) {
        Context context;
        String languageCode = null;
        // The preferences are read before the activity is attached, so any failure is swallowed
        // and leaves languageCode null, which falls back to the base context.
        try {
            languageCode = baseContext.getSharedPreferences("locale_cache", Context.MODE_PRIVATE).getString("locale", null);
            if (languageCode != null && StringsKt.isBlank(languageCode)) {
                languageCode = null;
            }
        } catch (Exception e) {
        }

        // A null value, a failed read, or a blank value keeps the base context.
        // Otherwise a context built from the tag, for example fr-CA, replaces it.
        if (languageCode == null || StringsKt.isBlank(languageCode)) {
            context = baseContext;
        } else {
            Locale locale = Locale.forLanguageTag(languageCode);
            // The current configuration is copied so that only the locale differs in the new
            // context.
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
        // POST_NOTIFICATIONS is a runtime permission only from API 33. It is requested only when
        // it is not granted yet.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != PackageManager.PERMISSION_GRANTED) {
                this.permissionLauncher.launch("android.permission.POST_NOTIFICATIONS");
            }
        }

        // The connection comes from a shared static holder, so every MainActivity instance binds
        // with the same connection object.
        this.inferenceServiceConnection = ServiceConnections.inferenceConnection;

        // Apply system bar styles to the window
        EdgeToEdge.enable(this);

        try {
            // The application context is used here because the locale set in attachBaseContext
            // covers only this activity's context.
            String localeLanguageCode = getApplicationContext().getSharedPreferences("locale_cache", Context.MODE_PRIVATE).getString("locale", null);

            // A blank value is turned into null, so only a non-blank tag reaches the block below.
            if (localeLanguageCode == null || StringsKt.isBlank(localeLanguageCode)) {
                localeLanguageCode = null;
            }

            if (localeLanguageCode != null && !StringsKt.isBlank(localeLanguageCode)) {
                Locale locale = Locale.forLanguageTag(localeLanguageCode);
                // setDefault affects the whole process, including the formatting done outside this
                // activity.
                Locale.setDefault(locale);

                Configuration config = new Configuration(this.getResources().getConfiguration());
                config.setLocale(locale);
                this.getResources().updateConfiguration(config, this.getResources().getDisplayMetrics());

                // From API 33, LocaleManager keeps the per-app locale with the system;
                // forLanguageTags also accepts a comma-separated list such as "fr-CA,en".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    LocaleManager localeManager = this.getSystemService(LocaleManager.class);
                    LocaleList localeList = LocaleList.forLanguageTags(localeLanguageCode);
                    localeManager.setApplicationLocales(localeList);
                }
            }
        } catch (Exception e) {
            // Any failure is only logged, and the UI keeps whatever locale is already in effect.
            Log.e("MainActivity", "Failed to apply locale preference", e);
        }

        // Bind to the inference foreground service
        Intent serviceIntent = new Intent(this, InferenceForegroundService.class);
        InferenceServiceConnection connection = this.inferenceServiceConnection;
        // The check throws UninitializedPropertyAccessException, so bindService is never reached
        // with a null connection.
        if (connection == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inferenceServiceConnection");
            throw null;
        }
        // BIND_AUTO_CREATE starts the service if it is not running, and the binding lasts until
        // the unbindService call in onDestroy.
        this.bindService(serviceIntent, connection, Context.BIND_AUTO_CREATE);

        ComposableLambdaProvider composableFactory = new ComposableLambdaProvider(this, (byte) 18);
        // The second argument marks the lambda as tracked; the integer is its composition key.
        Function2 composableLambda = new ComposableLambdaImpl(1557266244, true, composableFactory);
        // Reuse an existing compose host view, or create one and register the view tree owners
        View existingChild = ((ViewGroup) getWindow().getDecorView().findViewById(android.R.id.content)).getChildAt(0);
        ComposeView composeView;
        if (existingChild instanceof ComposeView) {
            composeView = (ComposeView) existingChild;
        } else {
            composeView = null;
        }
        if (composeView != null) {
            // A null parent context makes this view run its own root composition.
            composeView.setParentCompositionContext(null);
            composeView.setContent(composableLambda);
        } else {
            ComposeView newComposeView = new ComposeView(this);
            newComposeView.setParentCompositionContext(null);
            newComposeView.setContent(composableLambda);
            View rootView = getWindow().getDecorView();
            // Each owner is set on the decor view only when missing; without them ComposeView
            // cannot find a lifecycle, ViewModel store or saved state registry and fails when
            // attached.
            if (ViewTreeLifecycleOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_lifecycle_owner, this);
            }
            if (ViewTreeViewModelStoreOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_view_model_store_owner, this);
            }
            if (ViewTreeSavedStateRegistryOwner.get(rootView) == null) {
                rootView.setTag(R.id.view_tree_saved_state_registry_owner, this);
            }
            setContentView(newComposeView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // This is the same connection bound in onCreate, so unbinding here ends that binding.
        InferenceServiceConnection connection = this.inferenceServiceConnection;
        if (connection != null) {
            unbindService(connection);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("inferenceServiceConnection");
            throw null;
        }
    }
}
