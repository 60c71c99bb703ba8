package A;

import Y.e_2;

import java.util.Map;

import n0.h_2;

/** The localization channel's binding: receives its calls and answers them through the handler. */
public final class c_2 implements h_2.Handler {
  public final h_2 d;
  public a_2 e;

  public c_2(h_2 channel) {
    this.d = channel;
    channel.handler = this;
  }

  @Override
  public void onCall(String method, Object arguments, e_2 reply) {
    if ("Localization.getStringResource".equals(method)) {
      Map<?, ?> args = (Map<?, ?>) arguments;
      reply.d(e.a((String) args.get("key"), (String) args.get("locale")));
    } else {
      reply.d(null);
    }
  }
}
