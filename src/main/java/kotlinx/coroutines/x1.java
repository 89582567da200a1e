/*
 * Static methods that hand their arguments unchanged to z1, or to y1 for the Future-taking method,
 * and return whatever those calls produce. Only a's receiver and c's cancellation cause are
 * declared @Nullable. The b and d variants add int mask and Object marker arguments and pass them
 * through untouched.
 */
package kotlinx.coroutines;

import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class x1 {
   @NotNull
   public static final x a(@Nullable u1 receiver) {
      return z1.a(receiver);
   }

   public static x b(u1 receiver, int mask, Object marker) {
      return z1.b(receiver, mask, marker);
   }

   public static final void c(@NotNull kotlin.coroutines.f_2 context, @Nullable CancellationException cause) {
      z1.c(context, cause);
   }

   public static void d(kotlin.coroutines.f_2 context, CancellationException cause, int mask, Object marker) {
      z1.d(context, cause, mask, marker);
   }

   public static final void e(@NotNull n<?> receiver, @NotNull Future<?> future) {
      y1.a(receiver, future);
   }

   public static final void f(@NotNull kotlin.coroutines.f_2 context) {
      z1.e(context);
   }

   public static final void g(@NotNull u1 receiver) {
      z1.f(receiver);
   }
}
