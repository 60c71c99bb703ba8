/*
 * Looks up an app string by name through Android resources, optionally under a locale built from a
 * tag by LocaleConfigurator.parseLocale. Any kind other than 29 answers null without reading
 * anything.
 */
package locale;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

/** A handler chosen by its number; 29 is LocaleConfigurator's string-resource lookup. */
public final class StringResourceHandler {
  public final int kind;
  public final LocaleConfigurator owner;

  public StringResourceHandler(int kind, LocaleConfigurator owner) {
    this.kind = kind;
    this.owner = owner;
  }

  /**
   * The app's string named key, in the locale read from the tag (the device's when there is none);
   * null when the app has no such string.
   */
  public String getStringResource(String key, String localeTag) {
    if (kind != 29) {
      return null;
    }
    Context context = owner.context;
    if (localeTag != null) {
      // The configuration is copied, so the owner's context keeps its own locale and only the
      // derived context sees the change.
      Configuration config = new Configuration(context.getResources().getConfiguration());
      config.setLocale(LocaleConfigurator.parseLocale(localeTag));
      context = context.createConfigurationContext(config);
    }
    Resources resources = context.getResources();
    int id = resources.getIdentifier(key, "string", context.getPackageName());
    // getIdentifier gives 0 for an unknown name such as no_such_string, and that case answers null
    // instead of reaching getString.
    return id == 0 ? null : resources.getString(id);
  }
}
