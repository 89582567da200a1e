/*
 * Static methods that pass their argument to p or o and return the result unchanged. They turn w
 * and y values into f_2 and g_2, build w or y values from a Socket or InputStream, and map an
 * AssertionError to a boolean.
 */
package okio;

import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;

import org.jetbrains.annotations.NotNull;

public final class n {
   @NotNull
   public static final f_2 a(@NotNull w receiver) {
      return p.a(receiver);
   }

   @NotNull
   public static final g_2 b(@NotNull y receiver) {
      return p.b(receiver);
   }

   public static final boolean c(@NotNull AssertionError error) {
      return o.a(error);
   }

   @NotNull
   public static final w d(@NotNull Socket socket) throws IOException {
      return o.b(socket);
   }

   @NotNull
   public static final y e(@NotNull InputStream stream) {
      return o.c(stream);
   }

   @NotNull
   public static final y f(@NotNull Socket socket) throws IOException {
      return o.d(socket);
   }
}
