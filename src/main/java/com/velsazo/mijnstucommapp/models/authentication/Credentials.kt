/*
 * Mutable username and password, both null until assigned; open for subclasses.
 */
package com.velsazo.mijnstucommapp.models.authentication

open class Credentials(
    var username: String? = null,
    var password: String? = null,
)
