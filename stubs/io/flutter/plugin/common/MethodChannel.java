// Stand-in for Flutter's MethodChannel (Flutter is not part of this project): no Dart side runs
// here, so what the app sends is logged and kept, and calls from the Dart side come in by receive.
package io.flutter.plugin.common;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class MethodChannel {
  /** The reply to a call from the Dart side. */
  public interface Result {
    /** Answers the call with its result. */
    void success(Object result);
  }

  /** Takes a call from the Dart side: its method, its arguments and the reply to answer. */
  public interface MethodCallHandler {
    /**
     * Flutter's handler gets one MethodCall, not a method and its arguments, and its Result also
     * has error and notImplemented, which are absent here.
     */
    void onMethodCall(String method, Object arguments, Result result);
  }

  public final String name;
  /** What the app sent to the Dart side, oldest first, each as {method, arguments}. */
  public final List<Object[]> sent = new ArrayList<>();
  public MethodCallHandler handler;

  public MethodChannel(String name) {
    this.name = name;
  }

  /** Sends a call to the Dart side. With no Dart side here, the callback is never answered. */
  public void invokeMethod(String method, Object arguments, Result callback) {
    Log.i("MethodChannel", name + ": " + method + " " + arguments);
    sent.add(new Object[] {method, arguments});
  }

  /** A call from the Dart side, handed to the channel's handler. */
  public void receive(String method, Object arguments, Result result) {
    handler.onMethodCall(method, arguments, result);
  }
}
