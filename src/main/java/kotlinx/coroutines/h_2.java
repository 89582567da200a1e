/*
 * Exposes static entry points that pass each call's arguments, unchanged, to a static method of
 * j_2 or i_2 and return that method's result. The a/b and c/d pairs take a k0 receiver, a context,
 * a CoroutineStart and a block, and differ only in returning r0<T> versus u1. The e/f pair takes
 * just a context and a block, and g also takes a completion argument.
 */
package kotlinx.coroutines;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class h_2 {
   @NotNull
   public static final <T> r0<T> a(@NotNull k0 receiver, @NotNull kotlin.coroutines.f_2 context, @NotNull CoroutineStart start, @NotNull kotlin.jvm.b.p<? super k0, ? super kotlin.coroutines.c_2<? super T>, ? extends Object> block) {
      return j_2.a(receiver, context, start, block);
   }

   /**
    * Variant of a that takes extra int mask and Object marker arguments and passes them to j_2.b
    * as they are.
    */
   public static r0 b(k0 receiver, kotlin.coroutines.f_2 context, CoroutineStart start, kotlin.jvm.b.p block, int mask, Object marker) {
      return j_2.b(receiver, context, start, block, mask, marker);
   }

   @NotNull
   public static final u1 c(@NotNull k0 receiver, @NotNull kotlin.coroutines.f_2 context, @NotNull CoroutineStart start, @NotNull kotlin.jvm.b.p<? super k0, ? super kotlin.coroutines.c_2<? super kotlin.p>, ? extends Object> block) {
      return j_2.c(receiver, context, start, block);
   }

   public static u1 d(k0 receiver, kotlin.coroutines.f_2 context, CoroutineStart start, kotlin.jvm.b.p block, int mask, Object marker) {
      return j_2.d(receiver, context, start, block, mask, marker);
   }

   /**
    * Unlike a and c, this returns the block's type T itself instead of a handle object.
    */
   public static final <T> T e(@NotNull kotlin.coroutines.f_2 context, @NotNull kotlin.jvm.b.p<? super k0, ? super kotlin.coroutines.c_2<? super T>, ? extends Object> block) {
      return i_2.a(context, block);
   }

   public static Object f(kotlin.coroutines.f_2 context, kotlin.jvm.b.p block, int mask, Object marker) {
      return i_2.b(context, block, mask, marker);
   }

   @Nullable
   public static final <T> Object g(@NotNull kotlin.coroutines.f_2 context, @NotNull kotlin.jvm.b.p<? super k0, ? super kotlin.coroutines.c_2<? super T>, ? extends Object> block, @NotNull kotlin.coroutines.c_2<? super T> completion) {
      return j_2.e(context, block, completion);
   }
}
