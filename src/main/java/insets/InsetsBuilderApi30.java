package insets;

/** Builds as the API 29 builder does. */
public class InsetsBuilderApi30 extends InsetsBuilderApi29 {}
