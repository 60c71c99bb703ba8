// Stand-in for Flutter's FlutterActivity (Flutter is not part of this project): at creation it does
// the engine's part for localization and nothing else.
package io.flutter.embedding.android;

import android.app.Activity;
import android.os.Bundle;

import io.flutter.plugin.common.MethodChannel;

import locale.LocaleConfigurator;
import locale.LocalizationChannel;

public class FlutterActivity extends Activity {
  public MethodChannel localizationChannel;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    localizationChannel = new MethodChannel("flutter/localization");
    new LocaleConfigurator(this, new LocalizationChannel(localizationChannel))
        .updateLocales(getResources().getConfiguration());
  }
}
