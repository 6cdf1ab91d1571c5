/*
 * Empty class whose instances carry no state.
 */
package messagingplugin;

public class MessagingPlugin {}
