package com.zendetor.pingkuangsuchahezi

import android.view.View
import android.view.ViewGroup

/** The first view of type T in this view's tree, depth first. */
inline fun <reified T : View> View.findFirst(): T? = findFirst(T::class.java)

/**
 * A matching view returns itself before any child is searched. Children are searched in index
 * order, and the first match wins.
 */
fun <T : View> View.findFirst(type: Class<T>): T? = when {
    type.isInstance(this) -> type.cast(this)
    this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findFirst(type) }
    else -> null
}
