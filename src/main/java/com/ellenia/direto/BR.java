package com.ellenia.direto;

/**
 * Ids of the bindable variables that the binding classes notify and that setVariable takes.
 * _all is the id for "every property".
 */
public class BR {
  /**
   * Notifying with _all (0) makes a binding re-read every bound property at once.
   */
  public static final int _all = 0;

  public static final int title = 1;

  public static final int viewModel = 2;

  public static final int model = 3;

  public static final int item = 4;
}
