/*
 * Registers itself as the channel's handler when it is built. It answers only
 * Localization.getStringResource, passing the key and locale strings from the request map to
 * handler, and answers every other method with null.
 */
package locale;

import io.flutter.plugin.common.MethodChannel;

import java.util.Map;

/** The localization channel's binding: receives its calls and answers them through the handler. */
public final class LocalizationChannel implements MethodChannel.MethodCallHandler {
  public final MethodChannel channel;
  public StringResourceHandler handler;

  public LocalizationChannel(MethodChannel channel) {
    this.channel = channel;
    channel.handler = this;
  }

  @Override
  public void onMethodCall(String method, Object arguments, MethodChannel.Result result) {
    if ("Localization.getStringResource".equals(method)) {
      // The arguments must be a map with string values, or a ClassCastException is thrown. handler
      // must be set before the first such call.
      Map<?, ?> args = (Map<?, ?>) arguments;
      result.success(
          handler.getStringResource((String) args.get("key"), (String) args.get("locale")));
    } else {
      result.success(null);
    }
  }
}
