@file:JvmName("Combine")

package base

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import java9.util.function.BiFunction

/**
 * Each helper emits the combination of the sources' latest values (null until a source has one)
 * whenever any source changes.
 */
fun <A, B, R> combine2(a: LiveData<A>, b: LiveData<B>, combine: (A?, B?) -> R): LiveData<R> =
    MediatorLiveData<R>().apply {
        val update = { value = combine(a.value, b.value) }
        addSource(a) { update() }
        addSource(b) { update() }
    }

fun <A, B, C, R> combine3(a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, combine: (A?, B?, C?) -> R): LiveData<R> =
    MediatorLiveData<R>().apply {
        val update = { value = combine(a.value, b.value, c.value) }
        addSource(a) { update() }
        addSource(b) { update() }
        addSource(c) { update() }
    }

fun <A, B, C, D, R> combine4(
    a: LiveData<A>, b: LiveData<B>, c: LiveData<C>, d: LiveData<D>,
    combine: (A?, B?, C?, D?) -> R,
): LiveData<R> =
    MediatorLiveData<R>().apply {
        val update = { value = combine(a.value, b.value, c.value, d.value) }
        addSource(a) { update() }
        addSource(b) { update() }
        addSource(c) { update() }
        addSource(d) { update() }
    }

/**
 * Applies [function] to the latest values of both sources, for Java callers.
 */
fun <A, B, R> combine(a: LiveData<A>, b: LiveData<B>, function: BiFunction<in A?, in B?, out R>): LiveData<R> =
    combine2(a, b) { first, second -> function.apply(first, second) }
