/*
 * Adds a child sequence to ViewGroup, backed by an index-based iterator that reads childCount on
 * every step, so it reflects the current children.
 */
package app.views

import android.view.View
import android.view.ViewGroup

/**
 * Returns a [Sequence] that iterates over every child of this [ViewGroup].
 */
public val ViewGroup.children: Sequence<View>
    get() = object : Sequence<View> {
        override fun iterator(): Iterator<View> {
            return childIterator()
        }
    }

public fun ViewGroup.childIterator(): MutableIterator<View> = ChildViewIterator(this)

private class ChildViewIterator(private val viewGroup: ViewGroup) :
    MutableIterator<View> {

    private var index = 0

    override fun hasNext(): Boolean = index < viewGroup.childCount

    override fun next(): View = viewGroup.getChildAt(index++) ?: throw IndexOutOfBoundsException()
    override fun remove() {
        // Decrements first, so the removed child is the one just returned and the next call reads
        // the child that shifted into its slot.
        viewGroup.removeViewAt(--index)
    }
}
