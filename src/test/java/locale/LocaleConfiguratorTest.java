/*
 * Checks the locale side under Robolectric: which locales are sent to Dart at launch, how
 * parseLocale splits a tag, and how string lookups are answered over the localization channel.
 */
package locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.LocaleList;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.cyrora.aura_sheet.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LocaleConfiguratorTest {
  @Test
  public void launchSendsTheDeviceLocales() {
    Resources resources = RuntimeEnvironment.getApplication().getResources();
    Configuration config = resources.getConfiguration();
    // The device locales must be set on the application's resources before the activity is built,
    // because they are sent at creation.
    config.setLocales(LocaleList.forLanguageTags("zh-Hant-TW,en-US"));
    resources.updateConfiguration(config, null);
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    // sent is the channel's record of what the app sent. Entry 0 is the first call, held as its
    // method and then its arguments.
    Object[] call = activity.localizationChannel.sent.get(0);
    assertEquals("setLocale", call[0]);
    // Each locale becomes four strings (language, country, script, variant), with an empty string
    // for each missing part. zh-Hant-TW gives zh, TW, Hant and one empty string; en-US gives en,
    // US and two empty strings.
    assertEquals(Arrays.asList("zh", "TW", "Hant", "", "en", "US", "", ""), call[1]);
  }

  @Test
  public void parseLocaleReadsLanguageScriptAndRegion() {
    assertEquals(new Locale.Builder().setLanguage("zh").setScript("Hant").setRegion("TW").build(),
        LocaleConfigurator.parseLocale("zh_Hant_TW"));
    assertEquals(new Locale("en", "US"), LocaleConfigurator.parseLocale("en-US"));
    assertEquals(new Locale("fr"), LocaleConfigurator.parseLocale("fr"));
  }

  @Test
  public void stringRequestsAreAnsweredWithTheAppsStrings() {
    MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    Object[] answer = new Object[1];
    Map<String, String> request = new HashMap<>();
    request.put("key", "app_name");
    request.put("locale", "fr-FR");
    // The request asks for fr-FR, yet the expected answer is the app label read in the default
    // locale, so the test assumes the label has no French variant.
    activity.localizationChannel.receive("Localization.getStringResource", request, r -> answer[0] = r);
    assertEquals(activity.getString(activity.getApplicationInfo().labelRes), answer[0]);
    request.put("key", "no_such_string");
    // With locale removed, the lookup uses the device's locale, and the unknown key must then
    // answer null.
    request.remove("locale");
    activity.localizationChannel.receive("Localization.getStringResource", request, r -> answer[0] = r);
    assertNull(answer[0]);
  }
}
