package insets;

/** Builds as the API 31 builder does. */
public class InsetsBuilderApi34 extends InsetsBuilderApi31 {}
