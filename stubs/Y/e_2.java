// Stand-in for Flutter's reply to a call from the Dart side (Flutter is not part of this project).
package Y;

public interface e_2 {
  /** Answers the call with its result. */
  void d(Object result);
}
