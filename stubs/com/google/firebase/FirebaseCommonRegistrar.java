// Stand-in for the app platform SDK's registrar: making a name safe as a library version value.
package com.google.firebase;

public class FirebaseCommonRegistrar {
  /** Space and slash would split a name/version pair, so they become underscores. */
  public static String a(String name) {
    return name.replace(' ', '_').replace('/', '_');
  }
}
