/*
 * Wraps a fragment as a zero-argument function that always returns it.
 */
package fma.app.fragments.homepage

import androidx.fragment.app.Fragment

class ThisFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
