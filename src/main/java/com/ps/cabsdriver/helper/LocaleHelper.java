package com.ps.cabsdriver.helper;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Wraps a context in the language stored by SessionManager: "0" English, any other value Arabic,
 * as the settings screen shows it.
 */
public class LocaleHelper {

    public static Context onAttach(Context context) {
        String language = new SessionManager(context).isLanguage().equals("0") ? "en" : "ar";
        Locale locale = new Locale(language);
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.setLocale(locale);
        configuration.setLayoutDirection(locale);
        return context.createConfigurationContext(configuration);
    }
}
