/*
 * Tests TaskDispatcher in further roles: reading a number from JSON text, copying scope data into
 * references, binding a transaction to a scope, removing a scope context while answering a channel
 * result, and decoding channel replies into a callback. Dynamic proxies implement the logger and
 * transaction interfaces, and results are gathered into lists for comparison.
 */
package app.support.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import channel.ChannelResult;
import io.sentry.ILogger;
import io.sentry.ITransaction;
import io.sentry.J0_2;
import io.sentry.SentryOptions;
import io.sentry.android.core.internal.gestures.f_2;
import io.sentry.h0_2;
import io.sentry.protocol.Request;
import io.sentry.protocol.User;
import java.io.StringReader;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import pigeon.ApiError;
import pigeon.ApiResponse;
import pigeon.ReplyCallback;
import plugin.ValueDeserializer;

@RunWith(RobolectricTestRunner.class)
public class ScopeReplyTest {
  private static <T> T implement(Class<T> type, InvocationHandler handler) {
    // Builds a dynamic proxy for one interface, with every call going to the handler.
    return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] {type}, handler));
  }

  private static Object read(String json) throws Exception {
    return new TaskDispatcher(new ValueDeserializer(), 0, new h0_2(new StringReader(json))).b();
  }

  @Test
  public void readsANumberAsIntegerLongOrDouble() throws Exception {
    // A whole number within int range is expected as Integer, a larger one as Long, a fraction as
    // Double, and a boolean is expected to throw IllegalStateException.
    assertEquals(12, read("12"));
    assertEquals(12345678901L, read("12345678901"));
    assertEquals(3.5, read("3.5"));
    assertThrows(IllegalStateException.class, () -> read("true"));
  }

  @Test
  public void copiesTheScopesUserAndRequest() {
    J0_2 scope = new J0_2();
    scope.b = new User();
    scope.r = new Request();
    AtomicReference<Object> user = new AtomicReference<>();
    AtomicReference<Object> request = new AtomicReference<>();
    // The User and Request set on the scope are expected in the two references as the same
    // instances.
    new TaskDispatcher(user, 25, request).d(scope);
    assertSame(scope.b, user.get());
    assertSame(scope.r, request.get());
  }

  @Test
  public void bindsATransactionOnlyToAScopeWithout() {
    List<String> log = new ArrayList<>();
    SentryOptions options = new SentryOptions();
    options.setDebug(true);
    options.setLogger(implement(ILogger.class, (logger, method, args) -> {
      if (method.getName().equals("log")) {
        // Records each log call as level: formatted message.
        log.add(args[0] + ": " + String.format((String) args[1], (Object[]) args[2]));
      }
      // Methods returning boolean answer true, and all others answer null.
      return method.getReturnType() == boolean.class ? true : null;
    }));
    f_2 handler = new f_2(options);
    ITransaction first = implement(ITransaction.class, (transaction, method, args) -> "first");
    J0_2 scope = new J0_2();
    new TaskDispatcher(handler, 28, first).d(scope);
    // Binding the first transaction to a scope is expected to log nothing.
    assertEquals(List.of(), log);
    new TaskDispatcher(handler, 28, implement(ITransaction.class, (transaction, method, args) -> "second")).d(scope);
    assertSame(first, scope.a);
    // The second transaction is expected to produce a DEBUG message saying it won't be bound.
    assertTrue(log.get(0).startsWith("DEBUG: Transaction 'second' won't be bound"));
  }

  @Test
  public void removesTheScopeContextAndAnswersSuccess() {
    J0_2 scope = new J0_2();
    scope.contexts.put("device", 1);
    scope.contexts.put("os", 2);
    List<Object> answers = new ArrayList<>();
    ChannelResult result = new ChannelResult() {
      public void success(Object value) {
        answers.add("success");
      }

      public void error(String code, String message, Object details) {
        answers.add(code);
      }
    };
    // Removing the device context is expected to keep os and to answer success exactly once.
    new TaskDispatcher("device", 0, result).d(scope);
    assertEquals(Set.of("os"), scope.contexts.keySet());
    assertEquals(List.of("success"), answers);
  }

  @Test
  public void decodesRepliesIntoSuccessOrErrors() {
    List<Object> got = new ArrayList<>();
    ReplyCallback callback = new ReplyCallback() {
      public void success(ApiResponse response) {
        got.add(response);
      }

      public void fail(Throwable error) {
        ApiError api = (ApiError) error;
        got.add(Arrays.asList(api.code, api.getMessage(), api.details));
      }
    };
    TaskDispatcher reply = new TaskDispatcher("dev.channel", 0, callback);
    ApiResponse response = new ApiResponse();
    // A one-element list is expected as a success, and a three-element list as an error of code,
    // message and details.
    reply.reply(Arrays.asList(response));
    reply.reply(Arrays.asList("E1", "bad", 5));
    // A lone null element is expected as the null-error reply, and a non-list as the
    // createConnectionError result for this channel.
    reply.reply(Arrays.asList((Object) null));
    reply.reply("not a list");
    assertEquals(List.of(response,
        Arrays.asList("E1", "bad", 5),
        Arrays.asList("null-error", "Flutter api returned null value for non-null return value.", ""),
        Arrays.asList("channel-error", "Unable to establish connection on channel: 'dev.channel'.", "")), got);
  }
}
