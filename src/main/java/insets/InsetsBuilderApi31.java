package insets;

/** Builds as the API 30 builder does. */
public class InsetsBuilderApi31 extends InsetsBuilderApi30 {}
