// Stand-in for Flutter's MethodChannel (Flutter is not part of this project): no Dart side runs
// here, so what the app sends is logged and kept, and calls from the Dart side come in by receive.
package n0;

import Y.e_2;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class h_2 {
  /** Takes a call from the Dart side: its method, its arguments and the reply to answer. */
  public interface Handler {
    void onCall(String method, Object arguments, e_2 reply);
  }

  public final String name;
  /** What the app sent to the Dart side, oldest first, each as {method, arguments}. */
  public final List<Object[]> sent = new ArrayList<>();
  public Handler handler;

  public h_2(String name) {
    this.name = name;
  }

  /** Sends a call to the Dart side. With no Dart side here, the callback is never answered. */
  public void a(String method, Object arguments, e_2 callback) {
    Log.i("MethodChannel", name + ": " + method + " " + arguments);
    sent.add(new Object[] {method, arguments});
  }

  /** A call from the Dart side, handed to the channel's handler. */
  public void receive(String method, Object arguments, e_2 reply) {
    handler.onCall(method, arguments, reply);
  }
}
