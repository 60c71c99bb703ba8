// Stand-in for Flutter's FlutterActivity (Flutter is not part of this project): at creation it does
// the engine's part for localization and nothing else.
package c0;

import A.c_2;

import android.app.Activity;
import android.os.Bundle;

import locale.LocaleConfigurator;

import n0.h_2;

public class f_2 extends Activity {
  public h_2 localizationChannel;

  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    localizationChannel = new h_2("flutter/localization");
    new LocaleConfigurator(this, new c_2(localizationChannel))
        .updateLocales(getResources().getConfiguration());
  }
}
