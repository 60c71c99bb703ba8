/*
 * Bridges device locales and a localization channel. The constructor attaches a
 * StringResourceHandler to the binding, parseLocale turns a tag string into a Locale, and
 * updateLocales sends the configuration's locales as a flat string list.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.os.LocaleList;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocaleConfigurator {
  public final Context context;
  public final LocalizationChannel binding;

  public LocaleConfigurator(Context context, LocalizationChannel binding) {
    StringResourceHandler handler = new StringResourceHandler(29, this);
    this.context = context;
    this.binding = binding;
    binding.handler = handler;
  }

  public static Locale parseLocale(String localeString) {
    Locale.Builder builder = new Locale.Builder();
    // Underscores become hyphens, so "zh_Hant_TW" splits into zh, Hant and TW. A four-letter
    // second part is the script, and then a two- or three-letter part is the region. "en-US" gives
    // language en and region US, and any later parts are ignored.
    String[] components = localeString.replace('_', '-').split("-");
    builder.setLanguage(components[0]);
    int startIndex = 1;
    if (components.length > startIndex && components[startIndex].length() == 4) {
      builder.setScript(components[startIndex]);
      startIndex++;
    }
    if (components.length > startIndex
        && components[startIndex].length() >= 2
        && components[startIndex].length() <= 3) {
      builder.setRegion(components[startIndex]);
    }
    return builder.build();
  }

  public final void updateLocales(Configuration config) {
    List<Locale> systemLocales = new ArrayList<>();
    LocaleList configLocales = config.getLocales();
    for (int i = 0; i < configLocales.size(); i++) {
      systemLocales.add(configLocales.get(i));
    }
    ArrayList<CharSequence> deviceLocales = new ArrayList<>();
    for (Locale locale : systemLocales) {
        String languageCode = locale.getLanguage();
        String countryCode = locale.getCountry();
        String script = locale.getScript();
        String variantCode = locale.getVariant();
        // Each locale adds four entries in fixed order, so the receiver reads the list in groups
        // of four, and absent parts are empty strings.
        deviceLocales.add(languageCode);
        deviceLocales.add(countryCode);
        deviceLocales.add(script);
        deviceLocales.add(variantCode);
    }
    binding.channel.invokeMethod("setLocale", deviceLocales, null);
  }
}
