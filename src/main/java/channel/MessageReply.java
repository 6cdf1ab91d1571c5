/*
 * Callback through which a channel message handler sends back its reply.
 */
package channel;

public interface MessageReply {
  void reply(Object value);
}
