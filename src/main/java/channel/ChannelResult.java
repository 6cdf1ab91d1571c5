package channel;

/** The method result of a platform channel, under the name the crash-report plug-in uses. */
public interface ChannelResult extends plugin.MethodResult {}
