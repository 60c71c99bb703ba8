/*
 * Runs MainActivity once under Robolectric from a main method through JUnit and plays the Dart
 * side from a script of lines. The script has an optional locale= line, an optional document path
 * (or - for none), and then steps that pick a file, ask for a string, deliver insets or send a new
 * document. Every call the app sends is printed as "app ->" and every call from the Dart side as
 * "dart ->" with its answer. printSent runs after each step so the output stays in order.
 */
package org.cyrora.aura_sheet;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.LocaleList;
import android.view.View;
import android.view.WindowInsets;

import insets.PlatformInsets;
import insets.WindowInsetsCompat;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The start: runs MainActivity under Robolectric as Android would and plays the Dart side. Its
 * arguments come in the system property start.args, one a line (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
  public static void main(String[] args) {
    // Running through JUnitCore is what lets the Robolectric runner set up an Android environment
    // for a plain main.
    Result result = JUnitCore.runClasses(Start.class);
    result.getFailures().forEach(f -> System.err.println(f.getTrace()));
    // Exits with 0 on success and 1 on any failure, so a calling script can check the result.
    System.exit(result.wasSuccessful() ? 0 : 1);
  }

  /**
   * Set once run builds the activity; dart and printSent read it, so neither may run before that.
   */
  private MainActivity activity;

  @Test
  public void run() {
    // With the property unset, "" splits into one empty string, so reading args[0] cannot go out
    // of range.
    String[] args = System.getProperty("start.args", "").split("\n");
    int i = 0;
    if (args[i].startsWith("locale=")) {
      Application app = RuntimeEnvironment.getApplication();
      Configuration config = app.getResources().getConfiguration();
      // substring(7) drops "locale=". For example, locale=fr-FR,en-US sets two device locales
      // before the activity exists, so the launch sends them.
      config.setLocales(LocaleList.forLanguageTags(args[i++].substring(7)));
      app.getResources().updateConfiguration(config, null);
    }
    Intent launch = new Intent(Intent.ACTION_MAIN);
    // A line counts as the launch document only if it has no =; an empty line or a key=value step
    // is left for the loop.
    if (i < args.length && !args[i].isEmpty() && !args[i].contains("=")) {
      String file = args[i++];
      // "-" stands for no document: the line is consumed but the plain ACTION_MAIN launch is kept.
      if (!file.equals("-")) {
        launch = view(file);
      }
    }
    ActivityController<MainActivity> controller =
        Robolectric.buildActivity(MainActivity.class, launch).setup();
    activity = controller.get();
    // Asked once right after launch, as Dart would at startup; printSent inside dart first flushes
    // what the launch sent.
    dart(activity.methodChannel, "getInitialDocument", null);
    for (; i < args.length; i++) {
      String arg = args[i];
      if (arg.startsWith("pick=")) {
        dart(activity.methodChannel, "pickDocument", null);
        // The picker the app asked for is taken from Robolectric and printed rather than shown.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        System.out.println("app starts " + picker);
        String file = arg.substring(5);
        // "pick=" with nothing after it cancels with no data; pick=a.aush returns that file as the
        // chosen document.
        shadowOf(activity).receiveResult(picker, file.isEmpty() ? Activity.RESULT_CANCELED
            : Activity.RESULT_OK, file.isEmpty() ? null : view(file));
      } else if (arg.startsWith("string=")) {
        // Splits at the first @ only. string=app_name@fr-FR asks for app_name in fr-FR, while
        // string=app_name sends a null locale, so the device locale is used.
        String[] keyAndTag = arg.substring(7).split("@", 2);
        Map<String, String> request = new HashMap<>();
        request.put("key", keyAndTag[0]);
        request.put("locale", keyAndTag.length > 1 ? keyAndTag[1] : null);
        dart(activity.localizationChannel, "Localization.getStringResource", request);
      } else if (arg.startsWith("insets=")) {
        // Expects four comma-separated integers: left, top, right, bottom. Fewer throw
        // ArrayIndexOutOfBoundsException, and non-numbers throw NumberFormatException.
        insets(arg.substring(7).split(","));
      } else if (!arg.isEmpty()) {
        // Any other non-empty line is a path delivered as a new intent, as when a document is
        // opened while the app runs; an empty line only flushes.
        controller.newIntent(view(arg));
      }
      printSent();
    }
  }

  private static Intent view(String file) {
    // A relative path is made absolute against the working directory before it becomes a file URI.
    return new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(file).getAbsoluteFile()));
  }

  /** A call from the Dart side, with the app's answer printed. */
  private void dart(MethodChannel channel, String method, Object arguments) {
    // Flushed first so that what the app sent earlier is printed before this call.
    printSent();
    System.out.println("dart -> " + channel.name + ": " + method + " " + arguments);
    // The answer is printed only if the handler replies during receive.
    channel.receive(method, arguments, result -> System.out.println("  answer: " + result));
  }

  private void printSent() {
    for (MethodChannel channel :
        new MethodChannel[] {activity.localizationChannel, activity.methodChannel}) {
      for (Object[] call : channel.sent) {
        System.out.println("app -> " + channel.name + ": " + call[0] + " " + call[1]);
      }
      // Cleared after printing so each call is printed only once.
      channel.sent.clear();
    }
  }

  private void insets(String[] ltrb) {
    WindowInsets platform = new WindowInsets.Builder()
        .setInsets(WindowInsets.Type.systemBars(), android.graphics.Insets.of(
            Integer.parseInt(ltrb[0]), Integer.parseInt(ltrb[1]),
            Integer.parseInt(ltrb[2]), Integer.parseInt(ltrb[3])))
        .build();
    View decor = activity.getWindow().getDecorView();
    // Wrapped against the activity's decor view, which is attached, so the root view, root insets
    // and visibility are filled in.
    WindowInsetsCompat wrapper = WindowInsetsCompat.fromWindowInsets(platform, decor);
    PlatformInsets impl = (PlatformInsets) wrapper.impl;
    // Prints every getter of the impl, compares the root view by identity and checks that
    // toWindowInsets returns the very platform object.
    System.out.println("insets: system " + impl.getSystemInsets()
        + "\n  tappable " + impl.getTappableInsets()
        + "\n  gesture " + impl.getSystemGestureInsets()
        + "\n  mandatory " + impl.getMandatoryInsets()
        + "\n  waterfall " + impl.getWaterfallInsets()
        + "\n  systemBars " + impl.getInsetsForType(WindowInsets.Type.systemBars())
        + " visible " + impl.isVisible(WindowInsets.Type.systemBars())
        + "\n  round " + impl.isRound() + " consumed " + impl.isConsumed()
        + " cutout " + impl.getDisplayCutout()
        + "\n  root view " + (impl.rootView == decor.getRootView())
        + " root insets " + (impl.rootWindowInsets == null ? null : impl.rootWindowInsets.impl.getSystemInsets())
        + " system UI visibility " + impl.systemUiVisibility
        + "\n  toWindowInsets gives the platform object: " + (wrapper.toWindowInsets() == platform));
  }
}
