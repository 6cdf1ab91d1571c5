// Stand-in for the crash-report SDK's request.
package io.sentry.protocol;

public class t_2 {}
