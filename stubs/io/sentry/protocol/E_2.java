// Stand-in for the crash-report SDK's user.
package io.sentry.protocol;

public class E_2 {}
